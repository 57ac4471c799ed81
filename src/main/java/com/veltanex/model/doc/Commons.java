/*
 * Shared HTML helpers for the documentation pages: the navigation sidebar, the rule for which
 * services get a page, property tables, and formatting of names, type names and cardinalities.
 * Every page processor inserts sideBar output, and getClassesInOrder fixes the class order that
 * the construct and home lists follow.
 */
package com.veltanex.model.doc;

import com.veltanex.model.Model;
import com.veltanex.model.RztClass;
import com.veltanex.model.RztProperty;
import com.veltanex.model.RztService;
import com.veltanex.model.RztServiceProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class Commons {
	public static class DisplayOrderComparator implements Comparator<RztClass> {

		@Override
		public int compare(RztClass o1, RztClass o2) {
			return Integer.compare(o1.getDisplayOrder(), o2.getDisplayOrder());
		}
		
	}
	
	/**
	 * Emits links in a fixed order. Schema appears only in full doc and Error Codes only when the
	 * model has statuses, mirroring the pages generateDocumentation writes, and the current page
	 * is shown bold rather than linked.
	 */
	public static String sideBar(Model model_, String currentPage) {	
		String ret = "";
		
		ret += link("home.html", "Home", currentPage);
		ret += link("commons.html", "Commons", currentPage);
		ret += link("constructs.html", "Constructs", currentPage);
		if (model_.isFullDoc()) {
			ret += link("schema.html", "Schema", currentPage);
		}
		if (model_.getStatuses().keySet().size() > 0) {
			ret += link("errorcodes.html", "Error Codes", currentPage);
		}
		ret += link("tester.html", "Tester", currentPage);

		ret += "<BR/><BR/><b style=\"color:#ccccff\">SERVICES</b><BR/>";
		for(RztService svc : model_.getServiceMap().values()) {
			if (isDocumented(model_, svc)) {
				ret += link(svc.getName()+"svc.html", svc.getName(), currentPage);
			}
		}
		return ret;
	}
	
	// a service has a page unless it is tagged and not with the model's tag, except in the full doc
	public static boolean isDocumented(Model model_, RztService svc) {
		// The model tag is trimmed and upper-cased before lookup, while service tags are compared
		// as stored, so a model tag " beta" matches only a service tag stored exactly as "BETA".
		return svc.getTags().size() == 0 || svc.getTags().indexOf(model_.getTag().trim().toUpperCase()) >= 0 || model_.isFullDoc();
	}
	
	private static String link(String href, String name, String currentPage) {
		
		if (href.equals(currentPage)) {
			return "<b>" + name + "</b><BR/>\n";
		} else {
			return "<a href=\"" + href+ "\">" + name + "</a><br/>\n";
		}
	}

	public static String today() {
		Date d = new Date();
		return d.toGMTString();
	}

	/**
	 * Rows not flagged displayInDoc are skipped. Length is filled only when propType is 0 and type
	 * is 1, and a negative length is shown as 100. The fragment opens two divs and closes one, and
	 * ConstructsTemplateProcessor.detail closes the outer one.
	 */
	public static String propertyTable(RztClass clazz, boolean pojo) {
		String ret = "";
		
        ret += "<div style=\"overflow-x: auto;\"><div style=\"margin: 0px 2px 0px 2px;\">";
        ret += "<table border=\"1\" width=\"100%\"><tbody><tr><th>Field Name";
        ret += "</th><th>Type";
        ret += "</th><th>Length";
        ret += "</th><th  style=\"text-align:center\">Occurs";
        ret += "</th><th>Description";
        ret += "</th></tr>";
        
        for (RztProperty prop : clazz.getProps()) {
        	if (prop.isDisplayInDoc()) {
	        	ret += "<tr><td nowrap>"+prop.getName();
	        	ret += "</td><td>"+ removePkgName(prop.getTypeOrClass());
	        	ret += "</td><td>";
	        	if (prop.getPropType() == 0 && prop.getType() == 1) {
	        		if (prop.getLength() < 0) {
	        			ret += "100";
	        		} else {
	            		ret += prop.getLength();
	        		}
	        	}
	        	ret += "</td><td style=\"text-align:center\">"+ cardinality(prop.getMin(), prop.getMax());
	        	ret += "</td><td>"+prop.getDescription();
	        	ret += "</td></tr>";
        	}
        }
        
        ret += "</tbody></table>";
        ret += "</div>";
        return ret;
	}

	public static String propertyTable(RztServiceProperty serviceProp) {
		String ret = "";
        ret += "<div style=\"overflow-x: auto;\"><div style=\"margin: 0px 2px 0px 2px;\">";
        ret += "<table border=\"1\" width=\"100%\"><tbody><tr><th>Field Name";
        ret += "</th><th>Type";
        ret += "</th><th>Description";
        ret += "</th></tr>";
        ret += "<tr><td nowrap>"+serviceProp.getName();
    	ret += "</td><td>"+ removePkgName(serviceProp.getTypeOrClass());
    	ret += "</td><td>"+serviceProp.getDescription();
    	ret += "</td></tr>";
        ret += "</tbody></table>";
        ret += "</div>";
        return ret;
	}
	
	/**
	 * Turns camel case into lower-case hyphenated words: a capital after the first character gets
	 * a hyphen unless it sits inside a run of capitals. For example, "HTTPServer" gives
	 * "http-server" and "userName" gives "user-name". Digits and symbols equal their upper case,
	 * so they count as capitals here, and doubled hyphens are collapsed.
	 */
	public static String hyphenize(String input) {
		String ret = "";
		if (input == null) {
			return "NULL";
		}
		boolean nextIsUpperCase = false;
		boolean lastIsUpperCase = false;
		boolean thisIsUpperCase = false;
		for(int i = 0; i < input.length(); i++) {
			String ch = input.substring(i, i+1);
			nextIsUpperCase = false;
			lastIsUpperCase = false;
			thisIsUpperCase = false;
			if ( i < input.length() - 1) {
				String cnext = input.substring(i+1,i+2);
				if (cnext.equals(cnext.toUpperCase())) {
					nextIsUpperCase = true;
				}
			}
			if ( i> 0 ) {
				String cprev = input.substring(i-1,i);
				if (cprev.equals(cprev.toUpperCase())) {
					lastIsUpperCase = true;
				}	
			}
			if (i > 0 && ch.equals(ch.toUpperCase())) {
				thisIsUpperCase = true;
			}
			if(thisIsUpperCase && (nextIsUpperCase != lastIsUpperCase || (nextIsUpperCase == false))) {
				ret += "-"+ch.toLowerCase();
			} else {
				ret += ch.toLowerCase();
			}
		}
		ret = ret.replace("--", "-");
		return ret;
	}
	
	/**
	 * For example, (1,1) gives "1", (0,1) gives "0/1", (1,-1) gives "[1..N]" because any max below
	 * min reads as unbounded, and (0,5) gives "[0..5]".
	 */
	public static String cardinality(int min, int max) {
		if (min == max) {
			return ""+min;
		} 
		if (min == 0 && max == 1) {
			return "0/1";
		}
		if (max < min) {
			return "["+min+".."+ "N"+"]";
		} 
		return "["+min+".."+max+"]";
	}
	
	/**
	 * Keeps the text after the last dot and capitalises its first letter, so "java.lang.String"
	 * gives "String" and "int" gives "Int". A name whose first dot is at position 0 is not
	 * shortened.
	 */
	public static String removePkgName(String name) {
		String ret = name;
		if (name.indexOf(".") > 0) {
			ret = name.substring(name.lastIndexOf('.')+1);
		} 
		if (ret.equals("")) {
			return "";
		} else {
			return ret.substring(0, 1).toUpperCase() + ret.substring(1);
		}
	}

	/**
	 * A negative displayOrder hides a class from every ordered list. The sort is stable, so
	 * classes with equal order keep the class map's iteration order.
	 */
	public static ArrayList<RztClass> getClassesInOrder(Model model_) {
		ArrayList<RztClass> classes = new ArrayList<>();
		for(RztClass clazz : model_.getClassMap().values()){
			if (clazz.getDisplayOrder() >= 0) {
				classes.add(clazz);
			}
		}
		Collections.sort(classes, new DisplayOrderComparator());
		return classes;
	}
}
