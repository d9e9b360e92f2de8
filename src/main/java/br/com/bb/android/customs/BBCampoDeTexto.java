/*
 * Wraps a BBEditText and an optional informational TextView inside a TableLayout, so a screen
 * builder can drive the field through the string-based BBView contract. Both views are injected
 * through setters rather than created by the constructors. The mask, validation expression,
 * required flag and value calls all forward to the edit text, while nome, acao and evento are only
 * stored here. setBbEditText must run before any forwarding call, and setTheTextoInformativo
 * before getTextoInformativo. Equality and hashing use only acao and nome.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.utils.UtilString;

public class BBCampoDeTexto extends TableLayout implements BBView
{
	private BBEditText bbEditText;
    private String nome;
    private String acao;
    private String evento;
    private TextView textoInformativo;
    
	public BBCampoDeTexto(Context context)
	{
		super(context);
	}

	public BBCampoDeTexto(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * Caps input length at the mask's length, so a 10-character mask such as "99/99/9999" allows
	 * at most 10 typed characters. A null or empty mask leaves both the mask and the filters
	 * unchanged.
	 */
	public void setMascara(String valor)
	{
		if (!UtilString.isNullOrEmpty(valor))
		{
			InputFilter[] filtros = new InputFilter[1];
			filtros[0] = new InputFilter.LengthFilter(valor.length());

			this.bbEditText.setMask(valor);
			this.bbEditText.setFilters(filtros);
		}
	}
	
	public void setExpressaoValidadora(String valor)
	{
		if (!UtilString.isNullOrEmpty(valor))
		{
			this.bbEditText.setExpressaoValidadora(valor);
		}
	}

	@Override
	public String getNome()
	{
		return nome;
	}

	@Override
	public void setNome(String nome)
	{
		this.nome = nome;
	}

	@Override
	public String getAcao()
	{
		return acao;
	}

	@Override
	public void setAcao(String acao)
	{
		this.acao = acao;
	}

	@Override
	public String getEvento()
	{
		return evento;
	}

	@Override
	public void setEvento(String evento)
	{
		this.evento = evento;
	}

	@Override
	public String getAtivo()
	{
		return String.valueOf(this.bbEditText.isEnabled());
	}

	@Override
	public void setAtivo(String ativo)
	{
		// Single quotes are stripped first, so "'true'" enables the field. Any text other than a
		// case-insensitive "true" disables it.
		boolean valorAtivo = Boolean.parseBoolean(ativo.replace("'", ""));
		this.bbEditText.setEnabled(valorAtivo);
		
		// Enabling makes the field focusable in touch mode, and disabling makes it non-focusable.
		if(valorAtivo)
		{
			this.bbEditText.setFocusableInTouchMode(valorAtivo);
		}
		else
		{
			this.bbEditText.setFocusable(valorAtivo);
		}		
		
		// Every state change clears the typed text, whether the field was enabled or disabled.
		this.bbEditText.setText("");
	}

	@Override
	public String getValor()
	{
		// Returns an empty string rather than null when no edit text has been injected.
		return this.bbEditText != null ? String.valueOf(this.bbEditText.getText()) : "";
	}

	@Override
	public void setValor(String valor)
	{
		if (this.bbEditText != null)
		{
			this.bbEditText.setText(valor);
		}
	}

	public TextView getTheTextoInformativo()
	{
		return textoInformativo;
	}

	@Override
	public String getTextoInformativo()
	{
		return String.valueOf(this.textoInformativo.getText());	
	}

	@Override
	public void setTextoInformativo(String textoInformativo)
	{
		if (this.textoInformativo != null)
		{
			// A null or empty text is ignored, leaving the previous text and visibility as they
			// were. Otherwise the view is made visible before its text is set.
			if(!UtilString.isNullOrEmpty(textoInformativo))
			{
				this.textoInformativo.setVisibility(View.VISIBLE);
				this.textoInformativo.setText(textoInformativo);	
			}
		}
	}

	public void setTheTextoInformativo(TextView textoInformativo)
	{
		this.textoInformativo = textoInformativo;
	}

	public BBEditText getBbEditText()
	{
		return bbEditText;
	}

	public void setBbEditText(BBEditText bbEditText)
	{
		this.bbEditText = bbEditText;
	}
	
	public void setObrigatorio(String obrigatorio)
	{
		this.bbEditText.setObrigatorio(Boolean.parseBoolean(obrigatorio));
	}
	
	public boolean isObrigatorio()
	{
		return this.bbEditText.isObrigatorio();
	}
	public String getMensagemObrigatorio()
	{
		return this.bbEditText.getMensagemObrigatorio();
		
	}
	public void setMensagemObrigatorio(String mensagemObrigatorio)
	{
		this.bbEditText.setMensagemObrigatorio(mensagemObrigatorio);
	}

	@Override
	public int hashCode()
	{
		// Uses the same fields as equals. With both acao and nome null, the result is 31 * (31 * 1
		// + 0) + 0 = 961.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.acao == null) ? 0 : this.acao.hashCode());
		result = prime * result + ((this.nome == null) ? 0 : this.nome.hashCode());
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
		BBCampoDeTexto other = (BBCampoDeTexto) obj;
		if (this.acao == null)
		{
			if (other.acao != null)
				return false;
		}
		else if (!this.acao.equals(other.acao))
			return false;
		if (this.nome == null)
		{
			if (other.nome != null)
				return false;
		}
		else if (!this.nome.equals(other.nome))
			return false;
		return true;
	}

	/**
	 * The Protocolo is not kept by this field, so getProtocolo always returns null.
	 */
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
