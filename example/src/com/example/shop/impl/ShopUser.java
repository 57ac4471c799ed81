package com.example.shop.impl;

import com.veltanex.runtime.AuthUser;
import com.veltanex.runtime.ExecException;
import com.veltanex.runtime.ServiceExecutionContext;

import defaultpkg.ErrorCodes;

import javax.servlet.http.HttpServletRequest;

/**
 * The example's AuthUser, named by _sAuthUserClass: it knows one account. A real project checks its own users here.
 */
public class ShopUser extends AuthUser {
	public static final String USER = "jane";
	public static final String PASSWORD = "secret";

	private String name;

	@Override
	public void authenticateUser(HttpServletRequest request, ServiceExecutionContext context) throws ExecException {
		String[] auth = getBasicAuth(request);
		if (auth == null || !auth[0].equals(USER) || !auth[1].equals(PASSWORD)) {
			throw new ExecException(ErrorCodes.UNAUTHORIZED, null, "Wrong user name or password");
		}
		name = auth[0];
	}

	public String getName() {
		return name;
	}
}
