package JavaUtils.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

/** Additional to Properties, has functions such as getIntProperty(key, default);
 */
public class UProperties extends Properties implements Serializable 
{   
   /**
    * Set only after a successful file load. save() with no arguments does nothing until then.
    */
   String m_fname = null;

   /** Load from input stream
    */
   public synchronized void load(InputStream input) {
      load(new BufferedReader(new InputStreamReader(input)));
   }
   public synchronized void load(URL url) {
      try {
       // Any failure is logged, not thrown.
       InputStream conn= url.openStream();
       load(conn);
       conn.close();
      } catch(Exception e) {
         Util.PEx("Cannot load properties from url: " + url);
         Util.PEx(e.toString());
      }
   }
   /** Load from named file
    */
   public synchronized void load(String fname) throws FileNotFoundException {       
       try {
          FileReader fr = new FileReader(fname);
          BufferedReader br = new BufferedReader(fr);
      	  load(br);
          fr.close();
          m_fname = fname;
       } catch(FileNotFoundException e) {
          throw new FileNotFoundException("Can't find properties file: " + fname);
       } catch(IOException e) {
          Util.PEx("Can't load properties file: " + e);
       }
   }
   
   /** Load from BufferedReader
    */
   private synchronized void load(BufferedReader br)    
   {
      try {
         String   line = "";
      	while( (line = br.readLine()) != null ) {
            int p = line.indexOf('=');
            // '#' marks a comment only in the first column. Lines are split at the first '=', so a
            // value may contain '='. Escapes and continuation lines are not handled.
            if(p == -1 || line.startsWith("#")) continue; // skip if no '=' or a comment
            String key = line.substring( 0, p ); // get key before '='
            String val = line.substring( p+1, line.length() );
            put( key.trim(), val.trim() );            
          }
       } catch(IOException e) {
         Util.PEx("Can't load properties file: " + e);
      }
      
   }

   /** output to OutputStream:
    * The properties are saved in a format suitable for loading into a Properties table using the load method.
    */
   public synchronized void save(OutputStream output, String header) {
       // The header argument is ignored.
       Util.PEx("Note: The save() method doesn't save a header");
       save( new BufferedWriter( new OutputStreamWriter( output ) ) );
   }
   
   public synchronized void save(OutputStream output) {
       save( new BufferedWriter( new OutputStreamWriter( output ) ) );
   }
   
   public synchronized void save(String fname) throws IOException {
      try {
         FileWriter fw = new FileWriter(fname);                // will create non-existent files
   	   BufferedWriter bw = new BufferedWriter(fw);
         boolean saved = save(bw);
         fw.close();
         if(!saved) throw new IOException();
       } catch(IOException e) {
          throw new IOException("Can't save properties file: " + fname);
       } 
   }
   
   public synchronized void save() throws IOException {
      if(m_fname != null) save(m_fname);
   }
   
   /**
    * Returns false when writing failed; the error is logged.
    */
   public synchronized boolean save(BufferedWriter bw) {
      try {
         Enumeration enumeration = keys();                 
       	while( enumeration.hasMoreElements() ) {
             String key = ((String)enumeration.nextElement()).trim();
             String val = (String)get(key);             
             // Written as "key = value". load trims around '=', so the pair reads back unless the
             // key contains '='.
             bw.write(key+" = "+val+"\r\n"); // force crlf line ending
         }
         bw.flush();
         return true;
      } catch(IOException e) {
         Util.PEx("Can't save properties file: " + e);
         return false;
      }
   }
   
   /** Return int property from table, or default if it doesn't exist
    */
   public int getIntProperty(String key, int defValue) {
      int r=defValue;
      // A missing key makes parseInt throw, as does non-numeric text, so both give defValue.
      try{ r = Integer.parseInt( getProperty(key) ); }
         catch (Exception e){}
      return r;
   }
   /** Return short property from table, or default if it doesn't exist
    */
   public short getShortProperty(String key, short defValue) {
      short r=defValue;
      // Values outside the short range, such as "70000", also give defValue.
      try{ r = Short.parseShort( getProperty(key) ); }
         catch (Exception e){}
      return r;
   }
   /** Return boolean property from table, or default if it doesn't exist
    */
   public boolean getBooleanProperty(String key, boolean defValue) {
      boolean r=defValue;
      // A missing key gives defValue. Any text other than "true" in any case gives false.
      try{ r = Boolean.valueOf( getProperty(key, String.valueOf(defValue)) ).booleanValue(); }
         catch (Exception e){}
      return r;
   }

   /**
    * Stored as a decimal string so that getProperty and getIntProperty read it back.
    */
   public Object put(String key, int val)
   {return super.put(key,String.valueOf(val));}
}
