package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

/**
 * POJO de Form.
 * 
 *
 */
public class Form implements UIStyle {

	/**
	 * The JSON key is spelled "buttom" and must match what the server sends.
	 */
	@JsonProperty("buttom")
	private Buttom mButtom;

	@JsonProperty("informationText")
	private InformationText mInformationText;

	@JsonProperty("paddingTop")
	private String mPaddingTop;

	/**
	 * Field is named mPaddingnBottom but maps the "paddingBottom" key.
	 */
	@JsonProperty("paddingBottom")
	private String mPaddingnBottom;

	@JsonProperty("paddingLeft")
	private String mPaddingLeft;

	@JsonProperty("paddingRight")
	private String mPaddingRight;

	@JsonProperty("progressIndicator")
	private ProgressIndicator mProgressIndicator;

	@JsonProperty("qrcodeReader")
	private QRCodeReader mQRCodeReader;

	@JsonProperty("row")
	private Row mRow;

	@JsonProperty("session")
	private Session mSession;

	@JsonProperty("sessionHeader")
	private SessionHeader mSessionHeader;

	/**
	 * "switch" is only a JSON key here; the Java field and parameter avoid the keyword.
	 */
	@JsonProperty("switch")
	private Switch mSwitch;

	@JsonProperty("text")
	private Text mText;

	@JsonProperty("textField")
	private TextField mTextField;

	/**
	 * Paddings default to "0dp"; every nested component stays null when absent from the JSON.
	 */
	public Form() {

		mPaddingTop = "0dp";
		mPaddingnBottom = "0dp";
		mPaddingLeft = "0dp";
		mPaddingRight = "0dp";

	}

	/**
	 * @return the buttom
	 */
	public Buttom getButtom() {

		return mButtom;

	}

	/**
	 * @return the informationText
	 */
	public InformationText getInformationText() {

		return mInformationText;

	}

	/**
	 * @return the paddingnBottom
	 */
	public String getPaddingBottom() {

		return mPaddingnBottom;

	}

	/**
	 * @return the paddingLeft
	 */
	public String getPaddingLeft() {

		return mPaddingLeft;

	}

	/**
	 * @return the paddingRight
	 */
	public String getPaddingRight() {

		return mPaddingRight;

	}

	/**
	 * @return the paddingTop
	 */
	public String getPaddingTop() {

		return mPaddingTop;

	}

	/**
	 * @return the progressIndicator
	 */
	public ProgressIndicator getProgressIndicator() {

		return mProgressIndicator;

	}

	/**
	 * @return the qrcodeReader
	 */
	public QRCodeReader getQRCodeReader() {

		return mQRCodeReader;

	}

	/**
	 * @return the row
	 */
	public Row getRow() {

		return mRow;

	}

	/**
	 * @return the session
	 */
	public Session getSession() {

		return mSession;

	}

	/**
	 * @return the sessionHeader
	 */
	public SessionHeader getSessionHeader() {

		return mSessionHeader;

	}

	/**
	 * @return the swth
	 */
	public Switch getSwitch() {

		return mSwitch;

	}

	/**
	 * @return the text
	 */
	public Text getText() {

		return mText;

	}

	/**
	 * @return the textField
	 */
	public TextField getTextField() {

		return mTextField;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.bb.android.api.parser.layout.UIStyle#getType()
	 */
	@Override
	public UIStyleTypes getType() {
		// Tags this node as FORM for code that switches on UIStyleTypes.
		return UIStyleTypes.FORM;
	}

	/**
	 * @param buttom
	 *            the buttom to set
	 */
	@JsonSetter("buttom")
	public void setButtom(Buttom buttom) {

		mButtom = buttom;

	}

	/**
	 * @param informationText
	 *            the informationText to set
	 */
	@JsonSetter("informationText")
	public void setInformationText(InformationText informationText) {

		mInformationText = informationText;

	}

	/**
	 * @param paddingnBottom
	 *            the paddingnBottom to set
	 */
	@JsonSetter("marginBottom")
	public void setPaddingBottom(String paddingnBottom) {

		mPaddingnBottom = paddingnBottom;

	}

	/**
	 * @param paddingLeft
	 *            the paddingLeft to set
	 */
	@JsonSetter("marginLeft")
	public void setPaddingLeft(String paddingLeft) {

		mPaddingLeft = paddingLeft;

	}

	/**
	 * @param paddingRight
	 *            the paddingRight to set
	 */
	@JsonSetter("paddingRight")
	public void setPaddingRight(String paddingRight) {

		mPaddingRight = paddingRight;

	}

	/**
	 * @param paddingTop
	 *            the paddingTop to set
	 */
	@JsonSetter("form")
	public void setPaddingTop(String paddingTop) {

		mPaddingTop = paddingTop;

	}

	/**
	 * @param progressIndicator
	 *            the progressIndicator to set
	 */
	@JsonSetter("progressIndicator")
	public void setProgressIndicator(ProgressIndicator progressIndicator) {

		mProgressIndicator = progressIndicator;

	}

	/**
	 * @param QRCodereader
	 *            the QRCodeReader to set
	 */
	@JsonSetter("leitorQR")
	public void setQRCodereader(QRCodeReader QRCodereader) {

		mQRCodeReader = QRCodereader;

	}

	/**
	 * @param row
	 *            the row to set
	 */
	@JsonSetter("row")
	public void setRow(Row row) {

		mRow = row;

	}

	/**
	 * @param session
	 *            the session to set
	 */
	@JsonSetter("session")
	public void setSession(Session session) {

		mSession = session;

	}

	/**
	 * @param sessionHeader
	 *            the sessionHeader to set
	 */
	@JsonSetter("sessionHeader")
	public void setSessionHeader(SessionHeader sessionHeader) {

		mSessionHeader = sessionHeader;

	}

	/**
	 * @param swth
	 *            the swth to set
	 */
	@JsonSetter("switch")
	public void setSwitch(Switch swth) {

		mSwitch = swth;

	}

	/**
	 * @param text
	 *            the text to set
	 */
	@JsonSetter("text")
	public void setText(Text text) {

		mText = text;

	}

	/**
	 * @param textField
	 *            the textField to set
	 */
	@JsonSetter("textField")
	public void setTextField(TextField textField) {

		mTextField = textField;

	}

}
