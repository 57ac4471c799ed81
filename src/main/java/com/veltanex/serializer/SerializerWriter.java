/*
 * A JSONWriter subtype that writes its JSON to the given Writer.
 */
package com.veltanex.serializer;

import java.io.Writer;

import org.json.JSONWriter;

public class SerializerWriter extends JSONWriter {

	public SerializerWriter(Writer writer) {
		super(writer);
	}
}
