/*
 * Fills an HTML documentation template for one service by replacing placeholder tokens with
 * generated markup. generate builds a numbered table of contents and one detail section for each
 * interface of the service. Each section shows the method, a URL with placeholders for the URL
 * inputs, property tables, and example request and response bodies. The example bodies come from
 * createJson, which walks the model's class map recursively and takes sample values for plain
 * properties from the model's example map through example. createJson is also called when the
 * tester page data is built.
 */
package com.veltanex.model.doc;

import com.veltanex.model.Model;
import com.veltanex.model.RztClass;
import com.veltanex.model.RztInterface;
import com.veltanex.model.RztProperty;
import com.veltanex.model.RztService;
import com.veltanex.model.RztServiceProperty;
import com.veltanex.runtime.ErrorStatus;
import com.veltanex.utils.Constants;

import org.apache.commons.lang3.StringEscapeUtils;

public class ServicesTemplateProcessor {

	public static String generate(Model m, RztService service, String template, boolean fullDoc)
			throws Exception {

		String ret = template;
		// The sidebar gets a page name made of the service name plus "svc.html", so a service
		// named Orders becomes "Orderssvc.html".
		ret = ret.replace("$COMMON_SIDEBAR$", Commons.sideBar(m, service.getName() + "svc.html"));
		ret = ret.replace("$TODAY$", Commons.today());
		ret = ret.replace("$SECTION_TOC$", toc(service));
		ret = ret.replace("$SECTION_DETAIL$", detail(m, service, fullDoc));
		ret = ret.replace("$SECTION_NAME$", service.getName());
		// The replacements run in order on the accumulated string, so a token that appears inside
		// inserted text is replaced by a later step. For example, a description containing
		// $PROJECT$ still gets the project name.
		ret = ret.replace("$SECTION_DESCRIPTION$", service.getDescription());
		ret = ret.replace("$PROJECT$", m.getProject());

		return ret;

	}

	/**
	 * Entries are numbered from 1 in the iteration order of the interfaces map. Each link points
	 * at the anchor that detail writes under the interface name.
	 */
	private static String toc(RztService service) {
		String ret = "";
	int i = 1;
		for (RztInterface intfc : service.getInterfaces().values()) {
			ret = ret + "<li>" + (i++) + " <a href=\"#" + intfc.getName() + "\"> " + intfc.getName() + " " + intfc.getType()
					+ " Interface </a></li>";
		}
		return ret;
	}

	/**
	 * The sections are joined in the same map order as toc, so the numbered links and the sections
	 * line up. The model argument is not used here.
	 */
	private static String detail(Model m, RztService service, boolean fulldoc) throws Exception {
		String ret = "";
		for (RztInterface intfc : service.getInterfaces().values()) {
			ret = ret + detail(intfc, fulldoc);
		}
		return ret;
	}

