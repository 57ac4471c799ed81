/*
 * Holds a validation rule's description, taken from an XML element's attribute.
 */
package com.veltanex.uimodel.entities;

import org.dom4j.Element;

public class UIValidation {

	private String description = "";

	public UIValidation(Element el) {
		description = el.attributeValue("description");
	}

	public String getDescription() {
		return description;
	}
}
