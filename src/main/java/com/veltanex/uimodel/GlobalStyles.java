package com.veltanex.uimodel;

import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Element;

public class GlobalStyles {
	private String name = "globalstyles";

	/**
	 * Plain holders for one parsed child's attributes. The fonts and texts tables show only name
	 * and description.
	 */
	private class Color {
		public String name = "";
		public String description = "";
		public String color = "";
	}

	private ArrayList<Color> colors = new ArrayList<Color>();

	private class Font {
		public String name = "";
		public String description = "";
	}

	private ArrayList<Font> fonts = new ArrayList<Font>();

	private class Text {
		public String name = "";
		public String description = "";
	}

	private ArrayList<Text> texts = new ArrayList<Text>();

	public GlobalStyles(Element el, UIModel uim) {
		Iterator<Element> iter = el.elementIterator();
		while (iter.hasNext()) {
			Element child = iter.next();

			if (child.getName().equals("color")) {
				Color c = new Color();
				// dom4j returns null for a missing attribute, and the table later prints such a
				// value as the text "null".
				c.name = child.attributeValue("name");
				c.description = child.attributeValue("description");
				c.color = child.attributeValue("color");

				colors.add(c);
			}

			if (child.getName().equals("font")) {
				Font f = new Font();
				f.name = child.attributeValue("name");
				f.description = child.attributeValue("description");

				fonts.add(f);
			}

			if (child.getName().equals("text")) {
				Text t = new Text();
				t.name = child.attributeValue("name");
				t.description = child.attributeValue("description");

				texts.add(t);
			}
		}
	}

	public String toHtml(UIModel m, String template) {
		String ret = template;

		// Passing "globalstyles" makes the sidebar's globalstyles.html link show bold on this
		// page.
		ret = ret.replace("$COMMON_SIDEBAR$", Commons.sideBar(m, "globalstyles"));
		ret = ret.replace("$HEADING$", "Global Styles");
		ret = ret.replace("$DESCRIPTION$", "These are the global styles used for this application");
		// Each helper returns an empty string for an empty list, so the matching placeholder is
		// simply removed.
		ret = ret.replace("$COLORS$", colors());
		ret = ret.replace("$FONTS$", fonts());
		ret = ret.replace("$TEXTS$", texts());
		return ret;
	}

	private String colors() {
		String ret = "";

		if (colors.size() > 0) {
			ret += "<br/><br/><b>Colors</b><br/><br/>";
			ret += "<table style=\"border:1px solid silver;border-collapse:collapse;width:98%\" border=\"1\">";
			// The Color column shows the attribute's raw text as written.
			ret += "<tr style=\"background:silver;\"><td style=\"width:10px\">#</td><td>Name</td><td>Description</td><td>Color</td></tr>";

			// Rows are numbered from 1 in the order the children appeared.
			for (int i = 0; i < colors.size(); i++) {
				Color c = colors.get(i);

				ret +=
				      "<tr><td>" + (i + 1) + "</td><td>" + c.name + "</td><td>" + c.description + "</td><td>" + c.color + "</td></tr>";
			}

			ret += "</table>";
		}

		return ret;
	}

	private String texts() {
		String ret = "";

		if (texts.size() > 0) {
			ret += "<br/><br/><b>Text</b><br/><br/>";
			ret += "<table style=\"border:1px solid silver;border-collapse:collapse;width:98%\" border=\"1\">";
			ret += "<tr style=\"background:silver;\"><td style=\"width:10px\">#</td><td>Name</td><td>Description</td></tr>";

			for (int i = 0; i < texts.size(); i++) {
				Text t = texts.get(i);

				ret += "<tr><td>" + (i + 1) + "</td><td>" + t.name + "</td><td>" + t.description + "</td></tr>";
			}

			ret += "</table>";
		}

		return ret;
	}

	private String fonts() {
		String ret = "";

		if (fonts.size() > 0) {
			ret += "<br/><br/><b>Fonts</b><br/><br/>";
			ret += "<table style=\"border:1px solid silver;border-collapse:collapse;width:98%\" border=\"1\">";
			ret += "<tr style=\"background:silver;\"><td style=\"width:10px\">#</td><td>Name</td><td>Description</td></tr>";

			for (int i = 0; i < fonts.size(); i++) {
				Font f = fonts.get(i);

				ret += "<tr><td>" + (i + 1) + "</td><td>" + f.name + "</td><td>" + f.description + "</td></tr>";
			}

			ret += "</table>";
		}

		return ret;
	}

	/** @return the name */
	public String getName() {
		return name;
	}

	/** @param name the name to set */
	public void setName(String name) {
		this.name = name;
	}

}
