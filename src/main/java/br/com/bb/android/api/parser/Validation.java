/*
 * Holds one validation rule read from JSON: a condition, the component that condition refers to, a
 * message, an operator and a required flag. All values are stored as given, and nothing in this
 * class checks them or applies the rule.
 */
package br.com.bb.android.api.parser;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

public class Validation implements Serializable {

	private static final long serialVersionUID = -5475382352275035357L;

	@JsonProperty("condicao")
	private String mCondition;

	@JsonProperty("componenteDaCondicao")
	private String mConditionComponent;

	@JsonProperty("mensagem")
	private String mMessage;

	/**
	 * Mapped from "operador" by Jackson into the Operator type.
	 */
	@JsonProperty("operador")
	private Operator mOperator;

	/**
	 * Defaults to false when "obrigatorio" is absent, so a rule is optional unless the JSON says
	 * otherwise.
	 */
	@JsonProperty("obrigatorio")
	private boolean mRequired;

	public String getCondition() {
		return mCondition;
	}

	public String getConditionComponent() {
		return mConditionComponent;
	}

	public String getMessage() {
		return mMessage;
	}

	public Operator getOperator() {
		return mOperator;
	}

	public boolean isRequired() {
		return mRequired;
	}

	@JsonSetter("condicao")
	public void setCondition(String aCondition) {
		mCondition = aCondition;
	}

	@JsonSetter("componenteDaCondicao")
	public void setConditionComponent(String aConditionComponent) {
		mConditionComponent = aConditionComponent;
	}

	@JsonSetter("mensagem")
	public void setMessage(String aMessage) {
		mMessage = aMessage;
	}

	@JsonSetter("operador")
	public void setOperator(Operator aOperator) {
		mOperator = aOperator;
	}

	@JsonSetter("obrigatorio")
	public void setRequired(boolean isRequired) {
		mRequired = isRequired;
	}

}
