package com.veltanex.model;

import com.veltanex.utils.Constants;
import com.veltanex.utils.Utils;

import org.dom4j.Element;

/**
 * One attribute of a model class (plain, id, many-to-one, array or map), built from a model
 * element or created as a synthetic id.
 */
public class RztProperty {

	/**
	 * Name of the property
	 * */

	private String name = "";

	/**
	 * Description of the property
	 * */
	private String description = "";

	/**
	 * 0 for primitive, 1 for ID, 3 for many-to-one, 4 for arrays, 5 for map
	 */

	private int propType = -1;

	private String column = "";

	/**
	 * int type code as mapped in Constants.NATIVE_STRING_TO_INT
	 */
	private int type = -1;
	/**
	 * Length of the field if string and if specified
	 */

	private int length = -1;

	private boolean marshal = true;

	/**
	 * Class name associated with this property
	 * */

	private String propClass = "";

	/**
	 * Set to true if the attribute can be null
	 */
	private boolean nullable = false;

	private String valueClass = "";

	private String keyClass = "";

	// minimum number of attributes for an array
	private int min = 0;

	// maximum number of attributes for an array
	private int max = -1;

	private String generatorClass = "";
	private boolean pojo = false;

	private boolean displayInDoc = true;

	private RztClass clazz;

	public RztProperty(RztClass clazz, String name) {
		setClazz(clazz);
		this.name = name;

		// The suffix is a random integer from 0 to 99999999; the product is below 1e8, so the int
		// cast cannot overflow.
		this.column = "COLDMMY" + Math.abs((int) (Math.random() * 100000000));
		this.setPojo(true);
		this.propType = 1;
		try {

			// If "int" is not mapped, unboxing throws here and type stays -1, which checkType then
			// reports.
			this.type = Constants.NATIVE_STRING_TO_INT.get("int");
		} catch (Exception e) {
		}
		this.generatorClass = "native";

		checkType();
	}

