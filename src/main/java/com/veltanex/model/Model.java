/*
 * Loads a model from a directory tree of XML files. Roots named schema become RztSchema entries,
 * roots named statuscodes fill the status table, and any other root is recorded as a ModelError.
 * From that model it drives Hibernate mapping files per package, rewrites of existing domain
 * classes, service sources with fixed support files, and documentation. Load errors collect in the
 * static ERRORS list, which each constructor clears, and validate does nothing while that list is
 * non-empty.
 */
package com.veltanex.model;

import com.veltanex.model.doc.APIModelProcessor;
import com.veltanex.runtime.ErrorStatus;
import com.veltanex.utils.Constants;
import com.veltanex.utils.FileUtils;
import com.veltanex.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class Model {

    /**
     * Shared by all instances; building a new Model clears it.
     */
    public static ArrayList<ModelError> ERRORS = new ArrayList<ModelError>();
    private HashMap<String, RztSchema> packageMap = new HashMap<String, RztSchema>();
    private LinkedHashMap<String, RztClass> classMap = new LinkedHashMap<String, RztClass>();
    private LinkedHashMap<String, RztService> serviceMap = new LinkedHashMap<String, RztService>();
    private ArrayList<String> serviceUrls = new ArrayList<String>();
    private HashMap<String, String> exampleMap = new HashMap<String, String>();
    private HashMap<String, String> buildProperties = new HashMap<String, String>();
    private LinkedHashMap<String, ErrorStatus> statuses = new LinkedHashMap<String, ErrorStatus>();

    private String project = "";
    private boolean isFullDoc = false;
    private String tag = "";

    public Model(String path) throws Exception {
	// Clearing before loading drops any errors left from a previously built Model.
	ERRORS.clear();
	Constants.init();
	File f = new File(path);
	// A missing path gives an empty model and records no error.
	if (f.exists()) {
	    load(f);
	}
    }

    public void loadExamples(String path) throws Exception {
	File f = new File(path);
	if (f.exists()) {
	    // Each line is "key<TAB>value". Lines with fewer than two fields are skipped, extra fields
	    // are ignored, and a repeated key keeps its last value. With CRLF files the '\r' stays on
	    // the value.
	    String[] ss = FileUtils.getFileContents(path).split("\n");
	    for (String s : ss) {
		String[] sss = s.split("\t");
		if (sss.length > 1) {
		    exampleMap.put(sss[0], sss[1]);
		}
	    }
	}
    }

    public void validate() throws Exception {
	// Validation is skipped entirely once loading has recorded errors.
	if (Model.ERRORS.size() > 0) {
	    return;
	}
	for (RztClass clazz : classMap.values()) {
	    clazz.validate();
	}
	for (RztService svc : serviceMap.values()) {
	    for (RztInterface intfc : svc.getInterfaces().values()) {
		if (intfc.getOutput() != null) {
		    intfc.getOutput().validate();
		}
		if (intfc.getPostInput() != null) {
		    intfc.getPostInput().validate();
		}
		if (!intfc.getDeveloperNotes().equals("")) {
		    ArrayList<String> codes = new ArrayList<String>();
		    String s = intfc.getDeveloperNotes();
		    // Collects every "$(code)" reference: "see $(E1) or $(E2)" yields E1 and E2. A "$("
		    // with no closing parenthesis yields nothing.
		    while (s.indexOf("$(") >= 0){
			int idx = s.indexOf("$(");
			s = s.substring(idx + 2);
			if (s.indexOf(")") >=0){
			    codes.add(s.substring(0,s.indexOf(")")));
			    s = s.substring(1+s.indexOf(")"));
			}
		    }
		    for (String code: codes){
			// Codes are matched against status names, the keys of statuses.
			if (getStatuses().get(code) == null) {
			    new ModelError(intfc, "Unable to find status code " + code + " from developer notes");
			}
		    }
		}
	    }
	}
    }

    public ArrayList<String> hbmFiles(File outDir, boolean pojo) throws Exception {
	ArrayList<String> ret = new ArrayList<String>();
	// cmap is a HashMap, so packages are written in no particular order.
	HashMap<String, ArrayList<RztClass>> cmap = new HashMap<String, ArrayList<RztClass>>();
	for (RztClass cls : getClassMap().values()) {
	    String pkg = cls.getPackageName();
	    ArrayList<RztClass> arr = cmap.get(pkg);
	    if (arr == null) {
		arr = new ArrayList<RztClass>();
		cmap.put(pkg, arr);
	    }
	    arr.add(cls);
	}
	for (String key : cmap.keySet()) {
	    String filename = "";
	    if (!pojo) {
		filename = "h";
	    }
	    // The name is the absolute hash of the package name plus ".hbm.xml", prefixed with "h"
	    // when pojo is false. For example, hash -123 gives "h123.hbm.xml".
	    filename += Math.abs(key.hashCode()) + ".hbm.xml";
	    String spath = outDir.getAbsolutePath() + File.separator + filename;
	    String contents = ClazzFacade.create(key, cmap.get(key), pojo);
	    // Packages with nothing mappable are neither written nor returned.
	    if (!contents.equals("")) {
		ret.add(filename);
		System.out.println("Creating package " + key + " in " + outDir.getAbsolutePath() + File.separator + filename);
		FileUtils.writeToFile(spath, contents);
	    }
	}
	return ret;
    }

    public void generateDomainFiles(String path) throws Exception {
	for (RztClass cls : getClassMap().values()) {
	    String ppath = path + File.separator + cls.getPackageName().replace(".", File.separator);
	    String cpath = ppath + File.separator + cls.getName() + ".java";
	    // The Java source must already exist at path/<package dirs>/<Name>.java. It is read,
	    // passed through updateClass and overwritten in place.
	    String contents = FileUtils.getFileContents(cpath);
	    FileUtils.writeToFile(cpath, ClazzFacade.updateClass(cls, contents));
	}
    }

    public void createServiceFiles(String path) throws Exception {
	String parserPath = path + File.separator + "defaultpkg" + File.separator + "ServiceParser.java";
	String jerseyResolverPath = path + File.separator + "defaultpkg" + File.separator + "JsonCtxResolver.java";
	String buildPropertiesPath = path + File.separator + "defaultpkg" + File.separator + "BuildProperties.java";
	String testFacadePath = path + File.separator + "defaultpkg" + File.separator + "TestFacade.java";
	String errorStatusPath = path + File.separator + "defaultpkg" + File.separator + "ErrorCodes.java";

	File f1 = new File(path + File.separator + "defaultpkg");
	if (!f1.exists()) {
	    f1.mkdirs();
	}
	for (RztService service : serviceMap.values()) {
	    String ppath = path + File.separator + service.getPackageName().replace(".", File.separator);
	    File f = new File(ppath);
	    if (!f.exists()) {
		f.mkdirs();
	    }
	    String cpath = ppath + File.separator + service.getName() + ".java";
	    String abstractPath = ppath + File.separator + service.getName() + "Interface.java";
	    // contents[0] goes to <Name>.java and contents[1] to <Name>Interface.java.
	    String[] contents = ServiceFacade.create(service);

	    FileUtils.writeToFile(cpath, contents[0]);
	    FileUtils.writeToFile(abstractPath, contents[1]);
	}

	// These support files go into defaultpkg once all services are written, and each is built from
	// the whole model.
	String parserContents = ServiceFacade.createParser();
	FileUtils.writeToFile(parserPath, parserContents);

	String resolverContents = ServiceFacade.createJsonContextResolver(this);
	FileUtils.writeToFile(jerseyResolverPath, resolverContents);

	String buildPropertiesContent = ServiceFacade.createBuildProperties(this);
	FileUtils.writeToFile(buildPropertiesPath, buildPropertiesContent);

	String testFacadeContent = ServiceFacade.createTestFacade(this);
	FileUtils.writeToFile(testFacadePath, testFacadeContent);

	String errorStatusContent = ServiceFacade.createErrorStatus(this);
	FileUtils.writeToFile(errorStatusPath, errorStatusContent);

    }

    private void load(File f) throws Exception {
	if (f.isDirectory()) {
	    // Entries are visited in the order File.list returns, which depends on the file system.
	    String[] fl = f.list();
	    for (String s : fl) {
		load(new File(f.getAbsolutePath() + File.separator + s));
	    }
	} else if (f.getName().toUpperCase().endsWith(".XML")) {
	    Document document = new SAXReader().read(f);
	    Element root = document.getRootElement();
	    if (root.getName().equals("schema")) {
		RztSchema schema = new RztSchema(this, root, f.getAbsolutePath());
		// Schemas are keyed by name, so a later file with the same name replaces an earlier one.
		packageMap.put(schema.getName(), schema);
	    } else if (root.getName().equals("statuscodes")) {
		loadStatusCodes(root);
	    } else {
		new ModelError(f.getAbsolutePath(), "Unrecognized element " + root.getName());
	    }
	}
    }

    private void loadStatusCodes(Element el) {
	for (Element child : Utils.getChildren(el)) {
	    // A missing or non-numeric type attribute throws NumberFormatException and aborts the
	    // load.
	    ErrorStatus status = new ErrorStatus(Integer.parseInt(child.attributeValue("type")), child.attributeValue("name"), child.attributeValue("action"), child.attributeValue("code"), child.attributeValue("field"),
		    child.attributeValue("hint"), child.attributeValue("source"), child.attributeValue("text"));
	    // Statuses keep file order and are keyed by name, so a duplicate name replaces the earlier
	    // entry in place.
	    statuses.put(status.getName(), status);
	}
    }

    public void generateDocumentation(String path, boolean fulldoc) throws Exception {
	File f = new File(path);
	if (!f.exists()) {
	    // The output directory is created first, including any missing parents.
	    f.mkdirs();
	}
	APIModelProcessor.generateDocumentation(this, path, fulldoc);
    }

    public LinkedHashMap<String, RztClass> getClassMap() {
	return classMap;
    }

    public void setClassMap(LinkedHashMap<String, RztClass> classMap) {
	this.classMap = classMap;
    }

    public HashMap<String, RztSchema> getPackageMap() {
	return packageMap;
    }

    public void setPackageMap(HashMap<String, RztSchema> packageMap) {
	this.packageMap = packageMap;
    }

    public LinkedHashMap<String, RztService> getServiceMap() {
	return serviceMap;
    }

    public void setServiceMap(LinkedHashMap<String, RztService> serviceMap) {
	this.serviceMap = serviceMap;
    }

    public ArrayList<String> getServiceUrls() {
	return serviceUrls;
    }

    public void setServiceUrls(ArrayList<String> serviceUrls) {
	this.serviceUrls = serviceUrls;
    }

    public HashMap<String, String> getExampleMap() {
	return exampleMap;
    }

    public void setExampleMap(HashMap<String, String> exampleMap) {
	this.exampleMap = exampleMap;
    }

    public String getProject() {
	return project;
    }

    public void setProject(String project) {
	this.project = project;
    }

    public HashMap<String, String> getBuildProperties() {
	return buildProperties;
    }

    public void setBuildProperties(HashMap<String, String> buildProperties) {
	this.buildProperties = buildProperties;
    }

    public boolean isFullDoc() {
	return isFullDoc;
    }

    public void setFullDoc(boolean isFullDoc) {
	this.isFullDoc = isFullDoc;
    }

    public String getTag() {
	return tag;
    }

    public void setTag(String tag) {
	this.tag = tag;
    }

    public LinkedHashMap<String, ErrorStatus> getStatuses() {
	return statuses;
    }

    public void setStatuses(LinkedHashMap<String, ErrorStatus> statuses) {
	this.statuses = statuses;
    }
}
