/*
 * Ant task that generates DDL and then the Java model from one Hibernate configuration and
 * classpath. It uses a fresh AHTask per pass, so each run holds only its own exporter.
 */
package com.veltanex.hibernate.ant;

import org.apache.tools.ant.Task;

public class HTask extends Task {

    private String classPath = "";
    private String javaDestDir = "";
    /**
     * The three defaults below are relative to the project base directory, which is where AHTask
     * resolves them.
     */
    private String ddlDestDir = "buildconfig/sql";
    private String cfgXML = "buildconfig/build/hibernate.cfg.xml";
    private String sqlOutFile = "sql.ddl";

    /**
     * The project is taken from the calling task, which AHTask needs in order to resolve paths.
     */
    public HTask(Task tsk, String classPath, String javaDestDir) {
	this.classPath = classPath;
	this.javaDestDir = javaDestDir;
	this.setProject(tsk.getProject());
    }

    @Override
    public void execute() {
	// generate DDL
	new AHTask(this).executeDDL(classPath, ddlDestDir, cfgXML, sqlOutFile);
	// generate model
	new AHTask(this).executeJava(classPath, javaDestDir, cfgXML);

    }

    public String getClassPath() {
	return classPath;
    }

    public void setClassPath(String classPath) {
	this.classPath = classPath;
    }

    public String getJavaDestDir() {
	return javaDestDir;
    }

    public void setJavaDestDir(String javaDestDir) {
	this.javaDestDir = javaDestDir;
    }

    public String getDdlDestDir() {
	return ddlDestDir;
    }

    public void setDdlDestDir(String ddlDestDir) {
	this.ddlDestDir = ddlDestDir;
    }

    public String getCfgXML() {
	return cfgXML;
    }

    public void setCfgXML(String cfgXML) {
	this.cfgXML = cfgXML;
    }

    public String getSqlOutFile() {
	return sqlOutFile;
    }

    public void setSqlOutFile(String sqlOutFile) {
	this.sqlOutFile = sqlOutFile;
    }

}
