package com.veltanex.quicktest;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ProcessTest {

	@Test
	void reportsOnlyTheClassesWhoseCopiesDiffer(@TempDir Path dir) throws Exception {
		// the main reads the folder c:\junk\sample: on Linux, one name relative to where it starts
		Path sample = dir.resolve("c:\\junk\\sample");
		String[][] files = { { "a/com/acme/Foo.java", "class Foo {}" }, { "b/com/acme/Foo.java", "class Foo { int x; }" },
				{ "a/com/acme/Bar.java", "class Bar {}" }, { "b/com/acme/Bar.java", "class Bar {}" }, { "b/org/acme/Baz.java", "class Baz {}" } };
		for (String[] f : files) {
			Files.createDirectories(sample.resolve(f[0]).getParent());
			Files.writeString(sample.resolve(f[0]), f[1]);
		}
		var main = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				new File("target/classes").getAbsolutePath() + File.pathSeparator + new File("target/lib").getAbsolutePath() + "/*",
				"com.veltanex.quicktest.Process").directory(dir.toFile()).redirectErrorStream(true).start();
		assertEquals("com.acme.Foo\n", new String(main.getInputStream().readAllBytes()));
	}
}
