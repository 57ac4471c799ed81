/*
 * Checks that each ShortDiff serializes a diff step compactly and rebuilds an equal Diff from the
 * first text. A patch made from the rebuilt list must still turn s1 into s2.
 */
package com.veltanex.diff;

import static org.junit.jupiter.api.Assertions.*;

import com.sksamuel.diffpatch.DiffMatchPatch;
import com.sksamuel.diffpatch.DiffMatchPatch.Diff;

import java.util.LinkedList;

import org.junit.jupiter.api.Test;

class ShortDiffTest {

	@Test
	void patchFromShortDiffsTurnsFirstTextIntoSecond() {
		String s1 = "<html><body>Hello world, login here</body></html>";
		String s2 = "<html><body>Hello there, please login</body></html>";
		DiffMatchPatch dc = new DiffMatchPatch();
		LinkedList<Diff> diffs = dc.diff_main(s1, s2);
		dc.diff_cleanupSemantic(diffs);

		LinkedList<Diff> newDiffs = new LinkedList<Diff>();
		for (Diff diff : diffs) {
			ShortDiff sd = new ShortDiff(diff, s1);
			// inserts carry their text in base64, the rest only where it stands in the first text
			if (diff.operation == DiffMatchPatch.Operation.INSERT) {
				assertFalse(sd.serializedString().contains(diff.text));
			} else {
				// The form is ~, the operation, the text's first offset in s1, a comma and the
				// length; an equal run at offset 0 with 12 characters gives ~EQUAL0,12.
				assertEquals("~" + diff.operation + s1.indexOf(diff.text) + "," + diff.text.length(), sd.serializedString());
			}
			newDiffs.add(sd.createDiff(s1));
		}
		// Diff equality covers operation and text, so every rebuilt step must match exactly.
		assertEquals(diffs, newDiffs);
		assertEquals(s2, dc.patch_apply(dc.patch_make(s1, newDiffs), s1)[0]);
	}
}
