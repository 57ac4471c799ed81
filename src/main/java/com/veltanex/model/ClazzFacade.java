/*
 * Turns RztClass models into text. create builds one Hibernate mapping document per package by
 * descending from classes to properties and emitting an element for each numeric property type.
 * updateClass rewrites the source of a generated Java class: it appends list and map fields with
 * accessors, adds imports and adds JAXB annotations. At every level an empty string means nothing
 * was mapped, so callers can skip writing a file.
 */
package com.veltanex.model;

import java.util.ArrayList;

public class ClazzFacade {
    /**
     * When pojo is false, classes and properties flagged as pojo are skipped. The whole result is
     * "" unless at least one class produced content.
     */
    public static String create(String pkg, ArrayList<RztClass> arr, boolean pojo) {
	StringBuffer sb = new StringBuffer(8192);
	boolean hasContent = false;
	sb.append("<?xml version=\"1.0\"?>").append("\n");
	sb.append("<!DOCTYPE hibernate-mapping PUBLIC \"-//Hibernate/Hibernate Mapping DTD 3.0//EN\" \"http://hibernate.sourceforge.net/hibernate-mapping-3.0.dtd\">").append("\n");
	sb.append("<hibernate-mapping package=\"" + pkg + "\">").append("\n");

	for (RztClass clazz : arr) {
	    if (pojo || !clazz.isPojo()) {
		String clstr = create(clazz, "\t", pojo);
		sb.append(clstr);
		if (!clstr.equals("")) {
		    hasContent = true;
		}
	    }
	}
	sb.append("</hibernate-mapping>");
	if (hasContent) {
	    return sb.toString();
	} else {
	    return "";
	}
    }

    private static String create(RztClass clazz, String prefix, boolean pojo) {

	StringBuffer sb = new StringBuffer();
	boolean hasContent = false;
	// Classes with a null or empty table produce nothing, whatever their properties.
	if ((clazz.getTable() == null) || (clazz.getTable().equals(""))) {
	    return "";
	}
	sb.append(prefix).append("<class ").append(attr("name", clazz.getName())).append(attr("table", clazz.getTable())).append(">\n");
	for (RztProperty prop : clazz.getProps()) {
	    // list (4) and map (5) properties are not mapped; updateClass adds them to the java class
	    if ((prop.getPropType() != 4) && (prop.getPropType() != 5)) {
		if (pojo || !prop.isPojo()) {
		    create(prop, prefix + "\t", sb);
		    // hasContent counts every kept property, whatever its type.
		    hasContent = true;
		}
	    }
	}
	sb.append(prefix).append("</class>").append("\n");
	if (hasContent) {
	    return sb.toString();
	} else {
	    return "";
	}
    }

    /**
     * Property types: 1 is an id with a generator, 0 a plain property, 2 a timestamp, and 3 a
     * many-to-one with lazy="false". Any other value appends nothing.
     */
    private static void create(RztProperty prop, String prefix, StringBuffer sb) {
	if (prop.getPropType() == 1) {
	    sb.append(prefix).append("<id ").append(attr("name", prop.getName())).append(attr("column", prop.getColumn())).append(attr("type", prop.getTypeAsString()))
		    .append(attr("length", prop.getLengthAsString())).append(">\n");
	    sb.append(prefix).append("\t<generator class=\"").append(prop.getGeneratorClass()).append("\" />\n");
	    sb.append(prefix).append("</id>").append("\n");
	}
	if (prop.getPropType() == 0) {
	    sb.append(prefix).append("<property ").append(attr("name", prop.getName())).append(attr("column", prop.getColumn()))
		    .append(attr("type", prop.getTypeAsString())).append(attr("length", prop.getLengthAsString())).append(attr("not-null", prop.getNotNullAsString()))
		    .append(" />\n");
	}

	if (prop.getPropType() == 2) {
	    sb.append(prefix).append("<timestamp ").append(attr("name", prop.getName())).append(attr("column", prop.getColumn())).append(" />\n");
	}
	if (prop.getPropType() == 3) {
	    sb.append(prefix).append("<many-to-one ").append(attr("name", prop.getName())).append(attr("column", prop.getColumn())).append(attr("class", prop.getPropClass()))
		    .append(attr("not-null", prop.getNotNullAsString())).append(attr("lazy", "false")).append(" />\n");
	}
    }

