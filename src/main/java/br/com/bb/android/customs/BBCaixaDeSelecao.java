/*
 * Check box variant of BBCheckBox whose value is the valorOn text while checked and the empty
 * string while unchecked. setSelecionado takes "true" or "false" text with single quotes stripped.
 * atualizaEstadoComponente copies a checked state into the linked CaixaDeSelecao. Equality and
 * hash use only valorOn.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.mov.componentes.CaixaDeSelecao;

public class BBCaixaDeSelecao extends BBCheckBox {

	private String valorOn;
	
	private CaixaDeSelecao caixaDeSelecao;

	public BBCaixaDeSelecao(Context context) {
		super(context);
		// No layout supplies the inner check box here, so it is built before being unchecked.
		setCheckBox(new CheckBox(context));
		setChecked(false);
	}
	
	public BBCaixaDeSelecao(Context context, String valorOn) {
		super(context);
		this.valorOn = valorOn;
	}

	public BBCaixaDeSelecao(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public String getValor() {
		// With valorOn "S", a checked box returns "S" and an unchecked one "". If valorOn was
		// never set, a checked box returns null.
		return isChecked() ? this.valorOn : "";
	}


	public String getValorOn() {
		return this.valorOn;
	}

	public void setValorOn(String valorOn) {
		this.valorOn = valorOn;
	}

	@Override
	public void setSelecionado(String selecionado) {
		// "'true'" becomes true after the quotes are stripped; any other text unchecks the box.
		setChecked(Boolean.parseBoolean(selecionado.replace("\'", "")));
	}

	@Override 
	public void setChecked(boolean selecionado) {
		super.setChecked(selecionado);
	}

	@Override
	public void atualizaEstadoComponente(boolean isChecked) {
		// setCaixaDeSelecao must be called first, because the field is null until then.
		this.caixaDeSelecao.setSelecionado(isChecked);
	}

	public void setCaixaDeSelecao(CaixaDeSelecao caixaDeSelecao) {
		this.caixaDeSelecao = caixaDeSelecao;
	}

	@Override
	public int hashCode() {
		// Two boxes with the same valorOn are equal and hash alike whatever their checked state.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((valorOn == null) ? 0 : valorOn.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		BBCaixaDeSelecao other = (BBCaixaDeSelecao) obj;
		if (valorOn == null) {
			if (other.valorOn != null)
				return false;
		} else if (!valorOn.equals(other.valorOn))
			return false;
		return true;
	}

	@Override
	public void setProtocolo(Protocolo protocolo) {

	}

	@Override
	public Protocolo getProtocolo() {
		return null;
	}



}
