/*
 * Holds one section of a screen as read from JSON: its cells, header, name, segmented flag,
 * display style and a flag for the completed-transaction banner. The owning screen is not part of
 * the JSON and is attached afterwards through setParentScreen, which also hands it down to every
 * cell. Equality and hashing look only at the cells and the header.
 */
package br.com.bb.android.api.parser;

import br.com.bb.android.util.parser.deserializer.deserializer.StyleDeserializer;
import br.com.bb.android.util.parser.StyleType;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.io.Serializable;
import java.util.List;

public class Session implements Serializable {

	private static final long serialVersionUID = 8054166109238613150L;

	@JsonProperty("celulas")
	private List<Cell> mCells;

	@JsonProperty("cabecalho")
	private String mHeader;

	@JsonProperty("nome")
	private String mName;

	/**
	 * Filled only through setParentScreen, never from the JSON keys mapped here.
	 */
	private Screen mParentScreen;

	@JsonProperty("segmentado")
	private boolean mSegmented;

	@JsonProperty("estilo")
	private StyleType mStyle = StyleType.CARD;

	@JsonProperty("apresentaTesteiraTransacaoEfetivadaMobile30")
	private Boolean mSuccessfullTransation;

	/**
	 * Gives each cell the same screen reference; a null or empty cell list is skipped. Cells
	 * assigned later through setCells do not get the reference until setParentScreen runs again.
	 */
	private void defineParentScreenReferenceToChildCells() {

		if (mCells != null && !mCells.isEmpty()) {
			for (Cell cell : mCells) {
				cell.setParentScreen(mParentScreen);
			}
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		// Only cells and header decide equality; two sessions with the same header and cells but
		// different names, styles or flags are equal.
		Session other = (Session) obj;

		if (mCells == null) {
			if (other.mCells != null) {
				return false;
			}

		} else if (!mCells.equals(other.mCells)) {
			return false;
		}

		if (mHeader == null) {
			if (other.mHeader != null) {
				return false;
			}

		} else if (!mHeader.equals(other.mHeader)) {
			return false;
		}

		return true;
	}

	public List<Cell> getCells() {
		return mCells;
	}

	public String getHeader() {
		return mHeader;
	}

	public String getName() {
		return mName;
	}

	public Screen getParentScreen() {
		return mParentScreen;
	}

	public StyleType getStyle() {
		return mStyle;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal sessions hash alike; with both null the
		// result is 31 * (31 * 1 + 0) + 0 = 961.
		final int prime = 31;

		int result = 1;

		result = (prime * result) + ((mCells == null) ? 0 : mCells.hashCode());
		result = (prime * result) + ((mHeader == null) ? 0 : mHeader.hashCode());

		return result;
	}

	public boolean isSegmented() {
		return mSegmented;
	}

	public Boolean isSuccessFullTransation() {
		return mSuccessfullTransation == null ? Boolean.FALSE : mSuccessfullTransation;
	}

	@JsonSetter("celulas")
	public void setCells(List<Cell> aCells) {
		mCells = aCells;
	}

	@JsonSetter("cabecalho")
	public void setHeader(String aHeader) {
		mHeader = aHeader;
	}

	public void setName(String aName) {
		mName = aName;
	}

	/**
	 * Stores the screen and then pushes it into the current cells, so call it after the cells are
	 * set.
	 */
	void setParentScreen(Screen aParentScreen) {
		mParentScreen = aParentScreen;
		defineParentScreenReferenceToChildCells();
	}

	@JsonSetter("segmentado")
	public void setSegmented(boolean isSegmented) {
		mSegmented = isSegmented;
	}

	/**
	 * The "estilo" value is converted by StyleDeserializer rather than by Jackson's default enum
	 * handling.
	 */
	@JsonDeserialize(using = StyleDeserializer.class)
	@JsonSetter("estilo")
	public void setStyle(StyleType aStyle) {
		mStyle = aStyle;
	}

	public void setSuccessFullTransation(Boolean aSuccessfullTransation) {
		mSuccessfullTransation = aSuccessfullTransation;
	}

}
