package com.veltanex.runtime;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

public class SessionUtils {
	
	public static final String MEMORYLESS = "MEMORYLESS";
		
	/**
	 * Clear the session from session memory. 
	 * @param request
	 */
	public static void clear(HttpServletRequest request) {
		/*
		 * First needs to make sure that the app parameter for memoryless is defined.
		 */
		String clr = request.getServletContext().getInitParameter(MEMORYLESS);
		/* 
		 * Clear it only if clr is defined and it is set to TRUE
		 */
		if (clr != null && clr.trim().equalsIgnoreCase("TRUE")) {
			/*
			 * Iterate and get through every variable stored in session and remove it from the session
			 */
			ArrayList<String> params = new ArrayList<String>();
			// Names are copied to a list first, so attributes are not removed while the session's
			// enumeration is in use.
			Enumeration<String> keys = request.getSession().getAttributeNames();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				params.add(key);
			}

			for (String key : params) {
				request.getSession().removeAttribute(key);
			}
		}
		/*
		 * If clr is not defined or set to FALSE, does nothing.
		 */
	}
}
