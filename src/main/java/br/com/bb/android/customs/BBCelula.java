/*
 * A TableRow that meets the BBView contract only in form. The name, action, event, state, value
 * and informational-text setters discard their input, and the matching getters return null. The
 * row keeps just two pieces of state, the validation flag and the Protocolo, and both are simply
 * stored and returned.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableRow;

import br.com.bb.android.customs.builder.view.Protocolo;

public class BBCelula extends TableRow implements BBView
{
	/**
	 * Only stored and returned here; nothing in this class reads it to trigger validation.
	 */
	private boolean executaValidacao;
	private Protocolo protocolo;

	public BBCelula(Context context)
	{
		super(context);
	}

	public BBCelula(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public boolean isExecutaValidacao()
	{
		return executaValidacao;
	}

	public void setExecutaValidacao(boolean executaValidacao)
	{
		this.executaValidacao = executaValidacao;
	}

	@Override
	public void setAcao(String acao)
	{
	}

	@Override
	public String getAcao()
	{
		return null;
	
	}

	@Override
	public void setNome(String nome)
	{
	}

	@Override
	public String getNome()
	{
		return null;
	}

	@Override
	public void setEvento(String evento)
	{
	}

	@Override
	public String getEvento()
	{
		return null;
	}

	@Override
	public void setAtivo(String ativo)
	{
	}

	@Override
	public String getAtivo()
	{
		return null;
	}

	@Override
	public void setValor(String valor)
	{
	}

	@Override
	public String getValor()
	{
		return null;
	}

	@Override
	public void setTextoInformativo(String textoInformativo)
	{

	}

	@Override
	public String getTextoInformativo()
	{
		return null;
	}

	@Override
	public void setProtocolo(Protocolo protocolo)
	{
		this.protocolo = protocolo;
		
	}

	@Override
	public Protocolo getProtocolo()
	{
		return this.protocolo;
	}
}
