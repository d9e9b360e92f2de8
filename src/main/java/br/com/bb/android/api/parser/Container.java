/*
 * Wraps the list of screens under the JSON key "telas". @JsonRootName gives the wrapper name
 * "conteiner", which is used when a mapper reads or writes with root wrapping.
 */
package br.com.bb.android.api.parser;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.io.Serializable;
import java.util.List;

@JsonRootName(value="conteiner")
public class Container implements Serializable {
	
	private static final long serialVersionUID = -530472186025339778L;
	
	@JsonProperty("telas")
	private List<Screen> mScreens;

	public List<Screen> getScreens() {
		return mScreens;
	}

	/**
	 * Jackson treats setTelas as the "telas" property, the same one as the annotated field, so
	 * this setter receives that key.
	 */
	public void setTelas(List<Screen> mScreens) {
		this.mScreens = mScreens;
	}

}
