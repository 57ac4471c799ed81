/*
 * Contract for objects that can render themselves as a single serializer string.
 */
package com.veltanex.serializer;

public  interface SerializerString
{
	public  String toSerializerString();
}
