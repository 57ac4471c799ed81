package com.veltanex.runtime;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * The answer of SessionService: a session variable's name, value and a message
 */
@XmlRootElement
public class SessionData {
	private String name;
	private String message;
	private Object value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
