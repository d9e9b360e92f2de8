package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * POJO de Body.
 * 
 *
 */
public class Body implements UIStyle {

	/**
	 * No default is set, so backgroundColor is null unless the JSON supplies it.
	 */
	@JsonProperty("backgroundColor")
	private String mBackgroundColor;

	/**
	 * Nested form object; null when absent from the JSON.
	 */
	@JsonProperty("form")
	private Form mForm;

	/**
	 * @return the backgroundColor
	 */
	public String getBackgroundColor() {

		return mBackgroundColor;

	}

	/**
	 * @return the form
	 */
	public Form getForm() {

		return mForm;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.bb.android.api.parser.layout.UIStyle#getType()
	 */
	@Override
	public UIStyleTypes getType() {
		// Tags this node as BODY for code that switches on UIStyleTypes.
		return UIStyleTypes.BODY;
	}

	/**
	 * @param backgroundColor
	 *            the backgroundColor to set
	 */
	@JsonSetter("backgroundColor")
	public void setBackgroundColor(String backgroundColor) {

		mBackgroundColor = backgroundColor;

	}

	/**
	 * @param form
	 *            the form to set
	 */
	@JsonSetter("form")
	public void setForm(Form form) {

		mForm = form;

	}

}
