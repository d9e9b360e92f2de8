package br.com.bb.android.api.parser;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A place marked on a map component: its coordinates and the text of its marker.
 */
public class MapPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("latitude")
	private double mLatitude;

	@JsonProperty("longitude")
	private double mLongitude;

	@JsonProperty("descricao")
	private String mDescription;

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getDescription() {
		return mDescription;
	}
}
