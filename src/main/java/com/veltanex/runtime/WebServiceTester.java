/*
 * Sends one JSON request with the Jersey client using the named HTTP method. It returns the body
 * converted to responseClass, or throws with the status and body when the status is 300 or above.
 */
package com.veltanex.runtime;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.json.JSONConfiguration;

import javax.ws.rs.core.MediaType;

public class WebServiceTester {
	public static Object test (String url, Object request, Class responseClass, String type) throws Exception {
		// the services read and write JSON through Jackson (POJOMappingFeature): so does the client
		ClientConfig config = new DefaultClientConfig();
		config.getFeatures().put(JSONConfiguration.FEATURE_POJO_MAPPING, Boolean.TRUE);
		Client client = Client.create(config);
		WebResource webResource = client.resource(url);
		ClientResponse response = null;

		
		// The method name is trimmed and matched without regard to case, so " post " works.
		if (type.trim().equalsIgnoreCase("POST")) {
			response = webResource.type(MediaType.APPLICATION_JSON).post(ClientResponse.class,request);
		}
		else if (type.trim().equalsIgnoreCase("PUT")) {
			response = webResource.type(MediaType.APPLICATION_JSON).put(ClientResponse.class,request);
		}
		else if (type.trim().equalsIgnoreCase("DELETE")) {
			response = webResource.type(MediaType.APPLICATION_JSON).delete(ClientResponse.class,request);
		}
		else if (type.trim().equalsIgnoreCase("GET")) {
			// GET sends no body, and the request argument is ignored.
			response = webResource.type(MediaType.APPLICATION_JSON).get(ClientResponse.class);
		}
		else {
			// Any other method, for example PATCH, throws before a call is made.
			throw new RuntimeException("Unknown method specified " + type);
		}
		
		
		String msg = "STATUS : " + response.getStatus();
		
		// Redirects count as failures too. For example, a 404 throws an Exception whose message is
		// "STATUS : 404" followed by the response body.
		if (response.getStatus() >= 300) {
			// read in the answer's charset; getEntity closes the stream
			String details = response.getEntity(String.class);
			throw new Exception(msg+"\n"+details);
		}
		
		// The body is mapped to responseClass through the Jackson POJO mapping enabled above.
		return response.getEntity(responseClass);
	
	
	}
}
