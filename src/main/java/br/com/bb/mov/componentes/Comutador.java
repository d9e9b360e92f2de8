/*
 * A two-state switch input whose value must be one of a pair of allowed strings, by default "0"
 * and "1". setValor checks against the current pair, so setValoresPossiveis must run before a
 * value from a new pair is set. The nested builder collects the inherited input fields plus the
 * pair and copies them into a new instance in montar, handing over its own array rather than a
 * copy.
 */
package br.com.bb.mov.componentes;

import java.security.InvalidParameterException;
import java.util.Arrays;

public class Comutador extends Entrada {

	final String TIPO = "comutador";
	String[] valoresPossiveis = { "0", "1" };

	public Comutador() {
		super();
	}

	@Override
	public String getTIPO() {
		return TIPO;
	}

	@Override
	public void setValor(String valor) {
		// Example: after setValoresPossiveis("S", "N"), setValor("S") is stored, while
		// setValor("1") or null throws InvalidParameterException, whose message names the current
		// pair.
		if (valor != null && (valoresPossiveis[0].equals(valor) || valoresPossiveis[1].equals(valor))) {
			this.valor = valor;
		} else {
			throw new InvalidParameterException(
					"Para o comutador só são permitidos valores " + valoresPossiveis[0] + " ou " + valoresPossiveis[1]);
		}

	}

	/**
	 * Overwrites the array in place. For an instance made by the builder, that array is the
	 * builder's own, so the change also reaches the builder and any other instance it built.
	 */
	public void setValoresPossiveis(String valorDoMarcado, String valorDoDesmarcado) {
		valoresPossiveis[0] = valorDoMarcado;
		valoresPossiveis[1] = valorDoDesmarcado;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + Arrays.hashCode(valoresPossiveis);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean resultado = true;
		if (this == obj) {
			resultado = true;
		} else if (!super.equals(obj)) {
			resultado = false;
		} else if (!(obj instanceof Comutador)) {
			resultado = false;
		} else {
			Comutador other = (Comutador) obj;
			if (!Arrays.equals(valoresPossiveis, other.valoresPossiveis)) {
				resultado = false;
			}
		}
		return resultado;
	}

	public static class Construtor extends Entrada.Construtor<Comutador.Construtor> implements Montavel<Comutador> {

		private String[] valoresPossiveis = { "0", "1" };

		@Override
		public Comutador montar() {
			Comutador comutador = new Comutador();
			comutador.nome = this.nome;
			comutador.visivel = this.visivel;
			comutador.transparencia = this.transparencia;
			comutador.dicaAcessibilidade = this.dicaAcessibilidade;
			comutador.acao = this.acao;
			comutador.evento = this.evento;
			comutador.listaDeEventos = this.listaDeEventos;
			comutador.cor = this.cor;
			comutador.corDoTexto = this.corDoTexto;

			comutador.valor = this.valor;
			comutador.textoInformativo = this.textoInformativo;
			comutador.mensagemObrigatorio = this.mensagemObrigatorio;
			comutador.ativo = this.ativo;
			comutador.valoresPossiveis = this.valoresPossiveis;
			comutador.tamanhoDoTexto = this.tamanhoDoTexto;
			return comutador;

		}

		public Construtor comValoresPossiveis(String valorDoMarcado, String valorDoDesmarcado) {
			valoresPossiveis[0] = valorDoMarcado;
			valoresPossiveis[1] = valorDoDesmarcado;
			return this;
		}

	}

}