	private static String detail(RztInterface intfc, boolean fulldoc) throws Exception {
		String ret = "";
		ret = ret + "<h1><a name=\"" + intfc.getName() + "\"></a> " + intfc.getName() + " " + intfc.getType() + " Interface </h1>";
		ret = ret+ "<p>";
		ret = ret + intfc.getDescription();
		
		if (fulldoc) {
			// Developer notes can refer to statuses as $(NAME). Each one is expanded to the status
			// name followed by its code in italics, so $(NOT_FOUND) with code 404 becomes "
			// NOT_FOUND (404)".
			if (!intfc.getDeveloperNotes().equals("")) {
				ret = ret + "<b>Developer Notes </b> <br/>";
				String s = intfc.getDeveloperNotes();
				for (ErrorStatus es : intfc.getService().getSchema().getModel().getStatuses().values()) {
					String key = "$(" + es.getName() + ")";
					String val = " " + es.getName() + " <i>(" + es.getCode() + ")</i>";
					s = s.replace(key, val);
				}
				ret = ret + s;

				ret = ret + "<br/>";
			}

			if (!intfc.getValidations().equals("")) {
				ret = ret + "<b>Error Checks </b> <br/>" + intfc.getValidations() + "<br/>";
			}
		}
		
		// build the url and append all url inputs
		String method = intfc.getType();
		String url = intfc.getService().getBaseUrl();
		// The interface URL segment is appended only when it is non-empty, which avoids an empty
		// path segment. Each URL input is then added as "/<i>hyphenized name</i>".
		if(!intfc.getUrl().equals(""))url = url + "/" + intfc.getUrl();
		for (RztServiceProperty bp : intfc.getUrlInputs()) {
			url = url + "/<i>" + Commons.hyphenize(bp.getName()) + "</i>";
		}
		
		ret = ret + "</p><p><b>Method:</b> " + method;
		ret = ret + "</p><p><b>Relative URL:</b> " + url;
		ret = ret + "</p><p><b>Request Headers:</b> "
				+ "Accept, Authorization";
		ret = ret + "</p><p><b>Response Headers:</b> "
				+ "Content-Length, Content-Type.";
		if (intfc.getPostInput() != null) {
			ret = ret + "</p><p><b>Request Structure:</b>";
			ret = ret + Commons.propertyTable(intfc.getPostInput());
		}

		if (intfc.getOutput() != null) {
			ret = ret + "</p><p><b>Response Structure:</b>";
			ret = ret + Commons.propertyTable(intfc.getOutput());
		}

		ret = ret + "</p><p><b>Example Request:</b>" + intfc.getExampleUrl();
		// The request example is a preformatted block holding the upper-cased interface name,
		// fixed sample headers and a JSON body. The post input's isGenIds flag decides whether id
		// properties get random values.
		if (intfc.getPostInput() != null) {
			ret = ret + "</p>"
					+ "<pre style=\"overflow: hidden;\">" + intfc.getName().toUpperCase() +" " + "\n"
						+ "Host: example.com\n"
						+ "Authorization: Basic xxxxxxxxxxxxxxxxxxx\n"
						+ "Content-Type : nnn\n";
			ret = ret  + (createJson(intfc.getService().getSchema().getModel(), intfc.getPostInput(),intfc.getPostInput().isGenIds())).replace("\t\t\t", "") ;
		}

		ret = ret + "</pre>"
				+ "<p><b>Example Response:</b>";
		if (intfc.getOutput() != null) {
			ret = ret + "</p>" + "<pre style=\"overflow: hidden;\">";
			// Response examples always pass genIds as true, so their id properties always show
			// random values.
			ret = ret + ((createJson(intfc.getService().getSchema().getModel(), intfc.getOutput(),true)).replace("\t\t\t", ""));
		}
		ret = ret + "</pre>";

		return ret;
	}

	/**
	 * Returns an empty string when the property's class is not in the class map; otherwise it
	 * returns one JSON object followed by a newline.
	 */
	public static String createJson(Model m, RztServiceProperty prop, boolean genIds) throws Exception {
		String ret = "";
		RztClass clazz = m.getClassMap().get(prop.getPropClass());
		if (clazz != null) {
			ret = (ret + createJson(m, clazz, "", true, 0, genIds)) + "\n";
		}
		return ret;
	}

