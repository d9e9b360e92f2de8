/*
 * Defines an input kind that adds nothing but a fixed type tag to the inherited input fields. Its
 * builder only transfers the inherited settings.
 */
package br.com.bb.mov.componentes;

public class CaixaDeExclusao extends Entrada {

	final String TIPO = "caixaDeExclusao";

	public String getTIPO() {
		return TIPO;
	}


	public static class Construtor extends Entrada.Construtor<CaixaDeExclusao.Construtor> implements Montavel<CaixaDeExclusao> {

		@Override
		public CaixaDeExclusao montar() {
			// Each montar call yields a separate instance carrying nome, valor, textoInformativo,
			// mensagemObrigatorio, ativo and the styling fields from the builder.
			CaixaDeExclusao caixaDeExclusao = new CaixaDeExclusao();

			caixaDeExclusao.nome = this.nome;
			caixaDeExclusao.visivel = this.visivel;
			caixaDeExclusao.transparencia = this.transparencia;
			caixaDeExclusao.dicaAcessibilidade = this.dicaAcessibilidade;
			caixaDeExclusao.acao = this.acao;
			caixaDeExclusao.evento = this.evento;
			caixaDeExclusao.cor = this.cor;
			caixaDeExclusao.corDoTexto = this.corDoTexto;
			caixaDeExclusao.tamanhoDoTexto = this.tamanhoDoTexto;
			caixaDeExclusao.valor = this.valor;
			caixaDeExclusao.textoInformativo = this.textoInformativo;
			caixaDeExclusao.mensagemObrigatorio = this.mensagemObrigatorio;
			caixaDeExclusao.ativo = this.ativo;

			return caixaDeExclusao;
		}
	}
}
