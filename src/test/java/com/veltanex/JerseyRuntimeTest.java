/*
 * Serves the exported example from Jetty and drives it over real HTTP. A one-time setup exports
 * into the test class path, starts the server on a free loopback port and installs a filter that
 * queues each request's WS_ERROR_MSG. The test ordered first runs before implement() compiles the
 * example's sources, so it sees a missing implementation. Later tests call implement(), which
 * compiles once, and then reach the implementation classes.
 */
package com.veltanex;

import static org.junit.jupiter.api.Assertions.*;

import com.veltanex.runtime.SessionData;
import com.veltanex.runtime.SessionUtils;
import com.veltanex.runtime.WebServiceTester;
import com.veltanex.utils.FileUtils;

import java.io.File;
import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpRequest.BodyPublishers;
import java.net.http.HttpResponse.BodyHandlers;
import java.util.Base64;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The example's web app (its web.xml) in an embedded Jetty on loopback, serving the services Export generates.
 * Outside com.veltanex.runtime, which Jersey scans with a reader of Java 8 class files.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JerseyRuntimeTest {

	/**
	 * Static, so the one exported copy serves every test in the class.
	 */
	@TempDir
	static File dir;
	static ExampleProject example;
	static Server server;
	static WebAppContext web;
	static String base;
	/**
	 * Set only inside the synchronized implement(), after the compile target has run.
	 */
	static boolean implemented;
	// the WS_ERROR_MSG that each failed call leaves on its request
	static final BlockingQueue<String> ERROR_MSGS = new LinkedBlockingQueue<String>();
	/**
	 * JUnit makes a new instance for each test, so each test gets its own cookie store and
	 * session; the CookieManager returns the session cookie on later calls.
	 */
	final HttpClient http = HttpClient.newBuilder().cookieHandler(new CookieManager()).build();

	@BeforeAll
	static void serveGeneratedServices() throws Exception {
		// on the test class path: the runtime, the generated classes and the implementations share one class loader
		File classes = new File("target/test-classes").getAbsoluteFile();
		// These folders receive the export's output and are emptied first, so an earlier run's
		// classes cannot answer instead.
		for (String generated : new String[] { "defaultpkg", "com/example" }) {
			FileUtils.empty(new File(classes, generated));
		}
		example = new ExampleProject(dir);
		// As an Ant user property, classes.dir wins over any value the build file sets.
		example.ant.setUserProperty("classes.dir", classes.getPath());
		example.ant.executeTarget("export");

		// Port 0 lets the system choose a free port; base reads the chosen port back after start.
		server = new Server(new InetSocketAddress("localhost", 0));
		web = new WebAppContext(example.file("web").getPath(), "/");
		web.addFilter(new FilterHolder(new Filter() {
			public void init(FilterConfig config) {
			}

			public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws java.io.IOException, javax.servlet.ServletException {
				chain.doFilter(request, response);
				// The check runs after the chain returns, once the request has been handled;
				// requests that leave no attribute add nothing.
				if (request.getAttribute("WS_ERROR_MSG") != null) {
					ERROR_MSGS.add(request.getAttribute("WS_ERROR_MSG").toString());
				}
			}

			public void destroy() {
			}
		}), "/*", EnumSet.of(DispatcherType.REQUEST));
		server.setHandler(web);
		server.start();
		base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/rest/";
	}

	@AfterAll
	static void stop() throws Exception {
		server.stop();
	}

	/** Compiles the example's implementations (src/) beside the generated classes, once. */
	static synchronized void implement() {
		// The check and the flag sit under the class lock, so callers running at the same time
		// still compile only once.
		if (!implemented) {
			example.ant.executeTarget("compile");
			implemented = true;
		}
	}

	/**
	 * Returns the status code as text at index 0 and the body at index 1. A null body sends no
	 * body, and a user:password auth string becomes a Basic Authorization header.
	 */
	String[] call(String method, String path, String contentType, String body, String auth) throws Exception {
		HttpRequest.Builder req = HttpRequest.newBuilder(URI.create(base + path)).method(method, body == null ? BodyPublishers.noBody() : BodyPublishers.ofString(body));
		if (contentType != null) {
			req.header("Content-Type", contentType);
		}
		if (auth != null) {
			req.header("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.getBytes()));
		}
		var res = http.send(req.build(), BodyHandlers.ofString());
		return new String[] { "" + res.statusCode(), res.body() };
	}

	String errorMsg() throws InterruptedException {
		// The response can reach the client before the filter queues the error, so this waits up
		// to five seconds and returns null if nothing arrives.
		return ERROR_MSGS.poll(5, TimeUnit.SECONDS);
	}

	@Test
	@Order(1)
	void aServiceWithoutImplementationAnswers500() throws Exception {
		// Clearing first means the next poll returns this call's error, not one left by another
		// test.
		ERROR_MSGS.clear();
		// Before src/ is compiled, the generated resource finds no implementation class and
		// answers 500.
		assertEquals("500", call("GET", "customers/find/jane", null, null, null)[0]);
		JSONObject error = new JSONObject(errorMsg());
		assertEquals("ERR500", error.get("code"));
		assertTrue(error.getString("stacktrace").contains("ClassNotFoundException: com.example.shop.impl.CustomerService"));
	}

	@Test
	void sessionServiceKeepsVariablesUnlessMemoryless() throws Exception {
		assertEquals("This is a string", new JSONObject(call("GET", "session/STRING", null, null, null)[1]).get("value"));
		assertEquals("Session variable unset is null", new JSONObject(call("GET", "session/unset", null, null, null)[1]).get("message"));
		// The POSTed JSON body becomes the variable's value, and the following GET in the same
		// session reads it back.
		assertEquals("[1,2]", new JSONObject(call("POST", "session/basket", "application/json", "{\"a\":[1,2]}", null)[1]).getJSONObject("value").get("a").toString());
		assertEquals("[1,2]", new JSONObject(call("GET", "session/basket", null, null, null)[1]).getJSONObject("value").get("a").toString());

		// The init parameter is changed on the running context and is read per call: a POST still
		// echoes its value, but the next GET finds nothing.
		web.setInitParameter(SessionUtils.MEMORYLESS, "TRUE");
		try {
			assertEquals("tea", new JSONObject(call("POST", "session/drink", "application/json", "\"tea\"", null)[1]).get("value"));
			assertEquals("Session variable drink is null", new JSONObject(call("GET", "session/drink", null, null, null)[1]).get("message"));
		} finally {
			// Resets the parameter because the context is shared with the other tests.
			web.setInitParameter(SessionUtils.MEMORYLESS, "FALSE");
		}
	}

	@Test
	void generatedResourcesReachTheImplementation() throws Exception {
		implement();
		ERROR_MSGS.clear();
		// kim does not exist yet, so the implementation answers 404 with its own message.
		assertEquals("404", call("GET", "customers/find/kim", null, null, null)[0]);
		JSONObject error = new JSONObject(errorMsg());
		assertEquals("ERR404", error.get("code"));
		assertEquals("No customer named kim", error.get("message"));

		String kim = "{\"name\":\"kim\",\"email\":\"kim@example.com\",\"lines\":[{\"product\":\"Tea\",\"quantity\":2}],\"settings\":{\"lang\":\"en\"}}";
		String[] created = call("POST", "customers/create", "application/json", kim, null);
		assertEquals("200", created[0]);
		// The created answer must match what find returns, the list line and the settings map
		// included.
		assertTrue(new JSONObject(created[1]).similar(new JSONObject(call("GET", "customers/find/kim", null, null, null)[1])));
		assertEquals("Tea", new JSONObject(created[1]).getJSONArray("lines").getJSONObject(0).get("product"));
		// A body without a name is rejected with 400.
		assertEquals("400", call("POST", "customers/create", "application/json", "{\"email\":\"x\"}", null)[0]);

		// The multipart body is written by hand with CRLF line ends; the part named file holds
		// hello, which is 5 bytes, because the CRLF before the closing boundary belongs to the
		// delimiter.
		String upload = "--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"doc.txt\"\r\nContent-Type: text/plain\r\n\r\nhello\r\n--b0undary--\r\n";
		JSONObject receipt = new JSONObject(call("POST", "customers/upload", "multipart/form-data; boundary=b0undary", upload, null)[1]);
		assertEquals("doc.txt", receipt.get("fileName"));
		assertEquals(5, receipt.get("size"));
	}

	@Test
	void authUserChecksTheBasicCredentials() throws Exception {
		implement();
		ERROR_MSGS.clear();
		// No header, then a wrong password, each get 401; only jane:secret passes, and the answer
		// carries the name jane.
		assertEquals("401", call("GET", "customers/me", null, null, null)[0]);
		assertEquals("ERR401", new JSONObject(errorMsg()).get("code"));
		assertEquals("401", call("GET", "customers/me", null, null, "jane:wrong")[0]);
		String[] me = call("GET", "customers/me", null, null, "jane:secret");
		assertEquals("200", me[0]);
		assertEquals("jane", new JSONObject(me[1]).get("name"));
	}

	@Test
	@SuppressWarnings("unchecked")
	void testFacadeAnswersTypedAndTesterThrowsTheStatus() throws Exception {
		implement();
		// The generated classes exist only after the export at run time, so they are reached by
		// reflection.
		Class<?> facade = Class.forName("defaultpkg.TestFacade");
		Class<?> info = Class.forName("com.example.shop.CustomerInfo");
		// Points the facade's static base URL at this server.
		facade.getField("BASEURL").set(null, base);
		Object lee = info.getConstructor().newInstance();
		info.getMethod("setName", String.class).invoke(lee, "lee");
		((List<Object>) info.getMethod("getLines").invoke(lee)).add(Class.forName("com.example.shop.OrderLine").getConstructor().newInstance());
		facade.getMethod("CustomerService_create", info).invoke(null, lee);

		Object found = facade.getMethod("CustomerService_find", String.class).invoke(null, "lee");
		assertEquals("lee", info.getMethod("getName").invoke(found));
		assertEquals(1, ((List<Object>) info.getMethod("getLines").invoke(found)).size());
		// The Integer 15 shows that the value comes back typed, not as text.
		assertEquals(15, ((SessionData) WebServiceTester.test(base + "session/INT", null, SessionData.class, "GET")).getValue());

		Exception e = assertThrows(Exception.class, () -> WebServiceTester.test(base + "customers/find/nobody", null, SessionData.class, "GET"));
		// A non-2xx answer surfaces as an exception whose message starts with the status.
		assertTrue(e.getMessage().startsWith("STATUS : 404"), e.getMessage());
	}
}
