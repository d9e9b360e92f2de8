/*
 * Groups four Border objects, one per side, which Jackson binds from the "top", "bottom", "left"
 * and "right" JSON keys.
 */
package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

public class Borders implements UIStyle {

	@JsonProperty("top")
	private Border mTop;

	@JsonProperty("bottom")
	private Border mBottom;

	@JsonProperty("left")
	private Border mLeft;

	@JsonProperty("right")
	private Border mRight;

	/**
	 * Each side starts as a fresh Border, so a side missing from the JSON keeps Border's own
	 * defaults instead of being null.
	 */
	public Borders() {

		mTop = new Border();
		mBottom = new Border();
		mLeft = new Border();
		mRight = new Border();

	}

	/**
	 * @return the bottom
	 */
	public Border getBottom() {

		return mBottom;

	}

	/**
	 * @return the left
	 */
	public Border getLeft() {

		return mLeft;

	}

	/**
	 * @return the right
	 */
	public Border getRight() {

		return mRight;

	}

	/**
	 * @return the top
	 */
	public Border getTop() {

		return mTop;

	}

	@Override
	public UIStyleTypes getType() {
		return UIStyleTypes.BORDERS;
	}

	/**
	 * Setters replace the default Border outright, so an explicit JSON null for a side leaves that
	 * side null.
	 */
	@JsonSetter("bottom")
	public void setBottom(Border bottom) {

		mBottom = bottom;

	}

	@JsonSetter("left")
	public void setLeft(Border left) {

		mLeft = left;

	}

	/**
	 * @param right
	 *            the right to set
	 */
	@JsonSetter("right")
	public void setRight(Border right) {

		mRight = right;

	}

	/**
	 * @param top
	 *            the top to set
	 */
	@JsonSetter("top")
	public void setTop(Border top) {

		mTop = top;

	}

}
