/*
 * A concrete BBCheckBox that maps its checked state to one of two configured strings, valorOn or
 * valorOff, and mirrors that state into a Comutador model. setSelecionado sets the state, and
 * getValor reports it while writing the chosen string into the model. Check changes reach the
 * model through atualizaEstadoComponente. setComutador must be called before getValor or any check
 * change, because the model reference starts out null.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;

import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.mov.componentes.Comutador;

public class BBComutador extends BBCheckBox
{
	
    
	private String valorOn;
	private String valorOff;
	
	private Comutador comutador;
	
	public BBComutador(Context context)
	{
		super(context);
	}

	public BBComutador(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
	}

	public BBComutador(Context context, String valorOn,String valorOff)
	{
		super(context);
		this.valorOn = valorOn;
		this.valorOff = valorOff;
	}
	
	public String getValorOn() 
	{
		return valorOn;
	}

	public void setValorOn(String valorOn) 
	{
		this.valorOn = valorOn;
	}

	public String getValorOff() 
	{
		return valorOff;
	}

	public void setValorOff(String valorOff) 
	{
		this.valorOff = valorOff;
	}

	@Override
	public String getValor() 
	{
		// For example, with valorOn "S" and valorOff "N", a checked switch returns "S" and also
		// stores "S" in the Comutador.
		if(isChecked())
		{
			comutador.setValor(valorOn);
			return valorOn;			
		}
		else
		{
			comutador.setValor(valorOff);
			return valorOff;
		}
	}

	
	@Override
	public String getAtivo()
	{
		return String.valueOf(isEnabled());
	}

	@Override
	public void setAtivo(String ativo)
	{
		setEnabled(Boolean.parseBoolean(ativo.replace("'", "")));
	}

	/**
	 * Ignores its argument; the state is set through setSelecionado instead.
	 */
	@Override
	public void setValor(String valor) 
	{
	}

	@Override
	public void setSelecionado(String selecionado) 
	{
		// Quotes are stripped, so "'true'" checks the switch. postInvalidate then requests a
		// redraw and may be called from a non-UI thread.
		setChecked(Boolean.parseBoolean(selecionado.replace("'", "")));
		this.postInvalidate();
	}

	public void setComutador(Comutador comutador)
	{
		this.comutador = comutador;
	}

	@Override
	public void atualizaEstadoComponente(boolean valor)
	{
		this.comutador.setAtivo(valor);	
	}

	@Override
	public int hashCode()
	{
		// Only valorOn and valorOff take part, matching equals; the name, action and checked state
		// are ignored.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.valorOff == null) ? 0 : this.valorOff.hashCode());
		result = prime * result + ((this.valorOn == null) ? 0 : this.valorOn.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (this.getClass() != obj.getClass())
			return false;
		BBComutador other = (BBComutador) obj;
		if (this.valorOff == null)
		{
			if (other.valorOff != null)
				return false;
		}
		else if (!this.valorOff.equals(other.valorOff))
			return false;
		if (this.valorOn == null)
		{
			if (other.valorOn != null)
				return false;
		}
		else if (!this.valorOn.equals(other.valorOn))
			return false;
		return true;
	}

	@Override
	public void setProtocolo(Protocolo protocolo)
	{

	}

	@Override
	public Protocolo getProtocolo()
	{
		return null;
	}
}
