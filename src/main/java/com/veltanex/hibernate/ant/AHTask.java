/*
 * Runs one Hibernate Tools exporter on behalf of another Ant task. executeDDL or executeJava sets
 * the classpath, sets the output directory under the project base directory, registers a single
 * exporter, points the configuration at the cfg file, and then runs the inherited execute. The
 * constructor must copy the caller's project first, because every path here is resolved through
 * getProject().
 */
package com.veltanex.hibernate.ant;

import java.io.File;

import org.apache.tools.ant.Task;
import org.apache.tools.ant.types.Path;
import org.hibernate.tool.ant.ExporterTask;
import org.hibernate.tool.ant.Hbm2DDLExporterTask;
import org.hibernate.tool.ant.Hbm2JavaExporterTask;
import org.hibernate.tool.ant.HibernateToolTask;

public class AHTask extends HibernateToolTask {

    @Override
    public boolean addGenerator(ExporterTask generator) {
	return super.addGenerator(generator);
    }

    public void executeDDL(String classPath, String destDir, String cfgFile, String outFile) {
	this.setClasspath(new Path(getProject(), classPath));
	// destDir is joined to the project base directory as a string, so it must be a relative path.
	this.setDestDir(new File(getProject().getBaseDir() + File.separator + destDir));
	addDDLExporter(outFile);
	this.cfgFile(cfgFile);
	super.execute();
    }

    public void executeJava(String classPath, String destDir, String cfgFile) {
	this.setClasspath(new Path(getProject(), classPath));
	this.setDestDir(new File(getProject().getBaseDir() + File.separator + destDir));
	addJavaExporter();
	this.cfgFile(cfgFile);
	super.execute();
    }

    public AHTask(Task tsk) {
	this.setProject(tsk.getProject());
    }

    public void addDDLExporter(String outFile) {
	Hbm2DDLExporterTask t1 = new Hbm2DDLExporterTask(this);
	t1.setOutputFileName(outFile);
	// The schema goes only to the output file: nothing is run against a database or echoed to the
	// console, and drop statements are included.
	t1.setExport(false);
	t1.setConsole(false);
	t1.setDrop(true);
	addGenerator(t1);
    }
    
    public void addJavaExporter() {
	Hbm2JavaExporterTask t1 = new Hbm2JavaExporterTask(this);
	addGenerator(t1);
    }
    

    public void cfgFile(String cfgFile) {
	File f = new File(getProject().getBaseDir() + File.separator + cfgFile);
	if (f.exists()) {
	    // The path is printed only when the file exists, but the configuration is pointed at it
	    // either way.
	    System.out.println(f.getAbsolutePath());
	}
	createConfiguration().setConfigurationFile(f);
    }

}
