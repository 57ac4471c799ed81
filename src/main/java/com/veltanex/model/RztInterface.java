/*
 * Turns one interface element of a service definition into a record of its url, request type,
 * output format, inputs, documentation text and examples. The constructor checks each attribute
 * and child as it reads them and reports every problem as a ModelError rather than throwing, so
 * one pass collects all issues. Along the way it registers the interface in its service's
 * interface table keyed by type and url, and adds its full dotted url to a model-wide list used to
 * spot duplicates across services. The final checks depend on the children read in the loop, so
 * they run after it.
 */
package com.veltanex.model;

import com.veltanex.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Element;

public class RztInterface {

	private RztService service;
	private String description = "";
	private String url = "";
	private String type = "";
	private String produces = "JSON";
	private String mode = "READONLY";
	private String name = "";
	private String exampleRequest = "";
	private String exampleResponse = "";
	private String exampleUrl = "";
	private String developerNotes = "";
	private String validations = "";
	private boolean authUser = false;


	/**
	 * Accepted values for produces other than JSON; the constructor compares them exactly against
	 * the lowercased attribute.
	 */
	public static String[] MEDIA_TYPES = {
						  "application/octet-stream"
						, "application/ogg"
						, "application/pdf"
						, "application/postscript"
						, "application/rdf+xml"
						, "application/rss+xml"
						, "application/soap+xml"
						, "application/font-woff"
						, "application/xhtml+xml"
						, "application/xml"
						, "application/xml-dtd"
						, "application/xop+xml"
						, "application/zip"
						, "application/gzip"

						, "audio/basic"
						, "audio/L24"
						, "audio/mp4"
						, "audio/mpeg"
						, "audio/ogg"
						, "audio/vorbis"
						, "audio/vnd.rn-realaudio"
						, "audio/vnd.wave"
						, "audio/webm"

						, "image/gif"
						, "image/jpeg"
						, "image/pjpeg"
						, "image/png"
						, "image/svg+xml"
						, "image/tiff"
						, "image/vnd.microsoft.icon"

						, "message/http"
						, "message/imdn+xml"
						, "message/partial"
						, "message/rfc822"

						, "model/example"
						, "model/iges"
						, "model/mesh"
						, "model/vrml"
						, "model/x3d+binary"
						, "model/x3d+vrml"
						, "model/x3d+xml"

						, "multipart/mixed"
						, "multipart/alternative"
						, "multipart/related"
						, "multipart/form-data"
						, "multipart/signed"
						, "multipart/encrypted"

						, "text/cmd"
						, "text/css"
						, "text/csv"
						, "text/html"
						, "text/javascript (Obsolete)"
						, "text/plain"
						, "text/vcard"
						, "text/xml"

						, "video/mpeg"
						, "video/mp4"
						, "video/ogg"
						, "video/quicktime"
						, "video/webm"
						, "video/x-matroska"
						, "video/x-ms-wmv"
						, "video/x-flv"
	};

	/**
	 * urlInputs keeps one property per child of each urlinput element in document order; postInput
	 * and output hold the last postinput and output element seen, or null when absent.
	 */
	private ArrayList<RztServiceProperty> urlInputs = new ArrayList<RztServiceProperty>();
	private RztServiceProperty postInput = null;
	private RztServiceProperty output = null;



