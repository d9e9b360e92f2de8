/*
 * Base for check-box style inputs that pair a CheckBox with an informational TextView inside a
 * RelativeLayout. Subclasses supply the value strings and react to state changes through
 * atualizaEstadoComponente. The internal listener calls that method whenever the box is checked or
 * unchecked. The two child views are either looked up from the inflated layout by
 * inicializaTextoECheckBox or injected with setCheckBox and setTextView. Every text, value and
 * click method uses them, so one of those paths must run first.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.eventos.GerenciadorEventos;
import br.com.bb.android.json.AtributoJSON;

public abstract class BBCheckBox extends RelativeLayout implements BBEntrada
{
	
	private String nome;
	private String acao;
	private String evento;
	private TextView textView;
	private CheckBox checkBox;
	
	/**
	 * Must be called after the layout holding the textoInformativo and checkBox ids has been
	 * inflated into this view. Only this path registers the change listener, so a check box
	 * injected through setCheckBox never reaches atualizaEstadoComponente.
	 */
	public void inicializaTextoECheckBox()
	{
		textView = (TextView) findViewById(R.id.textoInformativo);
		checkBox = (CheckBox) findViewById(R.id.checkBox);
		
		checkBox.setOnCheckedChangeListener(new CheckedChangeListener());
	}
	
	public BBCheckBox(Context context)
	{
		super(context);
	}

	public BBCheckBox(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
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

	public void executaEvento()
	{
		// With no event configured the call does nothing; otherwise the event name is handed to
		// the shared GerenciadorEventos instance.
		if(getEvento() != null)
		{
			GerenciadorEventos.getInstance().executarEvento(getEvento());	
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
		// Quotes are removed before parsing, so "'true'" enables the view and any text other than
		// "true" disables it.
		setEnabled(Boolean.parseBoolean(ativo.replace("'", "")));
	}

	@Override
	public void setValor(String valor)
	{
		// The same quote stripping applies, so "'true'" checks the box. When the listener is
		// wired, this also triggers atualizaEstadoComponente.
		checkBox.setChecked(Boolean.parseBoolean(valor.replace("'", "")));
	}
	
	public abstract String getValor();

	public abstract String getValorOn();

	@Override
	public String getTextoInformativo()
	{
		return String.valueOf(textView.getText());
	}

	@Override
	public void setTextoInformativo(String textoInformativo)
	{
		textView.setText(textoInformativo);	
	}
	
	public boolean isChecked()
	{
	   return checkBox.isChecked();
	}

	public void setChecked(boolean checked)
	{
	    checkBox.setChecked(checked);
	}
	
	public TextView getComponenteTexto()
	{
		return textView;
	}

	
	public abstract void setSelecionado(String selecionado);
	
	public abstract void atualizaEstadoComponente(boolean valor);

	private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			atualizaEstadoComponente(isChecked);
		}
	}
	
	
	public void setText(String text)
	{
		  this.textView.setText(text);
	}
	
	public void setTextColor(int color)
	{
		   this.textView.setTextColor(color);
	}
	
	public void setCheckBox(CheckBox checkBox)
	{
		this.checkBox = checkBox;
	}
	
	public void setTextView(TextView textView) 
	{
		this.textView = textView;
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener listener) 
	{
		// Registered on both children, so a tap on either the label or the box reaches the same
		// listener.
		this.textView.setOnClickListener(listener);
		this.checkBox.setOnClickListener(listener);
	}
	
	@Override
	public String toString()
	{
		return "BBCheckBox [" +AtributoJSON.acao.toString()+"=" + acao + ",checkBox=" + checkBox + ","+ AtributoJSON.evento.toString() +"=" + evento + "," +
				AtributoJSON.nome.toString()+"=" + nome + ",textView=" + textView + "]";
	}

}
