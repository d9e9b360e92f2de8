/*
 * Describes a target: a component name, an attribute name with its value and default value, and a
 * list of component names. The same object can travel three ways: Jackson JSON mapping, Java
 * serialization and Android Parcel. TargetDeserializer wraps Jackson's default deserializer so
 * that a malformed target is logged and becomes null instead of raising an exception. The Parcel
 * constructor and writeToParcel must read and write the fields in the same order: four strings,
 * then the list.
 */
package br.com.bb.android.api.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.deser.ResolvableDeserializer;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;

import logging.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class Target implements Parcelable, Serializable {

	/**
	 * Delegates all real work to the default deserializer it is built with; it only changes how
	 * failures are reported.
	 */
	public static class TargetDeserializer extends StdDeserializer<Target>
			implements ResolvableDeserializer {

		private static final String TAG = "TargetDeserializer";
		private static final long serialVersionUID = 7923585097068641765L;

		private final JsonDeserializer<?> defaultDeserializer;

		public TargetDeserializer(JsonDeserializer<?> defaultDeserializer) {
			super(Target.class);
			this.defaultDeserializer = defaultDeserializer;
		}

		@Override
		public Target deserialize(JsonParser jp, DeserializationContext ctx) {
			// Any exception from the delegate is logged by message only and null is returned, so
			// the caller gets a null target in place of an error.
			try {
				return (Target) defaultDeserializer.deserialize(jp, ctx);
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage());
			}

			return null;
		}

		/**
		 * Forwards resolution to the delegate, which must implement ResolvableDeserializer or this
		 * cast throws ClassCastException.
		 */
		@Override
		public void resolve(DeserializationContext ctxt)
				throws JsonMappingException {
			((ResolvableDeserializer) defaultDeserializer).resolve(ctxt);
		}

	}

	/**
	 * Android uses this to rebuild Targets from a Parcel through the Parcel constructor, and to
	 * size arrays of them.
	 */
	public static final Parcelable.Creator<Target> CREATOR = new Parcelable.Creator<Target>() {

		@Override
		public Target createFromParcel(Parcel source) {
			return new Target(source);
		}

		@Override
		public Target[] newArray(int size) {
			return new Target[size];
		}
	};

	private static final long serialVersionUID = -8534004053351141381L;

	@JsonProperty("nomeDoComponente")
	private String mComponentName;

	@JsonProperty("nomeDoAtributo")
	private String mAttributeName;

	@JsonProperty("valorDoAtributo")
	private String mAttributeValue;

	@JsonProperty("valorPadraoDoAtributo")
	private String mAttributeDefaultValue;

	/**
	 * Written last to a Parcel with writeList and read last in the Parcel constructor.
	 */
	@JsonProperty("nomesDosComponentes")
	private List<String> mComponentsNames;

	public Target() {
	}

	public Target(Parcel parcel) {
		// The reads follow the exact order of writeToParcel; changing one without the other shifts
		// every later field.
		mComponentName = parcel.readString();
		mAttributeName = parcel.readString();
		mAttributeValue = parcel.readString();
		mAttributeDefaultValue = parcel.readString();

		// In a new object the field is always null here, so a fresh list is created for readList
		// to fill; the field is therefore non-null after unparcelling.
		if (mComponentsNames == null) {
			mComponentsNames = new ArrayList<String>();
		}

		parcel.readList(mComponentsNames, ArrayList.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors or other special objects.
		return 0;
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

		// Compares all five fields with null-safe checks: two nulls match, and a null against a
		// non-null value does not.
		Target other = (Target) obj;

		if (mAttributeDefaultValue == null) {
			if (other.mAttributeDefaultValue != null) {
				return false;
			}

		} else if (!mAttributeDefaultValue.equals(other.mAttributeDefaultValue)) {
			return false;
		}

		if (mAttributeName == null) {
			if (other.mAttributeName != null) {
				return false;
			}

		} else if (!mAttributeName.equals(other.mAttributeName)) {
			return false;
		}

		if (mAttributeValue == null) {
			if (other.mAttributeValue != null) {
				return false;
			}

		} else if (!mAttributeValue.equals(other.mAttributeValue)) {
			return false;
		}

		if (mComponentName == null) {
			if (other.mComponentName != null) {
				return false;
			}

		} else if (!mComponentName.equals(other.mComponentName)) {
			return false;
		}

		if (mComponentsNames == null) {
			if (other.mComponentsNames != null) {
				return false;
			}

		} else if (!mComponentsNames.equals(other.mComponentsNames)) {
			return false;
		}

		return true;
	}

	public String getAttributeDefaultValue() {
		return mAttributeDefaultValue;
	}

	public String getAttributeName() {
		return mAttributeName;
	}

	public String getAttributeValue() {
		return mAttributeValue;
	}

	public String getComponentName() {
		return mComponentName;
	}

	@JsonIgnore
	public List<String> getComponentsNames() {
		return mComponentsNames;
	}

	@Override
	public int hashCode() {
		// Combines the same five fields as equals in the same order with the factor 31, keeping
		// equal targets at equal hash codes.
		final int prime = 31;
		int result = 1;

		result = (prime * result)
				+ ((mAttributeDefaultValue == null) ? 0
						: mAttributeDefaultValue.hashCode());
		result = (prime * result)
				+ ((mAttributeName == null) ? 0 : mAttributeName.hashCode());
		result = (prime * result)
				+ ((mAttributeValue == null) ? 0 : mAttributeValue.hashCode());
		result = (prime * result)
				+ ((mComponentName == null) ? 0 : mComponentName.hashCode());
		result = (prime * result)
				+ ((mComponentsNames == null) ? 0 : mComponentsNames.hashCode());

		return result;
	}

	public void setAttributeDefaultValue(String aAttributeDefaultValue) {
		mAttributeDefaultValue = aAttributeDefaultValue;
	}

	@JsonSetter("nomeDoAtributo")
	public void setAttributeName(String aAttributeName) {
		mAttributeName = aAttributeName;
	}

	@JsonSetter("valorDoAtributo")
	public void setAttributeValue(String aAttributeValue) {
		mAttributeValue = aAttributeValue;
	}

	@JsonSetter("nomeDoComponente")
	public void setComponentName(String aComponentName) {
		mComponentName = aComponentName;
	}

	@JsonIgnore
	public void setComponentsNames(List<String> aComponentsNames) {
		mComponentsNames = aComponentsNames;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match the Parcel constructor.
		dest.writeString(mComponentName);
		dest.writeString(mAttributeName);
		dest.writeString(mAttributeValue);
		dest.writeString(mAttributeDefaultValue);
		dest.writeList(mComponentsNames);
	}
}
