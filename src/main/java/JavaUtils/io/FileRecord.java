/*
 * A File with helpers that split its absolute path into directory and name, read the extension,
 * and test whether the path can be written.
 */
package JavaUtils.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileRecord extends File{
    public FileRecord(String Dir, String Name){
	super(Dir, Name);
    };
    public FileRecord(String fname){
	super(fname);
    }
    public String getDir(){
	String abs = getAbsolutePath();
	// Removing only the name keeps the trailing separator, so "/tmp/a.txt" gives "/tmp/".
	return abs.substring(0, abs.length() - getName().length());
    };
    public String fullName(){
	return getAbsolutePath();
    };
    public String getFileName(){
	if (isFile()) return getName();
	else return "";
    }
    public String getExtension(){
	if (isDirectory()) return null;
	String name = getName();
	// Splits at the first dot, so "a.tar.gz" gives "tar.gz"; a directory gives null.
	int p = name.indexOf('.');
	if (p == -1) return "";
	return name.substring(p+1);
    }
    public boolean legalFileName(){
	try {
	    // An existing file counts as legal; otherwise the file is briefly created and deleted to
	    // prove it can be.
	    if (isFile()) return true;
	    FileOutputStream fout = new FileOutputStream(fullName());
	    fout.close();
	    delete(); //Delete the intermediate file!
	    return true;
	}
	catch (IOException e) {
	    return false;
	}
    }
}
