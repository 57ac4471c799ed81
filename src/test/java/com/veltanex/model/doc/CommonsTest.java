/*
 * Checks the helpers that name URL inputs, types and occurrences in the documentation. It also
 * checks that the home page links only the service pages that get written. A service tagged
 * internal gets neither link nor page when generateDocumentation runs with false.
 */
package com.veltanex.model.doc;

import static org.junit.jupiter.api.Assertions.*;

import com.veltanex.model.Model;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommonsTest {

	@Test
	void docsNameUrlInputsTypesAndOccurrences() {
		// Each capital becomes a hyphen and its lowercase letter, a name without capitals is
		// unchanged, and null prints NULL.
		assertEquals("customer-name", Commons.hyphenize("customerName"));
		assertEquals("id", Commons.hyphenize("id"));
		assertEquals("NULL", Commons.hyphenize(null));
		// The package is dropped and the first letter capitalized; a name without a package only
		// keeps its capital.
		assertEquals("CustomerInfo", Commons.removePkgName("com.example.shop.customerInfo"));
		assertEquals("String", Commons.removePkgName("String"));
		// Exactly one prints 1, zero or one prints 0/1, and other ranges print [min..max], with a
		// max of -1 shown as N.
		assertEquals("1", Commons.cardinality(1, 1));
		assertEquals("0/1", Commons.cardinality(0, 1));
		assertEquals("[0..N]", Commons.cardinality(0, -1));
		assertEquals("[2..5]", Commons.cardinality(2, 5));
	}

	@Test
	void homeLinksOnlyTheServicePagesThatAreWritten(@TempDir File dir) throws Exception {
		Files.writeString(new File(dir, "s.xml").toPath(), "<schema name=\"s\" package=\"com.s\"><service name=\"Open\" baseurl=\"o\"/>"
				+ "<service name=\"Inner\" baseurl=\"i\" tags=\"internal\"/></schema>");
		Model model = new Model(dir.getPath());
		model.generateDocumentation(dir + "/doc", false);
		String home = Files.readString(new File(dir, "doc/home.html").toPath());
		assertTrue(home.contains("<a href=\"Opensvc.html\">Open Services</a>"), home);
		assertFalse(home.contains("Innersvc.html") || new File(dir, "doc/Innersvc.html").exists(), home);
	}
}
