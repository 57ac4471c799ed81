/*
 * Runs the Init Ant task in a fresh project rooted at a temporary folder and checks which
 * properties it leaves set, once with a deploy file and an existing local properties file, once
 * with neither.
 */
package com.veltanex.process.ant;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import org.apache.tools.ant.Project;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InitTest {

	@TempDir
	File dir;

	/**
	 * props holds name and value pairs in turn, so its length must be even.
	 */
	Project run(String... props) {
		Project p = new Project();
		p.init();
		p.setBaseDir(dir);
		for (int i = 0; i < props.length; i += 2) {
			p.setProperty(props[i], props[i + 1]);
		}
		// The properties are set before the task is created and run, because its results depend on
		// them.
		p.addTaskDefinition("init", Init.class);
		p.createTask("init").execute();
		return p;
	}

	@Test
	void deployFileAndExistingPropertiesFileAreFound() throws Exception {
		File deploy = new File(dir, "deploy.txt");
		Files.writeString(deploy.toPath(), "shop,tomcat,DEV");
		Files.writeString(new File(dir, "user.properties").toPath(), "a=b");
		// deploy.txt gives warname and serverType from its first two comma fields, and
		// user.properties exists in dir, so it becomes local.properties.
		Project p = run("deployPropertyFile", deploy.getPath(), "local.user.properties", "user.properties",
				"local.mode.properties", "${MODE}.properties");
		assertEquals("shop", p.getProperty("warname"));
		assertEquals("tomcat", p.getProperty("serverType"));
		assertEquals("user.properties", p.getProperty("local.properties"));
		assertEquals("true", p.getProperty("props.found"));
	}

	@Test
	void nothingFoundWhenNeitherExists() {
		// missing.properties is not in dir, so local.properties stays unset and props.found is
		// "false".
		Project p = run("warname", "shop", "serverType", "jetty", "local.user.properties", "missing.properties");
		assertEquals("shop", p.getProperty("warname"));
		assertNull(p.getProperty("local.properties"));
		assertEquals("false", p.getProperty("props.found"));
	}
}
