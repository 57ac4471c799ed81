/*
 * Holds an event description taken from an XML element's attribute.
 */
package com.veltanex.uimodel.entities;

import org.dom4j.Element;

public class UIEvent {

	private String description = "";

	public UIEvent(Element el) {
		description = el.attributeValue("description");
	}

	public String getDescription() {
		return description;
	}
}