	public RztInterface(RztService service, Element el) throws Exception {
		// Must come first: each ModelError built from this interface reads the service and its
		// schema to locate the file.
		this.setService(service);

		if(el.attributeValue("name") == null) {
			// The message names the service and interface itself because ModelError's text shows
			// only file and schema for an interface; the name stays null afterwards.
			new ModelError(this, "This interface("+ service.getName() +":unknown" +
				") does not have a name defined");
		}

		this.name = el.attributeValue("name");

		String au = el.attributeValue("authUser");
		// Only yes or true, ignoring case and surrounding spaces, turn authUser on; any other
		// value leaves it false.
		if (au != null && (au.trim().equalsIgnoreCase("yes") || au.trim().equalsIgnoreCase("true"))) {
			this.setAuthUser(true);
		}

		// Missing mode, url and type are each reported separately so one pass lists all of them.
		if(el.attributeValue("mode") == null) {
			new ModelError(this, "This interface("+ service.getName() + ":" + this.name +
					") does not have a mode defined");
		}

		if(el.attributeValue("url") == null) {
			new ModelError(this, "This interface("+ service.getName() + ":" + this.name +
					") does not have a url defined");
		}

		if(el.attributeValue("type") == null) {
			new ModelError(this, "This interface("+ service.getName() + ":" + this.name +
					") does not have a type defined");
		}



		// url keeps its empty default when absent; an upper-case url such as Orders fails here and
		// again in the pattern check below.
		if (el.attributeValue("url") != null) url = el.attributeValue("url");
		if(!url.toLowerCase().equals(url)) {
			new ModelError(this, "This interface("+ service.getName() + ":" + this.name +
					") - url (" + url + ") should be lower case");
		}

		// Flags any character that is not a hyphen or lower-case letter, so order-list passes
		// while orders/list, order_list or v2 are each reported.
		Pattern pattern = Pattern.compile("[^-a-z]");
		Matcher matcher = pattern.matcher(url);

		if(matcher.find()) {
			new ModelError(this, "This interface("+ service.getName() + ":" + this.name +
					") - url (" + url + ") should have no special characters other than -");

		}

		this.setType(el.attributeValue("type"));
		// JSON in any case becomes JSON and other values are lowercased, so Application/PDF
		// becomes application/pdf for the media type lookup below.
		if (el.attributeValue("produces") != null) this.setProduces(el.attributeValue("produces").equalsIgnoreCase("JSON") ? "JSON" : el.attributeValue("produces").toLowerCase());
		// A missing type defaults to GET; other values are kept as given, so the later GET, DELETE
		// and FILE comparisons are case-sensitive.
		if (this.type == null) this.type = "GET";

		// setMode keeps the default READONLY unless the value is READONLY or READWRITE in any
		// case.
		if (el.attributeValue("mode") != null) this.setMode(el.attributeValue("mode"));

		// The key within the service is the type and url with slashes turned to dots, for example
		// GET.orders.
		service.getInterfaces().put(this.type + "." + url.replace("/", "."), this);

		// Qualifies the url with the service base url and type so equal urls on different services
		// or types stay distinct: base api/shop, type GET and url orders give api.shop.GET.orders.
		// The first interface to claim a url keeps it; later ones are reported.
		String absUrl = (service.getBaseUrl() + "." + this.type + "." + url).replace("/", ".");
		ArrayList<String> surls = service.getSchema().getModel().getServiceUrls();
		if(surls.indexOf(absUrl)>=0) {
			new ModelError(this, "duplicate urls for service " + absUrl);
		}
		else {
			surls.add(absUrl);
		}

		// Child names are matched ignoring case, except the errorchecks and notes grandchildren of
		// developernotes, which must match exactly.
		for (Element child : Utils.getChildren(el)) {
			if (child.getName().equalsIgnoreCase("postinput")) {
				postInput = new RztServiceProperty(this, child);
			}
			if (child.getName().equalsIgnoreCase("output")) {
				output = new RztServiceProperty(this, child);
			}
			if (child.getName().toLowerCase().equals("urlinput")) {
				// Each grandchild becomes one url input and must have type String, compared
				// ignoring case.
				for (Element grandChild : Utils.getChildren(child)) {
					RztServiceProperty prop = new RztServiceProperty(this, grandChild);

					if (child.getName().equalsIgnoreCase("urlinput")) {
						urlInputs.add(prop);
					}

					if(!"String".equalsIgnoreCase(prop.getTypeAsString())) {
						new ModelError(this, "This interface url input ("+ service.getName() +
								":" + this.name + ":" + prop.getName() + ") can only be of type string");
					}
				}
			}



			if (child.getName().equalsIgnoreCase("description")) {
				this.description = child.getText();
			}

			if (child.getName().equalsIgnoreCase("developernotes")) {
				for (Element grandChild : Utils.getChildren(child)) {
					if (grandChild.getName().equals("errorchecks")) {
						this.validations = grandChild.getText();
					}
					if (grandChild.getName().equals("notes")) {
						this.developerNotes = grandChild.getText();
					}
				}
			}

			if (child.getName().equalsIgnoreCase("example")) {
				// Each of url, request and response is optional; a missing one leaves its field
				// unchanged.
				Element exUrl = Utils.getChild(child, "url");
				Element exRequest = Utils.getChild(child, "request");
				Element exResponse = Utils.getChild(child, "response");


				if (exUrl != null) this.exampleUrl = exUrl.getText();
				if (exRequest != null) this.exampleRequest = exRequest.getText();
				if (exResponse != null) this.exampleResponse = exResponse.getText();
			}
		}

		// Only JSON interfaces must declare an output; any other produces value must instead
		// appear in MEDIA_TYPES.
		if (this.output == null && this.produces.equals("JSON")) {
			new ModelError(this, "This interface("+ service.getName() +
					":" + this.name + ") does not have an output defined");
		}

		if (!this.produces.equals("JSON")) {
			if (!Arrays.asList(MEDIA_TYPES).contains(this.produces))
				new ModelError(this, "This media type ("+ this.produces +
						") is not supported");

		}

		// Every type except GET, DELETE and FILE needs a postinput, so a POST or PUT without one
		// is reported.
		if (!this.type.equals("GET") && !this.type.equals("DELETE") && !this.type.equals("FILE") &&
				this.postInput == null) {
			new ModelError(this, "This interface("+ service.getName() +
					":" + this.name + ") does not have an input defined, but is not a GET url");
		}
	}


