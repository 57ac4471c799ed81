package com.veltanex.process.ant;

import com.veltanex.uimodel.UIModel;

import java.io.File;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Task that builds the UI model from the ui folder and writes its docs to
 * out/uidocs under the given folder.
 */
public class UIExport extends Task {

	// base folder holding the ui and out directories
	private String folder = "";
	// passed on to UIModel to check for errors
	private boolean checkErrors = true;

	/**
	 * Reads <basedir>/<folder>/ui and writes to <basedir>/<folder>/out/uidocs. An empty folder
	 * points at <basedir>/ui.
	 */
	@Override
	public void execute() {
		try {
			System.out.println("Starting UI Export with folder "+folder+ " and checkerrors = "+checkErrors);
			String inpath = getProject().getBaseDir() + File.separator + folder + File.separator + "ui";
			String outpath = getProject().getBaseDir() + File.separator + folder + File.separator + "out" + File.separator + "uidocs";
			// The constructor does the whole export. Any exception it throws is turned into a
			// BuildException.
			new UIModel(inpath, outpath, checkErrors);
		} catch (Exception e) {
			e.printStackTrace();
			throw new BuildException(e);
		}
	}

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public boolean isCheckErrors() {
        return checkErrors;
    }

    public void setCheckErrors(boolean checkErrors) {
        this.checkErrors = checkErrors;
    }
}
