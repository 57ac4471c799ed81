/*
 * Builds a static HTML documentation site from a tree of XML schema files. The constructor walks
 * the "schema" directory under the input path and sorts each XML file by its root element into
 * pages, stories, layouts, components, global styles or sitemap links. It then cross-checks page
 * layouts and story step pages and loads the bundled templates. Unless errors were found and
 * checkErrors is set, it writes one HTML file per entity into the output directory. Errors gather
 * in the static ERRORS list, which each constructor clears first.
 */
package com.veltanex.uimodel;

import com.veltanex.uimodel.entities.StoryStep;
import com.veltanex.uimodel.entities.UIModelError;
import com.veltanex.utils.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class UIModel {

	/**
	 * Static, so it is shared by every instance; load, the cross-checks and the public
	 * validateFile all append to it.
	 */
	public static ArrayList<UIModelError> ERRORS = new ArrayList<UIModelError>();
	
	private ArrayList<DocLink> links = new ArrayList<DocLink>();
	private ArrayList<Page> pages = new ArrayList<Page>();
	private ArrayList<Story> stories = new ArrayList<Story>();
	private ArrayList<String> storyNames = new ArrayList<String>();
	private ArrayList<Layout> layouts = new ArrayList<Layout>();
	private ArrayList<Component> components = new ArrayList<Component>();
	/**
	 * Keys are template file names after strip, e.g. "page.html" is stored as "PAGE"; write looks
	 * templates up by these keys.
	 */
	private HashMap<String, String> templates = new HashMap<String, String>();
	private GlobalStyles globalStyles = null;
	
	private String inPath = "";
	private String outPath = "";

	/**
	 * If inpath has no "schema" subdirectory, the constructor returns with nothing loaded or
	 * written. The cross-checks below rely on load having collected every file first.
	 */
	public UIModel(String inpath, String outpath, boolean checkErrors) throws Exception {
		ERRORS.clear();
		inPath = inpath;
		outPath = outpath;
		
		File f = new File(inpath + File.separator + "schema");
		if (!f.exists() || !f.isDirectory()) {
			return;
		}
		load(f);
		
		// A page with an empty layout name is skipped; otherwise its layout must equal some loaded
		// layout's name exactly, or one error is recorded against the page.
		for (Page p : pages) {
			if (!p.getLayout().equals("")) {
				boolean found = false;
				for (Layout l : layouts) {
					if (l.getName().equals(p.getLayout())) {
						found = true;
					}
				}
				if (!found) {
					ERRORS.add(new UIModelError(p, "Unable to find layout "+p.getLayout()));
				}
			}
		}

		// Every step of every story must name an existing page; each step without a match adds one
		// error.
		for (Story story : stories) {
			for (StoryStep step : story.getSteps()) {
				boolean found = false;
				for (Page p : pages) {
					if (p.getName().equals(step.getPage())) {
						found = true;
					}
				}
				if (!found) {
					ERRORS.add(new UIModelError("Unable to find page for story step in story "+story.getName()+":"+step.getPage()));
				}
			}
		}
		
		// All six templates must be present on the classpath under the resources package,
		// otherwise loadTemplate fails and the constructor throws.
		loadTemplate("story.html");
		loadTemplate("page.html");
		loadTemplate("layout.html");
		loadTemplate("component.html");
		loadTemplate("globalstyles.html");
		loadTemplate("jquery.js");
		
		// Errors are always printed, but they stop the output only when checkErrors is true; with
		// false, the site is still written despite them.
		if (ERRORS.size()>0) {
			for (UIModelError error : ERRORS) {
				System.out.println(error);
			}
			if (checkErrors) {
				System.out.println("********SKIPPING UI MODEL TASK BECAUSE OF ERRORS");
				return;
			}
		}
		
		File outf = new File(outpath);
		write(new File(inpath), outf);
	}
	
	public static void main(String[] args) throws Exception {
		new UIModel("c:\\projects\\demosite\\www\\ui", "c:\\projects\\demosite\\www\\uidocs", false);
	}
	
	/**
	 * The output directory is created if needed, emptied and given a copy of the whole input
	 * directory before the generated files are written.
	 */
	private void write(File f, File outf) throws Exception {
			if (!outf.exists()) outf.mkdirs();
			FileUtils.empty(outf);
			FileUtils.copyDirectory(f, outf);
			// stories.html is written even when there are no stories. Page, layout and component
			// files are named by getName(), so two entities with the same name target the same
			// path.
			FileUtils.writeToFile(outf.getAbsolutePath()	+ "/stories.html", Story.toHtml(this, templates.get("STORY")));	
			for (Page p : pages) {
				FileUtils.writeToFile(outf.getAbsolutePath()	+ "/" + p.getName() + ".html", p.toHtml(this, templates.get("PAGE")));	
			}	
			for (Layout l : layouts) {
				FileUtils.writeToFile(outf.getAbsolutePath()	+ "/" + l.getName() + ".html", l.toHtml(this, templates.get("LAYOUT")));	
			}
			for (Component c : components) {
				FileUtils.writeToFile(outf.getAbsolutePath()	+ "/" + c.getName() + ".html", c.toHtml(this, templates.get("COMPONENT")));	
			}
			// Global styles are optional; when several globalstyles files exist, load keeps only
			// the last one it read.
			if (globalStyles != null) {
				FileUtils.writeToFile(outf.getAbsolutePath()	+ "/globalstyles.html", globalStyles.toHtml(this, templates.get("GLOBALSTYLES")));	
			}
			// jquery.js is written as the raw template text, not rendered.
			FileUtils.writeToFile(outf.getAbsolutePath()	+ File.separator + "jquery.js", templates.get("JQUERY"));
	}
	
	/**
	 * Recurses through directories depth-first; only files whose names end in ".xml", in any
	 * letter case, are parsed, and all others are ignored.
	 */
	private void load(File f) throws Exception {
		if (f.isDirectory()) {
			String[] fl = f.list();
			for (String s : fl) {
				load(new File(f.getAbsolutePath() + File.separator + s));
			}
		} else {
			if (f.getName().toUpperCase().endsWith(".XML")) {
				// A parse or constructor failure in one file is recorded as a single "Unable to
				// parse XML" error, and loading goes on with the next file.
				try {
					Document document;
					SAXReader reader = new SAXReader();
					// do not resolve external entities from the schema files
					reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					document = reader.read(f);
					Element root = document.getRootElement();
					// Each sitemap child other than "stories" becomes a link whose target is its
					// name attribute plus ".html"; children of "stories" only add their name
					// attribute to storyNames.
					if (root.getName().equals("sitemap")) {
						Iterator<Element> iter = root.elementIterator();
						while (iter.hasNext()) {
							Element el = iter.next();
							if (!el.getName().equals("stories")) {
								links.add(new DocLink(el.getName(), el.attributeValue("name"), el.attributeValue("name") + ".html"));
							} else {
								Iterator<Element> iter1 = el.elementIterator();
								while (iter1.hasNext()) {
									Element child = iter1.next();
									storyNames.add(child.attributeValue("name"));
								}
							}
						}					
					} else if (root.getName().equals("page")) {
						// Pages, layouts and components receive the raw file name with its
						// extension, while stories receive strip's form, e.g. "checkout.xml"
						// becomes "CHECKOUT".
						Page p = new Page(f.getName(), root, this);
						pages.add(p);
					} else if (root.getName().equals("story")) {
						Story story = new Story(strip(f.getName()), root, this);
						stories.add(story);
					} else if (root.getName().equals("layout")) {
						Layout layout = new Layout(f.getName(), root, this);
						layouts.add(layout);
					} else if (root.getName().equals("component")) {
						Component c = new Component(f.getName(), root, this);
						components.add(c);
					} else if (root.getName().equals("globalstyles")) {
						globalStyles = new GlobalStyles(root, this);
					}
				} catch (Exception e) {
					ERRORS.add(new UIModelError(f, "Unable to parse XML"));
				}
			}
		}
	}
	
	/**
	 * Reads the whole resource as UTF-8 in 2048-character chunks until read returns -1;
	 * try-with-resources closes the reader even if reading fails.
	 */
	private void loadTemplate(String fn) throws Exception {
		InputStream is = UIModel.class.getResourceAsStream("/com/veltanex/uimodel/resources/"+fn);
		char[] buf = new char[2048];
		StringBuilder s = new StringBuilder();
		try (Reader r = new InputStreamReader(is, "UTF-8")) {
			while (true) {
				int n = r.read(buf);
				if (n < 0)
					break;
				s.append(buf, 0, n);
			}
		}
		templates.put(strip(fn), s.toString());
	}
	
	/**
	 * Upper-cases and trims the name, then cuts at the first dot: "jquery.js" gives "JQUERY" and
	 * "a.b.xml" gives "A". A name without a dot is only upper-cased.
	 */
	private static String strip(String fn) {
		String ret = fn.toUpperCase().trim();
		int idx = ret.indexOf(".");
		if (idx>=0) {
			ret = ret.substring(0, idx);
		}
		return ret;
	}
	
	/**
	 * Resolves name against inPath, not the schema directory, and records an error naming pg when
	 * the file is missing; processing is not stopped.
	 */
	public void validateFile(String name, String pg) {
		File f = new File(inPath + File.separator + name);
		if (!f.exists()) {
			ERRORS.add(new UIModelError(f, "Unable to find a file in "+pg));
		}
	}

	/**
	 * Getters return the live lists rather than copies. Because write runs inside the constructor,
	 * setters called afterwards do not change output that has already been written.
	 */
	public ArrayList<Page> getPages() {
		return pages;
	}
	public void setPages(ArrayList<Page> pages) {
		this.pages = pages;
	}
	public ArrayList<DocLink> getLinks() {
		return links;
	}
	public void setLinks(ArrayList<DocLink> links) {
		this.links = links;
	}

	public HashMap<String, String> getTemplates() {
		return templates;
	}

	public void setTemplates(HashMap<String, String> templates) {
		this.templates = templates;
	}

	public String getInPath() {
		return inPath;
	}

	public void setInPath(String inPath) {
		this.inPath = inPath;
	}

	public String getOutPath() {
		return outPath;
	}

	public void setOutPath(String outPath) {
		this.outPath = outPath;
	}

	public ArrayList<Layout> getLayouts() {
		return layouts;
	}

	public void setLayouts(ArrayList<Layout> layouts) {
		this.layouts = layouts;
	}

	public ArrayList<Story> getStories() {
		return stories;
	}

	public void setStories(ArrayList<Story> stories) {
		this.stories = stories;
	}

	public ArrayList<Component> getComponents() {
		return components;
	}

	public void setComponents(ArrayList<Component> components) {
		this.components = components;
	}

	public ArrayList<String> getStoryNames() {
		return storyNames;
	}

	public void setStoryNames(ArrayList<String> storyNames) {
		this.storyNames = storyNames;
	}
}
