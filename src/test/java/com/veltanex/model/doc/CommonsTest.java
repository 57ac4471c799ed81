package com.veltanex.model.doc;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CommonsTest {

	@Test
	void docsNameUrlInputsTypesAndOccurrences() {
		assertEquals("customer-name", Commons.hyphenize("customerName"));
		assertEquals("id", Commons.hyphenize("id"));
		assertEquals("NULL", Commons.hyphenize(null));
		assertEquals("CustomerInfo", Commons.removePkgName("com.example.shop.customerInfo"));
		assertEquals("String", Commons.removePkgName("String"));
		assertEquals("1", Commons.cardinality(1, 1));
		assertEquals("0/1", Commons.cardinality(0, 1));
		assertEquals("[0..N]", Commons.cardinality(0, -1));
		assertEquals("[2..5]", Commons.cardinality(2, 5));
	}
}
