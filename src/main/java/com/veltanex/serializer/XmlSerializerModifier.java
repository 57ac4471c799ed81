/*
 * Rewrites a Serializer tree into a new one in which children with a "type" entry of "array" or
 * "map" become a plain SerializerArray, or a Serializer keyed by each element's "key" entry.
 * getFirstSerializer pulls out the single payload entry that sits beside the type tag.
 */
package com.veltanex.serializer;

import java.util.Iterator;

public class XmlSerializerModifier {
	public static Serializer modify(Serializer sr, boolean getFirstChild) throws SerializerException
	{
		// Flattens typed "array" and "map" nodes, optionally skipping the single wrapper node first

		Serializer retVal = new Serializer();
		Serializer ret = sr;

		// With getFirstChild, the input must hold exactly one non-type entry and that entry must
		// be a Serializer; otherwise ret is null and null is returned, or the cast fails.
		if (getFirstChild)
			ret = (Serializer)getFirstSerializer(sr);

		if (ret == null)
			return ret;


		String key="";
		Iterator it = ret.keys();
		while (it.hasNext())
		{
			key = it.next().toString();
			
			if (ret.get(key) instanceof Serializer)
			{

				Serializer child = ret.getSerializer(key);
				String type="";
				// A child whose type entry is neither array nor map adds nothing to retVal, while
				// an untyped child is modified recursively.
				if (child.has("type"))
				{
					type = child.getString("type");
					if (type.compareToIgnoreCase("array")==0)
					{
						// Example: {type:"array", item:[a,b]} yields [modify(a), modify(b)], and
						// {type:"array", item:c} yields a one-element array.
						Object obj = getFirstSerializer(child); 
						if (obj instanceof SerializerArray)
						{
							SerializerArray arr1 = (SerializerArray)obj;
							SerializerArray arr = new SerializerArray();	

							for(int kk=0;kk<arr1.length();kk++)
							{
								arr.put(modify(arr1.getSerializer(kk), false));
							}
							retVal.put(key, arr);
						}
						else
						{
							SerializerArray arr = new SerializerArray();
							if (obj instanceof Serializer)
								arr.put(modify((Serializer)obj,false));
							else
								arr.put(obj);
							retVal.put(key, arr);
						}
					}
					else if (type.compareToIgnoreCase("map")==0)
					{
						Object obj = getFirstSerializer(child); 
						Serializer child1 = new Serializer();

						if (obj instanceof SerializerArray)
						{
							SerializerArray sarr1 = (SerializerArray)obj;
							for(int kk=0;kk<sarr1.length();kk++)
							{
								Serializer sr1 = sarr1.getSerializer(kk);
								// The element, which still holds its own "key" entry, is stored in
								// modified form under its key string.
								child1.put(sr1.getString("key"), modify(sr1,false));
							}
						}
						else
						{
							if (obj instanceof Serializer)
							{
								Serializer sr1 = (Serializer)obj;
								child1.put(sr1.getString("key"), modify(sr1,false));								
							}
						}
						retVal.put(key,child1);
					}
				}
				else
					retVal.put(key, modify(child, false));
			}
			else
				retVal.put(key, ret.get(key));

		}
		return retVal;

	}

	/**
	 * Returns the value of the only key other than "type" (compared case-insensitively), or null
	 * when there is no such key or more than one. Example: {type, item} gives item's value, and
	 * {type, a, b} gives null.
	 */
	public static Object getFirstSerializer(Serializer sr) throws SerializerException
	{
		String key="";
		Iterator it = sr.keys();
		int i=0;
		while (it.hasNext())
		{
			String nkey = it.next().toString();
			if (!nkey.equalsIgnoreCase("type"))
			{
				key = nkey;
				i++;
			}
		}
		if (i>1)
			return null;
		if (key.equals(""))
			return null;
		return sr.get(key);
	}

}
