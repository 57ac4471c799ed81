/*
 * Static helpers for reading and writing whole text files and for emptying or copying folder
 * trees. The folder methods recurse into subfolders.
 */
package com.veltanex.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

	/**
	 * Reads and writes use UTF-8, so text written by writeToFile reads back unchanged.
	 */
	public static String getFileContents(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
	}

	public static void writeToFile(String path, String contents) throws Exception {
		Files.write(new File(path).toPath(), contents.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Deletes everything inside the folder and keeps the folder itself
	 */
	public static void empty(File folder) throws Exception {
		File[] files = folder.listFiles();
		// listFiles returns null when the path is not a folder or cannot be read; then nothing is
		// deleted.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				// A subfolder is emptied first because Files.delete fails on a non-empty folder.
				empty(f);
			}
			Files.delete(f.toPath());
		}
	}

	/**
	 * Copies the contents of one folder into another, creating it
	 */
	public static void copyDirectory(File from, File to) throws Exception {
		to.mkdirs();
		for (File f : from.listFiles()) {
			File target = new File(to, f.getName());
			if (f.isDirectory()) {
				copyDirectory(f, target);
			} else {
				// Files already in the target are overwritten, and target files missing from the
				// source are left in place.
				Files.copy(f.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	public static void copyDirectory(String from, String to) throws Exception {
		copyDirectory(new File(from), new File(to));
	}
}
