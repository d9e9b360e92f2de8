package br.com.bb.android.api.parser.layout;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.List;

/**
 * POJO de Profile.
 * 
 * 
 */
public class Profile implements UIStyle {

	/**
	 * The id and deviceType are kept as raw strings; ProfileType.get can map a string to a type.
	 */
	@JsonProperty("id")
	private String mId;

	@JsonProperty("deviceType")
	private String mDeviceType;

	/**
	 * List of areas in JSON order; null when "areas" is absent.
	 */
	@JsonProperty("areas")
	private List<Area> mAreas;

	/**
	 * @return the area
	 */
	public List<Area> getAreas() {

		return mAreas;

	}

	/**
	 * @return the deviceType
	 */
	public String getDeviceType() {

		return mDeviceType;

	}

	/**
	 * @return the id
	 */
	public String getId() {

		return mId;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see br.com.bb.android.api.parser.layout.UIStyle#getType()
	 */
	@Override
	public UIStyleTypes getType() {
		// Tags this node as PROFILE for code that switches on UIStyleTypes.
		return UIStyleTypes.PROFILE;
	}

	/**
	 * @param area
	 *            the area to set
	 */
	@JsonSetter("areas")
	public void setAreas(List<Area> area) {

		mAreas = area;

	}

	/**
	 * @param deviceType
	 *            the deviceType to set
	 */
	@JsonSetter("deviceType")
	public void setDeviceType(String deviceType) {

		mDeviceType = deviceType;

	}

	/**
	 * @param id
	 *            the id to set
	 */
	@JsonSetter("id")
	public void setId(String id) {

		mId = id;

	}

}
