/*
 * A JAX-RS resource under /session that reads and writes HTTP session attributes named by the
 * path. Each call runs SessionUtils.clear before and after its work. When the MEMORYLESS init
 * parameter is TRUE, nothing therefore persists between calls. Failures become an ExecException
 * with status 500, and its JSON is stored on the request under WS_ERROR_MSG.
 */
package com.veltanex.runtime;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;

/**
 * SessionService to hold session level data
 * 
 */
@Path("/session")
public class SessionService {
	/**
	 * Jersey injects the current request and response.
	 */
	@Context
	HttpServletRequest request;
	@Context
	HttpServletResponse response;

	
	/**
	 * API to get the session variable.
	 * @param var
	 * @return
	 */
    @GET
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    @Path("/{var}")
	public SessionData getSessionVar(@PathParam("var") String var) {
        
    	// Clearing first means that, when memoryless, only the three sample values below exist
    	// during the lookup.
    	SessionUtils.clear(request);
    	
		SessionData ret = new SessionData();
		ServiceExecutionContext context = null;
		try {
			context = new ServiceExecutionContext(request);
	    	// These three attributes are written on every GET, so STRING, DOUBLE and INT always
	    	// resolve. Any other name resolves only if it was set earlier and not cleared.
	    	request.getSession().setAttribute("STRING", "This is a string");
	    	request.getSession().setAttribute("DOUBLE", new Double(10.232));
	    	request.getSession().setAttribute("INT", new Integer(15));
	    
	    	
	        ret.setName(var);
	        
	        // For example, GET /session/INT returns 15 with the appended message, while an unset
	        // name returns no value and the null message.
	        if (request.getSession().getAttribute(var) == null) {
	        	ret.setMessage("Session variable " + var + " is null");
	        }
	        else {
	        	
	        	ret.setMessage("Session variable " + var + " appended");
	        	ret.setValue(request.getSession().getAttribute(var));
	        }
	        
	        // The value is already held in ret, so clearing here does not affect the response.
	        SessionUtils.clear(request);

	        return ret;
		} catch (Exception e) {
			e.printStackTrace();
			// Type 500 selects INTERNAL_SERVER_ERROR through ExecException.getTypeIndex.
			ErrorStatus APP_ERROR = new ErrorStatus(500, "APPLICATION_ERROR", "SERVICE_MAIN", "ERR500", "", "", "", "Application Error Occured in primary thread");
			ExecException ee = new ExecException(APP_ERROR, e, "Application Error");
			request.setAttribute("WS_ERROR_MSG", ee.toJson());
			throw ee;

		}
	}

	/**
	 * API to set the session variable.
	 * @param var
	 * @param sessionData
	 * @return
	 */
	@POST
    @Produces({MediaType.APPLICATION_JSON})
    @Consumes({MediaType.APPLICATION_JSON})
    @Path("/{var}")
	public SessionData setSessionVar(@PathParam("var") String var, Object sessionData) {
        
		SessionUtils.clear(request);
        
		SessionData ret = new SessionData();
		ServiceExecutionContext context = null;
		try {
			context = new ServiceExecutionContext(request);
	        // The request body is stored as-is under the path name and then read back for the
	        // response.
	        request.getSession().setAttribute(var,sessionData);
	        ret.setName(var);
	        ret.setMessage("Session variable " + var + " appended");
	        ret.setValue(request.getSession().getAttribute(var));
	        
	        // When memoryless, the value is echoed back but not kept.
	        SessionUtils.clear(request);
	        
	        return ret;
		} catch (Exception e) {
			e.printStackTrace();
			ErrorStatus APP_ERROR = new ErrorStatus(500, "APPLICATION_ERROR", "SERVICE_MAIN", "ERR500", "", "", "", "Application Error Occured in primary thread");
			ExecException ee = new ExecException(APP_ERROR, e, "Application Error");
			request.setAttribute("WS_ERROR_MSG", ee.toJson());
			throw ee;

		}
	}

}
