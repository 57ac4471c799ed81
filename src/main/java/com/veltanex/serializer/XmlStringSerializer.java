/*
 * Builds a Serializer tree from XML text or a file using dom4j. parse turns each element's
 * attributes into string entries and each child element into an entry named after it. Children
 * typed "array" or "map" collect their own children. Scalar-named elements such as string or int
 * become values read from their value attribute. Any other child contributes only its first
 * element child.
 */
package com.veltanex.serializer;

import java.io.File;
import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class XmlStringSerializer {
	public static Serializer toSerializer(String s) throws SerializerException {

		try {
			Element element = parseFileFromString(s);
			// The root must map to a Serializer; a scalar root such as <string value="x"/> fails
			// the cast, and that failure is wrapped like any other error.
			return (Serializer)parse(element);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new SerializerException(ex);
		}
	}

	public static Object parse(Element element) throws SerializerException {

		Serializer sr = new Serializer();

		if (element == null)
			return sr;

		if ((element != null) && (isGenericType(element)))
			return getGenericType(element);

		for (Attribute attribute : element.attributes()) {
			sr.put(attribute.getName(), attribute.getValue());
		}
		// Example: <root id="7"><name><string value="abc"/></name></root> gives {id:"7",
		// name:"abc"}. The name element's own attributes and text are ignored, and a child with no
		// element child becomes an empty Serializer.
		Iterator<Element> iter = element.elementIterator();
		while (iter.hasNext()) {
			Element child = iter.next();
			String type = child.attributeValue("type");
			if (type!=null)
			{
				if (type.compareToIgnoreCase("array")==0)
				{
					SerializerArray arr = new SerializerArray();
					Iterator<Element> iter1 = child.elementIterator();
					while (iter1.hasNext()) {
						arr.put(parse(iter1.next()));
					}
					sr.put(child.getName(),arr);
				}
				else if (type.compareToIgnoreCase("map")==0)
				{
					Serializer sr1 = new Serializer();
					Iterator<Element> iter1 = child.elementIterator();
					while (iter1.hasNext()) {
						Element gchild =  iter1.next();
						// Map entries are keyed by each grandchild's "key" attribute.
						sr1.put(gchild.attributeValue("key"), parse(gchild));
					}
					sr.put(child.getName(), sr1);
				}
				else
					sr.put(child.getName(), parse(getFirstChild(child)));
			}
			else
				sr.put(child.getName(), parse(getFirstChild(child)));
		}
		
		return sr;

	}

	public static Element getFirstChild(Element element) {
		if (element.elementIterator().hasNext())
		{
		      return element.elementIterator().next();
		}
		else
			return null;
	}

	// Reader that does not resolve external entities or load external DTDs
	private static SAXReader createSecureReader() throws SAXException {
		// setFeature throws SAXException when the underlying parser does not recognize a feature.
		SAXReader reader = new SAXReader();
		reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return reader;
	}

	public static Element parseFileFromString(String s) throws Exception {
		return createSecureReader().read(new StringReader(s)).getRootElement();
	}

	public static Element parseFileFromFile(String path) throws Exception {
		File file = new File(path);
		SAXReader reader = createSecureReader();
		Document document = reader.read(file);

		// Root element.
		return document.getRootElement();
	}

	/**
	 * The names recognized here, matched case-insensitively, must stay in step with the branches
	 * of getGenericType.
	 */
	public static boolean isGenericType(Element el) {
		String name = el.getName();
		if (name.equalsIgnoreCase("string"))
			return true;
		else if (name.equalsIgnoreCase("double"))
			return true;
		else if (name.equalsIgnoreCase("integer"))
			return true;
		else if (name.equalsIgnoreCase("int"))
			return true;
		else if (name.equalsIgnoreCase("boolean"))
			return true;
		else if (name.equalsIgnoreCase("object"))
			return true;

		return false;

	}
	
	/**
	 * Example: <int value="42"/> gives Integer 42 and <boolean value="yes"/> gives false. A
	 * missing or non-numeric value on double, integer or int throws, while string and object
	 * return the raw attribute, or null if it is absent.
	 */
	public static Object getGenericType(Element el) {
		String name = el.getName();
		String val = el.attributeValue("value");
		if (name.equalsIgnoreCase("string"))
			return val;
		else if (name.equalsIgnoreCase("double"))
			return Double.parseDouble(val);
		else if (name.equalsIgnoreCase("integer"))
			return Integer.parseInt(val);
		else if (name.equalsIgnoreCase("int"))
			return Integer.parseInt(val);
		else if (name.equalsIgnoreCase("boolean"))
			return Boolean.parseBoolean(val);
		else if (name.equalsIgnoreCase("object"))
			return val;

		return null;

	}


}
