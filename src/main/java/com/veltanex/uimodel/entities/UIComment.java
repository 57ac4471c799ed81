/*
 * Holds a comment read from an XML element: its text, who reported it and when.
 */
package com.veltanex.uimodel.entities;

import org.dom4j.Element;

public class UIComment {

	private String text = "";
	private String reportedBy = "";
	private String reportedOn = "";

	/**
	 * A missing attribute makes the field null, not the empty default.
	 */
	public UIComment(Element el) {
		text = el.attributeValue("text");
		reportedBy = el.attributeValue("reportedBy");
		reportedOn = el.attributeValue("reportedOn");
	}

	public String getText() {
		return text;
	}

	public String getReportedBy() {
		return reportedBy;
	}

	public String getReportedOn() {
		return reportedOn;
	}
}
