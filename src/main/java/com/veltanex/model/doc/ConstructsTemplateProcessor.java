/*
 * Renders the constructs or schema page, where the pojo flag picks which ordered classes appear.
 * The same class list drives a numbered table of contents and the detail sections, whose named
 * anchors the contents entries link to.
 */
package com.veltanex.model.doc;

import com.veltanex.model.Model;
import com.veltanex.model.RztClass;

public class ConstructsTemplateProcessor {
	public static String generate(Model model_, String template, String heading, String currentPage, boolean pojo) {
		String ret = template;
		ret = ret.replace("$CONSTRUCT_TOC$",toc(model_, pojo));
		ret = ret.replace("$CONSTRUCT_DETAIL$",detail(model_, pojo));
		ret = ret.replace("$COMMON_CONSTRUCT_HEADING$", heading);
		ret = ret.replace("$COMMON_SIDEBAR$", Commons.sideBar(model_, currentPage));
		ret = ret.replace("$TODAY$", Commons.today());
		ret = ret.replace("$PROJECT$", model_.getProject());
		
		return ret;
	}

	private static String toc(Model model_, boolean pojo) {
		String ret = "";
		int i = 1;
		for(RztClass clazz : Commons.getClassesInOrder(model_)) {
			if (clazz.isPojo() == pojo) {
				// Numbering counts only the matching classes, so it runs 1, 2, 3 without gaps even
				// when other classes are skipped.
				ret += "<li>"+(i++) + " <a href=\"#"+clazz.getName()+"\"> " + clazz.getName() + "</a></li>";
			}
		}
		return ret;
	}

	private static String detail(Model model_, boolean pojo) {
		String ret = "";
		for(RztClass clazz : Commons.getClassesInOrder(model_)) {
			if (clazz.isPojo() == pojo) {
				ret += detail(clazz, pojo);
			}
		}
		return ret;
	}

	private static String detail(RztClass clazz, boolean pojo) {
		String ret = "";
		
		ret += "<h1><a name=\""+clazz.getName()+"\"></a> "+clazz.getName()+"</h1>";
		ret += "<p>";
		ret += "<i>"+clazz.getName()+"</i> represents "+clazz.getDescription();
		ret += "</p><p>A \""+clazz.getName()+"\" construct contains the following fields:";
		// The trailing "</div>" closes the outer div that propertyTable leaves open.
		ret += "</p>"+Commons.propertyTable(clazz, pojo)+"</div>";
		return ret;
	}
}