    public static String updateClass(RztClass clazz, String cur) {
	// Cuts at the last '}' and also drops the character before it, usually a newline, so new
	// members land inside the class body. For example, "class A {\n}" becomes "class A {". cur
	// must contain '}' or substring throws.
	String ret = cur.substring(0, cur.lastIndexOf('}') - 1);
	ArrayList<String> imports = new ArrayList<String>();
	// java.util.* always becomes the first import, which covers List, ArrayList and HashMap.
	if (imports.indexOf("java.util.*") < 0) {
	    imports.add("java.util.*");
	}
	for (RztProperty prop : clazz.getProps()) {
	    if (prop.getPropType() == 4) {
		String valueClass = prop.getValueClass();
		// Only names with a dot after the first character are imported, each once: "com.x.Foo" is
		// imported, "String" is not.
		if ((valueClass.indexOf('.') > 0) && (imports.indexOf(valueClass) < 0)) {
		    imports.add(valueClass);
		}
		ret += "\tprivate List<" + valueClass + "> " + prop.getName() + " = new ArrayList<" + valueClass +">();\n\n";
		if (prop.isMarshal()) {
		    ret += "\t@XmlElement\n";
		}
		ret += "\tpublic List<" + valueClass + "> get" + prop.getCapName() + "(){return " + prop.getName() + ";}\n";
		ret += "\tpublic void set" + prop.getCapName() + " (List<" + valueClass + ">" + " arr) {this." + prop.getName() + "=arr;}\n\n";
	    }
	    if (prop.getPropType() == 5) {
		String valueClass = prop.getValueClass();
		String keyClass = prop.getKeyClass();
		if ((valueClass.indexOf('.') > 0) && (imports.indexOf(valueClass) < 0)) {
		    imports.add(valueClass);
		}
		if ((keyClass.indexOf('.') > 0) && (imports.indexOf(keyClass) < 0)) {
		    imports.add(keyClass);
		}
		ret += "\tprivate HashMap<" + keyClass + "," + valueClass + "> " + prop.getName() + " = new HashMap<" + keyClass + "," + valueClass +">();\n\n";
		if (prop.isMarshal()) {
		    ret += "\t@XmlElement\n";
		}
		ret += "\tpublic HashMap<" + keyClass + "," + valueClass + "> get" + prop.getCapName() + "(){return " + prop.getName() + ";}\n";
		ret += "\tpublic void set" + prop.getCapName() + " (HashMap<" + keyClass + "," + valueClass + ">" + " map) {this." + prop.getName() + "=map;}\n\n";
	    }
	}
	String replace = "import javax.xml.bind.annotation.*;\n";
	for (String s : imports) {
	    replace += "import " + s + ";\n";
	}
	// The imports and @XmlRootElement go before every occurrence of "public class", since
	// String.replace replaces all of them.
	ret = ret.replace("public class", replace + "@XmlRootElement\npublic class");
	ret += "\n}\n";
	// Second pass: any line containing " get<CapName>(" for a non-marshalled property gets
	// @XmlTransient above it, and this covers getters already in the source too.
	String[] ss = ret.split("\n");
	ret = "";
	for (String s : ss) {
	    for (RztProperty prop : clazz.getProps()) {
		if (!prop.isMarshal()) {
		    if (s.indexOf(" get" + prop.getCapName() + "(") >= 0) {
			ret += "\n\t@XmlTransient\n";
		    }
		}
	    }
	    ret += s + "\n";
	}
	return ret;
    }

    /**
     * A null value omits the attribute; otherwise the result is name="val" with a trailing space
     * for chaining.
     */
    private static String attr(String name, String val) {
	if (val == null) {
	    return "";
	} else {
	    return name + "=\"" + val + "\" ";
	}
    }
}
