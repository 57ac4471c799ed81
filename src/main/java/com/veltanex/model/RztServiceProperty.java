package com.veltanex.model;

import com.veltanex.utils.Constants;
import com.veltanex.utils.Utils;

import java.util.regex.Pattern;

import org.dom4j.Element;

/**
 * A parameter or result field of a service interface, built from its element. nullable defaults to
 * true here.
 */
public class RztServiceProperty {

	/**
	 * Name of the property
	 * */

	private String name = "";

	/**
	 * Description of the property
	 * */
	private String description = "";

	/**
	 * 0 for primitive, 1 for ID, 3 for many-to-one/foreign, 4 for arrays, 5 for maps
	 */

	private int propType = -1;

	/**
	 * int type code as mapped in Constants.NATIVE_STRING_TO_INT
	 */
	private int type = -1;
	/**
	 * Length of the field if string and if specified
	 */

	private int length = -1;

	/**
	 * Class name associated with this property
	 * */

	private String propClass = "";

	/**
	 * Set to true if the attribute can be null
	 */
	private boolean nullable = true;

	private String valueClass = "";
	private String keyClass = "";

	// minimum number of attributes for an array
	private int min = 0;

	// maximum number of attributes for an array
	private int max = -1;

	private String generatorClass = "";

	private RztInterface intfc;

	private boolean genIds = true;

	public RztServiceProperty(RztInterface intfc, Element el) {

		setIntfc(intfc);

		// A missing name attribute throws NullPointerException here, before any check runs.
		name = el.attributeValue("name").trim();
		description = el.attributeValue("description");

		if (checkCore() == false)
			return;

		// Any non-letter, including digits and underscores, constructs a ModelError, and parsing
		// goes on.
		if (Pattern.compile("[^A-Za-z]").matcher(name).find())
			new ModelError(this,
					"This property (" + intfc.getService().getName() + ":"
							+ intfc.getName() + ":" + name
							+ ") - name should be alpha");
		
		// The first character must differ from its upper-case form, so "Foo" fails. Digits and
		// other non-letters also fail, since they equal their upper case, and an empty name throws
		// on charAt(0).
		if (name.charAt(0) == name.toUpperCase().charAt(0))
			new ModelError(this,
					"This property (" + intfc.getService().getName() + ":"
							+ intfc.getName() + ":" + name
							+ ") - name should start with lowercase");

		String elname = el.getName();

		// input/output elements are classified by whether they carry a type or a class
		if (elname.endsWith("put") && el.attributeValue("type") != null)
			elname = "property";

		// When both type and class are present, "foreign" wins because it is checked second. An
		// input or output element with neither keeps its own name, matches no branch, and leaves
		// propType at -1.
		if (elname.endsWith("put") && el.attributeValue("class") != null)
			elname = "foreign";

		try {
			// A missing attribute keeps genIds true; any value other than "true" gives false.
			genIds = Boolean.parseBoolean(el.attributeValue("genids")
					.toLowerCase());
		} catch (Exception e) {
		}

		try {
			// Unlike RztProperty, a missing attribute keeps nullable true here.
			nullable = Boolean.parseBoolean(el.attributeValue("nullable")
					.toLowerCase());
		} catch (Exception e) {
		}

		if (elname.equalsIgnoreCase("property")) {
			propType = 0;

			try {
				type = Constants.NATIVE_STRING_TO_INT.get(el
						.attributeValue("type").toLowerCase().trim());

			} catch (Exception e) {
			}

			// A missing or non-numeric length becomes 100 only for type code 1.
			try {
				length = Integer.parseInt(el.attributeValue("length"));

			} catch (Exception e) {
				if (type == 1)
					length = 100;
			}

			checkType();
		}

		else if (elname.equalsIgnoreCase("id")) {

			propType = 1;

			try {
				type = Constants.NATIVE_STRING_TO_INT.get(el
						.attributeValue("type").toLowerCase().trim());
			} catch (Exception e) {
			}
			try {
				length = Integer.parseInt(el.attributeValue("length"));

			} catch (Exception e) {
				if (type == 1)
					length = 100;
			}

			// If there are several generator children, the last one wins.
			for (Element child : Utils.getChildren(el)) {
				if (child.getName().equalsIgnoreCase("generator")) {

					this.generatorClass = child.attributeValue("class");
				}
			}
			checkType();

		} else if (elname.equalsIgnoreCase("many-to-one")
				|| elname.equals("foreign")) {
			propType = 3;
			setPropClass(el.attributeValue("class"));
		}

		else if (elname.equalsIgnoreCase("array")) {
			propType = 4;
			setValueClass(el.attributeValue("valueClass"));

			try {
				this.min = Integer.parseInt(el.attributeValue("min"));
			} catch (Exception e) {

			}

			try {
				this.max = Integer.parseInt(el.attributeValue("max"));
			} catch (Exception e) {

			}
		}

		else if (elname.equalsIgnoreCase("map")) {
			propType = 5;
			setValueClass(el.attributeValue("valueClass"));
			setKeyClass(el.attributeValue("keyClass"));
		}

		// Non-array properties are always 1..1 here, whatever nullable says.
		if (propType != 4) {

			max = 1;
			min = 1;
		}
	}