	public RztProperty(RztClass clazz, Element el) {

		setClazz(clazz);

		name = el.attributeValue("name");

		// This tests the owning class name, not the property name, so each property of such a
		// class constructs its own ModelError.
		if (Constants.RESERVED_WORDS.indexOf(clazz.getName().toUpperCase()
				.trim()) >= 0)
			new ModelError(this, "Reserved word used in table name "
					+ clazz.getName().toUpperCase());

		description = el.attributeValue("description");
		column = el.attributeValue("column");

		// The column is lowercased before the empty check; the reserved-word test below
		// upper-cases it again.
		if (column != null)
			column = column.toLowerCase();

		if (clazz.isPojo())
			this.setPojo(true);

		// A missing column gets a generated dummy name and the property is treated as a POJO
		if (column == null || column.equals("")) {
			column = "COLDMMY" + Math.abs((int) (Math.random() * 100000000));
			this.setPojo(true);
		}

		if (el.attributeValue("marshal") != null
				&& el.attributeValue("marshal").trim().equalsIgnoreCase("false"))
			marshal = false;

		// This check depends on marshal having been parsed just above, and it tests the class's
		// pojo flag, not the property's.
		if (marshal == false && clazz.isPojo() == false)
			new ModelError(this,
					"Only POJOs can have properties that are not marshalled");

		if (Constants.RESERVED_WORDS.indexOf(column.toUpperCase().trim()) >= 0)
			new ModelError(this, "Reserved word used in table column "
					+ column.toUpperCase());

		// checkCore only reports problems; it always returns true, so parsing always goes on past
		// this point.
		if (checkCore() == false) {
			return;
		}

		try {
			// A missing attribute throws inside the try and keeps the default true; any value
			// other than "true" gives false.
			displayInDoc = Boolean.parseBoolean(el.attributeValue("display")
					.toLowerCase());
		} catch (Exception e) {
		}

		try {
			// A missing attribute keeps nullable false.
			nullable = Boolean
					.parseBoolean(el.attributeValue("nullable").toLowerCase());
		} catch (Exception e) {
		}

		// The element name picks propType. "foreign" is matched case-sensitively, while the other
		// names ignore case.
		if (el.getName().equalsIgnoreCase("property")) {

			propType = 0;

			try {
				// An unmapped or missing type makes the lookup return null, and unboxing it
				// throws; the catch leaves type at -1 so that checkType reports it.
				type = Constants.NATIVE_STRING_TO_INT.get(el
						.attributeValue("type").toLowerCase().trim());

			} catch (Exception e) {
			}

			try {
				// The length fallback reads type, so type must be parsed first. A missing or
				// non-numeric length becomes 100 only for type code 1 and stays -1 otherwise.
				length = Integer.parseInt(el.attributeValue("length"));

			} catch (Exception e) {
				if (type == 1)
					length = 100;
			}

			checkType();
		}

		else if (el.getName().equalsIgnoreCase("id")) {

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

			// If there are several generator children, the last one wins; if there are none,
			// generatorClass stays "".
			for (Element child : Utils.getChildren(el)) {
				if (child.getName().equalsIgnoreCase("generator")) {

					this.generatorClass = child.attributeValue("class");
				}
			}
			// This marks the owning class as having an id.
			clazz.setHasId(true);
			checkType();

		} else if (el.getName().equalsIgnoreCase("many-to-one")
				|| el.getName().equals("foreign")) {
			propType = 3;
			setPropClass(el.attributeValue("class"));

			if (propClass == null)
				new ModelError(this, "Class not specified for many-to-one");

		} else if (el.getName().equalsIgnoreCase("array")) {
			propType = 4;
			setValueClass(el.attributeValue("valueClass"));

			try {
				// A missing or non-numeric min or max keeps its default of 0 or -1.
				this.min = Integer.parseInt(el.attributeValue("min"));
			} catch (Exception e) {

			}

			try {
				this.max = Integer.parseInt(el.attributeValue("max"));
			} catch (Exception e) {

			}

			if (valueClass == null)
				new ModelError(this, "Value Class not specified for array");

			// one should not be able to persist this
			if (this.clazz.isPojo() == false)
				new ModelError(this,
						"Only non-persisted classes can have arrays as properties");

		} else if (el.getName().equalsIgnoreCase("map")) {
			propType = 5;
			setValueClass(el.attributeValue("valueClass"));
			setKeyClass(el.attributeValue("keyClass"));

			if (valueClass == null)
				new ModelError(this, "Value Class not specified for map");

			if (keyClass == null)
				new ModelError(this, "Key Class not specified for map");

			// one should not be able to persist this
			if (this.clazz.isPojo() == false)
				new ModelError(this,
						"Only non-persisted classes can have maps as properties");

		} else
			new ModelError(
					this,
					"Unknown element type (has to be property, foreign/many-to-one, array, map) in class  "
							+ el.getName());

		// Non-array properties hold at most one value. The minimum is 1 when the property is not
		// nullable or is an id, so a nullable id still gets 1..1, and a nullable many-to-one gets
		// 0..1.
		if (propType != 4) {

			max = 1;
			min = 0;

			if (this.nullable == false||propType==1)
				min = 1;
		}

	}

	public void checkType() {
		if (type == -1)
			new ModelError(this, "Type not specified for property");

	}

	public boolean checkCore() {
		boolean ret = true;
		if (name == null)
			new ModelError(this, "Name not found");

		if (description == null)
			new ModelError(this, "Description not found");

		return ret;
	}

	/**
	 * This runs after parsing, because target classes are looked up in the model's class map. For
	 * a map, both the value class and the key class are checked.
	 */
	public void validate() throws Exception {

		if (propType == 3 && validateClassName(propClass) == false)
			new ModelError(this, "Unable to locate class name " + propClass);

		if (propType == 4 && validateCollectionClassName(valueClass) == false)
			new ModelError(this, "Unable to locate class name " + valueClass);

		if (propType == 5 && validateCollectionClassName(valueClass) == false)
			new ModelError(this, "Unable to locate class name " + valueClass);

		if (propType == 5 && validateCollectionClassName(keyClass) == false)
			new ModelError(this, "Unable to locate class name " + keyClass);
	}

	/**
	 * Native type names match case-insensitively after trimming, so "INT " is accepted like "int";
	 * anything else must be a model class.
	 */
	private boolean validateCollectionClassName(String clazz) {
		if (clazz == null) {
			new ModelError(this, "Value class not specified");
			return false;
		}

		if (Constants.NATIVE_STRING_TO_INT.get(clazz.toLowerCase().trim()) != null)
			return true;

		else
			return validateClassName(clazz);

	}

