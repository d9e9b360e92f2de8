/*
 * Data model for one selectable option that Jackson fills from JSON. The Portuguese keys map onto
 * the m-prefixed fields through JsonProperty and matching JsonSetter methods. Instances also move
 * between Android components as Parcelables and through Java serialization. Only the value and the
 * text are written to and read from a Parcel, in that order, so every other field is back at its
 * default after unparceling. Equality and hashing depend only on the events, groups, text and
 * value.
 */
package br.com.bb.android.api.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Option implements Parcelable, Serializable {

	/**
	 * A fixed serial version lets options serialized earlier still deserialize after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = -5524195395303264165L;
	@JsonProperty("texto")
	private String mText;
	@JsonProperty("valor")
	private String mValue;
	@JsonProperty("listaDeEventos")
	private List<Event> mEvents;
	@JsonProperty("listaDeGrupos")
	private List<String> mGroups;
	@JsonProperty("tamanhoDoTexto")
	private String mTextSize;
	/**
	 * This field is a boxed Integer, so a missing key stays null and can be told apart from zero.
	 * The max and min fields are primitives and fall back to 0 instead.
	 */
	@JsonProperty("valorIncremental")
	private Integer mIncrementalValue;
	@JsonProperty("valorMaximo")
	private int mMax;
	@JsonProperty("valorMinimo")
	private int mMin;
	@JsonProperty("mascara")
	private String mMask;
	@JsonProperty("cor")
	private String mColor;
	@JsonProperty("nome")
	private String mName;
	@JsonProperty("urlDoIcone")
	private String mIconURL;
	@JsonProperty("hashDoIconeEmHexa")
	private String mIconHexaHash;
	@JsonProperty("dicaAcessibilidade")
	private String mAccessibilityTip;
	@JsonProperty("textoInformativo")
	private String mInformationText;
	@JsonProperty("tituloBarra")
	private String mBarTitle;

	/**
	 * Android uses this creator to rebuild options from a Parcel. createFromParcel delegates to
	 * the Parcel constructor, and newArray supplies typed arrays for parceled collections.
	 */
	public static final Parcelable.Creator<Option> CREATOR = new Parcelable.Creator<Option>() {

		@Override
		public Option createFromParcel(Parcel source) {
			return new Option(source);
		}

		@Override
		public Option[] newArray(int size) {
			return new Option[size];
		}

	};

	/**
	 * Jackson needs this no-argument constructor to create the object before it calls the setters.
	 */
	public Option() {
	}

	/**
	 * Reads the value first and then the text, matching the order writeToParcel uses. Changing the
	 * order on only one side would swap the two strings.
	 */
	public Option(Parcel source) {
		this.mValue = source.readString();
		this.mText = source.readString();
	}

	/**
	 * Returns 0 because no file descriptors are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Two options are equal when they have the same runtime class and their events, groups, text
	 * and value match, with two nulls counting as a match. Color, name, mask, range and the
	 * remaining fields do not affect the result.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Option other = (Option) obj;
		if (mEvents == null) {
			if (other.mEvents != null)
				return false;
		} else if (!mEvents.equals(other.mEvents))
			return false;
		if (mGroups == null) {
			if (other.mGroups != null) {
				return false;
			}
		} else if (!mGroups.equals(other.mGroups)) {
			return false;
		}
		if (mText == null) {
			if (other.mText != null)
				return false;
		} else if (!mText.equals(other.mText))
			return false;
		if (mValue == null) {
			if (other.mValue != null)
				return false;
		} else if (!mValue.equals(other.mValue))
			return false;
		return true;
	}

	public String getAccessibilityTip() {
		return mAccessibilityTip;
	}

	public String getBarTitle() {
		return mBarTitle;
	}

	public String getColor() {
		return mColor;
	}

	public List<Event> getEvents() {
		return mEvents;
	}

	/**
	 * Returns a new empty list when no groups are set, so callers can iterate without a null
	 * check. Items added to that empty list are not stored in the option.
	 */
	public List<String> getGroups() {
		return mGroups == null ? new ArrayList<String>() : mGroups;
	}

	public String getIconHexaHash() {
		return this.mIconHexaHash;
	}

	public String getIconURL() {
		return this.mIconURL;
	}

	public Integer getIncrementalValue() {
		return this.mIncrementalValue;
	}

	public String getInformationText() {
		return this.mInformationText;
	}

	/**
	 * Returns "" instead of null when no mask has been set.
	 */
	public String getMask() {
		return mMask == null ? "" : mMask;
	}

	public int getMax() {
		return this.mMax;
	}

	public int getMin() {
		return this.mMin;
	}

	public String getName() {
		return mName;
	}

	public String getText() {
		return mText;
	}

	public String getTextSize() {
		return this.mTextSize;
	}

	public String getValue() {
		return mValue;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same events, groups, text and value that equals compares, so options that
		// compare equal get the same hash.
		result = prime * result + ((mEvents == null) ? 0 : mEvents.hashCode());
		result = prime * result + ((mGroups == null) ? 0 : mGroups.hashCode());
		result = prime * result + ((mText == null) ? 0 : mText.hashCode());
		result = prime * result + ((mValue == null) ? 0 : mValue.hashCode());
		return result;
	}

	@JsonSetter("dicaAcessibilidade")
	public void setAccessibilityTip(String tip) {
		this.mAccessibilityTip = tip;
	}

	public void setBarTitle(String title) {
		this.mBarTitle = title;
	}

	@JsonSetter("cor")
	public void setColor(String pColor) {
		this.mColor = pColor;
	}

	@JsonSetter("listaDeEventos")
	public void setEvents(List<Event> pEvents) {
		this.mEvents = pEvents;
	}

	@JsonSetter("listaDeGrupos")
	public void setGroups(List<String> groups) {
		this.mGroups = groups;
	}

	@JsonSetter("hashDoIconeEmHexa")
	public void setIconHexaHash(String hexaHash) {
		this.mIconHexaHash = hexaHash;
	}

	@JsonSetter("urlDoIcone")
	public void setIconURL(String url) {
		this.mIconURL = url;
	}

	@JsonSetter("valorIncremental")
	public void setIncrementalValue(Integer increment) {
		this.mIncrementalValue = increment;
	}

	@JsonSetter("textoInformativo")
	public void setInformationText(String text) {
		this.mInformationText = text;
	}

	@JsonSetter("mascara")
	public void setMask(final String pMask) {
		this.mMask = pMask;
	}

	public void setMax(int max) {
		this.mMax = max;
	}

	public void setMin(int min) {
		this.mMin = min;
	}

	@JsonSetter("nome")
	public void setName(String pName) {
		this.mName = pName;
	}

	@JsonSetter("texto")
	public void setText(String pText) {
		this.mText = pText;
	}

	@JsonSetter("tamanhoDoTexto")
	public void setTextSize(String pTextSize) {
		this.mTextSize = pTextSize;
	}

	@JsonSetter("valor")
	public void setValue(String pValue) {
		this.mValue = pValue;
	}

	/**
	 * Writes the value and then the text, and must stay in step with the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.mValue);
		dest.writeString(this.mText);
	}

}
