/*
 * Holds one user story read from an element: its name attribute, the element's trimmed text as the
 * description, and its step children. The static toHtml builds one stories page for the whole
 * model. It walks the model's story name list in order and matches each name to stories by
 * filename, ignoring case. It makes two passes, one for the linked index and one for the story
 * bodies. Both use the name's position j, so the story_j anchors and the more_j and storydiv_j ids
 * line up.
 */
package com.veltanex.uimodel;

import com.veltanex.uimodel.entities.StoryStep;

import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Element;

public class Story {
	private UIModel uim = null;
	private String description = "";
	private String name = "";
	private String filename = "";

	private ArrayList<StoryStep> steps = new ArrayList<StoryStep>();

	public static String toHtml(UIModel m, String template) {
		String ret = template;

		ret = ret.replace("$COMMON_SIDEBAR$", Commons.sideBar(m, "stories"));

		String slist = "<ul>";
		// A name with no matching story adds nothing but still uses up its number: with names a,
		// b, c and no story for b, the list shows 1 and 3.
		for (int j = 0; j < m.getStoryNames().size(); j++) {
			String sname = m.getStoryNames().get(j);

			// Every story whose filename matches is listed, so one name can produce more than one
			// entry.
			for (Story story : m.getStories()) {
				if (story.getFilename().equalsIgnoreCase(sname)) {
					slist +=
					        "<li style=\"list-style:none;padding-bottom:10px\">" + (j + 1) + " <a href=\"#story_" + j + "\"> "
					                + story.getName() + "</a></li>";
				}

			}

		}
		slist += "</ul>";

		ret = ret.replace("$STORYLINKS$", slist);

		ret = ret.replace("$HEADING$", "User Stories");

		String stories = "";
		for (int j = 0; j < m.getStoryNames().size(); j++) {
			String sname = m.getStoryNames().get(j);

			for (Story story : m.getStories()) {
				if (story.getFilename().equalsIgnoreCase(sname)) {
					stories +=
					        "<br/><div style=\"width:100%;background:#ccc;padding-left:5px\"><h2>" + story.getName() + "</h2><a name=\"story_" + j
					                + "\"> </a></div><i>" + story.getDescription() + "</i>"
					                + "&nbsp;&nbsp;&nbsp;&nbsp;<span class=\"more\" style=\"cursor:pointer\" id=\"more_" + j + "\">more...</span>"
					                + "<br/>";

					// The steps table starts hidden; the more_j span above carries the same index.
					stories +=
					        "<br/><div id=\"storydiv_" + j
					                + "\" style=\"display:none\"><table style=\"border:1px solid silver;border-collapse:collapse;width:98%\" border=\"1\">";
					stories +=
					        "<tr style=\"background:silver;\"><td style=\"width:10px\">#</td><td style=\"width:150px\">Title</td><td style=\"width:325px\">Description</td><td style=\"width:325px\">Result</td><td style=\"width:100px\">Page</td></tr>";

					for (int i = 0; i < story.getSteps().size(); i++) {
						StoryStep step = story.getSteps().get(i);

						// Each step's page is linked as <page>.html and opens in a new window.
						stories +=
						        "<tr><td>" + (i + 1) + "</td><td>" + step.getTitle() + "</td><td>" + step.getDescription() + "</td><td>"
						                + step.getResult() + "</td><td><a href=\"" + step.getPage() + ".html\" target=\"_blank\" >"
						                + step.getPage() + "</a></td></tr>";
					}

					stories += "</table></div>";
				}
			}
		}

		ret = ret.replace("$STORIES$", stories);

		return ret;
	}

	public Story(String name, Element el, UIModel uim) {

		this.uim = uim;

		// Unlike Base, the filename is kept as given, extension included, and toHtml compares it
		// with the story name list.
		this.filename = name;

		this.name = el.attributeValue("name");
		// getTextTrim gives the element's own text with leading and trailing whitespace removed.
		this.description = el.getTextTrim();

		Iterator<Element> iter = el.elementIterator();

		while (iter.hasNext()) {
			Element child = iter.next();

			// Only step children become steps; any other child is ignored.
			if (child.getName().equals("step")) {
				steps.add(new StoryStep(child));
			}
		}
	}

	/** @return the uim */
	public UIModel getUim() {
		return uim;
	}

	/** @param uim the uim to set */
	public void setUim(UIModel uim) {
		this.uim = uim;
	}

	/** @return the description */
	public String getDescription() {
		return description;
	}

	/** @param description the description to set */
	public void setDescription(String description) {
		this.description = description;
	}

	/** @return the name */
	public String getName() {
		return name;
	}

	/** @param name the name to set */
	public void setName(String name) {
		this.name = name;
	}

	/** @return the steps */
	public ArrayList<StoryStep> getSteps() {
		return steps;
	}

	/** @param steps the steps to set */
	public void setSteps(ArrayList<StoryStep> steps) {
		this.steps = steps;
	}

	/** @return the filename */
	public String getFilename() {
		return filename;
	}

	/** @param filename the filename to set */
	public void setFilename(String filename) {
		this.filename = filename;
	}

}
