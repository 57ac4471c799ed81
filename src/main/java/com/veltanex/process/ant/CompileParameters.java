/*
 * Holds an artifact id, a Hibernate config template and a block of build properties as strings,
 * and serializes them to JSON with Gson for the remote compile request.
 */
package com.veltanex.process.ant;

import com.google.gson.Gson;

import java.io.Serializable;

public class CompileParameters implements Serializable {
	private String artifactId = "";

	private String hbmTemplate = "";

	private String buildProperties = "";

	public CompileParameters() {
	}

	/**
	 * A new Gson writes the three fields by name, and the empty-string defaults keep unset fields
	 * in the JSON unless a setter stored null.
	 */
	public String asJson() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}

	/**
	 * Leaves buildProperties at its empty default.
	 */
	public CompileParameters(String artifactId, String hbmTemplate) {
		this.artifactId = artifactId;
		this.hbmTemplate = hbmTemplate;
	}

	public String getArtifactId() {
		return artifactId;
	}

	public void setArtifactId(String artifactId) {
		this.artifactId = artifactId;
	}

	public String getHbmTemplate() {
		return hbmTemplate;
	}

	public void setHbmTemplate(String hbmTemplate) {
		this.hbmTemplate = hbmTemplate;
	}

	public String getBuildProperties() {
		return buildProperties;
	}

	public void setBuildProperties(String buildProperties) {
		this.buildProperties = buildProperties;
	}

}
