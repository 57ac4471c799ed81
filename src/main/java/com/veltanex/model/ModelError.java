/*
 * Records one validation problem found while building the model, together with where it was found.
 * Every constructor adds the new instance to the shared Model.ERRORS list before setting any
 * field, so constructing one is how a problem gets reported and callers can drop the reference.
 * Each constructor takes the most specific element involved and walks up its parent links to fill
 * in the enclosing class or interface, service, schema and file name for later printing.
 */
package com.veltanex.model;

public class ModelError {
	
	private String msg;
	private String fileName;
	
	private RztSchema schema;
	private RztClass clazz;
	private RztProperty property;
	
	private RztService svc;
	private RztInterface intfc;
	private RztServiceProperty serviceProperty;

	/**
	 * Used when no schema object is at hand; schema, class and property stay null and are left out
	 * of toString.
	 */
	public ModelError(String filename, String msg) {
		Model.ERRORS.add(this);
		this.msg = msg;
		this.fileName = filename;
	}
	
	/**
	 * The property must already be attached to a class that has a schema, since all three are read
	 * here; the file name comes from that schema.
	 */
	public ModelError(RztProperty property, String msg) {
		Model.ERRORS.add(this);
		this.msg = msg;
		this.property = property;
		this.clazz = property.getClazz();
		this.schema = property.getClazz().getSchema();
		this.fileName = this.schema.getFileName();
	}
	
	public ModelError(RztClass clazz, String msg) {
		Model.ERRORS.add(this);
		this.msg = msg;
		this.clazz = clazz;
		this.schema = clazz.getSchema();
		this.fileName = this.schema.getFileName();
	}
	
	public ModelError(RztServiceProperty serviceProperty, String msg) {
		Model.ERRORS.add(this);
		this.msg = msg;
		this.serviceProperty = serviceProperty;
		this.intfc = serviceProperty.getIntfc();
		this.svc = serviceProperty.getIntfc().getService();
		this.schema = serviceProperty.getIntfc().getService().getSchema();
		this.fileName = this.schema.getFileName();
	}
	
	public ModelError(RztInterface intfc, String msg) {
		Model.ERRORS.add(this);
		this.msg = msg;
		this.intfc = intfc;
		this.svc = intfc.getService();
		this.schema = intfc.getService().getSchema();
		this.fileName = this.schema.getFileName();
	}
	
	public ModelError(RztService svc, String msg) {
		Model.ERRORS.add(this);
		this.msg = msg;
		this.svc = svc;
		this.schema = svc.getSchema();
		this.fileName = this.schema.getFileName();
	}
	
	/**
	 * Joins file, schema, class and property with colons, skipping null ones: file a.xml, schema
	 * core, class User and no property give "Error at a.xml:core:Class User:" followed by the
	 * message. Service, interface and service property are not printed.
	 */
	public String toString() {
		return "Error at " + this.fileName + ":" +
				(this.schema == null ? "" : this.schema.getName() + ":") +
				(this.clazz == null ? "" :  "Class " + this.clazz.getName() + ":") +
				(this.property == null ? "" : "Property " + this.property.getName() + ":") +
				this.msg;
	}

	public RztProperty getProperty() {
		return property;
	}

	public void setProperty(RztProperty property) {
		this.property = property;
	}

	public RztClass getClazz() {
		return clazz;
	}

	public void setClazz(RztClass clazz) {
		this.clazz = clazz;
	}

	public RztSchema getSchema() {
		return schema;
	}

	public void setSchema(RztSchema schema) {
		this.schema = schema;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public RztServiceProperty getServiceProperty() {
		return serviceProperty;
	}

	public void setServiceProperty(RztServiceProperty serviceProperty) {
		this.serviceProperty = serviceProperty;
	}

	public RztInterface getIntfc() {
		return intfc;
	}

	public void setIntfc(RztInterface intfc) {
		this.intfc = intfc;
	}

	public RztService getSvc() {
		return svc;
	}

	public void setSvc(RztService svc) {
		this.svc = svc;
	}

}
