/*
 * Loads hand-written schema XML into a Model, validates it and checks the messages collected in
 * the static Model.ERRORS. It also checks how ServiceFacade turns prefixed build properties into
 * typed Java constants.
 */
package com.veltanex.model;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModelRulesTest {

	@TempDir
	File dir;

	/**
	 * Wraps the given elements in a schema of package com.bad, so short class names such as Note
	 * resolve as com.bad.Note.
	 */
	String errors(String schema) throws Exception {
		Files.writeString(new File(dir, "bad.xml").toPath(), "<schema name=\"bad\" package=\"com.bad\">" + schema + "</schema>");
		new Model(dir.getPath()).validate();
		return Model.ERRORS.stream().map(ModelError::toString).collect(Collectors.joining("\n"));
	}

	@Test
	void loadingReportsEachBrokenRule() throws Exception {
		// One schema breaks many rules at once. Among them, order is a reserved column name, kind
		// has no type, label has no description, and secret is unmarshalled in a persisted class.
		// Tags is an array in a persisted class, list is an unknown element, one class has no
		// name, and each interface misses or misuses something.
		String out = errors("<class name=\"Item\" table=\"item\" description=\"d\">"
				+ "<id name=\"id\" column=\"id\" type=\"long\" description=\"d\"><generator class=\"native\"/></id>"
				+ "<property name=\"size\" column=\"order\" type=\"int\" description=\"d\"/>"
				+ "<property name=\"kind\" column=\"kind\" description=\"d\"/>"
				+ "<property name=\"label\" column=\"label\" type=\"string\"/>"
				+ "<property name=\"secret\" column=\"secret\" type=\"string\" marshal=\"false\" description=\"d\"/>"
				+ "<array name=\"tags\" valueClass=\"String\" description=\"d\"/>"
				+ "<list name=\"other\" description=\"d\"/></class><class description=\"no name\"/>"
				+ "<service name=\"S\" baseurl=\"s\"><interface name=\"put\" type=\"PUT\" mode=\"READWRITE\" url=\"p\">"
				+ "<urlinput><property name=\"Code\" type=\"int\"/><property name=\"tag\"/></urlinput><output name=\"out\" class=\"com.bad.Item\"/></interface>"
				+ "<interface name=\"get\" type=\"GET\" mode=\"READONLY\" url=\"g1\" produces=\"text/none\"/>"
				+ "<interface name=\"json\" type=\"GET\" mode=\"READONLY\" url=\"j\" produces=\"JSON\"/>"
				+ "<interface name=\"bare\" type=\"GET\"><output name=\"out\" class=\"com.bad.Item\"/></interface></service>");
		for (String error : List.of("Property size:Reserved word used in table column ORDER", "Property kind:Type not specified for property",
				"Property label:Description not found", "Property secret:Only POJOs can have properties that are not marshalled",
				"Property tags:Only non-persisted classes can have arrays as properties", "Unknown element type (has to be property, foreign/many-to-one, array, map) in class  list",
				"(S:put:Code) - name should start with lowercase", "(S:put:Code) can only be of type string",
				"(S:put) does not have an input defined, but is not a GET url", "url (g1) should have no special characters other than -",
				"This media type (text/none) is not supported", "Name is null for class", "(S:put:tag) can only be of type string",
				"(S:json) does not have an output defined", "(S:bare) does not have a mode defined", "(S:bare) does not have a url defined")) {
			// Only presence is checked, so the order in which the model reports the errors does
			// not matter.
			assertTrue(out.contains(error), error + " in\n" + out);
		}
		// produces set to JSON must not draw a media-type error naming json, unlike text/none.
		assertFalse(out.contains("(json) is not supported"), out);
	}

	@Test
	void validationResolvesClassesOnceTheModelLoads() throws Exception {
		// These faults need every class loaded first. Note's map names an undefined value class,
		// persisted Row has a many-to-one to Note, which has no table, and the service outputs the
		// persisted Row.
		String out = errors("<class name=\"Note\" description=\"d\"><property name=\"text\" type=\"string\" description=\"d\"/>"
				+ "<map name=\"meta\" keyClass=\"String\" valueClass=\"Missing\" description=\"d\"/></class>"
				+ "<class name=\"Row\" table=\"row\" description=\"d\"><id name=\"id\" column=\"id\" type=\"long\" description=\"d\"/>"
				+ "<many-to-one name=\"note\" column=\"note_id\" class=\"Note\" description=\"d\"/></class>"
				+ "<service name=\"S\" baseurl=\"s\"><interface name=\"get\" type=\"GET\" mode=\"READONLY\" url=\"g\">"
				+ "<output name=\"row\" class=\"com.bad.Row\"/></interface></service>");
		assertTrue(out.contains("Property meta:Unable to find value class com.bad.Missing"), out);
		assertTrue(out.contains("Property note:This property belongs to a persistent class but has a foreign key to not-persistent class com.bad.Note"), out);
		assertTrue(out.contains("Cannot pass persistent classes to services"), out);
	}

	@Test
	void buildPropertiesAreTypedByTheirPrefix() throws Exception {
		Model m = new Model(dir.getPath());
		// The second character gives the type and is dropped from the name with the underscore: _s
		// String, _c char, _i int, _l long, _b boolean; _iMax becomes int Max=3.
		for (String[] p : new String[][] { { "_sName", "shop" }, { "_cSep", ";" }, { "_iMax", "3" }, { "_lBig", "4" }, { "_bOn", "true" }, { "_xNo", "1" } }) {
			m.getBuildProperties().put(p[0], p[1]);
		}
		String java = ServiceFacade.createBuildProperties(m);
		for (String constant : List.of("String Name=\"shop\";", "char Sep=';';", "int Max=3;", "long Big=4;", "boolean On=true;")) {
			assertTrue(java.contains("public static final " + constant), java);
		}
		// _x is not a known type, so _xNo yields no constant at all.
		assertFalse(java.contains("No"));
	}
}
