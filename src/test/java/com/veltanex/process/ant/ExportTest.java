/*
 * Exports the example once for the whole class and checks the DDL, generated Java sources,
 * compiled classes and HTML documentation. Other tests break the schema in fresh copies to check
 * that model errors stop the build before anything is written. The last test runs HTask on the
 * shared export's configuration.
 */
package com.veltanex.process.ant;

import static org.junit.jupiter.api.Assertions.*;

import com.veltanex.ExampleProject;
import com.veltanex.hibernate.ant.HTask;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExportTest {

	/**
	 * The schema that the error tests edit in their own copies.
	 */
	static final String SCHEMA = "buildconfig/gen/schema/shop.xml";

	@TempDir
	static File dir;
	static ExampleProject example;

	@BeforeAll
	static void export() throws Exception {
		example = new ExampleProject(dir);
		// Runs the target as the build file defines it, so it runs with whatever it depends on.
		example.ant.executeTarget("export");
	}

	@Test
	void writesDdlDomainAndServiceSourcesAndDocs() throws Exception {
		String ddl = example.read("buildconfig/gen/out/ddl.sql");
		assertTrue(ddl.contains("create table customer (id bigint not null auto_increment, name varchar(60) not null, email varchar(100),"), ddl);
		assertTrue(ddl.contains("create table purchase"));
		assertFalse(ddl.contains("type="), ddl);
		assertFalse(ddl.contains("TDMMY"));
		// The hbm folder ends up empty after the export.
		assertEquals(0, example.file("buildconfig/out/hbm").list().length);

		// Generated domain classes initialise list fields, type map fields as HashMap and mark the
		// getter of note with @XmlTransient.
		String info = example.read("gen/src/com/example/shop/CustomerInfo.java");
		assertTrue(info.contains("@XmlRootElement\npublic class CustomerInfo"));
		assertTrue(info.contains("private List<OrderLine> lines = new ArrayList<OrderLine>();"));
		assertTrue(info.contains("private HashMap<String,String> settings"));
		assertTrue(info.contains("public void setLines (List<OrderLine> arr)") && info.contains("public void setSettings (HashMap<String,String> map)"), info);
		assertTrue(info.contains("@XmlTransient\n    public String getNote()"));
		assertTrue(example.read("gen/src/defaultpkg/BuildProperties.java").contains("AuthUserClass=\"com.example.shop.impl.ShopUser\";"));
		// Service registration pairs each generated interface class with its implementation class
		// from src/.
		assertTrue(example.read("gen/src/defaultpkg/ServiceParser.java").contains("\"com.example.shop.CustomerService\",\"com.example.shop.impl.CustomerService\""));
		// the build's javac compiled every generated source
		for (String c : List.of("shop/Customer", "shop/Purchase", "shop/CustomerService", "shop/CustomerServiceInterface", "ServiceParser", "JsonCtxResolver", "BuildProperties", "TestFacade", "ErrorCodes")) {
			// Names starting with shop live under com/example, the rest under defaultpkg;
			// Customer, for example, is build/classes/com/example/shop/Customer.class.
			assertTrue(example.file("build/classes/" + (c.startsWith("shop") ? "com/example/" : "defaultpkg/") + c + ".class").exists(), c);
		}

		for (String doc : List.of("home.html", "commons.html", "constructs.html", "tester.html", "errorcodes.html", "CustomerServicesvc.html", "fulldoc/schema.html")) {
			String html = example.read("buildconfig/gen/out/doc/" + doc);
			// Any token such as $TITLE$ left in a page means a template placeholder was not
			// filled.
			assertFalse(Pattern.compile("\\$[A-Z_]+\\$").matcher(html).find(), doc);
			assertTrue(html.contains("SERVICES</b><BR/>") && html.contains("global.css"), doc);
		}
		assertTrue(example.file("buildconfig/gen/out/doc/jquery.js").length() > 100000);
		// The schema page exists only under fulldoc.
		assertFalse(example.file("buildconfig/gen/out/doc/schema.html").exists());
		String svc = example.read("buildconfig/gen/out/doc/CustomerServicesvc.html");
		assertTrue(svc.contains("\"name\":\"Jane Doe\"") && svc.contains("customers/find/<i>name</i>"));
		// The short service page leaves out developer notes; the fulldoc page renders a
		// $(NOT_FOUND) reference as the status name with its code ERR404.
		assertFalse(svc.contains("Developer Notes"));
		assertTrue(example.read("buildconfig/gen/out/doc/fulldoc/CustomerServicesvc.html").contains("Answers  NOT_FOUND <i>(ERR404)</i> when"));
		assertTrue(example.read("buildconfig/gen/out/doc/fulldoc/schema.html").contains("<a href=\"#Purchase\"> Purchase</a>"));
		assertTrue(example.read("buildconfig/gen/out/doc/tester.html").contains("<div id=\"url_1\">customers/create</div><div id=\"type_1\">POST</div>"));
		assertTrue(example.read("buildconfig/gen/out/doc/errorcodes.html").contains("<td>ERR401</td><td>401</td><td>UNAUTHORIZED</td>"));
	}

	@Test
	void modelErrorsAreReportedAndNothingIsWritten(@TempDir File other) throws Exception {
		// Separate copies under their own temp folder keep the shared export untouched.
		ExampleProject faulty = new ExampleProject(new File(other, "1"));
		String shop = faulty.read(SCHEMA);
		// (?s) lets .*? span line breaks, and the lazy match stops at Purchase's first </id>,
		// removing only its id; Find breaks the lower-case URL rule.
		Files.writeString(faulty.file(SCHEMA).toPath(), shop.replace("url=\"find\"", "url=\"Find\"")
				.replaceFirst("(?s)<id name=\"id\" column=\"id\" type=\"long\" description=\"the purchase's id\">.*?</id>", ""));
		// Output is captured because the model errors are printed rather than carried by the
		// exception.
		String out = ExampleProject.printed(() -> assertThrows(BuildException.class, faulty.ant.createTask("export")::execute));
		assertTrue(out.contains("url (Find) should be lower case"), out);
		assertTrue(out.contains("Class Purchase:This class does not have an id column defined"), out);
		assertTrue(out.contains("Build Error: Errors in model"), out);

		// status codes in developer notes are checked once the model loads without errors: none are left from the run before
		ExampleProject second = new ExampleProject(new File(other, "2"));
		// GONE names no status code, which only the developer-notes check, run after a clean load,
		// reports.
		Files.writeString(second.file(SCHEMA).toPath(), shop.replace("$(NOT_FOUND)", "$(GONE)"));
		out = ExampleProject.printed(() -> assertThrows(BuildException.class, second.ant.createTask("export")::execute));
		assertTrue(out.contains("Unable to find status code GONE from developer notes"), out);
		assertTrue(out.contains("Build Error: Errors in model"), out);
		// The failed export leaves neither generated sources nor output folders.
		assertFalse(second.file("gen").exists() || second.file("buildconfig/gen/out").exists());
	}

	@Test
	void htaskRunsBothExportersWithItsDefaults() throws Exception {
		Files.createDirectories(example.file("buildconfig/build").toPath());
		// HTask reads its Hibernate configuration from buildconfig/build, so the exported one is
		// copied there first.
		Files.copy(example.file("buildconfig/gen/out/hibernate.cfg.xml").toPath(), example.file("buildconfig/build/hibernate.cfg.xml").toPath());
		new HTask(example.ant.createTask("init"), "gen/src", "htask").execute();
		assertTrue(example.read("buildconfig/sql/sql.ddl").contains("create table purchase"));
		// The second exporter writes Java sources under the htask folder given to the constructor,
		// alongside the DDL.
		assertTrue(example.read("htask/com/example/shop/Purchase.java").contains("private Customer customer;"));
	}
}
