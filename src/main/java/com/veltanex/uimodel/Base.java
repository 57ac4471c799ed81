package com.veltanex.uimodel;

import com.veltanex.uimodel.entities.UIComment;
import com.veltanex.uimodel.entities.UIImage;
import com.veltanex.uimodel.entities.UITodo;

import java.util.ArrayList;
import java.util.Iterator;

import org.dom4j.Element;

public class Base {
	private String name = "";
	private String type = "";
	private String description = "";
	private UIModel uim = null;
	private ArrayList<UIImage> images = new ArrayList<UIImage>();
	private ArrayList<UITodo> todos = new ArrayList<UITodo>();
	private ArrayList<UIComment> comments = new ArrayList<UIComment>();

	public String toHtml(UIModel m, String template) {
		String ret = template;

		// The sidebar gets this entry's name, so the link whose href is name + ".html" shows as
		// bold text instead of a link.
		ret = ret.replace("$COMMON_SIDEBAR$", Commons.sideBar(m, getName()));
		// With type "Page" and name "login" the heading reads "Page : LOGIN"; until a subclass
		// sets the type it starts with " : ".
		ret = ret.replace("$HEADING$", type + " : " + name.toUpperCase());
		ret = ret.replace("$DESCRIPTION$", getDescription());
		ret = ret.replace("$IMAGES$", images());
		ret = ret.replace("$TODOS$", todos());
		ret = ret.replace("$COMMENTS$", comments());

		return ret;
	}

	private String comments() {
		String ret = "";

		// No comments gives an empty string, so the placeholder is removed rather than left as an
		// empty table.
		if (comments.size() > 0) {
			ret += "<br/><br/><b>Comments</b><br/><br/>";
			ret += "<table style=\"border:1px solid silver;border-collapse:collapse;width:98%\" border=\"1\">";
			ret += "<tr style=\"background:silver;\"><td style=\"width:10px\">#</td><td>Description</td><td>Reported By</td><td>Reported On</td></tr>";

			for (int i = 0; i < comments.size(); i++) {
				UIComment c = comments.get(i);

				ret += "<tr><td>" + (i + 1) + "</td><td>" + c.getText() + "</td><td>" + c.getReportedBy() + "</td><td>" + c.getReportedOn()
				     + "</td></tr>";
			}

			ret += "</table>";
		}

		return ret;
	}

	private String todos() {
		String ret = "";

		if (todos.size() > 0) {
			ret += "<br/><br/><b>Todos</b><br/><br/>";
			ret += "<table style=\"border:1px solid silver;border-collapse:collapse;width:98%\" border=\"1\">";
			ret +=
				  "<tr style=\"background:silver;\"><td style=\"width:10px\">#</td><td>Description</td><td>Reported By</td><td>Reported On</td><td>Status</td></tr>";

			for (int i = 0; i < todos.size(); i++) {
				UITodo t = todos.get(i);

				ret += "<tr><td>" + (i + 1) + "</td><td>" + t.getDescription() + comments(t) + "</td><td>" + t.getReportedBy() + "</td><td>"
				     + t.getReportedOn() + "</td><td>" + t.getStatus() + "</td></tr>";
			}

			ret += "</table>";
		}

		return ret;
	}

	private String comments(UITodo t) {
		String ret = "";

		for (UIComment c : t.getComments()) {
			ret += c.getText() + "(" + c.getReportedBy() + "," + c.getReportedOn() + ")" + "<br/>";
		}

		if (!ret.equals("")) {
			ret = "<div style=\"font-size:10px;padding-left:20px\">" + ret + "</div>";
		}

		return ret;
	}

