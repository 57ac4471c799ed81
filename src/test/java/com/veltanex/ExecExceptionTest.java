/*
 * Checks that an ExecException takes its HTTP status from its ErrorStatus. Its JSON carries the
 * code, action and message, leaves out empty fields and a missing cause, and adds a stack trace
 * when a cause is given.
 */
package com.veltanex;

import static org.junit.jupiter.api.Assertions.*;

import com.veltanex.runtime.ErrorStatus;
import com.veltanex.runtime.ExecException;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

// outside com.veltanex.runtime, which Jersey scans with a reader of Java 8 class files
class ExecExceptionTest {

	@Test
	void statusComesFromErrorStatusAndJsonCarriesItsFields() {
		// The assertions fix the argument order: 404 is the status, RETRY the action and E404 the
		// code, while Not found comes from the exception itself.
		ErrorStatus es = new ErrorStatus(404, "NOT_THERE", "RETRY", "E404", "", "", "", "Nothing here");
		ExecException ee = new ExecException(es, null, "Not found");
		assertEquals(404, ee.getResponse().getStatus());
		JSONObject json = new JSONObject(ee.toJson());
		assertEquals("E404", json.get("code"));
		assertEquals("Not found", json.get("message"));
		assertEquals("RETRY", json.get("action"));
		// empty fields and a missing cause are left out
		assertFalse(json.has("field") || json.has("stacktrace"));

		ee = new ExecException(new ErrorStatus(401, "NO", "", "E401", "", "", "", ""), new IllegalStateException("boom"), "");
		assertEquals(401, ee.getResponse().getStatus());
		assertTrue(new JSONObject(ee.toJson()).getString("stacktrace").contains("boom"));
	}
}
