/*
 * Finds classes whose source files exist in more than one copy with differing contents, under a
 * fixed local directory. main calls delve once, which walks the tree recursively and fills the
 * static map cls. main then reads that map, so delve must finish first. Each key is a
 * package-qualified name built from the directory path. Each value holds one text per file mapped
 * to that name.
 */
package com.veltanex.quicktest;

import com.veltanex.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class Process {
	// fully qualified class name -> contents of every source file found for it
	private static HashMap<String, ArrayList<String>> cls = new HashMap<String, ArrayList<String>>();
	
	public static void main (String args[]) throws Exception {
		String path = "c:\\junk\\sample";
		
		File f = new File(path);
		if (f.exists() && f.isDirectory()) {
			delve(f, "");
		}
		
		// print every class whose copies do not all have the same contents
		for (String key : cls.keySet()) {
			ArrayList<String> arr = cls.get(key);
			boolean same = true;
			// A name with one copy counts as unchanged, so it is never printed.
			if (cls.get(key).size() > 1) {
				for (int i = 1; i < arr.size(); i++) {
					// Each copy is compared with the first copy only, and a single difference is
					// enough to print the name.
					if (!arr.get(0).equals(arr.get(i))) {
						same = false;
					}
				}
			}
			if (!same) {
				System.out.println(key);
			}
		}
		
		
	}
	
	public static void delve(File f,String pkg) throws Exception{
		String thispkg="";
		// A package name starts only at a directory called com or org, and every directory below
		// it extends the name. For example, sample/x/com/a gives "com" and then "com.a".
		if(f.getName().equals("com") || f.getName().equals("org") || !pkg.equals("") ){
			thispkg=pkg;
			if(!pkg.equals("")){
				thispkg+=".";
			}
			thispkg+=f.getName();
		}
		String[] ss=f.list();
		for(String fn : ss){
			File f1=new File(f.getAbsolutePath()+File.separator+fn);
			if(f1.isDirectory()){
				delve(f1,thispkg);
			}else{
				// Files outside any com or org subtree have no package name and are skipped.
				if(!thispkg.equals("")){
					// The class name is the file name up to its first dot. For example, Foo.java
					// in com/a becomes "com.a.Foo", and Foo.java.bak would share that key.
					String absClassName=thispkg+"."+(fn.indexOf('.') < 0 ? fn : fn.substring(0,fn.indexOf('.')));
					ArrayList<String> arr = cls.get(absClassName);
					if (arr == null) {
						arr = new ArrayList<String>();
						cls.put(absClassName, arr);
					}
					arr.add(FileUtils.getFileContents(f1.getAbsolutePath()));
				}
				
			}
		}
	}
}
