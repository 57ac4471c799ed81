/*
 * Builds the shared navigation sidebar: a Stories link, then page, layout and component links
 * taken from the model's DocLinks by type, with a fixed Global Styles link between layouts and
 * components. The link helpers show the current page as bold text instead of a link.
 */
package com.veltanex.uimodel;

import java.util.Date;

public class Commons {

	public static String sideBar(UIModel m, String currentPage) {
		String ret = "";

		ret += link("stories.html", "Stories", currentPage);

		ret += "<BR/><b style=\"color:#ccccff\">PAGES</b><BR/>";
		for (DocLink l : m.getLinks()) {
			if (l.getType().equals("page")) {
				ret += link(l.getLink(), l.getDisplay(), currentPage);
			}
		}
		ret += "<BR/><BR/><b style=\"color:#ccccff\">LAYOUTS</b><BR/>";
		for (DocLink l : m.getLinks()) {
			if (l.getType().equals("layout")) {
				ret += link(l.getLink(), l.getDisplay(), currentPage);
			}
		}

		ret += "<BR/><BR/><b style=\"color:#ccccff\">STYLES</b><BR/>";
		ret += link("globalstyles.html", "Global Styles", currentPage);

		ret += "<BR/><BR/><b style=\"color:#ccccff\">COMPONENTS</b><BR/>";
		for (DocLink l : m.getLinks()) {
			if (l.getType().equals("component")) {
				ret += link(l.getLink(), l.getDisplay(), currentPage);
			}
		}

		return ret;
	}

	private static String newWindowlink(String href, String name, String currentPage) {
		if (href.equals(currentPage + ".html")) {
			return "<b>" + name + "</b><BR/>\n";
		}

		return "<a href=\"" + href + "\" target=\"_blank\">" + name + "</a><br/>\n";
	}

	/**
	 * A page is current when href equals currentPage + ".html", e.g. "login" matches "login.html".
	 * Any other href becomes a plain link.
	 */
	private static String link(String href, String name, String currentPage) {
		if (href.equals(currentPage + ".html")) {
			return "<b>" + name + "</b><BR/>\n";
		}

		return "<a href=\"" + href + "\">" + name + "</a><br/>\n";
	}

	/**
	 * Returns the current time as a GMT-formatted string from Date.toGMTString.
	 */
	public static String today() {

		Date d = new Date();

		return d.toGMTString();
	}

}
