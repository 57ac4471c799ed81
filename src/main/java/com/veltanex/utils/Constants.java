package com.veltanex.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class Constants {

	// type name in the model -> type code
	public static HashMap<String, Integer> NATIVE_STRING_TO_INT = new HashMap<String, Integer>();
	// type code -> hbm.xml type, also the java type of generated code
	public static HashMap<Integer, String> NATIVE_INT_TO_STRING = new HashMap<Integer, String>();
	// type code -> type of a nullable column
	public static HashMap<Integer, String> NATIVE_INT_TO_STRING_OBJ = new HashMap<Integer, String>();
	// upper case SQL words that can not name a table or a column
	public static ArrayList<String> RESERVED_WORDS = new ArrayList<String>();

	public static void init() {
		add(1, "string", "string", "string");
		add(2, "int", "int", "java.lang.Integer");
		add(3, "long", "long", "java.lang.Long");
		add(4, "double", "double", "java.lang.Double");
		add(5, "float", "float", "java.lang.Float");
		add(6, "boolean", "boolean", "java.lang.Boolean");
		add(7, "short", "short", "java.lang.Short");
		add(8, "byte", "byte", "java.lang.Byte");
		add(10, "date", "java.util.Date", "java.util.Date");
		add(18, "timestamp", "java.sql.Timestamp", "java.sql.Timestamp");

		RESERVED_WORDS = new ArrayList<String>(Arrays.asList("ADD", "ALL", "ALTER", "AND", "AS", "ASC", "BETWEEN", "BY",
				"CASE", "CHECK", "COLUMN", "CREATE", "DATABASE", "DEFAULT", "DELETE", "DESC", "DISTINCT", "DROP", "EXISTS",
				"FOREIGN", "FROM", "GROUP", "HAVING", "IN", "INDEX", "INSERT", "INTO", "IS", "JOIN", "KEY", "LIKE", "LIMIT",
				"NOT", "NULL", "OR", "ORDER", "PRIMARY", "REFERENCES", "SELECT", "SET", "TABLE", "UNION", "UNIQUE", "UPDATE",
				"VALUES", "WHERE"));
	}

	private static void add(int code, String name, String type, String objType) {
		NATIVE_STRING_TO_INT.put(name, code);
		NATIVE_INT_TO_STRING.put(code, type);
		NATIVE_INT_TO_STRING_OBJ.put(code, objType);
	}
}
