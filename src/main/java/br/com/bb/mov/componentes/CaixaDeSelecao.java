/*
 * Models an input that adds a boolean selecionado flag to the inherited input fields. On each
 * montar call, the nested builder copies the inherited fields and the flag into a new instance,
 * and the setter can change the flag later.
 */
package br.com.bb.mov.componentes;

public class CaixaDeSelecao extends Entrada {

	/**
	 * Defaults to false both here and in the builder unless comSelecionado(true) is called.
	 */
	boolean selecionado;
	final String TIPO = "caixaDeSelecao";

	public String getTIPO() {
		return TIPO;
	}


	public boolean isSelecionado() {
		return selecionado;
	}

	public void setSelecionado(boolean selecionado) {
		this.selecionado = selecionado;
	}

	public static class Construtor extends Entrada.Construtor<CaixaDeSelecao.Construtor> implements Montavel<CaixaDeSelecao> {

		boolean selecionado;

		@Override
		public CaixaDeSelecao montar() {
			CaixaDeSelecao caixaDeSelecao = new CaixaDeSelecao();
			caixaDeSelecao.nome = this.nome;
			caixaDeSelecao.visivel = this.visivel;
			caixaDeSelecao.transparencia = this.transparencia;
			caixaDeSelecao.dicaAcessibilidade = this.dicaAcessibilidade;
			caixaDeSelecao.acao = this.acao;
			caixaDeSelecao.evento = this.evento;
			caixaDeSelecao.cor = this.cor;
			caixaDeSelecao.corDoTexto = this.corDoTexto;
			caixaDeSelecao.tamanhoDoTexto = this.tamanhoDoTexto;
			caixaDeSelecao.valor = this.valor;
			caixaDeSelecao.textoInformativo = this.textoInformativo;
			caixaDeSelecao.mensagemObrigatorio = this.mensagemObrigatorio;
			caixaDeSelecao.ativo = this.ativo;
			caixaDeSelecao.selecionado = this.selecionado;

			return caixaDeSelecao;
		}

		public CaixaDeSelecao.Construtor comSelecionado(boolean selecionado) {
			this.selecionado = selecionado;
			return this;
		}
	}
}