	/**
	 * pfx is the current indentation. start decides whether this call writes the opening brace,
	 * because nested object properties write " {" inline themselves. loop is the nesting depth:
	 * objects and lists are expanded only while loop < 2, which also ends recursion on classes
	 * that refer to themselves. Property types handled: 1 is an id (written only with genIds), 0
	 * is a sample value, 3 is a nested object (written only if displayed in docs), and 4 is a list
	 * of a non-native class. Other types are skipped.
	 */
	private static String createJson(Model m, RztClass clazz, String pfx, boolean start, int loop, boolean genIds)
			throws Exception {
		String ret = "";
		if (start) {
			ret = pfx + "{\n";
		}
		for (int i = 0; i < clazz.getProps().size(); i++) {
			String comma = ",";
			if (i == clazz.getProps().size() - 1)
				comma = "";

			RztProperty prop = clazz.getProps().get(i);

			if (prop.getPropType() == 1 && genIds) {
				ret = ret + pfx  + tab(1) + "\"" + prop.getName() + "\"" + ":"
						+ getRandomId()
						+ "" + comma + "\n";
			}

			if (prop.getPropType() == 0) {
				ret = ret + pfx  + tab(1) + "\"" + prop.getName() + "\"" + ":"
						+ example(pfx + tab(1), clazz.getName(), prop, m)
						+ "" + comma + "\n";
			}

			if (prop.getPropType() == 3 && prop.isDisplayInDoc()
					&& loop < 2) {
				// get class
				RztClass clazz1 = m.getClassMap().get(prop.resolveClassName(prop.getPropClass()));
				// An unresolved object class is reported on standard output and the property is
				// skipped.
				if (clazz1 == null) {
					System.out.println("**" + prop.getPropClass());
					continue;
				}
				ret = ret + pfx  + tab(1) + "\"" + prop.getName() + "\"" + ":"
						+ " {\n"
						+ createJson(m, clazz1, pfx + tab(2), false, loop + 1, genIds)
						+ comma + "\n";
			}

			// List value classes found in NATIVE_STRING_TO_INT are treated as native and are not
			// expanded. The lookup uses the lower-cased, trimmed name.
			if (prop.getPropType() == 4 && loop < 2 && Constants.NATIVE_STRING_TO_INT
					.get(prop.getValueClass().toLowerCase().trim()) == null) {
				// get class
				RztClass clazz1 = m.getClassMap().get(prop.resolveClassName(prop.getValueClass()));
				if (clazz1 == null) {
					continue;
				}
				// A list is shown as a single example element, indented one step deeper with its
				// own braces.
				ret = ret  + pfx  + tab(1) + "\"" + prop.getName() + "\"" + ":" + "[\n";
				ret = ret + createJson(m, clazz1, pfx + tab(2), true, loop + 1, genIds);
				ret = ret + pfx  + tab(1) + "]" + comma + "\n";
			}
		}
		// a skipped last property leaves the comma of the one before it
		if (ret.endsWith(",\n")) {
			ret = ret.substring(0, ret.length() - 2) + "\n";
		}
		return ret + pfx + "}";
	}

	/**
	 * Returns i units of three spaces each; zero or a negative count gives an empty string.
	 */
	private static String tab(int i) {
		String ret = "";
		for(int j=i;j>0;j--){
			ret = ret + "   ";
		}
		return ret;
	}

	public static String example(String pfx, String cname, RztProperty prop, Model m) throws Exception {
		// Lookup order is the "Class.property" key, then the bare property name, then "?". Double
		// quotes are removed and the value is HTML-escaped before any quoting.
		String s = m.getExampleMap().get((cname + ".") + prop.getName());
		if (s == null) {
			s = m.getExampleMap().get(prop.getName());
		}
		if (s == null) {
			s = "?";
		}
		s = s.replace("\"", "");
		s = StringEscapeUtils.escapeHtml4(s);
		if (prop.getType() == 1) {
			
			// wrap long values over several lines
			if(pfx.length() + s.length()>90 && s.length()>10) {
				String res = "\"";
				System.out.println("<" + pfx+s+">");
				int idx = 90 - pfx.length();
				if(idx < 0)idx=10;
				if(idx>s.length())idx=s.length();
				res += s.substring(0,idx) + "\n";
				s = s.substring(idx);
				while(pfx.length()+tab(1).length()+s.length()>100 && s.length()>10) {
					idx = 100 - pfx.length()-tab(1).length();
					if(idx < 0)idx=10;
					if(idx>s.length())idx=s.length();
					res += pfx+tab(1)+s.substring(0,idx) + "\n";
					s = s.substring(idx);
				}
				res += pfx+tab(1)+s + "\"";
				s = res;	
					
				
			}else {
			
			s = "\"" + s + "\"";
			}
		}
		// Types 10 and 18 are quoted as well; all other types except 1 are returned bare.
		if(prop.getType() == 10 ||prop.getType() == 18  )
			s = "\"" + s + "\"";
		return s;
	}

	public static String getRandomId() {
		// Math.random is below 1, so the id is a non-negative value under 10^10, and repeated
		// calls can give the same id.
		return "" + (long) (10000000000.0 * Math.random());
	}

}
