/*
 * Describes a slider input. On top of the inherited input fields it keeps a minimum and a maximum
 * as strings, a mask, a formatting kind, a step count and a decimal-place count. Instances are
 * filled through the nested builder, whose montar copies the inherited settings and these six
 * values into a new object; the plain setters can change them afterwards. No value is checked, so
 * the bounds may be null and the two ints stay zero unless set.
 */
package br.com.bb.mov.componentes;

public class BarraDeslizante extends Entrada {

	/**
	 * The bounds are kept as text, so nothing here compares them or checks that the minimum lies
	 * below the maximum.
	 */
	private String valorMinimo, valorMaximo, mascara;
	private TipoFormatacao tipoFormatacao;
	private int passos, casasDecimais;
	/**
	 * Fixed tag, the same for every slider; getTIPO only returns it.
	 */
	final String TIPO = "barraDeslizante";

	/**
	 * The formatting kinds a slider may be given; the field stays null when the builder is never
	 * told one.
	 */
	public enum TipoFormatacao {
		MOEDA, INTEIRO, PERCENTUAL
	}

	public String getTIPO() {
		return TIPO;
	}



	public String getValorMinimo() {
		return valorMinimo;
	}

	public void setValorMinimo(String valorMinimo) {
		this.valorMinimo = valorMinimo;
	}

	public String getValorMaximo() {
		return valorMaximo;
	}

	public void setValorMaximo(String valorMaximo) {
		this.valorMaximo = valorMaximo;
	}

	public TipoFormatacao getTipoFormatacao() {
		return tipoFormatacao;
	}

	public void setTipoFormatacao(TipoFormatacao tipoFormatacao) {
		this.tipoFormatacao = tipoFormatacao;
	}

	public String getMascara() {
		return mascara;
	}

	public void setMascara(String mascara) {
		this.mascara = mascara;
	}

	public int getPassos() {
		return passos;
	}

	public void setPassos(int passos) {
		this.passos = passos;
	}

	public int getCasasDecimais() {
		return casasDecimais;
	}

	public void setCasasDecimais(int casasDecimais) {
		this.casasDecimais = casasDecimais;
	}

	/**
	 * Passes its own type to the base builder so chained calls keep returning this builder. Each
	 * com method stores one value and returns this, and montar reads them all at once.
	 */
	public static class Construtor extends Entrada.Construtor<BarraDeslizante.Construtor> implements Montavel<BarraDeslizante> {

		private String valorMinimo, valorMaximo, mascara;
		private TipoFormatacao tipoFormatacao;
		private int passos, casasDecimais;

		@Override
		public BarraDeslizante montar() {
			// A fresh object is made on every call, so one builder can produce several sliders
			// with the same settings.
			BarraDeslizante barraDeslizante = new BarraDeslizante();
			barraDeslizante.nome = nome;
			barraDeslizante.visivel = visivel;
			barraDeslizante.transparencia = transparencia;
			barraDeslizante.dicaAcessibilidade = dicaAcessibilidade;
			barraDeslizante.acao = acao;
			barraDeslizante.evento = evento;
			barraDeslizante.cor = cor;
			barraDeslizante.mensagemObrigatorio = mensagemObrigatorio;
			barraDeslizante.ativo = ativo;

			barraDeslizante.corDoTexto = corDoTexto;
			barraDeslizante.tamanhoDoTexto = tamanhoDoTexto;
			barraDeslizante.textoInformativo = this.textoInformativo;
			barraDeslizante.valor = this.valor;
			barraDeslizante.valorMinimo = valorMinimo;
			barraDeslizante.valorMaximo = valorMaximo;
			barraDeslizante.tipoFormatacao = this.tipoFormatacao;
			barraDeslizante.mascara = this.mascara;
			barraDeslizante.passos = this.passos;
			barraDeslizante.casasDecimais = this.casasDecimais;

			return barraDeslizante;
		}

		public BarraDeslizante.Construtor comValorMinimo(String valorMinimo) {
			this.valorMinimo = valorMinimo;
			return this;
		}

		public BarraDeslizante.Construtor comValorMaximo(String valorMaximo) {
			this.valorMaximo = valorMaximo;
			return this;
		}

		public BarraDeslizante.Construtor comTipoFormatacao(TipoFormatacao tipoFormatacao) {
			this.tipoFormatacao = tipoFormatacao;
			return this;
		}

		public BarraDeslizante.Construtor comMascara(String mascara) {
			this.mascara = mascara;
			return this;
		}

		public BarraDeslizante.Construtor comPassos(int passos) {
			this.passos = passos;
			return this;
		}

		public BarraDeslizante.Construtor comCasasDecimais(int casasDecimais) {
			this.casasDecimais = casasDecimais;
			return this;
		}
	}
}
