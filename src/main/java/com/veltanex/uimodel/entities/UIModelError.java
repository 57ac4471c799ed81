/*
 * Records one validation error, with an optional file or page and a message, and formats it for
 * printing.
 */
package com.veltanex.uimodel.entities;

import com.veltanex.uimodel.Page;

import java.io.File;

public class UIModelError {

	private File f = null;
	private Page p = null;
	private String msg = "";
	
	public UIModelError(File f, String msg) {
		this.f = f;
		this.msg = msg;
	}
	
	public UIModelError(Page p, String msg) {
		this.p = p;
		this.msg = msg;
	}
	
	public UIModelError(String msg) {
		this.msg = msg;
	}
	
	/**
	 * Adds the file name, the page name or both when they are set; e.g. a page error prints as
	 * "Error at Page home: Unable to find layout main".
	 */
	public String toString() {
		String ret = "Error at ";
		if (this.f != null) {
			ret += "File "+this.f.getName()+": ";
		}
		if (this.p != null) {
			ret += "Page "+this.p.getName()+": ";
		}
		ret += this.msg;
		return ret;
	}
}
