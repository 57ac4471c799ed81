/*
 * Prints each file on the classpath: file entries themselves, plus the regular files directly
 * inside each directory entry, without descending into subdirectories.
 */
package com.veltanex.model.doc;

import java.io.File;

public class Test {

	public static void main(String[] args) throws Throwable {
		String list = System.getProperty("java.class.path");
		for (String path : list.split(File.pathSeparator)) {
			final File object = new File(path);
			if (object.isDirectory())
			  for (String entry : object.list()) {
			    final File thing = new File(object, entry);
			    if (thing.isFile())
			      System.out.println(thing);
			  }
			else if (object.isFile())
			  System.out.println(object);
		}
		
	}

}
