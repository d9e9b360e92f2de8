/*
 * Holds one versioned entry: relative path, JSON text and version hash. Jackson builds it through
 * the constructor from "acao" and fills "json" and "hash" into the fields. Database reads also
 * create it from Version rows.
 */
package br.com.bb.android.api.versionmanager;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

@JsonRootName("beanDeVersao")
public class VersionBean {
	private String mRelativePath;
	@JsonProperty("json")
	private String mJson;
	@JsonProperty("hash")
	private String mVersionHash;

	/**
	 * Input without "json" or "hash" leaves the "" set here.
	 */
	@JsonCreator
	public VersionBean(@JsonProperty("acao") String relativePath) {
		mRelativePath = relativePath;
		mJson = "";
		mVersionHash = "";
	}

	public String getJson() {
		return mJson;
	}

	public String getRelativePath() {
		return mRelativePath;
	}

	public String getVersionHash() {
		return mVersionHash;
	}

	public void setJson(String json) {
		mJson = json;
	}

	public void setVersionHash(String versionHash) {
		mVersionHash = versionHash;
	}
}
