/*
 * Extracts each entry of a zip archive into a folder as it streams past, stopping with an
 * exception at the first entry whose canonical path falls outside that folder.
 */
package com.veltanex.utils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUnzip {

	public static void unzipFolder(String zipFile, String toFolder) throws Exception {
		ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
		try {
			// The trailing separator stops a sibling folder such as out2 from passing the prefix
			// check for out.
			String folder = new File(toFolder).getCanonicalPath() + File.separator;
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File f = new File(toFolder, entry.getName());
				// an entry may only land inside the target folder
				if (!f.getCanonicalPath().startsWith(folder)) {
					throw new Exception("Zip entry outside the target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					f.mkdirs();
				} else {
					// A file entry may come before any entry for its folder, so its parent folders
					// are created here.
					f.getParentFile().mkdirs();
					Files.copy(zis, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		} finally {
			zis.close();
		}
	}
}
