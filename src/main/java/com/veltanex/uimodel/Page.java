/*
 * Describes one UI page: on top of the Base parse it reads an optional layout attribute and lists
 * of events, validations, components and navigations, and adds their tables to the page. The
 * constructor walks the element's children a second time after Base has done its pass. Each child
 * is acted on only by the class that handles its name. Entries missing a description are kept and
 * reported into the shared static UIModel.ERRORS list. toHtml runs the Base replacements first,
 * then the page-only placeholders.
 */
package com.veltanex.uimodel;

import com.veltanex.uimodel.entities.UIComponent;
import com.veltanex.uimodel.entities.UIEvent;
import com.veltanex.uimodel.entities.UIModelError;
import com.veltanex.uimodel.entities.UINavigation;
import com.veltanex.uimodel.entities.UIValidation;

import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Element;

public class Page extends Base {
	private ArrayList<UIEvent> events = new ArrayList<UIEvent>();
	private ArrayList<UIValidation> validations = new ArrayList<UIValidation>();
	private ArrayList<UIComponent> components = new ArrayList<UIComponent>();
	private ArrayList<UINavigation> navigations = new ArrayList<UINavigation>();
	/**
	 * Name of a layout; the empty string means the page names none.
	 */
	private String layout = "";

	@Override
	public String toHtml(UIModel m, String template) {
		String ret = super.toHtml(m, template);

		ret = ret.replace("$LAYOUT$", layout());
		ret = ret.replace("$EVENTS$", events());
		ret = ret.replace("$VALIDATIONS$", validations());
		ret = ret.replace("$COMPONENTS$", components());
		ret = ret.replace("$NAVIGATIONS$", navigations());

		return ret;
	}

	/**
	 * The link appears only when the name matches a Layout held by the model. An empty or unknown
	 * name yields an empty string, and the first match wins.
	 */
	private String layout() {
		if (!layout.equals("")) {
			for (Layout l : getUim().getLayouts()) {
				if (l.getName().equals(layout)) {
					// Links to the layout's own generated page, e.g. layout "main" gives
					// main.html.
					return "<br/><br/>Click to see layout <a href=\"" + l.getName() + ".html\"> " + l.getName() + "</a><br/>";
				}
			}
		}

		return "";
	}

	private String components() {
		String ret = "";

		// Like the other table helpers, an empty list yields an empty string, so the placeholder
		// is removed.
		if (components.size() > 0) {
			ret += "<br/><br/><b>Components</b><br/><br/>";
			ret += "<table style=\"border:1px solid silver;border-collapse:collapse;width:98%\" border=\"1\">";
			ret += "<tr style=\"background:silver;\"><td style=\"width:10px\">#</td><td>Name</td><td>Description</td></tr>";

			for (int i = 0; i < components.size(); i++) {
				UIComponent c = components.get(i);

				ret += "<tr><td>" + (i + 1) + "</td><td>" + c.getName() + "</td><td>" + c.getDescription() + "</td></tr>";
			}

			ret += "</table>";
		}

		return ret;
	}

	private String events() {
		String ret = "";

		if (events.size() > 0) {
			ret += "<br/><br/><b>Events</b><br/><br/>";
			ret += "<table style=\"border:1px solid silver;border-collapse:collapse;width:98%\" border=\"1\">";
			ret += "<tr style=\"background:silver;\"><td style=\"width:10px\">#</td><td>Description</td></tr>";

			for (int i = 0; i < events.size(); i++) {
				UIEvent e = events.get(i);

				ret += "<tr><td>" + (i + 1) + "</td><td>" + e.getDescription() + "</td></tr>";
			}

			ret += "</table>";
		}

		return ret;
	}

	private String validations() {
		String ret = "";

		if (validations.size() > 0) {
			ret += "<br/><br/><b>Validations</b><br/><br/>";
			ret += "<table style=\"border:1px solid silver;border-collapse:collapse;width:98%\" border=\"1\">";
			ret += "<tr style=\"background:silver;\"><td style=\"width:10px\">#</td><td>Description</td></tr>";

			for (int i = 0; i < validations.size(); i++) {
				UIValidation v = validations.get(i);

				ret += "<tr><td>" + (i + 1) + "</td><td>" + v.getDescription() + "</td></tr>";
			}

			ret += "</table>";
		}

		return ret;
	}

