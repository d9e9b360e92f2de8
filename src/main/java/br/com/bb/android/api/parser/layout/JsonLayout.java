package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * POJO do JSON de Layout. <br>
 * <br>
 * bbLayout : Marca o inicio de um novo layout
 */
public class JsonLayout {

	/**
	 * Wrapper for the top-level "bbLayout" key; null if the document lacks it.
	 */
	@JsonProperty("bbLayout")
	private BBLayout mBbLayout;

	/**
	 * @return the bbLayout
	 */
	public BBLayout getBBLayout() {

		return mBbLayout;

	}
	
	/**
	 * @param bbLayout
	 *            the bbLayout to set
	 */
	@JsonSetter("bbLayout")
	public void setBBLayout(BBLayout bbLayout) {

		mBbLayout = bbLayout;

	}

}