	public void checkType() {
		if (type == -1)
			new ModelError(this, "Type not specified for property");
	}

	public boolean checkCore() {

		boolean ret = true;

		return ret;
	}

	/**
	 * Only foreign/many-to-one targets are checked, and the result is ignored.
	 */
	public void validate() throws Exception {

		if (propType == 3)
			validateClassName(propClass);

	}

	/**
	 * clazz must not be null; native names are matched case-insensitively after trimming.
	 */
	private boolean validateCollectionClassName(String clazz) {

		if (Constants.NATIVE_STRING_TO_INT.get(clazz.toLowerCase().trim()) != null)
			return true;

		else
			return validateClassName(clazz);

	}

	/**
	 * Services may only use non-persistent classes. This returns false both for an unknown class
	 * and for a persistent one, and only the latter constructs a ModelError.
	 */
	private boolean validateClassName(String clazz) {

		System.out.println("Validating " + clazz + ":" + name + ":"
				+ getIntfc().getName());

		String absoluteName = clazz;

		RztSchema schema = getIntfc().getService().getSchema();

		// add package name if package name is not specified
		if (!absoluteName.contains(".") && schema.getPackageName() != null
				&& !schema.getPackageName().equals(""))
			absoluteName = schema.getPackageName() + "." + absoluteName;

		RztClass clz = schema.getModel().getClassMap().get(absoluteName);

		// Check to make sure that services does not accept or return
		// persistent classes
		if (clz != null && clz.isPojo() == false)
			new ModelError(this, "Cannot pass persistent classes to services");

		if (clz == null || clz.isPojo() == false)
			return false;

		return true;
	}

	public String getCapName() {
		return name.substring(0, 1).toUpperCase() + name.substring(1);
	}

	/**
	 * Array value classes are not special-cased here; types with no native name fall back to
	 * propClass.
	 */
	public String getTypeOrClass() {
		String ret = Constants.NATIVE_INT_TO_STRING.get(getType());

		if (ret == null)
			return getPropClass();

		if (ret.equalsIgnoreCase("string"))
			return "String";
		else
			return ret;
	}

	/**
	 * @return the propType
	 */
	public int getPropType() {
		return propType;
	}

	/**
	 * @param propType
	 *            the propType to set
	 */
	public void setPropType(int propType) {
		this.propType = propType;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return the class name
	 */
	public String getPropClass() {
		return propClass;
	}

	/**
	 * @param clazz
	 *            the class name to set
	 */
	public void setPropClass(String clazz) {
		this.propClass = clazz;
	}

	/**
	 * @return the nullable
	 */
	public boolean isNullable() {
		return nullable;
	}

	/**
	 * @param nullable
	 *            the nullable to set
	 */
	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	/**
	 * @return the valueClass
	 */
	public String getValueClass() {
		return valueClass;
	}

	/**
	 * @param valueClass
	 *            the valueClass to set
	 */
	public void setValueClass(String valueClass) {
		this.valueClass = valueClass;
	}

	/**
	 * @return the min
	 */
	public int getMin() {
		return min;
	}

	/**
	 * @param min
	 *            the min to set
	 */
	public void setMin(int min) {
		this.min = min;
	}

	/**
	 * @return the max
	 */
	public int getMax() {
		return max;
	}

	/**
	 * @param max
	 *            the max to set
	 */
	public void setMax(int max) {
		this.max = max;
	}

	/**
	 * @return the length
	 */
	public int getLength() {
		return length;
	}

	/**
	 * @param length
	 *            the length to set
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * @return the keyClass
	 */
	public String getKeyClass() {
		return keyClass;
	}

	/**
	 * @param keyClass
	 *            the keyClass to set
	 */
	public void setKeyClass(String keyClass) {
		this.keyClass = keyClass;
	}

	/**
	 * @return the generatorClass
	 */
	public String getGeneratorClass() {
		return generatorClass;
	}

	/**
	 * @param generatorClass
	 *            the generatorClass to set
	 */
	public void setGeneratorClass(String generatorClass) {
		this.generatorClass = generatorClass;
	}

	/**
	 * Unlike RztProperty, this ignores nullable and always uses the plain type name.
	 */
	public String getTypeAsString() {
		if (getType() == -1)
			return null;
		else

			return Constants.NATIVE_INT_TO_STRING.get(getType());
	}

	public String getLengthAsString() {
		if (length > 0)
			return "" + length;
		else
			return null;
	}

	/**
	 * A nullable property gives null rather than "false".
	 */
	public String getNotNullAsString() {
		if (isNullable())
			return null;
		else
			return "true";
	}

	public RztInterface getIntfc() {
		return intfc;
	}

	public void setIntfc(RztInterface intfc) {
		this.intfc = intfc;
	}

	/**
	 * @return the genIds
	 */
	public boolean isGenIds() {
		return genIds;
	}

	/**
	 * @param genIds
	 *            the genIds to set
	 */
	public void setGenIds(boolean genIds) {
		this.genIds = genIds;
	}

}
