/*
 * Checks that Serializer turns XML into a JSON-like object, with typed array and map nodes
 * becoming lists and keyed objects, and that XmlSerializerModifier flattens the wrapper node that
 * is left. Also covers SerializerStringer's text and DateSerializer round trips.
 */
package com.veltanex.serializer;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class XmlSerializerTest {

	static final String XML = "<order id=\"7\"><tags type=\"array\"><string value=\"a\"/><int value=\"2\"/></tags>"
			+ "<prices type=\"map\"><p key=\"x\" amount=\"1.5\"/></prices>"
			+ "<lines><wrap type=\"array\"><rows type=\"array\"><row a=\"1\"/><row a=\"2\"/></rows></wrap></lines></order>";

	@Test
	void xmlBecomesJsonAndTypedNodesFlatten() throws Exception {
		// Here the second argument 1 goes with XML input, and 0 goes with the JSON input below.
		Serializer s = Serializer.createSerializer(XML, 1);
		// Attributes become strings ("7"), and array children give their value attribute, typed by
		// element name (int gives 2). Map children are keyed by their key attribute and keep all
		// attributes. The untyped wrap stays an object holding type and rows.
		assertTrue(new JSONObject("{\"id\":\"7\",\"tags\":[\"a\",2],\"prices\":{\"x\":{\"key\":\"x\",\"amount\":\"1.5\"}},"
				+ "\"lines\":{\"type\":\"array\",\"rows\":[{\"a\":\"1\"},{\"a\":\"2\"}]}}").similar(s), s.toString());

		// modify replaces lines with its inner rows array and leaves id as it was.
		Serializer flat = XmlSerializerModifier.modify(s, false);
		assertEquals("[{\"a\":\"1\"},{\"a\":\"2\"}]", flat.get("lines").toString());
		assertEquals("7", flat.getString("id"));

		assertEquals(3, Serializer.createSerializer("{\"a\":3}", 0).get("a"));
		assertEquals(2, Serializer.createSerializer("{\"a\":{\"b\":{\"c\":2}}}", 0).getSerializer("a").getSerializer("b").get("c"));
		assertThrows(SerializerException.class, () -> Serializer.createSerializer("<open>", 1));
	}

	@Test
	void stringerGivesItsTextOnceTheValueIsDone() {
		SerializerStringer s = new SerializerStringer();
		s.object().key("a").value(1);
		// An unfinished value gives null until endObject completes it.
		assertNull(s.toString());
		s.endObject();
		assertEquals("{\"a\":1}", s.toString());
	}

	@Test
	void datesRoundTripAndBadTextGivesNoDate() {
		Date d = new Date(1700000000000L);
		assertEquals(d, DateSerializer.decode(DateSerializer.encode(d)));
		assertNull(DateSerializer.encode(null));
		// Text that cannot be parsed gives null, not an exception.
		assertNull(DateSerializer.decode("not a date"));
	}
}
