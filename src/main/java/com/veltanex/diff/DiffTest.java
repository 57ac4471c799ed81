/*
 * Reads two local files, diffs them with diff-match-patch and merges the diff into semantic
 * chunks. Each diff is round-tripped through ShortDiff against the first text. Patches built from
 * the rebuilt diffs are applied to the first text, and the program prints which input the result
 * equals.
 */
package com.veltanex.diff;

import com.sksamuel.diffpatch.DiffMatchPatch;
import com.sksamuel.diffpatch.DiffMatchPatch.Diff;
import com.sksamuel.diffpatch.DiffMatchPatch.Patch;
import com.veltanex.utils.FileUtils;

import java.util.LinkedList;

public class DiffTest {
	public static void main(String[] args) throws Exception {
		String path1 = "c:\\junk\\login.html";
		String path2 = "c:\\junk\\login2.html";
		String s1 = FileUtils.getFileContents(path1);
		String s2 = FileUtils.getFileContents(path2);

		DiffMatchPatch dc = new DiffMatchPatch();
		LinkedList<Diff> diffs = dc.diff_main(s1, s2);
		dc.diff_cleanupSemantic(diffs);

		LinkedList<Diff> newDiffs = new LinkedList<Diff>();
		for (Diff diff : diffs) {
			// Each round trip prints the compact form. EQUAL and DELETE text is then re-read from
			// s1 at the recorded offset, while inserted text is Base64-decoded.
			newDiffs.add(new ShortDiff(diff, s1).createDiff(s1));
		}

		LinkedList<Patch> patches = dc.patch_make(s1, newDiffs);
		String s3 = dc.patch_apply(patches, s1)[0].toString();
		if (s3.equals(s1)) {
			System.out.println("Same as S1");
		}
		if (s3.equals(s2)) {
			System.out.println("Same as S2");
		}
	}
}
