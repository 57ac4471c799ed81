/*
 * Holds an image's name, title, "by" and "on" attributes, copied from a dom4j element; any
 * attribute that is absent leaves its field null.
 */
package com.veltanex.uimodel.entities;

import org.dom4j.Element;

public class UIImage {

	private String name = "";
	private String title = "";
	private String by = "";
	private String on = "";
	
	public UIImage(Element el) {
		name = el.attributeValue("name");
		title = el.attributeValue("title");
		on = el.attributeValue("on");
		by = el.attributeValue("by");
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * "by" and "on" return an empty string when their attribute was absent, while name and title
	 * are returned as read and may be null.
	 */
	public String getBy() {
		if (this.by == null) return "";
		return by;
	}
	public void setBy(String by) {
		this.by = by;
	}
	public String getOn() {
		if (this.on == null) return "";
		return on;
	}
	public void setOn(String on) {
		this.on = on;
	}
	
	
}
