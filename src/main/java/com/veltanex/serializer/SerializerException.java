/*
 * A JSONException subtype, so JSONException handlers also catch it.
 */
package com.veltanex.serializer;

import org.json.JSONException;

public class SerializerException extends JSONException {

	public SerializerException(Throwable cause) {
		super(cause);
	}
}
