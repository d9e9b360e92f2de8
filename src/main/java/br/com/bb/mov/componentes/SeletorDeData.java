package br.com.bb.mov.componentes;

/**
 * Classe que representa o seletor de data
 * 
 *
 */
public final class SeletorDeData extends Entrada {

	final String TIPO = "seletorDeData";

	private String formato;

	@Override
	public String getTIPO() {
		return this.TIPO;
	}

	/**
	 * Método que retorna o formato do Seletor de datas.
	 * @return Retorna um String correspondente ao formato.
	 */
	public String getFormato() {
		// This stays null until setFormato is called, when the object was not built by the
		// builder.
		return formato;
	}

	public void setFormato(FormatoDoSeletorDeData formatoDesejadoPeloUsuario) {
		if (formatoDesejadoPeloUsuario != null) {
			this.formato = formatoDesejadoPeloUsuario.toString();
		} else {
			// A null format falls back to the default, so after this call the format is never
			// null.
			this.formato = FormatoDoSeletorDeData.FORMATO_PADRAO.toString();
		}

	}

	/**
	 * Construtor de um seletor de data
	 */
	public static class Construtor extends Entrada.Construtor<SeletorDeData.Construtor>implements Montavel<SeletorDeData> {

		/**
		 * The builder starts with the default and comFormato ignores null, so the toString call in
		 * montar never gets null.
		 */
		FormatoDoSeletorDeData formato = FormatoDoSeletorDeData.FORMATO_PADRAO;

		/**
		 * Metodo que permite montar um objeto de forma programatica.
		 * 
		 * @return Objeto Selecao de Datas.
		 */
		@Override
		public SeletorDeData montar() {

			SeletorDeData seletorDeDatas = new SeletorDeData();

			seletorDeDatas.nome = this.nome;
			seletorDeDatas.visivel = this.visivel;
			seletorDeDatas.transparencia = this.transparencia;
			seletorDeDatas.dicaAcessibilidade = this.dicaAcessibilidade;
			seletorDeDatas.acao = this.acao;
			seletorDeDatas.evento = this.evento;
			seletorDeDatas.cor = this.cor;
			seletorDeDatas.corDoTexto = this.corDoTexto;
			seletorDeDatas.tamanhoDoTexto = this.tamanhoDoTexto;

			seletorDeDatas.valor = this.valor;
			seletorDeDatas.mensagemObrigatorio = this.mensagemObrigatorio;
			seletorDeDatas.textoInformativo = this.textoInformativo;
			seletorDeDatas.ativo = this.ativo;

			seletorDeDatas.formato = this.formato.toString();

			return seletorDeDatas;

		}

		/**
		 * Método que permite definir qual o formato será exibido. Um formato nulo
		 * é ignorado.
		 * 
		 * 
		 * @param formato
		 *            Objeto FormatoDeSeletorDeData.
		 * 
		 * @return o próprio construtor
		 */
		public SeletorDeData.Construtor comFormato(FormatoDoSeletorDeData formato) {

			if (formato != null) {
				this.formato = formato;
			}

			return this;
		}

	}

}
