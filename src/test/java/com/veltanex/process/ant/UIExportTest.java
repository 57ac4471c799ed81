/*
 * Builds an example project in a temporary folder, runs the uiexport target or a UIExport task on
 * it, and reads the HTML written under out/uidocs. The first test checks page content, links and
 * copied assets. The second breaks the UI model to see the errors reported and the export skipped
 * unless error checking is off, and that a later build starts clean. The third blocks the output
 * folder to see the build fail.
 */
package com.veltanex.process.ant;

import static org.junit.jupiter.api.Assertions.*;

import com.veltanex.ExampleProject;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UIExportTest {

	/**
	 * Output folder, relative to the example project, that every read below goes through.
	 */
	static final String OUT = "out/uidocs/";

	@Test
	void writesStoriesPagesLayoutsComponentsAndStyles(@TempDir File dir) throws Exception {
		ExampleProject example = new ExampleProject(dir);
		example.ant.executeTarget("uiexport");

		// Each page must have every $NAME$ placeholder filled, a sidebar entry for login (bold on
		// login itself, a link elsewhere) and a reference to jquery.js.
		for (String f : List.of("stories.html", "login.html", "home.html", "main.html", "searchbox.html", "globalstyles.html")) {
			String html = example.read(OUT + f);
			assertFalse(Pattern.compile("\\$[A-Z_]+\\$").matcher(html).find(), f);
			// the sidebar marks the page it is on
			assertTrue(html.contains(f.equals("login.html") ? "<b>login</b>" : "<a href=\"login.html\">login</a>") && html.contains("jquery.js"), f);
		}
		// The size check makes an empty or partial jquery.js copy fail.
		assertTrue(example.file(OUT + "images/login.png").exists() && example.file(OUT + "jquery.js").length() > 100000);

		String login = example.read(OUT + "login.html");
		assertTrue(login.contains("<h1>Page : LOGIN</h1>"));
		assertTrue(login.contains("id=\"nxtimg_1\"") && login.contains("SRC=\"images/login.png\""));
		assertTrue(login.contains("Click to see layout <a href=\"main.html\"> main</a>"));
		assertTrue(login.contains("<td>Sign in is pressed: the user name and password are checked</td>"));
		assertTrue(login.contains("<td>The user name must not be empty</td>"));
		assertTrue(login.contains("<td>searchbox</td><td>finds a product from any page</td>"));
		assertTrue(login.contains("<td><a href=\"home.html\" >home</a></td>"));
		assertTrue(login.contains("Add a forgotten-password link<div style=\"font-size:10px;padding-left:20px\">Needs a mail service first(bob,2024-01-13)"));
		assertTrue(login.contains("<td>Looks good on a phone</td><td>carl</td>"));

		String stories = example.read(OUT + "stories.html");
		// Story anchors and divs are numbered from 0.
		assertTrue(stories.contains("<a href=\"#story_0\"> Sign in</a>") && stories.contains("id=\"storydiv_0\""));
		assertTrue(stories.contains("<td>The home page shows the latest orders</td><td><a href=\"home.html\" target=\"_blank\" >home</a>"));
		assertTrue(example.read(OUT + "main.html").contains("<a href=\"layouts/main/layout.html\" target=\"_blank\"> Layout main</a>"));
		assertTrue(example.read(OUT + "searchbox.html").contains("<a href=\"components/searchbox/component.html\" target=\"_blank\"> Component searchbox</a>"));
		assertTrue(example.read(OUT + "globalstyles.html").contains("<td>primary</td><td>buttons and links</td><td>#336699</td>"));
	}

	@Test
	void modelErrorsStopTheExportOnlyWhenChecked(@TempDir File dir) throws Exception {
		ExampleProject example = new ExampleProject(dir);
		File login = example.file("ui/schema/login.xml");
		// Two model errors go into login.xml: an unknown layout "wide" and an event without a
		// description. Two more follow: the page image is deleted and a story step points to a
		// missing page "basket".
		Files.writeString(login.toPath(), Files.readString(login.toPath()).replace("layout=\"main\"", "layout=\"wide\"")
				.replace("<event description=\"Sign in is pressed: the user name and password are checked\"/>", "<event/>"));
		Files.delete(example.file("ui/images/login.png").toPath());
		File story = example.file("ui/schema/signin.xml");
		Files.writeString(story.toPath(), Files.readString(story.toPath()).replace("page=\"home\"", "page=\"basket\""));

		// The task is created directly so setCheckErrors can change between two runs on the same
		// model.
		UIExport task = (UIExport) example.ant.createTask("uiexport");
		task.setFolder(".");
		// printed captures what the run writes to the console.
		String out = ExampleProject.printed(task::execute);
		for (String error : List.of("Error at Page login: Unable to find layout wide", "Error at Page login: Event has no description",
				"Error at File login.png: Unable to find a file in Page login", "Error at Unable to find page for story step in story Sign in:basket")) {
			assertTrue(out.contains(error), out);
		}
		assertTrue(out.contains("SKIPPING UI MODEL TASK BECAUSE OF ERRORS"));
		// With checking on, the errors stop the export before anything is written, so no out
		// folder exists.
		assertFalse(example.file("out").exists());

		task.setCheckErrors(false);
		out = ExampleProject.printed(task::execute);
		assertTrue(out.contains("Unable to find layout wide") && !out.contains("SKIPPING"), out);
		// With checking off, the export goes on and the event with no description shows as "null".
		assertTrue(example.read(OUT + "login.html").contains("<td>null</td>"));

		// the next build in the same process starts without those errors
		ExampleProject clean = new ExampleProject(new File(dir, "clean"));
		out = ExampleProject.printed(() -> clean.ant.executeTarget("uiexport"));
		assertFalse(out.contains("Error at"), out);
		assertTrue(clean.file(OUT + "login.html").exists());
	}

	@Test
	void aFailedExportFailsTheBuild(@TempDir File dir) throws Exception {
		ExampleProject example = new ExampleProject(dir);
		Files.createDirectories(example.file("out").toPath());
		// A plain file at out/uidocs leaves no room for the docs folder, and the target must turn
		// that into a BuildException.
		Files.writeString(example.file("out/uidocs").toPath(), "a file where the docs' folder goes");
		assertThrows(BuildException.class, () -> ExampleProject.printed(() -> example.ant.executeTarget("uiexport")));
	}
}
