package com.veltanex.model;

import com.veltanex.utils.Utils;

import org.dom4j.Element;

/**
 * One schema file of the model: its classes and services, all in one package.
 */
public class RztSchema {

	private String name = "";
	private String packageName = "";
	private String fileName = "";
	private Model model;

	public RztSchema(Model model, Element root, String fileName) throws Exception {
		this.model = model;
		this.fileName = fileName;
		this.name = root.attributeValue("name");
		this.packageName = root.attributeValue("package");

		// classes and services register themselves in the model's maps
		for (Element child : Utils.getChildren(root)) {
			if (child.getName().equalsIgnoreCase("class")) {
				new RztClass(this, child);
			}
			if (child.getName().equalsIgnoreCase("service")) {
				new RztService(this, child);
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getFileName() {
		return fileName;
	}

	public Model getModel() {
		return model;
	}
}
