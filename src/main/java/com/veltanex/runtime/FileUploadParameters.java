package com.veltanex.runtime;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.Part;

/**
 * The multipart parts of a FILE service's request, by field name
 */
public class FileUploadParameters {
	private HashMap<String, Part> parts = new HashMap<String, Part>();

	public FileUploadParameters(HttpServletRequest request) throws Exception {
		for (Part part : request.getParts()) {
			parts.put(part.getName(), part);
		}
	}

	public HashMap<String, Part> getParts() {
		return parts;
	}
}
