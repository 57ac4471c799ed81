/*
 * Fills the home page template with three lists built from the model: the ordered constructs, the
 * wrapper classes, and links to each documented service. It also fills in the sidebar, the
 * generation time and the project name.
 */
package com.veltanex.model.doc;

import com.veltanex.model.Model;
import com.veltanex.model.RztClass;
import com.veltanex.model.RztService;

public class HomeTemplateProcessor {
	public static String generate(Model model_, String template, boolean fulldoc) {
		String ret = template;
		ret = ret.replace("$HOME_CONSTRUCTS$", homeConstructs(model_, fulldoc));
		ret = ret.replace("$HOME_WRAPPERS$", homeWrappers(model_));
		ret = ret.replace("$HOME_SERVICELINKS$",serviceLinks(model_));
		ret = ret.replace("$COMMON_SIDEBAR$",  Commons.sideBar(model_, "home.html"));
		ret = ret.replace("$TODAY$",  Commons.today());
		ret = ret.replace("$PROJECT$", model_.getProject());
		return ret;
	}

	private static String homeConstructs(Model model_, boolean fulldoc) {
		String ret = "";
		for(RztClass clazz : Commons.getClassesInOrder(model_)) {
			// Without full doc only pojo classes are listed, which matches what constructs.html
			// shows.
			if ( fulldoc || clazz.isPojo()) {
				ret += "<li>"+clazz.getName()+":"+ clazz.getDescription()+"</li>\n";
			}
		}
		return ret;
	}
	private static String homeWrappers(Model model_) {
		String ret = "";
		for(RztClass clazz : Commons.getClassesInOrder(model_)) {
			// Classes with a displayOrder of 100000 or more count as wrappers, so a class can
			// appear in both lists.
			if (clazz.getDisplayOrder() >= 100000) {
				ret += "<li>"+clazz.getName()+":"+ clazz.getDescription()+"</li>\n";
			}
		}
		return ret;
	}
	private static String serviceLinks(Model model_) {
		String ret = "";
		for(RztService svc : model_.getServiceMap().values()) {
			if (Commons.isDocumented(model_, svc)) {
				ret += "<li><a href=\""+svc.getName()+"svc.html\">"+svc.getName()+" Services</a></li>\n";
			}
		}

		return ret;
	}
}
