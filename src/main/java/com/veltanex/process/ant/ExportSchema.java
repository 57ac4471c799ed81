package com.veltanex.process.ant;

import com.veltanex.utils.FileUtils;
import com.veltanex.utils.ZipUnzip;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Task for calling remote server to extract domain files and write out schema()
 */
public class ExportSchema extends Task {
	private String artifactId = "";

	private String url = "";

	private String domainPath = "";

	public static void main(String[] args) {
		DefaultHttpClient httpclient = new DefaultHttpClient();

		try {
			String bprops = FileUtils.getFileContents("c:\\projects\\sample\\buildconfig\\build\\local\\local.properties.devuser");
			String artifactId = "1";
			String projectPath = "c:\\projects\\sample";
			String url = "http://localhost:8080/app_dev/rest/compile";
			String tempPath = "buildconfig/gen/temp";
			String domainPath = "modules/domain";
			String outPath = "buildconfig/gen/out";
			String hbmTemplate = FileUtils.getFileContents(projectPath + "/buildconfig/gen/config/hibernate.cfg.xml.template");
			new ExportSchema().exec(artifactId, projectPath, bprops, hbmTemplate, url, tempPath, domainPath, outPath, httpclient);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// When HttpClient instance is no longer needed, 
			// shut down the connection manager to ensure
			// immediate deallocation of all system resources 
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Any failure becomes a BuildException. The connection manager is shut down in either case.
	 */
	@Override
	public void execute() {
		DefaultHttpClient httpclient = new DefaultHttpClient();

		try {
			// send hbm template and the project properties
			// to the server and get a return of a file
			String bprops = "";
			// get build props
			for (Object o : getProject().getProperties().keySet()) {
				String key = o.toString();
				// Every project property is sent as a "key=value" line, not only the "_" ones that
				// Export uses.
				bprops += key + "=" + getProject().getProperty(key) + "\n";
			}

			String projectPath = getProject().getBaseDir().getAbsolutePath();
			String tempPath = "buildconfig/gen/temp";
			String outPath = "buildconfig/gen/out";
			// Uses the ".remote" template, with Ant properties replaced locally before it is sent.
			String hbmTemplate = getProject().replaceProperties(FileUtils.getFileContents(projectPath + "/buildconfig/gen/config/hibernate.cfg.xml.template.remote"));
			exec(artifactId, projectPath, bprops, hbmTemplate, url, tempPath, domainPath, outPath, httpclient);
		} catch (Exception e) {
			e.printStackTrace();
			throw new BuildException(e);
		} finally {
			// When HttpClient instance is no longer needed, 
			// shut down the connection manager to ensure
			// immediate deallocation of all system resources 
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * Posts the parameters as JSON to url and expects a zip back on status 200. Any other status
	 * throws, and the temp folder is left emptied.
	 */
	public void exec(String artifactId, String projectPath, String buildProperties, String hbmTemplate, String url, String tempPath, String domainPath, String outPath, DefaultHttpClient httpclient) throws Exception {
		// create a compile parameters object
		CompileParameters cp = new CompileParameters();
		cp.setArtifactId(artifactId);
		cp.setHbmTemplate(hbmTemplate);
		cp.setBuildProperties(buildProperties);
		// set the json
		StringEntity inentity = new StringEntity(cp.asJson(), ContentType.create("application/json", "UTF-8"));
		// created Temp dir in which we extract
		File f = new File(projectPath + File.separator + tempPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		// The temp folder is cleared before the request so files from an earlier extract are not
		// copied.
		FileUtils.empty(f);
		HttpPost pRequest = new HttpPost(url);
		pRequest.setEntity(inentity);
		// send request
		HttpResponse response = httpclient.execute(pRequest);
		// get status -- should be 200
		if (response.getStatusLine().getStatusCode() == 200) {
			// save the returned zip and unzip it
			FileOutputStream fs = new FileOutputStream(new File(f.getAbsolutePath() + File.separator + "extr.zip"));
			try {
				int nextByte = 0;
				while ((nextByte = response.getEntity().getContent().read()) > -1) {
					fs.write(nextByte);
				}
			} finally {
				fs.close();
			}
			response.getEntity().getContent().close();
			ZipUnzip.unzipFolder(f.getAbsolutePath() + File.separator + "extr.zip", f.getAbsolutePath() + File.separator + "extr");
			// copy src to domain and out to out
			FileUtils.copyDirectory(f.getAbsolutePath() + File.separator + "extr" + File.separator + "zip" + File.separator + "src", projectPath + File.separator + domainPath);
			FileUtils.copyDirectory(f.getAbsolutePath() + File.separator + "extr" + File.separator + "zip" + File.separator + "out", projectPath + File.separator + outPath);
			// delete rest
			FileUtils.empty(f);
		} else {
			throw new Exception("Unable to execute process");
		}
	}

	public String getArtifactId() {
		return artifactId;
	}

	public void setArtifactId(String artifactId) {
		this.artifactId = artifactId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDomainPath() {
		return domainPath;
	}

	public void setDomainPath(String domainPath) {
		this.domainPath = domainPath;
	}
}
