/*
 * Reads HTTP Basic credentials from the Authorization header; subclasses supply the actual check
 * in authenticateUser.
 */
package com.veltanex.runtime;

import com.sun.jersey.core.util.Base64;

import javax.servlet.http.HttpServletRequest;

public abstract  class AuthUser {
	public String[] getBasicAuth(HttpServletRequest request) {
		if (request != null) {
			String auth = request.getHeader("Authorization");
			if (auth != null) {
				return split(auth);
			}
		}
		// A missing request or missing header gives null, not an empty array.
		return null;
	}

	public abstract void authenticateUser(HttpServletRequest request,ServiceExecutionContext context) throws ExecException;

	private String[] split (String s) {
		// The word Basic is removed before Base64 decoding.
		String auth = Base64.base64Decode(s.replace("Basic", "").trim());
		// The text splits at its first colon, so "user:pa:ss" gives "user" and "pa:ss". A leading
		// colon (empty user) gives null.
		if (auth != null && auth.indexOf(":") > 0) {
			int idx = auth.indexOf(":");
			String[] ret = new String[2];
			ret[0] = auth.substring(0, idx);
			ret[1] = auth.substring(idx + 1);
			return ret;
			
		}
		return null;
	}
}
