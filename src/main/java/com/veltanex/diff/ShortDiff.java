package com.veltanex.diff;

import com.sksamuel.diffpatch.DiffMatchPatch;
import com.sksamuel.diffpatch.DiffMatchPatch.Diff;

import org.apache.commons.codec.binary.Base64;

    public class ShortDiff {
	public DiffMatchPatch.Operation operation;
	public String text;
	/**
	 * start and length stay -1 for insertions, which carry Base64 text instead.
	 */
	public int start = -1;
	public int length = -1;

	public ShortDiff(Diff diff, String text) {
	    this.operation = diff.operation;
	    if ((operation != DiffMatchPatch.Operation.EQUAL) && (operation != DiffMatchPatch.Operation.DELETE)) {
		this.text = Base64.encodeBase64String(diff.text.getBytes());
	    } else {
		// Offset of the first occurrence of the segment in the reference text: "ab" in "xabab"
		// gives start 1, length 2.
		this.start = text.indexOf(diff.text);
		this.length = diff.text.length();
		this.text = "";
	    }
	}

	public Diff createDiff(String text) {
	    String txt = "";
	    System.out.println(serializedString());
	    if ((operation != DiffMatchPatch.Operation.EQUAL) && (operation != DiffMatchPatch.Operation.DELETE)) {
		txt = new String(Base64.decodeBase64(this.text.getBytes()));
	    } else {
		// A segment not found by the constructor leaves start at -1, and substring then throws
		// StringIndexOutOfBoundsException.
		txt = text.substring(start, start + length);
	    }
	    return new Diff(operation, txt);
	}

	public String serializedString() {
	    // Gives forms such as "~DELETE3,5", or "~INSERT" followed by the Base64 text.
	    String ret = "~" + operation;
	    if ((operation != DiffMatchPatch.Operation.EQUAL) && (operation != DiffMatchPatch.Operation.DELETE)) {
		ret += text;
	    } else {
		ret += start + "," + length;
	    }
	    return ret;
	}

	@Override
	public String toString() {
	    if ((operation != DiffMatchPatch.Operation.EQUAL) && (operation != DiffMatchPatch.Operation.DELETE)) {
		String prettyText = text.replace('\n', '\u00b6');
		return "Diff(" + this.operation + ",\"" + prettyText + "\")";
	    } else {
		return "Diff(" + this.operation + ",\"" + start + "," + length + "\")";
	    }
	}
    }
