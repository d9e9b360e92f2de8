/*
 * Describes a conditional event read from JSON: a component, an attribute and a value to test, an
 * Operator, a condition string, the list of targets and an async protocol. The event can also pass
 * between Android components as a Parcelable. The parcel carries only the condition component, the
 * attribute, the condition and the targets. equals and hashCode use those same four fields.
 */
package br.com.bb.android.api.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Event
implements Parcelable, Serializable {

	private static final long serialVersionUID = -73971389816677428L;

	/**
	 * Android uses CREATOR to rebuild an event from a parcel through the Parcel constructor and to
	 * allocate arrays of events.
	 */
	public static final Creator<Event> CREATOR = new Creator<Event>() {

		@Override
		public Event createFromParcel(Parcel in) {
			return new Event(in);
		}

		@Override
		public Event[] newArray(int size) {
			return new Event[size];
		}
	};

	@JsonProperty("componenteDaCondicao")
	private String mConditionComponent;

	@JsonProperty("atributoDaCondicao")
	private String mConditionAttribute;

	@JsonProperty("valorDoAtributoDaCondicao")
	private String mConditionAttributeValue;

	@JsonProperty("operador")
	private Operator mOperator;

	@JsonProperty("condicao")
	private String mCondition;

	@JsonProperty("alvos")
	private List<Target> mTargets;

	@JsonProperty("protocolo")
	private BBAsyncProtocol mProtocol;

	/**
	 * The no-arg constructor lets Jackson create the object before it calls the setters.
	 */
	public Event() {}

	/**
	 * Reads the values in the order writeToParcel wrote them: component, attribute, condition,
	 * then the typed target list. Changing one side without the other misaligns every read that
	 * follows.
	 */
	public Event(Parcel in) {
		mConditionComponent = in.readString();
		mConditionAttribute = in.readString();
		mCondition = in.readString();

		// readTypedList fills an existing list, so one must be created first. In a newly built
		// object the field is still null at this point, so a list is always created here.
		if (mTargets == null) {
			mTargets = new ArrayList<Target>();
		}

		in.readTypedList(mTargets, Target.CREATOR);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		if (getClass() != obj.getClass()) return false;
		Event other = (Event) obj;
		// Compares condition, attribute, component and targets, and treats two nulls as equal.
		// Operator, attribute value and protocol are not compared, so two events that differ only
		// in those are equal.
		if (mCondition == null) {
			if (other.mCondition != null) return false;
		} else if (!mCondition.equals(other.mCondition)) return false;
		if (mConditionAttribute == null) {
			if (other.mConditionAttribute != null) return false;
		} else if (!mConditionAttribute.equals(other.mConditionAttribute))
			return false;
		if (mConditionComponent == null) {
			if (other.mConditionComponent != null) return false;
		} else if (!mConditionComponent.equals(other.mConditionComponent))
			return false;
		if (mTargets == null) {
			if (other.mTargets != null) return false;
		} else if (!mTargets.equals(other.mTargets)) return false;
		return true;
	}

	public String getCondition() {
		return mCondition;
	}

	public String getConditionAttribute() {
		return mConditionAttribute;
	}
	
	public String getConditionAttributeValue() {
		return mConditionAttributeValue;
	}

	public String getConditionComponent() {
		return mConditionComponent;
	}

	@JsonIgnore
	public Operator getOperator() {
		return mOperator;
	}

	public BBAsyncProtocol getProtocol() {
		return mProtocol;
	}

	public List<Target> getTargets() {
		return mTargets;
	}

	/**
	 * Hashes the same four fields that equals compares, with null hashing as 0, so equal events
	 * get the same hash code.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mCondition == null) ? 0 : mCondition.hashCode());
		result = prime * result
				+ ((mConditionAttribute == null) ? 0 : mConditionAttribute.hashCode());
		result = prime * result
				+ ((mConditionComponent == null) ? 0 : mConditionComponent.hashCode());
		result = prime * result + ((mTargets == null) ? 0 : mTargets.hashCode());
		return result;
	}

	@JsonSetter("condicao")
	public void setCondition(String condition) {
		mCondition = condition;
	}

	@JsonSetter("atributoDaCondicao")
	public void setConditionAttribute(String conditionAttribute) {
		mConditionAttribute = conditionAttribute;
	}
	
	public void setConditionAttributeValue(String value) {
		mConditionAttributeValue = value;
	}

	@JsonSetter("componenteDaCondicao")
	public void setConditionComponent(String conditionComponent) {
		mConditionComponent = conditionComponent;
	}

	@JsonIgnore
	public void setOperator(Operator op) {
		mOperator = op;
	}

	public void setProtocol(BBAsyncProtocol protocol) {
		mProtocol = protocol;
	}

	@JsonSetter("alvos")
	public void setTargets(List<Target> targets) {
		mTargets = targets;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mConditionComponent);
		dest.writeString(mConditionAttribute);
		dest.writeString(mCondition);

		// Replaces a null target list with an empty one before writing, which changes this
		// object's own state. An event rebuilt from the parcel therefore has an empty list, never
		// null.
		if (mTargets == null) {
			mTargets = new ArrayList<Target>();
		}

		// Written with writeTypedList and read with readTypedList; the two must stay in this order
		// and compatible.
		dest.writeTypedList(mTargets);
	}

}
