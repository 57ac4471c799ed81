/*
 * Fills the tester page template with a dropdown listing each interface of the documented
 * services, plus divs holding each interface's URL, method, URL input names and example post body.
 * Both builders walk services and interfaces in the same order with the same isDocumented filter,
 * so OPTION value n matches the divs suffixed _n. Changing the order or the filter in only one
 * builder breaks that pairing.
 */
package com.veltanex.model.doc;

import com.veltanex.model.Model;
import com.veltanex.model.RztInterface;
import com.veltanex.model.RztService;
import com.veltanex.model.RztServiceProperty;

public class TesterTemplateProcessor {
	
	public static String generate(Model m, String template, String link) throws Exception{
		
		String ret = template;

		ret = ret.replace ("$COMMON_SIDEBAR$", Commons.sideBar(m, link));
		ret = ret.replace("$TODAY$", Commons.today());
		ret = ret.replace("$SERVICEOPTION$", getServiceOptions(m));
		ret = ret.replace("$SERVICEDATA$", getServiceData(m));
		ret = ret.replace("$PROJECT$", m.getProject());
		
		return ret;
		
	}

	private static String getServiceOptions(Model m) {
		String ret = "";
		int i =0;
		for(RztService svc : m.getServiceMap().values()){
			if(!Commons.isDocumented(m, svc))continue;
			for(RztInterface intfc : svc.getInterfaces().values()){
				ret = ret + "<OPTION value=\"" + (i++) + "\">" + svc.getName() + ":" + intfc.getName() + "</OPTION>";
			}
		}
		return ret;
	}

	private static String getServiceData(Model m) throws Exception{
		String ret = "";
		int i = 0;
		for(RztService svc : m.getServiceMap().values()){
			if(!Commons.isDocumented(m, svc))continue;
			for(RztInterface intfc : svc.getInterfaces().values()){
				String url = svc.getBaseUrl();
				// URL inputs are not appended to the URL here. They are listed separately,
				// comma-separated with a trailing comma, such as "id,name,".
				if(!intfc.getUrl().equals(""))url = url + "/" + intfc.getUrl();
				ret = ret + "<div id=\"url_" + i + "\">" +url + "</div>";
				ret = ret + "<div id=\"type_" + i + "\">" + intfc.getType() + "</div>";
				ret = ret + "<div id=\"urlinputs_" + i + "\">";
					for(RztServiceProperty prop : intfc.getUrlInputs()){
						ret = ret+prop.getName() + ",";
					}
					ret = ret + "</div>";
					ret = ret + "<div id=\"postinput_" + i +"\"><pre>";
					// An example body is written only for non-GET interfaces that have a post
					// input; otherwise the pre element stays empty.
					if(!intfc.getType().equals("GET"))if(intfc.getPostInput() != null)
						ret = ret + ServicesTemplateProcessor.createJson(m, intfc.getPostInput(),intfc.getPostInput().isGenIds());
					ret = ret +  "</pre></div>";
					i++;
			}
		}
		return ret;
	}

}
