/*
 * Jackson-mapped model of an asynchronous protocol, read from JSON: a type, an action, a follow-up
 * protocol, parameters and status codes. Parameters arrive as a list of two-item lists, and
 * setParametersFromJson turns them into a map. Equality and hashing cover the type, action,
 * parameters and status codes, but not the follow-up protocol.
 */
package br.com.bb.android.api.parser;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Allows access to the "TIPO", "acao" and "parametros" fields of an asynchronous protocol.
 */
public class BBAsyncProtocol implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Value of the field "TIPO".
	 */
	@JsonProperty("TIPO")
	private String mType;

	/**
	 * Value of the field "acao".
	 */
	@JsonProperty("acao")
	private String mAction;

	/**
	 * Field "protocoloPosRequisicao"
	 */
	@JsonProperty("protocoloPosRequisicao")
	private BBProtocol mProtocolAfterRequest;

	/**
	 * parameters read from "parametros"
	 */
	@JsonIgnore
	private Map<String, String> mParameters;

	/**
	 * This field is bound through the statusCodeErros setter and getter, not by its own name.
	 */
	@JsonIgnore
	private List<StatusCode> mStatusCode;

	@JsonIgnore
	public String getType() {
		return mType;
	}

	@JsonIgnore
	public void setType(final String type) {
		this.mType = type;
	}

	@JsonIgnore
	public String getAction() {
		return mAction;
	}

	@JsonIgnore
	public void setAction(final String acao) {
		this.mAction = acao;
	}

	/**
	 * Always replaces the map, so a null parametros gives an empty map rather than null. Example:
	 * [["a","1"],["b"],["a","2"]] yields {a=2}, because the one-item pair is dropped and the later
	 * "a" overwrites the earlier one.
	 */
	@JsonSetter("parametros")
	public void setParametersFromJson(final List<List<String>> parameters) {
		mParameters = new HashMap<String, String>();
		if (parameters != null) {
			for (List<String> pair : parameters) {
				if (pair.size() == 2) {
					mParameters.put(pair.get(0), pair.get(1));
				}
			}
		}
	}

	@JsonIgnore
	public Map<String, String> getParameters() {
		return mParameters;
	}

	public BBProtocol getProtocolAfterRequest() {
		return this.mProtocolAfterRequest;
	}

	public void setProtocolAfterRequest(BBProtocol mProtocolAfterRequest) {
		this.mProtocolAfterRequest = mProtocolAfterRequest;
	}

	@JsonSetter("statusCodeErros")
	public void setStatusCode(List<StatusCode> mStatusCode){
		this.mStatusCode = mStatusCode;
	}

	@JsonGetter("statusCodeErros")
	public List<StatusCode> getStatusCode(){
		return this.mStatusCode;
	}

	/**
	 * Uses the same four fields as equals, so equal objects hash alike. The follow-up protocol is
	 * left out of both.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mAction == null) ? 0 : mAction.hashCode());
		result = prime * result
				+ ((mParameters == null) ? 0 : mParameters.hashCode());
		result = prime * result
				+ ((mStatusCode == null) ? 0 : mStatusCode.hashCode());
		result = prime * result + ((mType == null) ? 0 : mType.hashCode());
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so an instance of a subclass is never equal to a
		// BBAsyncProtocol.
		if (getClass() != obj.getClass())
			return false;
		BBAsyncProtocol other = (BBAsyncProtocol) obj;
		if (mAction == null) {
			if (other.mAction != null)
				return false;
		} else if (!mAction.equals(other.mAction))
			return false;
		if (mParameters == null) {
			if (other.mParameters != null)
				return false;
		} else if (!mParameters.equals(other.mParameters))
			return false;
		if (mStatusCode == null) {
			if (other.mStatusCode != null)
				return false;
		} else if (!mStatusCode.equals(other.mStatusCode))
			return false;
		if (mType == null) {
			if (other.mType != null)
				return false;
		} else if (!mType.equals(other.mType))
			return false;
		return true;
	}

}
