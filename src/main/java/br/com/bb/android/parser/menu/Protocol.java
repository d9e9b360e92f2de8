/*
 * Describes an action as a type (JSON key TIPO), an action string, a list of string lists as
 * parameters and an optional nested Protocol, so protocols can chain to any depth. MenuItem holds
 * one of these for its main action and one for deletion.
 */
package br.com.bb.android.parser.menu;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.util.ArrayList;

public class Protocol {
	@JsonProperty("TIPO")
	private String mType;
	@JsonProperty("acao")
	private String mAction;
	@JsonProperty("protocolo")
	private Protocol mProtocol;
	/**
	 * Each inner list is one row of string values; the list is null when the JSON has no
	 * parametros.
	 */
	@JsonProperty("parametros")
	private ArrayList<ArrayList<String>>mParameters;
	
	@JsonGetter("protocolo")
	public Protocol getProtocol() {
		return mProtocol;
	}
	
	
	@JsonSetter("protocolo")
	public void setProtocol(Protocol mProtocol) {
		this.mProtocol = mProtocol;
	}
	
	@JsonGetter("TIPO")
	public String getType() {
		return mType;
	}
	
	@JsonSetter("TIPO")
	public void setType(String mType) {
		this.mType = mType;
	}
	
	@JsonGetter("acao")
	public String getAction() {
		return mAction;
	}
	
	@JsonSetter("acao")
	public void setAction(String mAction) {
		this.mAction = mAction;
	}
	
	@JsonGetter("parametros")
	public ArrayList<ArrayList<String>> getParameters() {
		return mParameters;
	}
	
	@JsonSetter("parametros")
	public void setParameters(ArrayList<ArrayList<String>> mItem) {
		this.mParameters = mItem;
	}
	
	/**
	 * The nested protocol is printed through its own toString, so a chain prints every level in
	 * turn and ends with "null". The parameters are left out.
	 */
	@Override
	public String toString() {
		return "Protocol [type=" + mType + ", action=" + mAction + ", protocol=" + mProtocol + "]\n";
	}
	
}
