/*
 * A Base entry typed "Component" whose page also fills $COMPONENTLINK$ with a link, opened in a
 * new window, to components/<name>/component.html.
 */
package com.veltanex.uimodel;

import org.dom4j.Element;

public class Component extends Base {

	public Component(String name, Element el, UIModel uim) {
		super(name, el, uim);

		setType("Component");

	}

	@Override
	public String toHtml(UIModel m, String template) {
		String ret = super.toHtml(m, template);

		ret =
		      ret.replace("$COMPONENTLINK$", "<a href=\"components/" + getName() + "/component.html\" target=\"_blank\"> Component "
		                                     + getName() + "</a>");

		return ret;
	}

}
