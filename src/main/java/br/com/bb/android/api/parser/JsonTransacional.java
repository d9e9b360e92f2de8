/*
 * The top-level JSON document, whose "conteiner" key holds a Container. The setter and the field
 * share that key, so Jackson fills it through setContainer.
 */
package br.com.bb.android.api.parser;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

public class JsonTransacional {
		
	@JsonProperty("conteiner")
	private Container mContainer;

	public Container getContainer() {
		return mContainer;
	}
	
	@JsonSetter("conteiner")
	public void setContainer(Container container) {
		this.mContainer = container;
	}
	
}
