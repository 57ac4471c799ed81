/*
 * A JAX-RS exception whose HTTP status comes from an ErrorStatus type code. It also carries a
 * message and an optional stack trace as text. toJson turns the non-empty fields into JSON.
 */
package com.veltanex.runtime;

import com.veltanex.serializer.Serializer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

public class ExecException extends WebApplicationException {
	
	/**
	 * These constants are positions in STATUSES, not HTTP codes. For example, E404_NOT_FOUND is 9
	 * and STATUSES[9] is NOT_FOUND.
	 */
	public static final int E202_ACCEPTED = 0;
	public static final int E400_BAD_REQUEST = 1;
	public static final int E409_CONFLICT =2;
	public static final int E201_CREATED = 3;
	public static final int E403_FORBIDDEN = 4;
	public static final int E500_INTERNAL_SERVER_ERROR = 6;
	public static final int E406_NOT_ACCEPTABLE = 8;
	public static final int E404_NOT_FOUND = 9;
	public static final int E204_NO_CONTENT = 11;
	public static final int E200_OK = 12;
	public static final int E503_SERVICE_UNAVAILABLE = 15;
	public static final int E401_UNAUTHORIZED = 17;
	
	/**
	 * The order must stay in step with the index constants above and with the lookup loop in
	 * getTypeIndex.
	 */
	public static final Response.Status[] STATUSES = {Response.Status.ACCEPTED,
		Response.Status.BAD_REQUEST,
		Response.Status.CONFLICT,
		Response.Status.CREATED,
		Response.Status.FORBIDDEN,
		Response.Status.GONE,
		Response.Status.INTERNAL_SERVER_ERROR,
		Response.Status.MOVED_PERMANENTLY,
		Response.Status.NOT_ACCEPTABLE,
		Response.Status.NOT_FOUND,
		Response.Status.NOT_MODIFIED,
		Response.Status.NO_CONTENT,
		Response.Status.OK,
		Response.Status.PRECONDITION_FAILED,
		Response.Status.SEE_OTHER,
		Response.Status.SERVICE_UNAVAILABLE,
		Response.Status.TEMPORARY_REDIRECT,
		Response.Status.UNAUTHORIZED,
		Response.Status.UNSUPPORTED_MEDIA_TYPE};
	
	
	private String msg="";
	private String stackTrace="";
	private ErrorStatus es=null;

	public ExecException(ErrorStatus es, Exception e,String message) {
		// es must be non-null and its type must be a code present in STATUSES. For example, type
		// 404 maps to index 9, NOT_FOUND, while an unknown code gives index -1 and the array
		// access throws.
		super(STATUSES[getTypeIndex(es.getType())]);
		this.setErrorStatus(es);
		// With no cause, stackTrace stays empty, and toJson then leaves it out.
		if(e!=null){
			stackTrace = getStackTrace(e);
		}
		setMsg(message);
	}

	public static String getStackTrace(final Throwable throwable) {
	     final Writer sw = new StringWriter();
	     final PrintWriter pw = new PrintWriter(sw);
	     // The trace is printed into an in-memory writer so it can be returned as a String.
	     throwable.printStackTrace(pw);
	     return sw.toString();
	}
	
	/**
	 * Keys are added in a fixed order. The ErrorStatus fields are included only when es is set.
	 */
	public String toJson(){
		String ret="";
		Serializer ser=new Serializer();
		try{
			addAttribute(ser, "stacktrace", stackTrace);
			addAttribute(ser, "message", msg);
			if(es!=null){
				addAttribute(ser, "action", es.getAction());
				addAttribute(ser, "code", es.getCode());
				addAttribute(ser, "field", es.getField());
				addAttribute(ser, "hint", es.getHint());
				addAttribute(ser, "source", es.getSource());
				addAttribute(ser, "text", es.getText());			
			}
		}catch(Exception e){
			// Any failure while serializing gives this fixed JSON body instead.
			return "{\"error\":\"Error Happened\"}";
		}
		return ser.toString();
	}
	
	private void addAttribute(Serializer ser,String key,String val) throws Exception{
		// Null or empty values are skipped, so the set of keys varies from one error to another.
		if(val!=null && !val.equals("")){
			ser.put(key,val);
		}
	}

	/**
	 * Maps an HTTP code to its STATUSES index.
	 */
	public static int getTypeIndex(int type) {
		switch(type) {
		case 200: return ExecException.E200_OK;
		case 201: return ExecException.E201_CREATED;
		case 202: return ExecException.E202_ACCEPTED;
		case 204: return ExecException.E204_NO_CONTENT;
		case 400: return ExecException.E400_BAD_REQUEST;
		case 401: return ExecException.E401_UNAUTHORIZED;
		case 403: return ExecException.E403_FORBIDDEN;
		case 404: return ExecException.E404_NOT_FOUND;
		case 406: return ExecException.E406_NOT_ACCEPTABLE;
		case 409: return ExecException.E409_CONFLICT;
		case 500: return ExecException.E500_INTERNAL_SERVER_ERROR;
		case 503: return ExecException.E503_SERVICE_UNAVAILABLE;
		default:
			// the statuses that have no constant
			for (int i = 0; i < STATUSES.length; i++) if (STATUSES[i].getStatusCode() == type) return i;
			// Codes absent from STATUSES give -1.
			return -1;
		}
	}
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String stackTrace() {
		return stackTrace;
	}

	public void setStackTrace(String stackTrace) {
		this.stackTrace = stackTrace;
	}

	public ErrorStatus getErrorStatus() {
		return es;
	}

	public void setErrorStatus(ErrorStatus es) {
		this.es = es;
	}
}
