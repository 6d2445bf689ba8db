/*
 * Static helpers shared by the package: byte-order swapping, debug printing behind global on/off
 * flags, text rendering of arrays and collections, string splitting and joining, array and
 * collection comparison, and a few AWT helpers for finding parent frames, drawing markers,
 * building polygons and dumping component trees. The print helpers P and p route every object
 * through toStr, which picks a formatter by runtime type. Those formatters call toStr again for
 * nested values, so dictionaries and vectors inside other collections are expanded too.
 */
package JavaUtils.util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class Util {
	/**
	 * Gates P and p; print() and noprint() toggle it for the whole process.
	 */
	public static boolean print = true;
	/**
	 * Gates PEx only, so error messages can stay on while ordinary output is off.
	 */
	public static boolean Exprint = true;
	public Util() {
	}
	public static void print(){
		print = true;
	}
	public static void noprint(){
		print = false;
	}
	public static short swapBytes(short c) {
		// Moves the low byte up and the high byte down; the mask stops sign bits from the right
		// shift leaking in, e.g. 0x1234 becomes 0x3412.
		return (short) ((c << 8) | ((c >> 8) & 0xff));
	}

	public static int swapBytes(int i) {
		// Reverses all four bytes, e.g. 0x12345678 becomes 0x78563412; the final mask drops the
		// sign copies produced by the arithmetic shift.
		return (i << 24) |
				((i & 0xff00) << 8) |
				((i & 0xff0000) >> 8) |
				((i >> 24) & 0xff);
	}

	public static long swapBytes(long l) {
		// Swaps each 32-bit half on its own; the int cast keeps only the low 32 bits.
		int Low = swapBytes((int) (l & 0xffffffff));
		int High = swapBytes((int) ((l >> 32) & 0xffffffff));
		// Any sign extension from this assignment is shifted out on the next line, while High is
		// masked so it cannot set the upper half.
		l = Low;
		l = (l << 32) | (High & 0xffffffffL);
		return l;
	}

	/**
	 * Read once when the class loads, from the default background of a fresh AWT Panel.
	 */
	public static Color DEF_BG_COLOR = new Panel().getBackground();
	public static Color DARKER_BLUE = new Color(0,0,192);
	public static Color DARK_BLUE = new Color(0,0,128);

	public static void pause(int t){
		// An interrupt ends the sleep early and is swallowed, so callers cannot tell a full pause
		// from a short one.
		try{Thread.sleep(t);}
		catch(InterruptedException i){}
	}
	public static void pause(Thread t, int time){
		// Sleeps the calling thread for time milliseconds, with interruption swallowed as in
		// pause(int).
		try{Thread.sleep(time);}
		catch(InterruptedException e){}
	}
	public static void printDic(Dictionary d){
		System.out.println(makeDicStr(d));
	}
	/** print Exception string */
	public static void PEx(String str){
		if(!Exprint) return;
		System.out.println(str);
	}
	public static void PS(Exception e){
		e.printStackTrace(System.out);
	}
public static void P(){
	if(!print) return;
	System.out.println();
}
	/** print string */
	public static void P(Object o){
		if(!print) return;
		System.out.println(toStr(o));
	}
	/** print string */
	public static void p(Object o){
		if(!print) return;
		System.out.print(toStr(o));
	}
	/**
	 * A 2D array becomes one rendered row per line, built by recursion on each row; a 1D array
	 * becomes "{1, 2, 3}"; any other object falls back to its toString.
	 */
	public static String arr2String(Object arr){
		if(arr == null) return "{null}";
		StringBuffer buf = new StringBuffer();
		int max = 0;
		if(arr instanceof int[][]){
			max = ((int[][])arr).length;
			for(int i=0;i<max;i++){
				buf.append(arr2String(((int[][])arr)[i]));
				buf.append('\n');
			}
			return buf.toString();
		}
		else if(arr instanceof short[][]){ 
			max = ((short[][])arr).length;
			for(int i=0;i<max;i++){
				buf.append(arr2String(((short[][])arr)[i]));
				buf.append('\n');
			}
			return buf.toString();
		}
		else if(arr instanceof String[][]){ 
			max = ((String[][])arr).length;
			for(int i=0;i<max;i++){
				buf.append(arr2String(((String[][])arr)[i]));
				buf.append('\n');
			}
			return buf.toString();
		}
		else if(arr instanceof Object[][]){ 
			max = ((Object[][])arr).length;
			for(int i=0;i<max;i++){
				buf.append(arr2String(((Object[][])arr)[i]));
				buf.append('\n');
			}
			return buf.toString();
		}
		else if(arr instanceof int[]) max = ((int[])arr).length; 
		else if(arr instanceof short[]) max = ((short[])arr).length; 
		else if(arr instanceof String[]) max = ((String[])arr).length; 
		else if(arr instanceof char[]) max = ((char[])arr).length; 
		else if(arr instanceof boolean[]) max = ((boolean[])arr).length; 
		else if(arr instanceof Object[]) max = ((Object[])arr).length; 
		else return arr.toString();

		buf.append("{");
		for(int i=0;i<max;i++){
			if(arr instanceof int[]) buf.append(((int[])arr)[i]);
			else if(arr instanceof short[]) buf.append(((short[])arr)[i]);
			else if(arr instanceof String[]) buf.append(((String[])arr)[i]);
			else if(arr instanceof char[]) buf.append(((char[])arr)[i]);
			else if(arr instanceof boolean[]) buf.append(((boolean[])arr)[i]);
			else if(arr instanceof Object[]) buf.append(((Object[])arr)[i]);
			if(i < max-1) buf.append(", ");
		}
		buf.append("}");
		return buf.toString();
	}
	public static String makeDimStr(Dimension d){
		if(d == null) return "Null";
		return ("["+d.width+"x"+d.height+"]");
	}
	public static String makeDimStr(Component comp){
		return makeDimStr(comp.getSize());
	}
	public static String makePointStr(Point pt){
		if(pt == null) return "Null";
		return "("+pt.x+","+pt.y+")";
	}
	/**
	 * Pairs the i-th key with the i-th value, relying on both enumerations running in the same
	 * order. A value that is itself a Dictionary is written as a "[key]" header followed by its
	 * entries.
	 */
	public static String makeDicStr(Dictionary dic){
		StringBuffer buf = new StringBuffer();
		Enumeration knum = dic.keys();
		Enumeration vnum = dic.elements();
		while(knum.hasMoreElements()){
			Object ko = knum.nextElement();
			Object vo = vnum.nextElement();
			if(vo instanceof Dictionary){
				buf.append("\n[");
				buf.append(toStr(ko));
				buf.append("]\n");
			}
			else{
				buf.append(toStr(ko));
				buf.append(" = ");
			}
			buf.append(toStr(vo));
			buf.append('\n');
		}
		return buf.toString();
	}
	public static String makeVectStr(Vector vect){
		StringBuffer buf = new StringBuffer();
		buf.append("[");
		int c = 0;
		Enumeration e = vect.elements();
		while(e.hasMoreElements()){
			Object elem = e.nextElement();
			buf.append(toStr(elem));
			// Adds a comma after every element except the last, so elements a and b give "[a,b]".
			if(c++ < vect.size()-1) buf.append(",");
		}
		buf.append("]");
		return buf.toString();
	}
	/**
	 * Concatenates elements with no separator and exhausts the enumeration, so it cannot be
	 * rendered twice.
	 */
	public static String makeEnumStr(Enumeration enumeration){
		StringBuffer buf = new StringBuffer();
		while(enumeration.hasMoreElements()){
			buf.append(enumeration.nextElement());
		}
		return buf.toString();
	}
	/**
	 * String[] and the 2D arrays are tested before the Object[] forms they also match; an Object[]
	 * that falls through gets the same output from arr2String.
	 */
	public static String toStr(Object o){
		if(o == null) return "null";
		if(o instanceof String) return (String) o;
		if(o instanceof Point) return makePointStr((Point)o);
		if(o instanceof Dimension) return makeDimStr((Dimension)o);
		if(o instanceof Dictionary) return makeDicStr((Dictionary)o);
		if(o instanceof Enumeration) return makeEnumStr((Enumeration)o);
		if(o instanceof Vector) return makeVectStr((Vector)o);
		if(o instanceof char[]) return arr2String(o);
		if(o instanceof String[]) return arr2String(o);
		if(o instanceof int[]) return arr2String(o);
		if(o instanceof short[]) return arr2String(o);
		if(o instanceof boolean[]) return arr2String(o);
		if(o instanceof int[][]) return arr2String(o);
		if(o instanceof String[][]) return arr2String(o);
		if(o instanceof short[][]) return arr2String(o);
		if(o instanceof Object[]) return arr2String(o);
		if(o instanceof Object[][]) return arr2String(o);
		return o.toString();
	}
	/** read Int array from String tokenized by delim */
	public static int[] String2IntArray(String str, String delim){
		if(str == null) return null;
		StringTokenizer st = new StringTokenizer(str, delim);
		int r[] = new int[st.countTokens()];
		try{
			int i = 0;
			while(st.hasMoreTokens()){
				try{
					r[i] = Integer.parseInt(st.nextToken());
				}catch(Exception e){
					r[i] = -1;
				}
				i++;
			}
		}catch(Exception e){
			PEx("String2IntArray error: "+e);
			return null;
		}
		return r;
	}
	/**
	 * Unlike StringTokenizer, consecutive delimiters keep an empty element, while a trailing
	 * delimiter adds none. "a,,b" gives {"a", "", "b"}, "a,b," gives {"a", "b"}, and an empty
	 * string gives an empty array.
	 */
	public static String[] String2StringArray(String str, char delim){
		StringBuffer temp = new StringBuffer();
		Vector vect = new Vector();
		int idx = 0;
		int totalen = str.length();
		if(totalen > 0){
			for(int i=0;i<totalen;i++){
				// Flushes the final piece when the string does not end with a delimiter; otherwise
				// the else branch flushes it on the delimiter.
				if(i == totalen-1 && str.charAt(i) != delim){
					temp.append(str.charAt(i));
					vect.addElement(temp.toString());
					temp.setLength(0);
				}
				else{
					if(str.charAt(i) == delim){
						vect.addElement(temp.toString());
						temp.setLength(0);
					}
					else
						temp.append(str.charAt(i));
				}
			}
		}
		String[] lines = new String[vect.size()];
		vect.copyInto(lines);
		return lines;
	}
	/**
	 * Joins with delim between elements only, e.g. {"a","b"} gives "a,b"; null elements appear as
	 * "null".
	 */
	public static String StringArray2String(String[] arr, char delim){
		int i;
		StringBuffer buff = new StringBuffer();
		for(i=0;i<arr.length;i++){
			buff.append(arr[i]);
			if(i < arr.length-1) buff.append(delim);
		}
		return buff.toString();
	}
	/** check whether the int exist in array */
	public static boolean contains(int n, int[] arr){
		for(int i=0;i<arr.length;i++)
			if(arr[i] == n) return true;
		return false;
	}
	/** check whether the object exist in array */
	public static boolean contains(Object o, Object[] arr){
		for(int i=0;i<arr.length;i++){
			// Calls equals on the array element, so arr must not contain null.
			if(arr[i].equals(o)) return true;
		}
		return false;
	}
	/** enable or disable all components in container, recursively */
	public static void setEnabled(Container c, boolean b){
		Component[] comps = c.getComponents();
		for(int i=0;i<comps.length;i++){
			if(comps[i] instanceof Container)
				setEnabled((Container)comps[i], b);
			comps[i].setEnabled(b);
		}
	}
	/**
	 * Mode 1 reads one byte per step; modes 2 and 3 read a 16-bit value and swap it to
	 * little-endian, so bytes 0x01 0x02 print as 513. In modes 2 and 3 the loop still runs
	 * b.length times, but each step consumes two bytes, so the stream runs out halfway.
	 */
	public static void printByteArray(byte[] b, int mode){
		try{
			ByteArrayInputStream bin = new ByteArrayInputStream(b);
			DataInputStream in = new DataInputStream(bin);
			System.out.println("length = "+b.length);
			for(int j=0;j<b.length;j++){
				if(mode == 1){
					byte bt = in.readByte();
					if(bt < 100 || bt > 1200) 
					System.out.print("["+Integer.toHexString(bt)+" = "+bt+"]  ");
				}
				if(mode == 2){
					short sh = swapBytes(in.readShort());
					if(sh <=100 || sh >= 1300) 
					System.out.print("["+sh+"] ");
				}
				if(mode == 3){
					int it = swapBytes(in.readShort());
					System.out.print("["+Integer.toHexString(it)+" = "+it+"]  ");
				}
			}
		}catch(EOFException e){
		}catch(Exception e){
			PEx("printByteArray Error: "+e);
		}
		P();
	}
	public static int[] add(int[] arr1,int[] arr2){
		int[] arr = new int[arr1.length + arr2.length];
		System.arraycopy(arr1, 0, arr, 0, arr1.length);
		System.arraycopy(arr2, 0, arr, arr1.length, arr2.length);
		return arr;
	}
	public static void add(Vector target, Vector src){
		if(src == null || target == null) return;
		Enumeration e = src.elements();
		while(e.hasMoreElements())
			target.addElement(e.nextElement());
	}
	/**
	 * Entries already in target are overwritten by those from src with the same key.
	 */
	public static void add(Hashtable target, Hashtable src){
		if(src == null || target == null) return;
		Enumeration e = src.keys();
		while(e.hasMoreElements()){
			Object k = e.nextElement();
			Object v = src.get(k);
			target.put(k,v);
		}
	}

	/** replace 'oldstr' whith 'newstr' in source string */
	public static String Sreplace(String source, String oldstr, String newstr){
		try{
			int p1 = source.indexOf(oldstr); 
			if(p1 != -1){
				int olen = oldstr.length();
				String bef = source.substring(0,p1);
				String af = source.substring(p1+olen);
				return bef+newstr+af;
			}
			else 
				return source;
		}catch(StringIndexOutOfBoundsException se){
			Util.PEx("Cannot replace. returning old line");
			return source;
		}
	}
	
	public static boolean equals(int[] arr1, int[] arr2){
		if(arr1.length == arr2.length){
			for(int i=0;i<arr1.length;i++)
				if(arr1[i] != arr2[i]) return false;
			return true;
		}
		return false;
	}
	/**
	 * Element equality is tested from the v1 side, so v1 must not hold nulls; the Object[]
	 * overload below has the same rule.
	 */
	public static boolean equals(Vector v1, Vector v2){
		if(v1.size() == v2.size()){
			for(int i=0;i<v1.size();i++)
				if(!(v1.elementAt(i)).equals(v2.elementAt(i))) return false;
			return true;
		}
		return false;
	}
	public static boolean equals(Object[] arr1, Object[] arr2){
		if(arr1.length == arr2.length){
			for(int i=0;i<arr1.length;i++)
				if(!(arr1[i]).equals(arr2[i])) return false;
			return true;
		}
		return false;
	}
	public static boolean containsInt(int[] arr, int elem){
		for(int i=0;i<arr.length;i++)
			if(arr[i] == elem) return true;
		return false;
	}
	public static boolean containsString(String[] arr, String elem){
		for(int i=0;i<arr.length;i++)
			if(arr[i].equals(elem)) return true;
		return false;
	}

	public static int[] IntVector2intArray(Vector v){
		int[] arr = new int[v.size()];
		for(int i=0;i<v.size();i++){
			try{
				// A null element, or one that is not an Int, becomes -1 instead of stopping the
				// conversion.
				arr[i] = ((Int)v.elementAt(i)).getValue();
			}catch(Exception e){
				arr[i] = -1;
			}
		}
		return arr;
	}
	public static String Vector2String(Vector v, String delim){
		String str = "";
		int size = v.size();
		for(int i=0;i<size;i++){
			Object o = v.elementAt(i);
			// A null element is shown as a single space, so [a, null, b] with "," gives "a, ,b".
			if(o == null) o = " ";
			if(i<size-1)
				str += ((o+delim));
			else
				str += o;
		}
		return str;
	}

	/**
	 * Returns comp itself when it is a Frame, and null if the parent chain has no Frame.
	 */
	public static Frame getParentFrame(Component comp){
		while(comp != null){
			if(comp instanceof Frame) return (Frame) comp;
			comp = comp.getParent();
		}
		return null;
	}
	/**
	 * Blank strings count as 0 and both sides compare as numbers, so "9" sorts before "10". If
	 * either side fails to parse, including because of surrounding spaces, plain string order is
	 * used.
	 */
	public static int compareWithNum(String str1, String str2){
		try{
			long l1;
			if(str1.trim().length() == 0) l1 = 0;
			else
				l1 = Long.parseLong(str1);
			long l2;
			if(str2.trim().length() == 0) l2 = 0;
			else
				l2 = Long.parseLong(str2);
			return (l1 < l2) ? -1 : ((l1 == l2) ? 0 : 1);
		}catch(Exception e){
			return str1.compareTo(str2);
		}
	}
	/**
	 * Orders by x first and uses y only to break ties, so (1,9) sorts before (2,0).
	 */
	public static int compareXY(int x1,int y1,int x2,int y2){
		if(x1 < x2) return -1;
		if(x1 > x2) return 1;
		if(y1 < y2) return -1;
		if(y1 > y2) return 1;
		return 0;
	}
	public static int compareObjects(Object o1, Object o2){
		if(o1 instanceof String && o2 instanceof String)
			return ((String)o1).compareTo((String)o2);
		if(o1 instanceof Point && o2 instanceof Point)
			return Util.compareXY(((Point)o1).x, ((Point)o1).y, ((Point)o2).x, ((Point)o2).y);
		// Values that are not both Strings or both Points are ordered by their hash codes.
		return Integer.compare(o1.hashCode(), o2.hashCode());
	}
	public static String[] createEmptyStrArray(int len){
		String[] arr = new String[len];
		for(int i=0;i<len;i++) arr[i]="";
		return arr;
	}
	public static void printFlavor(DataFlavor flavor){
		System.out.println("Mime: "+flavor.getMimeType() + "  Name: "+flavor.getHumanPresentableName());
	}

	public static double getDistance(Point p1, Point p2){
		// Either point being null yields a fixed large distance, so a missing point never counts
		// as close; (0,0) to (3,4) gives 5.
		if(p1 == null || p2== null) return 999999999;
		double sqdis = Math.pow((p1.x - p2.x),2) + Math.pow((p1.y - p2.y),2);
		return Math.sqrt(sqdis);
	}
	/**
	 * Draws two diagonals plus a horizontal and a vertical line through pt, each spanning
	 * 2*radius.
	 */
	public static void paintStar(Graphics g, Point pt, Color col, int radius){
		if(pt == null) return;
		g.setColor(col);
		g.drawLine(pt.x - radius, pt.y - radius, pt.x + radius, pt.y + radius);
		g.drawLine(pt.x - radius, pt.y + radius, pt.x + radius, pt.y - radius);
		g.drawLine(pt.x - radius, pt.y, pt.x + radius, pt.y);
		g.drawLine(pt.x, pt.y - radius, pt.x, pt.y + radius);
	}

	public static Polygon getCapsulatePoly(int x1,int y1, int x2, int y2, int pointDistance){
		// Uses a gap of 0 from the destination.
		return getCapsulatePoly(x1, y1, x2, y2, 0, pointDistance);
	}
	/**
	 * The first TwoPoints, built from the first point toward the second, supplies corners 0 and 3.
	 * The second, built in the opposite direction, supplies corners 1 and 2, which sets the order
	 * in which the polygon's edges connect them.
	 */
	public static Polygon getCapsulatePoly(int x1,int y1, int x2, int y2, int gapFromDest, int pointDistance){
		int[] xx = new int[4];
		int[] yy = new int[4];
		TwoPoints tp1 = new TwoPoints(x1,y1,x2,y2,gapFromDest,pointDistance);
		xx[0] = tp1.a1;
		yy[0] = tp1.b1;
		xx[3] = tp1.a2;
		yy[3] = tp1.b2;
		TwoPoints tp2 = new TwoPoints(x2,y2,x1,y1,pointDistance);
		xx[1] = tp2.a1;
		yy[1] = tp2.b1;
		xx[2] = tp2.a2;
		yy[2] = tp2.b2;
		return new Polygon(xx,yy,4);
	}

	public static String toSizeStr(Component comp){
		if(comp == null) return "Null";
		return comp.getClass().getName() 
			+ " min:" + toStr(comp.getMinimumSize()) 
			+ " pref:" + toStr(comp.getPreferredSize()) 
			+ " size=" + toStr(comp.getSize());
	}
	public static void printSizes(Component comp){
		P(toSizeStr(comp));
	}
	public static void printChilds(Container cont){
		P("* "+toSizeStr(cont));
		printChilds(cont,1);
	}
	/**
	 * Indents two spaces per nesting level and walks child containers depth first, numbering each
	 * child by its index within its parent.
	 */
	public static void printChilds(Container cont,int itimes){
		Component[] comps = cont.getComponents();
		for(int i=0;i<comps.length;i++){
			for(int j=0;j<itimes*2;j++) System.out.print(" ");
			P("("+i+") "+toSizeStr(comps[i]));
			if(comps[i] instanceof Container)
				printChilds((Container)comps[i],itimes+1);
		}
	}
	public static void printParents(Component comp){
		printParents(comp,0);
	}
	/**
	 * Walks up the parent chain one level per call, printing "Null" once it passes the top-level
	 * component.
	 */
	public static void printParents(Component comp, int itimes){
		for(int j=0;j<itimes*2;j++) System.out.print(" ");
		if(comp == null) P("Null");
		else{
			P(toSizeStr(comp));
			printParents(comp.getParent(),itimes+1);
		}
	}
}
