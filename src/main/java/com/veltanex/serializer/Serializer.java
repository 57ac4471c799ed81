package com.veltanex.serializer;

import org.json.JSONObject;

/**
 * A JSON object; createSerializer reads one from XML (format 1) or JSON text (format 0)
 */
public class Serializer extends JSONObject {

	public Serializer() {
		super();
	}

	public Serializer(String text) {
		super(text);
	}

	public static Serializer createSerializer(String text, int format) throws SerializerException {
		if (format == 1) {
			return XmlStringSerializer.toSerializer(text);
		}
		return new Serializer(text);
	}

	public Serializer getSerializer(String key) throws SerializerException {
		return (Serializer) get(key);
	}
}