	private String images() {
		String ret = "";

		for (int i = 0; i < images.size(); i++) {
			UIImage img = images.get(i);

			String display = "";

			// Only the first image starts visible; later ones get display:none. Each div and next
			// link carries its index in its id.
			if (i > 0) {
				display = ";display:none";
			}

			ret += "<DIV class=\"imgdiv\" id=\"imgdiv_" + i
			     + "\" style=\"margin-left:10px;margin-bottom:5px;border:1px dotted gray;color:white;font-weight:bold;font-size:14px;" + display
			     + "\">";
			ret += "<div style=\"border:1px dotted gray;background:silver;padding:5px\">";
			// Shows the position among all images, e.g. the second of three reads (2/3).
			ret += "<span style=\"float:right;font-size:12px;color:white;padding-left:5px\">(" + (i + 1) + "/" + images.size() + ") ";
			// A next link is added only when there is more than one image to step to.
			if (images.size() > 1) {
				ret += "<span class=\"nxtimg\" id=\"nxtimg_" + i + "\" style=\"text-decoration:underline;cursor:pointer\">next</span>";
			}
			ret += "</span>" + img.getTitle() + "<br/>" + img.getBy() + ":" + img.getOn() + "</div>";
			ret += "<IMG class=\"img\" style=\"width:400px\" SRC=\"" + img.getName() + "\" alt=\"" + img.getTitle() + "\" /></DIV>";
		}

		return ret;
	}

	public Base(String name, Element el, UIModel uim) {

		this.uim = uim;

		String nm = name;

		// Everything from the first dot on is dropped: "login.xml" becomes "login" and "a.b.c"
		// becomes "a". A name that starts with a dot is kept whole, because the index must be
		// above 0.
		if (nm.indexOf('.') > 0) {
			nm = name.substring(0, name.indexOf('.'));
		}

		this.name = nm;

		Iterator<Element> iter = el.elementIterator();

		while (iter.hasNext()) {
			Element child = iter.next();

			Iterator<Element> childiter = child.elementIterator();

			// A description child's text becomes the description, and its image grandchildren are
			// handled in the inner loop.
			if (child.getName().equals("description")) {
				description = child.getText();
			}

			while (childiter.hasNext()) {
				Element gc = childiter.next();

				if (child.getName().equals("todos")) {
					UITodo t = new UITodo(gc);
					todos.add(t);
				}

				if (child.getName().equals("comments")) {
					UIComment c = new UIComment(gc);
					comments.add(c);
				}

				if (child.getName().equals("description")) {
					if (gc.getName().equals("image")) {
						UIImage img = new UIImage(gc);
						images.add(img);

						// Each image file name is checked through the uim argument, labelled with
						// this entry's name, so the model must be non-null whenever the element
						// holds images.
						uim.validateFile(img.getName(), "Page " + getName());
					}
				}
			}
		}
	}

	/** @return the name */
	public String getName() {
		return name;
	}

	/** @param name the name to set */
	public void setName(String name) {
		this.name = name;
	}

	/** @return the description */
	public String getDescription() {
		return description;
	}

	/** @param description the description to set */
	public void setDescription(String description) {
		this.description = description;
	}

	/** @return the uim */
	public UIModel getUim() {
		return uim;
	}

	/** @param uim the uim to set */
	public void setUim(UIModel uim) {
		this.uim = uim;
	}

	/** @return the images */
	public ArrayList<UIImage> getImages() {
		return images;
	}

	/** @param images the images to set */
	public void setImages(ArrayList<UIImage> images) {
		this.images = images;
	}

	/** @return the todos */
	public ArrayList<UITodo> getTodos() {
		return todos;
	}

	/** @param todos the todos to set */
	public void setTodos(ArrayList<UITodo> todos) {
		this.todos = todos;
	}

	/** @return the comments */
	public ArrayList<UIComment> getComments() {
		return comments;
	}

	/** @param comments the comments to set */
	public void setComments(ArrayList<UIComment> comments) {
		this.comments = comments;
	}

	/** @return the type */
	public String getType() {
		return type;
	}

	/** @param type the type to set */
	public void setType(String type) {
		this.type = type;
	}

}
