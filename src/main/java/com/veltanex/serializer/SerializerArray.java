/*
 * A JSONArray whose getSerializer casts a stored element to Serializer.
 */
package com.veltanex.serializer;

import org.json.JSONArray;

public class SerializerArray extends JSONArray {

	public Serializer getSerializer(int index) throws SerializerException {
		return (Serializer) get(index);
	}
}