	private String navigations() {
		String ret = "";

		if (navigations.size() > 0) {
			ret += "<br/><br/><b>Navigations</b><br/><br/>";
			ret += "<table style=\"border:1px solid silver;border-collapse:collapse;width:98%\" border=\"1\">";
			ret +=
			      "<tr style=\"background:silver;\"><td style=\"width:10px\">#</td><td>Description</td><td>Targets</td></tr>";

			for (int i = 0; i < navigations.size(); i++) {
				UINavigation n = navigations.get(i);

				ret += "<tr><td>" + (i + 1) + "</td><td>" + n.getDescription() + "</td><td>";

				// Targets are joined by " ," and each is linked to <target>.html: targets home and
				// cart give a home.html link, then " ,", then a cart.html link.
				boolean first = true;
				for (String s : n.getTargets()) {
					if (!first) {
						ret += " ,";
					}
					first = false;

					ret += "<a href=\"" + s + ".html\" >" + s + "</a>";
				}

				ret += "</td></tr>";
			}

			ret += "</table>";
		}

		return ret;
	}

	public Page(String filename, Element el, UIModel uim) {
		// The superclass constructor finishes before this class's field initializers run, so the
		// lists below are created just before the second pass fills them.
		super(filename, el, uim);

		setType("Page");

		// Set only when present, so a page without the attribute keeps the empty string that
		// layout() treats as no layout.
		if (el.attributeValue("layout") != null) {
			this.layout = el.attributeValue("layout");
		}

		Iterator<Element> iter = el.elementIterator();
		while (iter.hasNext()) {
			Element child = iter.next();

			Iterator<Element> childiter = child.elementIterator();

			while (childiter.hasNext()) {
				Element gc = childiter.next();

				// As in Base, every grandchild under a matching child is parsed, whatever its own
				// element name.
				if (child.getName().equals("events")) {
					UIEvent evt = new UIEvent(gc);
					events.add(evt);

					// A missing description does not stop parsing: the event is kept and an error
					// naming this page is recorded.
					if (evt.getDescription() == null) {
						UIModel.ERRORS.add(new UIModelError(this, "Event has no description"));
					}
				}

				if (child.getName().equals("validations")) {
					UIValidation v = new UIValidation(gc);
					validations.add(v);

					if (v.getDescription() == null) {
						UIModel.ERRORS.add(new UIModelError(this, "Event has no description"));
					}
				}

				// Components are added without any description check.
				if (child.getName().equals("components")) {
					UIComponent c = new UIComponent(gc);
					components.add(c);
				}

				if (child.getName().equals("navigations")) {
					UINavigation n = new UINavigation(gc);
					navigations.add(n);

					if (n.getDescription() == null) {
						UIModel.ERRORS.add(new UIModelError(this, "Navigation has no description"));
					}
				}
			}
		}
	}

	/** @return the events */
	public ArrayList<UIEvent> getEvents() {
		return events;
	}

	/** @param events the events to set */
	public void setEvents(ArrayList<UIEvent> events) {
		this.events = events;
	}

	/** @return the validations */
	public ArrayList<UIValidation> getValidations() {
		return validations;
	}

	/** @param validations the validations to set */
	public void setValidations(ArrayList<UIValidation> validations) {
		this.validations = validations;
	}

	/** @return the components */
	public ArrayList<UIComponent> getComponents() {
		return components;
	}

	/** @param components the components to set */
	public void setComponents(ArrayList<UIComponent> components) {
		this.components = components;
	}

	/** @return the navigations */
	public ArrayList<UINavigation> getNavigations() {
		return navigations;
	}

	/** @param navigations the navigations to set */
	public void setNavigations(ArrayList<UINavigation> navigations) {
		this.navigations = navigations;
	}

	/** @return the layout */
	public String getLayout() {
		return layout;
	}

	/** @param layout the layout to set */
	public void setLayout(String layout) {
		this.layout = layout;
	}

}
