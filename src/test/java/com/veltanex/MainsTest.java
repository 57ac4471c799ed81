/*
 * Starts three command-line mains in separate JVMs on the build's class path and compares what
 * they print. Each JVM runs with a fresh temporary folder as its working directory.
 */
package com.veltanex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The command-line mains, each started as its users start it, from a folder of its own. */
class MainsTest {

	@TempDir
	Path dir;

	/**
	 * Extra class path entries are appended after the project's. Output and errors come back
	 * merged, read until the process closes its output stream.
	 */
	String run(String main, String... classPath) throws Exception {
		String cp = ExampleProject.CLASS_PATH;
		for (String entry : classPath) {
			cp += File.pathSeparator + entry;
		}
		return new String(ExampleProject.java(cp, main).directory(dir.toFile()).start().getInputStream().readAllBytes());
	}

	@Test
	void processReportsOnlyTheClassesWhoseCopiesDiffer() throws Exception {
		// it reads the folder c:\junk\sample: on Linux, one name relative to where it starts
		Path sample = dir.resolve("c:\\junk\\sample");
		String[][] files = { { "a/com/acme/Foo.java", "class Foo {}" }, { "b/com/acme/Foo.java", "class Foo { int x; }" },
				{ "a/com/acme/Bar.java", "class Bar {}" }, { "b/com/acme/Bar.java", "class Bar {}" }, { "b/org/acme/Baz.java", "class Baz {}" } };
		for (String[] f : files) {
			Files.createDirectories(sample.resolve(f[0]).getParent());
			Files.writeString(sample.resolve(f[0]), f[1]);
		}
		// Foo differs between a and b, Bar is the same in both, and Baz exists only under b, so
		// only com.acme.Foo is printed.
		assertEquals("com.acme.Foo\n", run("com.veltanex.quicktest.Process"));
	}

	@Test
	void testPrintsTheFilesOfItsClassPath() throws Exception {
		Files.createDirectories(dir.resolve("lib/sub"));
		Files.writeString(dir.resolve("lib/a.txt"), "a");
		String out = run("com.veltanex.model.doc.Test", dir.resolve("lib").toString());
		assertTrue(out.contains(dir.resolve("lib/a.txt") + "\n") && out.contains("gson-2.11.0.jar\n"), out);
		// The empty folder sub must not appear among the listed entries.
		assertFalse(out.contains("sub"));
	}

	@Test
	void runtimeTestPrints4And12() throws Exception {
		assertEquals("4\n12\n", run("com.veltanex.runtime.test"));
	}
}
