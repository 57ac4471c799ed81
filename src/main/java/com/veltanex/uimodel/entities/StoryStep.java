/*
 * Holds one story step read from an XML element: its title, description, result and page.
 */
package com.veltanex.uimodel.entities;

import org.dom4j.Element;

public class StoryStep {

	private String title = "";
	private String description = "";
	private String result = "";
	private String page = "";

	/**
	 * dom4j's attributeValue returns null for a missing attribute, so the empty defaults are
	 * replaced and a getter can return null.
	 */
	public StoryStep(Element el) {
		title = el.attributeValue("title");
		description = el.attributeValue("description");
		result = el.attributeValue("result");
		page = el.attributeValue("page");
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getResult() {
		return result;
	}

	public String getPage() {
		return page;
	}
}
