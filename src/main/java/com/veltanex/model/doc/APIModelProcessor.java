/*
 * Builds a static HTML documentation site for a model by loading bundled template resources into a
 * shared map, handing each one to a page processor, and writing the result under the output
 * directory. Templates are keyed by their upper-cased base name, so each page lookup depends on
 * the loads done first. The static map is shared across calls, and each load overwrites its key.
 */
package com.veltanex.model.doc;

import com.veltanex.model.Model;
import com.veltanex.model.RztService;
import com.veltanex.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;

public class APIModelProcessor {
	/**
	 * Filled by loadTemplate and keyed by strip(fileName), so "tester.html" is stored under
	 * "TESTER" and "global.css" under "GLOBAL".
	 */
	public static HashMap<String, String> templates = new HashMap<String, String>();

	public static void generateDocumentation(Model model_, String outputPath, boolean fulldoc) throws Exception {	
		
		// This must come before any page is generated, because Commons.sideBar and
		// Commons.isDocumented read the model's full-doc flag for every sidebar and service list.
		model_.setFullDoc(fulldoc);
		loadTemplate("common.html");
		loadTemplate("constructs.html");
		loadTemplate("wrappers.html");
		loadTemplate("home.html");
		loadTemplate("service.html");
		loadTemplate("tester.html");
		loadTemplate("errorcodes.html");
		loadTemplate("global.css");
		loadTemplate("jquery.js");

		FileUtils.writeToFile(outputPath + File.separator + "home.html", HomeTemplateProcessor.generate(model_, templates.get("HOME"), fulldoc));
		
		FileUtils.writeToFile(outputPath + File.separator + "commons.html", CommonsTemplateProcessor.generate(model_, templates.get("COMMON")));
		
		FileUtils.writeToFile(outputPath + File.separator + "constructs.html", ConstructsTemplateProcessor.generate(model_, 
				templates.get("CONSTRUCTS"), model_.getProject() +" API Constructs: Non-Persisted Entities", "constructs.html", true));
		
		// The schema page lists the non-pojo classes and is written only in full doc. The
		// sidebar's Schema link checks the same flag.
		if (fulldoc) {
			FileUtils.writeToFile(outputPath + File.separator + "schema.html", ConstructsTemplateProcessor.generate(model_, 
					templates.get("CONSTRUCTS"), model_.getProject() +" API Constructs: Persisted Entities", "schema.html", false));
		}
		
		FileUtils.writeToFile(outputPath + File.separator + "tester.html", TesterTemplateProcessor.generate(model_, templates.get("TESTER"), "tester.html"));
		FileUtils.writeToFile(outputPath + File.separator + "global.css", templates.get("GLOBAL"));
		FileUtils.writeToFile(outputPath + File.separator + "jquery.js", templates.get("JQUERY"));
		FileUtils.writeToFile(outputPath + File.separator + "examples.txt", ExampleMaker.createWords(model_));
		
				
		for(RztService svc : model_.getServiceMap().values()) {
			if (Commons.isDocumented(model_, svc)) {
				// The name+"svc.html" file name is the one sideBar and the home page link to, and
				// the same isDocumented filter keeps pages and links in step.
				FileUtils.writeToFile(outputPath + File.separator + svc.getName()+ "svc.html", ServicesTemplateProcessor.generate(model_, svc, templates.get("SERVICE"), fulldoc));
			}
		}
		
		// The page is written only when statuses exist, which is the same test sideBar uses before
		// adding the Error Codes link.
		if (model_.getStatuses().keySet().size() > 0) {
			FileUtils.writeToFile(outputPath + File.separator + "errorcodes.html", ErrorCodeTemplateProcessor.generate(model_, templates.get("ERRORCODES"), "errorcodes.html"));
		}
	}

	private static void loadTemplate(String fileName) throws Exception {
		InputStream templateStream = APIModelProcessor.class.getResourceAsStream("/com/veltanex/model/doc/resources/" + fileName);
		char[] buf = new char[2048];
		StringBuilder sb = new StringBuilder();
		// Reads the resource as UTF-8 in 2048-char chunks until read returns -1.
		// Try-with-resources closes the reader and the stream beneath it.
		try (Reader r = new InputStreamReader(templateStream, "UTF-8")) {
			while (true) {
			  int n = r.read(buf);
			  if (n < 0)
			    break;
			  sb.append(buf, 0, n);
			}
		}
		templates.put(strip(fileName), sb.toString());
	}

	private static String strip(String fileName) {
		String ret = fileName.toUpperCase().trim();
		int idx = ret.indexOf(".");
		if (idx >= 0) {
			ret = ret.substring(0,idx);
		}
		return ret;
	}
}
