/*
 * Reads a navigation's description and the list of target pages it leads to from an XML element.
 */
package com.veltanex.uimodel.entities;

import java.util.ArrayList;

import org.dom4j.Element;

public class UINavigation {

	private String description = "";
	// pages this navigation leads to, from the comma separated targets attribute
	private ArrayList<String> targets = new ArrayList<String>();

	public UINavigation(Element el) {
		description = el.attributeValue("description");

		// Without a targets attribute the list stays empty.
		String t = el.attributeValue("targets");
		if (t != null) {
			// Each piece is trimmed, so "home, cart," gives ["home", "cart"], because split drops
			// trailing empty pieces.
			for (String s : t.split(",")) {
				targets.add(s.trim());
			}
		}
	}

	public String getDescription() {
		return description;
	}

	public ArrayList<String> getTargets() {
		return targets;
	}
}
