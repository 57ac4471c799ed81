/*
 * Fills the error-codes page template with the sidebar, the generation time, the project name and
 * a table of the model's statuses. generateDocumentation calls it only when the model has
 * statuses.
 */
package com.veltanex.model.doc;

import com.veltanex.model.Model;
import com.veltanex.runtime.ErrorStatus;

import java.util.Collection;

public class ErrorCodeTemplateProcessor {
	public static String generate(Model model_, String template, String currentPage) throws Exception {
		String ret = template;	
		ret = ret.replace("$COMMON_SIDEBAR$", Commons.sideBar(model_, currentPage));
		ret = ret.replace("$TODAY$",  Commons.today());
		ret = ret.replace("$STATUS_CODES$", getStatusCodes(model_));
		ret = ret.replace("$PROJECT$", model_.getProject());		
		return ret;
	}

	private static String getStatusCodes(Model model_) {
		// The table has one bold grey header row, then one row per status in the status map's
		// iteration order, giving code, type, name, text, action and hint as returned.
		String ret = "<table width=\"98%\" border=\"1\" style=\"margin:5px;border-collapse:collapse; \">";
		Collection<ErrorStatus> statusCollection = model_.getStatuses().values();
		
		int i = 0;
		ret += "<tr style=\"background:#eee;font-weight:bold\">";
		ret += "<td>CODE</td>";
		ret += "<td>TYPE</td>";
		ret += "<td>NAME</td>";
		ret += "<td>TEXT</td>";
		ret += "<td>ACTION</td>";
		ret += "<td>HINT</td>";
		ret += "</tr>";
		for (ErrorStatus errorStatus : statusCollection) {
			ret += "<tr>";
			ret += "<td>" + errorStatus.getCode() + "</td>";
			ret += "<td>" + errorStatus.getType() + "</td>";
			ret += "<td>" + errorStatus.getName() + "</td>";
			ret += "<td>" + errorStatus.getText() + "</td>";
			ret += "<td>" + errorStatus.getAction() + "</td>";
			ret += "<td>" + errorStatus.getHint() + "</td>";
			ret += "</tr>";
		}
		ret += "</table>";
		return ret;
	}
}
