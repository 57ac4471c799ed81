/*
 * A Base entry typed "Layout" whose page also fills $LAYOUTLINK$ with a new-window link to
 * layouts/<name>/layout.html.
 */
package com.veltanex.uimodel;

import org.dom4j.Element;

public class Layout extends Base {

	public Layout(String name, Element el, UIModel uim) {
		super(name, el, uim);

		setType("Layout");

	}

	@Override
	public String toHtml(UIModel m, String template) {
		String ret = super.toHtml(m, template);

		ret =
		      ret.replace("$LAYOUTLINK$", "<a href=\"layouts/" + getName() + "/layout.html\" target=\"_blank\"> Layout " + getName() + "</a>");

		return ret;
	}

}
