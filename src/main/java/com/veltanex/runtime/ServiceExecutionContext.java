/*
 * Holds the request and the AuthUser for one service call. It also hands out SLF4J loggers cached
 * by class name in a static map shared by all contexts. authenticate loads an AuthUser subclass by
 * name and runs its check against this context.
 */
package com.veltanex.runtime;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServiceExecutionContext {
	private static HashMap<String, Logger> LOGGERS = new HashMap<String, Logger>();
	private HttpServletRequest request = null;
	private AuthUser authUser = null;

	/**
	 * Method to create service context
	 * @param request
	 * @throws Exception
	 */
	public ServiceExecutionContext(HttpServletRequest request) throws Exception{
		this.setRequest(request);
	}
	
	/**
	 * Method to return logger instance
	 * @return
	 */
	public Logger logger(Object obj) {
		
		return Logger(obj);
	}
	
	public Logger logger() {

		return Logger();
	}
	
	public Logger logger(Class clazz) {
	
		return Logger(clazz);
	}

	
	public static Logger Logger(Object obj) {
	
		return Logger(obj.getClass());
	}

	public static Logger Logger() {
	
		return Logger(ServiceExecutionContext.class);
	}

	
	/**
	 * synchronized guards the shared static HashMap.
	 */
	public static synchronized Logger Logger(Class clazz) {
	
		String s = clazz.getCanonicalName();
		// Classes without a canonical name, such as anonymous ones, all share the logger stored
		// under "".
		if (s == null) s = "";
		Logger lg = LOGGERS.get(s);
		if (lg == null) {
			lg = LoggerFactory.getLogger(s);
			LOGGERS.put(s, lg);
		}
		return lg;
	}

	
	public void authenticate(String authClass) throws Exception {
		// The named class needs a public no-argument constructor and must extend AuthUser, or the
		// cast fails.
		AuthUser au = (AuthUser) Class.forName(authClass).newInstance();
		// The instance is stored before its check runs, so it stays on the context even if
		// authenticateUser throws.
		authUser = au;
		au.authenticateUser(request, this);
	}
	
	
	public HttpServletRequest getRequest() {
		return request;
	}
	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public AuthUser getAuthUser() {
		return authUser;
	}

	public void setAuthUser(AuthUser authUser) {
		this.authUser = authUser;
	}	
}
