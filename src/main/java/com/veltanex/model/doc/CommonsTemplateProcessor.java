/*
 * Fills the commons page template with the sidebar, with this page marked current, plus the
 * generation time and the project name.
 */
package com.veltanex.model.doc;

import com.veltanex.model.Model;

public class CommonsTemplateProcessor {
	public static String generate(Model model_, String template) {
		String ret = template;	
		ret = ret.replace("$COMMON_SIDEBAR$", Commons.sideBar(model_, "commons.html"));
		ret = ret.replace("$TODAY$",  Commons.today());
		ret = ret.replace("$PROJECT$", model_.getProject());
		return ret;
	}
}
