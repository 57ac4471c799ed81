/*
 * Ant task that builds a schema model from buildconfig/gen/schema and, when it is valid, generates
 * mapping files, two hibernate.cfg.xml files, a DDL script, domain and service sources and
 * documentation. First check confirms the config template exists. Then the model is validated,
 * examples are loaded, the tag is set and underscore-prefixed project properties are copied in.
 * The static Model.ERRORS list decides whether generation runs. Generation also needs
 * buildconfig/out/hbm to exist already; a missing directory is created and the run stops, so the
 * job must be rerun.
 */
package com.veltanex.process.ant;

import com.veltanex.hibernate.ant.AHTask;
import com.veltanex.model.Model;
import com.veltanex.model.ModelError;
import com.veltanex.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * This class exports all Class files, SQL files, and Documentation files based
 * on a (local) model. The default directory where model resides is at
 * buildconfig/gen/schema
 *
 */
public class Export extends Task {
    /**
     * Handed unchanged to AHTask.executeJava.
     */
    private String classPath = "";
    /**
     * Relative to the project base directory; its contents are wiped and regenerated on each
     * successful run.
     */
    private String domainPath = "";
    private String projectName = "";
    private String tag = "";
    // the full model
    private Model model;

    /**
     * Runs schema converter if there are no errors
     */
    @Override
    public void execute() {
        try {
            // A missing template only prints a message and returns, so the build does not fail
            // here.
            if (!check()) {
                return;
            }
            // initialize
            model = new Model(getProject().getBaseDir() + File.separator+"buildconfig/gen/schema");
            model.setProject(getProjectName());
            // validate, load examples and set tag
            model.validate();
            model.loadExamples(getProject().getBaseDir() + File.separator+"buildconfig/gen/schema/examples.txt");
            model.setTag(getTag());
            // Only keys starting with an underscore reach the model, so "_release" is copied and
            // "release" is not.
            for (Object o : getProject().getProperties().keySet()) {
                String key = o.toString();
                if (key.startsWith("_")) {
                    model.getBuildProperties().put(key, getProject().getProperty(key));
                }
            }
            // Errors are read from the static list after validation and example loading; any entry
            // prints every error and fails the build before an output directory is emptied.
            if (Model.ERRORS.size() > 0) {
                for (ModelError error : Model.ERRORS) {
                    System.out.println(error.toString());
                }
                throw new BuildException("Build Error: Errors in model");
            } else {

                System.out.println("Valid model -- starting export");
                String hbmOutpath = getProject().getBaseDir() +File.separator+ "buildconfig/out/hbm";
                File outDir = new File(hbmOutpath);
                // Without this directory nothing is generated; the else branch creates it and asks
                // for a rerun.
                if (outDir.exists()) {
                    // The hbm output, the domain sources and gen/out are each emptied first, so
                    // files from an earlier run cannot mix with the new output.
                    FileUtils.empty(outDir);
                    File srcDir = new File(getProject().getBaseDir() + File.separator+domainPath);
                    if (!srcDir.exists()) {
                        srcDir.mkdirs();
                    }
                    FileUtils.empty(srcDir);
                    File genOutDir = new File(getProject().getBaseDir() +File.separator+ "buildconfig/gen/out");
                    if (!genOutDir.exists()) {
                        genOutDir.mkdirs();
                    }
                    FileUtils.empty(genOutDir);
                    System.out.println("Emptied " + outDir.getAbsolutePath() + " -- starting hbm file generation");
                    ArrayList<String> files = model.hbmFiles(srcDir, false);
                    // these are the output files only
                    ArrayList<String> srcFiles = model.hbmFiles(outDir, true);
                    // need to generate hibernate.cfg.xml file and ddl file
                    String hbmConfig = FileUtils.getFileContents(getProject().getBaseDir() + "/buildconfig/gen/config/hibernate.cfg.xml.template");
                    // Each resource name becomes one mapping line, so two names give two lines
                    // joined by newlines.
                    String hbmFiles = "";
                    String srcHbmFiles = "";
                    // the mapping files
                    for (String s : files) {
                        hbmFiles += "<mapping resource=\"" + s + "\" />\n";
                    }
                    for (String s : srcFiles) {
                        srcHbmFiles += "<mapping resource=\"" + s + "\" />\n";
                    }
                    // The same template is expanded twice with a different hbm.files value each
                    // time. The out/hbm config lists the output-directory mappings, and the
                    // gen/out config lists the source-directory mappings. Each set must come right
                    // before its replaceProperties call.
                    getProject().setProperty("hbm.files", srcHbmFiles);
                    // create hibernate file, execute java and get ddl
                    FileUtils.writeToFile(getProject().getBaseDir() + File.separator + "buildconfig/out/hbm/hibernate.cfg.xml", getProject().replaceProperties(hbmConfig));
                    getProject().setProperty("hbm.files", hbmFiles);
                    FileUtils.writeToFile(getProject().getBaseDir() + File.separator + "buildconfig/gen/out/hibernate.cfg.xml", getProject().replaceProperties(hbmConfig));
                    new AHTask(this).executeJava(classPath, domainPath, "buildconfig/out/hbm/hibernate.cfg.xml");
                    files = model.hbmFiles(outDir, true);
                    new AHTask(this).executeDDL(domainPath, "buildconfig/gen/out", "buildconfig/gen/out/hibernate.cfg.xml", "ddl.sql");
                    // generate domain and service files and documentation
                    model.generateDomainFiles(getProject().getBaseDir() + File.separator+domainPath);
                    model.createServiceFiles(getProject().getBaseDir() + File.separator+domainPath);
                    // Documentation is written twice: with false into doc/ and with true into
                    // doc/fulldoc/.
                    model.generateDocumentation(getProject().getBaseDir() + "/buildconfig/gen/out/doc/", false);
                    model.generateDocumentation(getProject().getBaseDir() + "/buildconfig/gen/out/doc/fulldoc/", true);
                    // clean up the ddl file: drop the InnoDB type and TDMMY lines
                    String ddlContents = FileUtils.getFileContents(getProject().getBaseDir() +File.separator+ "buildconfig/gen/out/ddl.sql");
                    ddlContents = ddlContents.replace("type=InnoDB", "");
                    // Every kept line gets a fresh "\n", so the rewritten file always ends with a
                    // newline. A "\r" from CRLF input stays at the end of its line.
                    String[] ss = ddlContents.split("\n");
                    ddlContents = "";
                    for (String s : ss) {
                        if (!s.contains("TDMMY")) {
                            ddlContents += s + "\n";
                        }
                    }
                    FileUtils.writeToFile(getProject().getBaseDir() +File.separator+ "buildconfig/gen/out/ddl.sql", ddlContents);
                    // The hbm output is emptied again after the DDL step, so only gen/out and the
                    // domain folder keep generated files.
                    FileUtils.empty(outDir);
                } else {
                    outDir.mkdirs();
                    System.out.println("Sorry -- classpath " + hbmOutpath + " does not exist, we created it. Please rerun job.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A BuildException passes through unchanged and anything else is wrapped, so Ant
            // always sees one failure type after the stack trace is printed.
            throw e instanceof BuildException ? (BuildException) e : new BuildException(e);
        }
    }

    /**
     * Returns false only when the hibernate.cfg.xml.template file is absent, printing the path it
     * expected.
     */
    private boolean check() {
        boolean ret = true;
        File h = new File(getProject().getBaseDir() + "/buildconfig/gen/config/hibernate.cfg.xml.template");
        if (!h.exists()) {
            System.out.println("This needs the hibernate file under " + getProject().getBaseDir() + "/buildconfig/gen/config/hibernate.cfg.xml.template to proceed.");
            ret = false;
        }
        return ret;
    }

    public String getClassPath() {
        return classPath;
    }

    public void setClassPath(String classPath) {
        this.classPath = classPath;
    }

    public String getDomainPath() {
        return domainPath;
    }

    public void setDomainPath(String domainPath) {
        this.domainPath = domainPath;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
