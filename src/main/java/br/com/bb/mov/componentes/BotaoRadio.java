/*
 * Defines a radio-button input that adds only its own fixed type tag to the inherited input
 * fields. Its builder adds no settings of its own. On each call, montar copies the inherited
 * fields, among them nome, valor, textoInformativo, mensagemObrigatorio and ativo, into a new
 * instance.
 */
package br.com.bb.mov.componentes;

public final class BotaoRadio extends Entrada {

	final String TIPO = "botaoRadio";

	public String getTIPO() {
		return TIPO;
	}


	public static class Construtor extends Entrada.Construtor<BotaoRadio.Construtor> implements Montavel<BotaoRadio> {

		@Override
		public BotaoRadio montar() {
			BotaoRadio botaoDeRadio = new BotaoRadio();
			botaoDeRadio.nome = this.nome;
			botaoDeRadio.visivel = this.visivel;
			botaoDeRadio.transparencia = this.transparencia;
			botaoDeRadio.dicaAcessibilidade = this.dicaAcessibilidade;
			botaoDeRadio.acao = this.acao;
			botaoDeRadio.evento = this.evento;
			botaoDeRadio.cor = this.cor;
			botaoDeRadio.corDoTexto = this.corDoTexto;
			botaoDeRadio.tamanhoDoTexto = this.tamanhoDoTexto;
			botaoDeRadio.valor = this.valor;
			botaoDeRadio.textoInformativo = this.textoInformativo;
			botaoDeRadio.mensagemObrigatorio = this.mensagemObrigatorio;
			botaoDeRadio.ativo = this.ativo;

			return botaoDeRadio;
		}
	}

}