	private boolean validateClassName(String clazz) {

		System.out.println("Validating " + clazz + ":" + name + ":"
				+ getClazz().getName());

		String absoluteName = resolveClassName(clazz);

		RztSchema schema = getClazz().getSchema();

		// Locating package name
		if (schema == null || schema.getPackageName() == null)

			new ModelError(this, "Unable to find schema");

		// No need for resolving class names .. if not found with the specific
		// name

		boolean p1 = this.pojo;

		if (schema.getModel().getClassMap().get(absoluteName) == null) {
			new ModelError(this, "Unable to find value class " + absoluteName);

			return false;
		}

		boolean p2 = schema.getModel().getClassMap()
				.get(absoluteName).isPojo();

		// The pojo flags of the property and the target class must match; a mismatch in either
		// direction fails.
		if (p1 != p2) {

			new ModelError(
					this,
					"This property belongs to a persistent class but has a foreign key to not-persistent class "
							+ absoluteName);
			return false;

		}
		return true;

	}

	/**
	 * A name containing a dot is taken as already qualified. Otherwise the schema package is
	 * prefixed, so "Order" with package "a.b" becomes "a.b.Order".
	 */
	public String resolveClassName(String clazz) {

		String absoluteName = clazz;

		RztSchema schema = getClazz().getSchema();

		// add package name if package name is not specified
		if (!absoluteName.contains(".") && schema.getPackageName() != null
				&& !schema.getPackageName().equals(""))
			absoluteName = schema.getPackageName() + "." + absoluteName;
		return absoluteName;

	}

	/**
	 * This throws StringIndexOutOfBoundsException for an empty name.
	 */
	public String getCapName() {
		return name.substring(0, 1).toUpperCase() + name.substring(1);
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
	 * @return the column
	 */
	public String getColumn() {
		return column;
	}

	/**
	 * @param column
	 *            the column to set
	 */
	public void setColumn(String column) {
		this.column = column;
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

	public boolean isPojo() {
		return pojo;
	}

	public void setPojo(boolean pojo) {
		this.pojo = pojo;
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
	 * @return the clazz
	 */
	public RztClass getClazz() {
		return clazz;
	}

	/**
	 * @param clazz
	 *            the clazz to set
	 */
	public void setClazz(RztClass clazz) {
		this.clazz = clazz;
	}

	/**
	 * Nullable properties map to the object type name and others to the plain type name; this
	 * returns null while type is unset.
	 */
	public String getTypeAsString() {
		if (getType() == -1)
			return null;
		if (isNullable())
			return Constants.NATIVE_INT_TO_STRING_OBJ.get(getType());
		else
			return Constants.NATIVE_INT_TO_STRING.get(getType());
	}

	/**
	 * Arrays report their value class. Types with no native name fall back to propClass, and
	 * "string" is normalised to "String".
	 */
	public String getTypeOrClass() {
		if (propType == 4)
			return this.valueClass;

		String ret = Constants.NATIVE_INT_TO_STRING.get(getType());

		if (ret == null)
			return getPropClass();

		if (ret.equalsIgnoreCase("string"))
			return "String";
		else
			return ret;
	}

	/**
	 * Zero and the default -1 both give null.
	 */
	public String getLengthAsString() {
		if (length > 0)
			return "" + length;
		else
			return null;
	}

	public String getNotNullAsString() {
		if (isNullable())
			return "false";
		else
			return "true";
	}

	/**
	 * @return the marshal
	 */
	
	public boolean isMarshal() {
		return marshal;
	}

	/**
	 * @param marshal
	 *            the marshal to set
	 */

	public void setMarshal(boolean marshal) {
		this.marshal = marshal;
	}

	/**
	 * @return the displayInDoc
	 */
	public boolean isDisplayInDoc() {
		return displayInDoc;
	}

	/**
	 * @param displayInDoc
	 *            the displayInDoc to set
	 */
	public void setDisplayInDoc(boolean displayInDoc) {
		this.displayInDoc = displayInDoc;
	}

}
