/*
 * Wraps desktop file handling. Two shared AWT file dialogs let the user pick a file to open or
 * save, returned as a FileRecord. Text files are read line by line into a StringBuffer or written
 * from a String. Directories are emptied wholesale or by extension. Read and write errors are
 * passed to Util.PEx instead of being thrown, so a failed read returns whatever text was gathered
 * before the error.
 */
package JavaUtils.io;

import JavaUtils.util.Util;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class EFile {
    /**
     * One hidden Frame owns both dialogs; all three are created once at class load and reused by
     * every openFile and saveFile call.
     */
    private static Frame tempFrame = new Frame();
    private static FileDialog opendialog =
	new FileDialog(tempFrame, "Open File", FileDialog.LOAD);
    private static FileDialog savedialog =
	new FileDialog(tempFrame, "Save As", FileDialog.SAVE);

    public static FileRecord openFile() {
	FileRecord fr = null;
	// AWT file dialogs are modal, so this blocks until the user picks a file or cancels.
	opendialog.setVisible(true);
	String fname = opendialog.getFile();
	String dir = opendialog.getDirectory();
	// Cancelling leaves the file name null, so the caller gets null and must check for it.
	if (dir != null && fname != null)
	    fr = new FileRecord(dir,fname);
	return fr;
    }
    public static FileRecord saveFile() {
	FileRecord fr = null;
	savedialog.setVisible(true);
	String fname = savedialog.getFile();
	String dir = savedialog.getDirectory();
	if (dir != null && fname != null)
	    fr = new FileRecord(dir,fname);
	return fr;
    }
	
    public static StringBuffer
	readFile102(String fname, boolean trim) {
	// With trim each line ends in '\n', otherwise in "\r\n"; for the line " a " this gives "a\n"
	// or " a \r\n".
	StringBuffer total = new StringBuffer();
	try {
	    FileInputStream fin = new FileInputStream(fname);
	    BufferedReader in = new BufferedReader(new
						   InputStreamReader(fin));
	    String line;
	    while ((line = in.readLine()) != null) {
		if (trim)
		    total.append(line.trim()+'\n');
		else 
		    total.append(line + "\r\n");
	    }
	    fin.close();
	    in.close();
	}
	catch(FileNotFoundException e) {
	    Util.PEx("File Error in readFile: "+e);
    }
	catch(IOException e) {
	    Util.PEx("Error in readFile: "+e);
    }
	return total;
    }

    /**
     * Gives the same result as readFile102, but reads through a FileReader instead of an
     * InputStreamReader over a FileInputStream.
     */
    public static StringBuffer readFile(String fname, boolean trim) {
	StringBuffer total = new StringBuffer();
	try {
	    FileReader fr = new FileReader(fname);
	    BufferedReader br = new BufferedReader(fr);
	    String line;
        while ((line = br.readLine()) != null) {
		if (trim)
		    total.append(line.trim()+'\n');
		else 
		    total.append(line + "\r\n");
        }
        fr.close();
        br.close();
	}
	catch(FileNotFoundException e) {
	    Util.PEx("File Error in readFile: "+e);
    }
	catch(IOException e) {
	    Util.PEx("Error in readFile: "+e);
    }
	return total;
    }

    public static boolean writeFile(String fname, String str) {
	try {
	    FileWriter fw = new FileWriter(fname);
	    fw.write(str);
	    fw.close();
	    return true;
	}
	catch(IOException e) {
	    Util.PEx("Error in writeFile: "+e);
	    return false;
	}
    }
	
    public static boolean writeFile102(String fname, String str) {
	try {
	    FileOutputStream fout = new FileOutputStream(fname);
	    DataOutputStream out = new DataOutputStream(fout);
	    // writeBytes keeps only the low byte of each char, so characters above 0xFF are not
	    // written as they appear in the String.
	    out.writeBytes(str);
	    out.close();
	    fout.close();
	    return true;
	}
	catch(IOException e) {
	    Util.PEx("Error in writeFile: "+e);
	    return false;
	}
    }

    /**
     * Returns false for an existing regular file. Otherwise it probes by creating the file and
     * deleting it again, so an existing directory or an unwritable path also yields false.
     */
    public static boolean legalNameToSave(String fname) {
	try {
	    File f = new File(fname);
	    if (f.isFile()) return false;
	    FileOutputStream fout = new FileOutputStream(fname);
	    fout.close();
	    f.delete(); //Delete the intermediate file!
	    return true;
	}
	catch (IOException e) {
	    return false;
	}
    }
    /**
     * Deletes every entry by name. File.delete does not remove a non-empty subdirectory, and
     * failed deletes do not change the result: true whenever path is a directory.
     */
    public static boolean clearDirectory (String path) {
	File dir = new File(path);
	if (dir.isDirectory()){
	    String[] flist = dir.list();
	    for (int i = 0 ; i <flist.length; i++){
		File f = new File(dir,flist[i]);
		f.delete();
	    }
	} else return false;
	return true;
    }
    public static boolean clearDirectory (String path, String extension) {
	File dir = new File(path);
	if (dir.isDirectory()){
	    String[] flist = dir.list();
	    for (int i = 0 ; i <flist.length; i++){
		// The match is case-sensitive and adds the dot: "txt" matches "a.txt" but not "a.TXT" or
		// "atxt".
		if (flist[i].endsWith("."+extension)){
		    File f = new File(dir,flist[i]);
		    f.delete();
		}
	    }
	} else return false;
	return true;
    }
}
