/*
 * Holds the Profile list that Jackson reads from the "profiles" JSON key; getProfiles returns that
 * same list, or null when the key is absent.
 */
package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.List;

/**
 * POJO do JSON de Layout.
 * 
 * 
 */
@JsonRootName("bbLayout")
public class BBLayout {

	@JsonProperty("profiles")
	private List<Profile> mProfiles;

	/**
	 * @return the profiles
	 */
	public List<Profile> getProfiles() {

		return mProfiles;
	}

	
	/**
	 * Jackson binds "profiles" through this setter.
	 */
	@JsonSetter("profiles")
	public void setProfiles(List<Profile> profiles) {

		mProfiles = profiles;
	}

}
