package com.veltanex.uimodel;

/**
 * A sitemap entry: its link type (page, layout, component), display name and file
 */
public class DocLink {
	private String type = "";
	private String display = "";
	private String link = "";

	public DocLink(String type, String display, String link) {
		this.type = type;
		this.display = display;
		this.link = link;
	}

	public String getType() {
		return type;
	}

	public String getDisplay() {
		return display;
	}

	public String getLink() {
		return link;
	}
}
