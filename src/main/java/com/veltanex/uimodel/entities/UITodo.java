/*
 * Reads a to-do item from an XML element: its description, reporter, report date, status and its
 * nested comments. Each comment is built by UIComment from a child element.
 */
package com.veltanex.uimodel.entities;

import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Element;

public class UITodo {

	private String description = "";
	private String reportedBy = "";
	private String reportedOn = "";
	private String status = "";
	private ArrayList<UIComment> comments = new ArrayList<UIComment>();

	public UITodo(Element el) {
		// A missing attribute leaves the field null instead of the empty default.
		description = el.attributeValue("description");
		reportedBy = el.attributeValue("reportedBy");
		reportedOn = el.attributeValue("reportedOn");
		status = el.attributeValue("status");

		// Only direct children named comment are read, in document order; other child elements are
		// skipped.
		Iterator<Element> iter = el.elementIterator("comment");
		while (iter.hasNext()) {
			comments.add(new UIComment(iter.next()));
		}
	}

	public String getDescription() {
		return description;
	}

	public String getReportedBy() {
		return reportedBy;
	}

	public String getReportedOn() {
		return reportedOn;
	}

	public String getStatus() {
		return status;
	}

	public ArrayList<UIComment> getComments() {
		return comments;
	}
}
