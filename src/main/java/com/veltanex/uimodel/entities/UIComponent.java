/*
 * Holds a UI component's name and description, taken from an XML element's attributes.
 */
package com.veltanex.uimodel.entities;

import org.dom4j.Element;

public class UIComponent {

	private String name = "";
	private String description = "";

	public UIComponent(Element el) {
		name = el.attributeValue("name");
		description = el.attributeValue("description");
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
