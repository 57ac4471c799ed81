package com.veltanex.model;

import com.veltanex.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.dom4j.Element;

/**
 * One service of a schema, built from its element, holding its interfaces and tags.
 */
public class RztService {
	private LinkedHashMap<String, RztInterface> interfaces = new LinkedHashMap<>();

	private RztSchema schema;

	private String packageName = "";

	private String name = "";

	private String baseUrl = "";

	private String description = "";

	private ArrayList<String> tags = new ArrayList<>();

	public RztService(RztSchema schema, Element el) throws Exception {
		setSchema(schema);

		name = el.attributeValue("name");

		// The package name is copied once here and does not follow later schema changes.
		packageName = schema.getPackageName();

		baseUrl = el.attributeValue("baseurl");

		if (el.attributeValue("tags") != null) {
			// Tags are trimmed and upper-cased, so "a, b" becomes ["A", "B"]; an empty piece
			// between commas becomes "".
			String ts[] = el.attributeValue("tags").split(",");
			for (String s : ts) {
				tags.add(s.trim().toUpperCase());
			}
		}

		// A duplicate constructs a ModelError but still replaces the earlier entry. The service is
		// registered before its children are parsed.
		if (schema.getModel().getServiceMap().get(name) != null)
			new ModelError(this, "Duplicate service found " + name);

		schema.getModel().getServiceMap().put(name, this);

		for (Element child : Utils.getChildren(el)) {

			if (child.getName().equalsIgnoreCase("interface")) {
				// The constructed interface is not kept here.
				new RztInterface(this, child);
			}
			if (child.getName().equalsIgnoreCase("description"))
				setDescription(child.getTextTrim());
		}
	}

	/**
	 * @return the interfaces
	 */
	public LinkedHashMap<String, RztInterface> getInterfaces() {
		return interfaces;
	}

	/**
	 * @param interfaces
	 *            the interfaces to set
	 */
	public void setInterfaces(LinkedHashMap<String, RztInterface> interfaces) {
		this.interfaces = interfaces;
	}

	/**
	 * @return the schema
	 */
	public RztSchema getSchema() {
		return schema;
	}

	/**
	 * @param schema
	 *            the schema to set
	 */
	public void setSchema(RztSchema schema) {
		this.schema = schema;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the baseUrl
	 */

	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * @param baseUrl
	 *            the baseUrl to set
	 */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * @return the packageName
	 */
	public String getPackageName() {
		return packageName;
	}

	/**
	 * @param packageName
	 *            the packageName to set
	 */
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the tags
	 */
	public ArrayList<String> getTags() {
		return tags;
	}

	/**
	 * @param tags
	 *            the tags to set
	 */
	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

}
