/*
 * Extends Component with table-cell data read from JSON: a collapsed flag, margin parameters, a
 * minimum height, and optional lists of left and right button components. The hasLeftButtons,
 * hasRightButtons and isSlidable checks treat a null list and an empty list alike. A cell is
 * slidable when either side holds at least one button.
 */
package br.com.bb.android.api.parser;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.List;

public class Cell extends Component {

	private static final long serialVersionUID = 5636825964200680339L;
	
	/**
	 * Boxed Boolean, so it stays null when the JSON leaves out the key. isColapsed can then return
	 * null, and a caller that unboxes it must allow for that.
	 */
	@JsonProperty("colapsado")
	private Boolean mColapsed;
	
	@JsonProperty("parametrosMargem")
	private MarginParameters mMarginParameters;

	/**
	 * Stays -1 when the JSON leaves out the key.
	 */
	@JsonProperty("alturaMinimaDaCelula")
	private int mMinimumHeight = -1;

	@JsonProperty("listaBotoesDireito")
	private List<Component> mRightButtons;

	@JsonProperty("listaBotoesEsquerdo")
	private List<Component> mLeftButtons;

	@JsonGetter("listaBotoesEsquerdo")
	public List<Component> getLeftButtons() {
		return mLeftButtons;
	}

	public MarginParameters getMarginParameters() {
		return mMarginParameters;
	}

	public int getMinimumHeight() {
		return mMinimumHeight;
	}

	@JsonGetter("listaBotoesDireito")
	public List<Component> getRightButtons() {
		return mRightButtons;
	}

	public boolean hasLeftButtons() {
		return (mLeftButtons != null && !mLeftButtons.isEmpty());
	}

	public boolean hasRightButtons() {
		return (mRightButtons != null && !mRightButtons.isEmpty());
	}

	public Boolean isColapsed() {
		return mColapsed;
	}

	/**
	 * Gives the same result as hasLeftButtons() || hasRightButtons(). For example, a null left
	 * list and a right list with one button gives true.
	 */
	public boolean isSlidable() {
		return ((mLeftButtons != null && !mLeftButtons.isEmpty()) || (mRightButtons != null && !mRightButtons.isEmpty()));
	}

	public void setColapsed(Boolean colapsed) {
		mColapsed = colapsed;
	}

	@JsonSetter("listaBotoesEsquerdo")
	public void setLeftButtons(List<Component> leftButtons) {
		mLeftButtons = leftButtons;
	}

	public void setMarginParameters(MarginParameters marginParameters) {
		mMarginParameters = marginParameters;
	}

	public void setMinimumHeight(int minimumHeight) {
		mMinimumHeight = minimumHeight;
	}

	@JsonSetter("listaBotoesDireito")
	public void setRightButtons(List<Component> rightButtons) {
		mRightButtons = rightButtons;
	}

}
