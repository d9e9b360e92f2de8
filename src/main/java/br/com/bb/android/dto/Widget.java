/*
 * Pairs a widget name with the Android Context it belongs to; the no-argument constructor leaves
 * both null until the setters fill them.
 */
package br.com.bb.android.dto;

import android.content.Context;

public class Widget  {
	private String nome;
	private Context context;

	public Widget(String acao, String nome, Context context) {
		this.nome = nome;
		this.context = context;
	}

	public Widget(String nome, Context context){
		this.nome = nome;
		this.context = context;

	}

	public Widget(){

	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
}
