/*
 * Static helpers that read a dom4j element's direct child elements in document order.
 */
package com.veltanex.utils;

import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Element;

public class Utils {

		public static ArrayList<Element> getChildren(Element el) {
			ArrayList<Element> ret = new ArrayList<Element>();
			Iterator<Element> iter = el.elementIterator();
			while (iter.hasNext()) {
				ret.add(iter.next());
			}
			return ret;
		}

		/**
		 * Compares child names case-insensitively and returns the first direct child that matches,
		 * or null when none does; deeper descendants are not searched.
		 */
		public static Element getChild(Element el, String name) {
			Iterator<Element> iter = el.elementIterator();
			while (iter.hasNext()) {
				Element child = iter.next();
				if (child.getName().equalsIgnoreCase(name)) return child;
			}
			return null;
		}
	
}
