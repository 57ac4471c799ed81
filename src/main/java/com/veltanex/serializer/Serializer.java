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

	/**
	 * Any format other than 1, including 0, is parsed as JSON text.
	 */
	public static Serializer createSerializer(String text, int format) throws SerializerException {
		if (format == 1) {
			return XmlStringSerializer.toSerializer(text);
		}
		return new Serializer(text);
	}

	public Serializer getSerializer(String key) throws SerializerException {
		Object value = get(key);
		// JSON text holds its nested objects as plain JSON objects
		if (!(value instanceof Serializer)) {
			// The wrapped copy is put back, so later calls return the same object; get throws on a
			// missing key.
			value = new Serializer(value.toString());
			put(key, value);
		}
		return (Serializer) value;
	}
}
