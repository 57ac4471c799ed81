/*
 * Ant task that resolves the warname and serverType properties and picks which local properties
 * file the build should load. Both values come from project properties first, falling back to a
 * comma-separated deployPropertyFile. The chosen file name goes into local.properties. The
 * props.found property records whether both steps succeeded.
 */
package com.veltanex.process.ant;

import com.veltanex.utils.FileUtils;

import java.io.File;

import org.apache.tools.ant.Task;

public class Init extends Task {
	@Override
	public void execute() {
		String local_user_properties = this.getProperty("local.user.properties");
		String local_mode_properties = this.getProperty("local.mode.properties");
		String warName = this.getProperty("warname");
		String serverType = this.getProperty("serverType");
		String mode = this.getProperty("MODE");
		boolean propFound = true;
		// bring in deploy property file if any
		// check for deploy property file
		String deployPropFileName = this.getProperty("deployPropertyFile");
		// The file is read only when a value is missing and the file exists. It then overwrites
		// both values: "app,tomcat,dev" gives warname app, serverType tomcat, and mode dev unless
		// MODE is set. Read errors are ignored.
		if ((warName == null || serverType == null) && deployPropFileName != null && new File(deployPropFileName).exists()) {
			try {
				String contents = FileUtils.getFileContents(deployPropFileName);
				String[] ss = contents.split(",");
				warName = ss[0];
				if (ss.length > 1) {
					serverType = ss[1];
				}
				if (ss.length > 2 && mode == null) {
					mode = ss[2];
				}
			} catch (Exception e) {
			}
		}
		if (warName == null || serverType == null) {
			System.out.println("undefined properties warname and serverType and unable to find/extract properties from deployPropertyFile currently defined as " + deployPropFileName);
			propFound = false;
			getProject().setProperty("props.found", "" + propFound);
		} else {
			getProject().setProperty("warname", warName);
			getProject().setProperty("serverType", serverType);
		}
		// print this to check if you got the propertyfile right
		if (local_user_properties == null && local_mode_properties == null) {
			System.out.println("local.user.properties and local.mode.properties are not defined");
		}
		// A null property name becomes the text "null" in the path. The mode file wins whenever
		// both files exist.
		File f1 = new File(getProject().getBaseDir() + File.separator + local_mode_properties);
		File f2 = new File(getProject().getBaseDir() + File.separator + local_user_properties);
		if (f1.exists()) {
			getProject().setProperty("local.properties", local_mode_properties);
		} else if (f2.exists()) {
			getProject().setProperty("local.properties", local_user_properties);
		} else {
			System.out.println("no properties file found at locations " + "local.user.properties=" + local_user_properties + " and local.mode.properties=" + local_mode_properties);
			if (mode == null) {
				System.out.println("could this be because you have not defined a MODE property?");
			}
			propFound = false;
		}
		// This final write decides the result: "true" only when warname and serverType were
		// resolved and one local file was found.
		getProject().setProperty("props.found", "" + propFound);
	}

	/**
	 * Expands ${...} references in the stored value, so a property defined in terms of others
	 * comes back resolved.
	 */
	public String getProperty(String propName) {
		return getProject().replaceProperties(getProject().getProperty(propName));
	}
}
