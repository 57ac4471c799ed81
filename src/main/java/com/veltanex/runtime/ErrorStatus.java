/*
 * An immutable holder for one status code's fields: the constructor sets all eight, and there are
 * no setters.
 */
package com.veltanex.runtime;

/**
 * A status code of the model (statuscodes.xml): type is the HTTP status that
 * ExecException answers with.
 */
public class ErrorStatus {
	private int type;
	private String name;
	private String action;
	private String code;
	private String field;
	private String hint;
	private String source;
	private String text;

	/**
	 * The arguments follow the field order, and seven of them are Strings, so two swapped
	 * arguments still compile and land in the wrong fields.
	 */
	public ErrorStatus(int type, String name, String action, String code, String field, String hint, String source, String text) {
		this.type = type;
		this.name = name;
		this.action = action;
		this.code = code;
		this.field = field;
		this.hint = hint;
		this.source = source;
		this.text = text;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public String getAction() {
		return action;
	}

	public String getCode() {
		return code;
	}

	public String getField() {
		return field;
	}

	public String getHint() {
		return hint;
	}

	public String getSource() {
		return source;
	}

	public String getText() {
		return text;
	}
}