	public void validate() throws Exception {

	}


	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getExampleRequest() {
		return exampleRequest;
	}

	public void setExampleRequest(String exampleRequest) {
		this.exampleRequest = exampleRequest;
	}

	public String getExampleResponse() {
		return exampleResponse;
	}

	public void setExampleResponse(String exampleResponse) {
		this.exampleResponse = exampleResponse;
	}

	public String getExampleUrl() {
		return exampleUrl;
	}

	public void setExampleUrl(String exampleUrl) {
		this.exampleUrl = exampleUrl;
	}

	public ArrayList<RztServiceProperty> getUrlInputs() {
		return urlInputs;
	}

	public void setUrlInputs(ArrayList<RztServiceProperty> urlInputs) {
		this.urlInputs = urlInputs;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public RztService getService() {
		return service;
	}

	public void setService(RztService service) {
		this.service = service;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public RztServiceProperty getPostInput() {
		return postInput;
	}

	public void setPostInput(RztServiceProperty postInput) {
		this.postInput = postInput;
	}

	public RztServiceProperty getOutput() {
		return output;
	}

	public void setOutput(RztServiceProperty output) {
		this.output = output;
	}

	public String getMode() {
		return mode;
	}

	/**
	 * Unrecognized values are ignored rather than reported, leaving the current mode in place.
	 */
	public void setMode(String mode) {
		if (mode.equalsIgnoreCase("READONLY"))
			this.mode = "READONLY";
		if (mode.equalsIgnoreCase("READWRITE"))
			this.mode = "READWRITE";
	}

	public String getDeveloperNotes() {
		return developerNotes;
	}

	public void setDeveloperNotes(String developerNotes) {
		this.developerNotes = developerNotes;
	}

	public String getValidations() {
		return validations;
	}

	public void setValidations(String validations) {
		this.validations = validations;
	}

	public boolean isAuthUser() {
		return authUser;
	}

	public void setAuthUser(boolean authUser) {
		this.authUser = authUser;
	}

	public String getProduces() {
		return produces;
	}

	public void setProduces(String produces) {
		this.produces = produces;
	}



}
