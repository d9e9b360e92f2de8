/*
 * Extends Component with one context icon type read from "iconeDeContexto". It starts as
 * COMPARTILHAR, so an item whose JSON leaves out the key still has an icon type.
 */
package br.com.bb.android.api.parser;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ContextItem extends Component {

	private static final long serialVersionUID = 5636896420068033968L;
	
	@JsonProperty("iconeDeContexto")
	private ContextIconType mContextIconType = ContextIconType.COMPARTILHAR;

	public ContextIconType getContextIconType() {
		return mContextIconType;
	}

	public void setContextIconType(ContextIconType contextIconType) {
		mContextIconType = contextIconType;
	}

}
