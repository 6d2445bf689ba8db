/*
 * Reads and writes properties in a tag format. Each key sits alone in square brackets on its own
 * line, and the lines after it, up to the next bracketed line, form its value. Every load and save
 * overload ends in the one method that takes a BufferedReader or BufferedWriter. A missing file is
 * thrown, while other I/O errors are logged.
 */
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
import java.util.Enumeration;
import java.util.Properties;

public class TagProperties extends Properties
{

   /** Load from input stream
    */
   public synchronized void load(InputStream input) {
      load(new BufferedReader(new InputStreamReader(input)));
   }

   /** Load from named file
    */
   public synchronized void load(String fname) throws FileNotFoundException {       
       try {
          FileReader fr = new FileReader(fname);
          BufferedReader br = new BufferedReader(fr);
      	  load(br);
          fr.close();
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
      	// Skips all lines before the first tag. A line counts as a tag only if, once trimmed, it
      	// both starts with [ and ends with ].
      	while( (line = br.readLine()) != null 
            && (!line.trim().startsWith("[") || !line.trim().endsWith("]")) );
            // until start of tag
          
          while( line != null ) {
              StringBuffer val = new StringBuffer();
              line = line.trim();
            	// Example: the line "[ name ]" gives the key " name ". Only the brackets are
            	// stripped, so spaces inside them stay in the key.
            	String key = line.substring(1, line.length()-1); // get key between sq brackets
          	// Stops at the end of input or at the next tag line. That line stays in line, so the
          	// outer loop starts the next entry from it without reading it again.
          	while( (line = br.readLine()) != null     // while no start of new tag found
                && (!line.trim().startsWith("[") || !line.trim().endsWith("]")) ) 
               val.append( line + '\n' );

            	// Trimming drops the trailing newline and blank lines. A tag with no body lines
            	// gets an empty value, and a repeated tag replaces the earlier value.
            	put( key, val.toString().trim() );
          }
       } catch(IOException e) {
         Util.PEx("Can't load properties file: " + e);
      }
   }

   /** output to OutputStream:
    * The properties are saved in a format suitable for loading into a Properties table using the load method.
    */
   public synchronized void save(OutputStream output, String header) {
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
         // save(bw) only logs a write failure and returns false, so the failure becomes an
         // IOException here; the catch below then rethrows it with the file name.
         if(!saved) throw new IOException();
       } catch(IOException e) {
          throw new IOException("Can't save properties file: " + fname);
       } 
   }
   /**
    * Returns false when writing failed; the error is logged.
    */
   public synchronized boolean save(BufferedWriter bw) {
      try {
         Enumeration enumeration = keys();                 
       	while( enumeration.hasMoreElements() ) {
             String key = (String)enumeration.nextElement();
             String val = (String)get(key);             
             // Each entry is written as a tag line, then its value, then a blank line, which load
             // trims away again.
             bw.write('['); bw.write(key.trim()); bw.write(']'); bw.write('\n');
             bw.write(val); bw.write('\n'); bw.write('\n');        	
         }
         bw.flush();
         return true;
      } catch(IOException e) {
         Util.PEx("Can't save properties file: " + e);
         return false;
      }
   }

}
