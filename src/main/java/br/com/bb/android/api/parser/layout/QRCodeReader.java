package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * Unlike the other classes, fields have no m prefix, so the setters assign through this.
 */
public class QRCodeReader implements UIStyle {

	@JsonProperty("height")
	private String height;

	@JsonProperty("paddingTop")
	private String paddingTop;
	
	@JsonProperty("paddingBottom")
	private String paddingBottom;
	
	@JsonProperty("paddingRight")
	private String paddingRight;
	
	@JsonProperty("paddingLeft")
	private String paddingLeft;
	
	@JsonProperty("width")
	private String width;

	/**
	 * Paddings default to "0dp"; height and width stay null when absent.
	 */
	public QRCodeReader() {
		
		paddingTop = "0dp";
		paddingBottom = "0dp";
		paddingRight = "0dp";
		paddingLeft = "0dp";
		
	}
	
	public String getHeight() {
		
		return height;
		
	}

	/**
	 * @return the paddingBottom
	 */
	public String getPaddingBottom() {
	
		return paddingBottom;
		
	}


	/**
	 * @return the paddingLeft
	 */
	public String getPaddingLeft() {
	
		return paddingLeft;
	
	}


	/**
	 * @return the paddingRight
	 */
	public String getPaddingRight() {
	
		return paddingRight;
	
	}


	/**
	 * @return the mPaddingTop
	 */
	public String getPaddingTop() {
	
		return paddingTop;	
	
	}
	

	@Override
	public UIStyleTypes getType() {
		
		// Tags this node as QRCODE_READER for code that switches on UIStyleTypes.
		return UIStyleTypes.QRCODE_READER;
	}

	public String getWidth() {
		
		return width;
		
	}

	/**
	 * @param height
	 *            the height to set
	 */
	@JsonSetter("height")
	public void setHeight(String height) {

		this.height = height;

	}
	
	/**
	 * @param paddingBottom
	 *            the paddingBottom to set
	 */
	@JsonSetter("paddingBottom")
	public void setPaddingBottom(String paddingBottom) {

		this.paddingBottom = paddingBottom;

	}

	/**
	 * @param paddingLeft
	 *            the paddingLeft to set
	 */
	@JsonSetter("paddingLeft")
	public void setPaddingLeft(String paddingLeft) {

		this.paddingLeft = paddingLeft;

	}

	/**
	 * @param paddingRight
	 *            the paddingRight to set
	 */
	@JsonSetter("paddingRight")
	public void setPaddingRight(String paddingRight) {

		this.paddingRight = paddingRight;

	}

	/**
	 * @param paddingTop
	 *            the paddingTop to set
	 */
	@JsonSetter("paddingTop")
	public void setPaddingTop(String paddingTop) {

		this.paddingTop = paddingTop;

	}
	
	/**
	 * @param width
	 *            the width to set
	 */
	@JsonSetter("width")
	public void setWidth(String width) {
		
		this.width = width;
		
	}
	
}
