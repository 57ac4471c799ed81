/*
 * Builds one model class from an XML element: reads its attributes, registers it in the model's
 * class map under a package-qualified name, and creates a property for each child element.
 * Problems are reported through ModelError rather than thrown, so construction continues past
 * them. A plain object may get an id property prepended, after which checkId verifies the property
 * order.
 */
package com.veltanex.model;

import com.veltanex.utils.Utils;

import java.util.ArrayList;

import org.dom4j.Element;

public class RztClass {

	private String name = "";
	private String absoluteName = "";
	private String description = "";
	private int displayOrder = -1;
	private String table = "";
	private boolean pojo = false;
	private boolean hasId = false;

	private RztSchema schema;
	private ArrayList<RztProperty> props = new ArrayList<RztProperty>();


	public RztClass(RztSchema schema, Element el) throws Exception {
		// Set first because each ModelError below reads the schema and file name through this
		// class.
		this.setSchema(schema);

		name = el.attributeValue("name");
		description = el.attributeValue("description");

		table = el.attributeValue("table");
		if (table != null) table = table.toLowerCase();

		// a class without a table is a plain object and gets a random placeholder table name
		if (table == null || table.equals("")) {
			this.table = "TDMMY" + Math.abs((int)(Math.random() * 100000000));
			this.pojo = true;
		}

		try {
			// parseInt throws on a missing or non-numeric value, so both fall back to 999999999.
			this.setDisplayOrder(Integer.parseInt(el.attributeValue("displayorder")));
		} catch (Exception e) {
			this.setDisplayOrder(999999999);
		}

		if (name == null) {
			new ModelError(this, "Name is null for class");
			name = "";
		}

		this.absoluteName = name;
		// Package com.acme and name Order give com.acme.Order; a dotted name such as x.Order is
		// kept as is.
		if (!this.absoluteName.contains(".") && schema.getPackageName() != null && !schema.getPackageName().equals("")) {
			this.absoluteName = schema.getPackageName() + "." + this.absoluteName;
		}

		// A duplicate name is reported and left out of the map, but its properties are still
		// built.
		if (schema.getModel().getClassMap().get(this.absoluteName) != null) {
			new ModelError(this, "Duplicate class definition " + this.absoluteName);
		}
		else {
			schema.getModel().getClassMap().put(this.absoluteName, this);
		}



		for (Element child : Utils.getChildren(el)) {
			props.add(new RztProperty(this, child));
		}
		// The synthetic id goes to index 0 so checkId sees it first, and is hidden from
		// documentation.
		if (this.isPojo() && !this.hasId()) {
			RztProperty idprop = new RztProperty(this, "id");
			props.add(0, idprop);
			idprop.setDisplayInDoc(false);
		}

		checkId();
	}

	// property type 1 is the id column, 2 is the timestamp
	private void checkId() {
		// Only the first property counts, so an id placed later still fails for a class with a
		// table.
		boolean hasId = false;
		if (props.size() > 0 && props.get(0).getPropType() == 1) {
			hasId = true;
		}

		if (!hasId && !this.isPojo()) {
			new ModelError(this, "This class does not have an id column defined");
		}

		// defprop turns true at the first ordinary property: id, timestamp, name passes, while id,
		// name, timestamp reports one error per late timestamp.
		boolean defprop = false;
		for (RztProperty prop : props) {
			if (prop.getPropType() != 1 && prop.getPropType() != 2) {
				defprop = true;
			}
			if (prop.getPropType() == 2 && defprop) {
				new ModelError(this, "Timestamp needs to be defined before other properties");
			}
		}


	}


	public void validate() throws Exception {
		for (RztProperty prop : props) {
			prop.validate();
		}
	}

	public String getPackageName() {
		return schema.getPackageName();
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getDescription() {
		return description;
	}


	public void setDescription(String description) {
		this.description = description;
	}


	public String getTable() {
		return table;
	}


	public void setTable(String table) {
		this.table = table;
	}


	public ArrayList<RztProperty> getProps() {
		return props;
	}


	public void setProps(ArrayList<RztProperty> props) {
		this.props = props;
	}


	public RztSchema getSchema() {
		return schema;
	}


	public void setSchema(RztSchema schema) {
		this.schema = schema;
	}


	public String getAbsoluteName() {
		return absoluteName;
	}


	public void setAbsoluteName(String absoluteName) {
		this.absoluteName = absoluteName;
	}

	public boolean isPojo() {
		return pojo;
	}

	public void setPojo(boolean pojo) {
		this.pojo = pojo;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public boolean hasId() {
		return hasId;
	}

	public void setHasId(boolean hasId) {
		this.hasId = hasId;
	}



}
