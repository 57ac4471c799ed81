/*
 * Runs the exportschema target against a stub compile server started as a separate JVM on a free
 * port. It checks the Hibernate configuration and build properties unpacked from the answer and
 * that the temp folder is left empty. Then it runs the task directly with only a URL and domain
 * path set and expects a BuildException.
 */
package com.veltanex.process.ant;

import static org.junit.jupiter.api.Assertions.*;

import com.veltanex.ExampleProject;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.apache.tools.ant.BuildException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportSchemaTest {

	@Test
	void fetchesAndUnpacksTheCompileServersAnswer(@TempDir File dir) throws Exception {
		int port;
		// Binding port 0 and closing the socket finds a free port number for the stub to bind.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// The java launcher runs the single source file directly, with the port as its argument.
		Process stub = ExampleProject.java(ExampleProject.CLASS_PATH, "stubs/CompileServer.java", "" + port).start();
		try {
			// wait until it listens
			assertTrue(new BufferedReader(new InputStreamReader(stub.getInputStream())).readLine().contains("listening"));
			ExampleProject example = new ExampleProject(dir);
			String url = "http://localhost:" + port + "/app_dev/rest/compile";
			example.ant.setUserProperty("compile.url", url);
			example.ant.executeTarget("exportschema");

			assertTrue(example.read("gen/src/shop/hibernate.cfg.xml").contains("<property name=\"hibernate.connection.datasource\">java:comp/env/jdbc/shop</property>"));
			String props = example.read("buildconfig/gen/out/shop/build.properties");
			assertTrue(props.contains("warname=shop\n") && props.contains("_sAuthUserClass=com.example.shop.impl.ShopUser\n"), props);
			// The answer's temporary files are gone once the target finishes.
			assertEquals(0, example.file("buildconfig/gen/temp").list().length);

			ExportSchema task = (ExportSchema) example.ant.createTask("exportschema");
			task.setUrl(url);
			task.setDomainPath("gen/src");
			// any other answer fails the build
			String out = ExampleProject.printed(() -> assertEquals("Unable to execute process", assertThrows(BuildException.class, task::execute).getCause().getMessage()));
			// The task prints the failure as well as throwing it, which is why the output is
			// captured.
			assertTrue(out.contains("java.lang.Exception: Unable to execute process"), out);
		} finally {
			stub.destroy();
		}
	}
}
