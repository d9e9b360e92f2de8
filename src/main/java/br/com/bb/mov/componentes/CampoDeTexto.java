package br.com.bb.mov.componentes;

import br.com.bb.mov.componentes.validacao.Validavel;

/**
 * Esta classe representa um campo de texto utilizado pelo motor do M.O.V.
 * 
 *
 */
public final class CampoDeTexto extends Entrada {
	
	/**
	 * Esse enum representa o tipo de teclado que o sistema operacional do dispositivo deve exibir ao usuario
	 * quando este clicar no campo de texto para edita-lo.
	 */
	public enum TipoDeTeclado { TEXTO, NUMERICO, TELEFONE, URL }
	
	/**
	 * Esta é a classe de montagem de componentes.
	 */
	public static class Construtor extends Entrada.Construtor<Construtor> implements Montavel<CampoDeTexto> {
		
		String dica;
		TipoDeTeclado tipoDeTeclado;
		String mascara;
		String legenda;
		boolean senha;
		String expressaoValidadora;
		Alinhamento alinhamentoDoTexto;
		boolean autoSkip;
		
		/**
		 * Retorna uma instância de {@link CampoDeTexto} montada com os valores especificados.
		 *
		 * @return O objeto {@link CampoDeTexto} montado.
		 */
		@Override
		public CampoDeTexto montar() {
			// The new instance gets every inherited attribute from the builder plus the fields
			// declared here, so each field added to either builder needs a line of its own below.
			CampoDeTexto campoDeTexto = new CampoDeTexto();
			campoDeTexto.nome = nome;
			campoDeTexto.visivel = visivel;
			campoDeTexto.transparencia = transparencia;
			campoDeTexto.dicaAcessibilidade = dicaAcessibilidade;
			campoDeTexto.acao = acao;
			campoDeTexto.evento = evento;
			campoDeTexto.cor = cor;
			campoDeTexto.corDoTexto = corDoTexto;
			campoDeTexto.tamanhoDoTexto = tamanhoDoTexto;
			campoDeTexto.valor = valor;
			campoDeTexto.mensagemObrigatorio = mensagemObrigatorio;
			campoDeTexto.textoInformativo = textoInformativo;
			campoDeTexto.ativo = ativo;
			campoDeTexto.dica = dica;
			campoDeTexto.tipoDeTeclado = tipoDeTeclado;
			campoDeTexto.mascara = mascara;
			campoDeTexto.legenda = legenda;
			campoDeTexto.senha = senha;
			campoDeTexto.expressaoValidadora = expressaoValidadora;
			campoDeTexto.alinhamentoDoTexto = alinhamentoDoTexto;
			campoDeTexto.autoSkip = autoSkip;
			return campoDeTexto;
		}
		
		/**
		 * Método utilizado para adicionar um valor ao atributo dica.
		 *
		 * @param NovaDica Texto que descreve o tipo de informação que o campo de texto deve conter.
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comDica(String NovaDica) {
			this.dica = NovaDica;
			return this;
		}
		
		/**
		 * Método utilizado para adicionar um valor ao atributo tipoDeTeclado.
		 *
		 * @param novoTipoDeTeclado Enum que representa o tipo de teclado.
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comTipoDeTeclado(TipoDeTeclado novoTipoDeTeclado) {
			this.tipoDeTeclado = novoTipoDeTeclado;
			return this;
		}
		
		/**
		 * Método utilizado para adicionar um valor ao atributo mascara.
		 *
		 * @param novaMascara String contendo um padrão que o motor deve utilizar para mascarar o texto que o usuário digitar no campo de texto.
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comMascara(String novaMascara) {
			this.mascara = novaMascara;
			return this;
		}
		
		/**
		 * Método utilizado para adicionar um valor ao atributo senha.
		 *
		 * @param novaSenha true para que o campo de texto represente uma senha, false para que o campo de texto exiba o que o usuário digitar nele. 
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comSenha(boolean novaSenha) {
			this.senha = novaSenha;
			return this;
		}
		
		/**
		 * Método utilizado para adicionar um valor ao atributo expressaoValidadora.
		 *
		 * @param novaExpressaoValidadora String contendo uma expressão regular que será utilizada para validar o texto do campo de texto.
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comExpressaoValidadora(String novaExpressaoValidadora) {
			this.expressaoValidadora = novaExpressaoValidadora;
			return this;
		}
		
		/**
		 * Método utilizado para declarar as definições de validação deste Componente.
		 *
		 * @param novaValidavel objeto Validavel contendo as definições de uma validacao, como mascara e expressao validadora
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comEsquemaDeValidacao(Validavel novaValidavel) {
			// This replaces any mask or validating expression set earlier, and a later comMascara
			// or comExpressaoValidadora call replaces these in turn. The last call wins.
			this.mascara = novaValidavel.mascara();
			this.expressaoValidadora = novaValidavel.expressaoValidadora();
			return this;
		}
		
		/**
		 * Método utilizado para adicionar um valor ao atributo alinhamentoDoTexto. 
		 *
		 * @param novoAlinhamentoDoTexto Enum contendo o alinhamento do texto. 
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comAlinhamentoDoTexto(Alinhamento novoAlinhamentoDoTexto) {
			this.alinhamentoDoTexto = novoAlinhamentoDoTexto;
			return this;
		}

		/**
		 * Método utilizado para adicionar um valor ao atributo legenda.
		 * 
		 * @param novaLegenda String contendo um texto explicativo para o campo de texto.
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comLegenda(String novaLegenda) {
			this.legenda = novaLegenda;
			return this;
		}

		/**
		 * Método utilizado para adicionar um valor ao atributo autoSkip.
		 * 
		 * @param novoAutoSkip true ou false, sendo true para habilitar o auto skip.
		 * @return Construtor do Builder, possibilitando a chamada dos métodos subsequentes.
		 */
		public Construtor comAutoSkip(boolean novoAutoSkip) {
			this.autoSkip = novoAutoSkip;
			return this;
		}

	}

	final String TIPO = "campoDeTexto";

	@Override
	public String getTIPO() {
		return TIPO;
	}
	
	String dica;
	TipoDeTeclado tipoDeTeclado;
	boolean autoSkip;
	String mascara;
	String legenda;
	boolean senha;
	String expressaoValidadora;
	Alinhamento alinhamentoDoTexto;
	
	public boolean isSenha() {
		return senha;
	}
	
	public void setSenha(boolean novaSenha) {
		this.senha = novaSenha;
	}
	
	public void setTipoDeTeclado(TipoDeTeclado novoTipoDeTeclado) {
		this.tipoDeTeclado = novoTipoDeTeclado;
	}
	
	public TipoDeTeclado getTipoDeTeclado() {
		return tipoDeTeclado;
	}
	
	public void setMascara(String novaMascara) {
		this.mascara = novaMascara;
	}
	
	public String getMascara() {
		return mascara;
	}
	
	public String getDica() {
		return dica;
	}

	public void setDica(String novaDica) {
		this.dica = novaDica;
	}

	public String getLegenda() {
		return legenda;
	}

	public void setLegenda(String novaLegenda) {
		this.legenda = novaLegenda;
	}
	
	public String getExpressaoValidadora() {
		return expressaoValidadora;
	}
	
	public void setExpressaoValidadora(String novaExpressaoValidadora) {
		this.expressaoValidadora = novaExpressaoValidadora;
	}
	
	/**
	 * Método utilizado para declarar as definições de validação deste Componente. 
	 *
	 * @param novaValidavel objeto Validavel contendo as definições de uma validacao, como mascara e expressao validadora
	 */
	public void setEsquemaDeValidacao(Validavel novaValidavel) {
		// Both the mask and the validating expression are overwritten together, even when the
		// Validavel returns null for one of them.
		this.mascara = novaValidavel.mascara();
		this.expressaoValidadora = novaValidavel.expressaoValidadora();
	}
	
	public Alinhamento getAlinhamentoDoTexto() {
		return alinhamentoDoTexto;
	}
	
	public void setAlinhamentoDoTexto(Alinhamento novoAlinhamentoDoTexto) {
		this.alinhamentoDoTexto = novoAlinhamentoDoTexto;
	}

	public void setAutoSkip(boolean autoSkip) {
		this.autoSkip = autoSkip;
	}
	
	public boolean isAutoSkip() {
		return this.autoSkip;
	}

	@Override
	public int hashCode() {
		// This starts from the parent hash, so every field the parent already covers counts before
		// the fields below. Keep it in step with equals, so that equal objects still give equal
		// hashes.
		int result = super.hashCode();
		final int prime = 31;
		result = prime * result + ((dica == null) ? 0 : dica.hashCode());
		result = prime * result + ((mascara == null) ? 0 : mascara.hashCode());
		// The values 1231 and 1237 are the constants Boolean.hashCode uses for true and false.
		result = prime * result + (senha ? 1231 : 1237);
		result = prime * result + ((getTextoInformativo() == null) ? 0 : getTextoInformativo().hashCode());
		result = prime * result + ((tipoDeTeclado == null) ? 0 : tipoDeTeclado.hashCode());
		result = prime * result + ((legenda == null) ? 0 : legenda.hashCode());
		result = prime * result + ((dica == null) ? 0 : dica.hashCode());
		result = prime * result + ((expressaoValidadora != null) ? expressaoValidadora.hashCode() : 0 );

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		// This instanceof check also rejects null, so no separate null check is needed.
		if (!(obj instanceof CampoDeTexto)) {
			return false;
		}
		boolean resultado = true;
		// The local fields are compared only when the parent considers both objects equal.
		// Otherwise the result stays false.
		if (!super.equals(obj)) {
			resultado = false;
		} else {
			CampoDeTexto other = (CampoDeTexto) obj;
			if (dica == null) {
				if (other.dica != null) {
					return false;
				}
			} else if (!dica.equals(other.dica)) {
				return false;
			}
						
			if (mascara == null) {
				if (other.mascara != null) {
					return false;
				}
			} else if (!mascara.equals(other.mascara)) {
				return false;
			}
			
			// The remaining fields are compared only when both sides agree on senha. A mismatch
			// leaves the result false without looking any further.
			if (senha != other.senha) {
				resultado = false;
			} else {
		
				if (getTextoInformativo() == null) {
					if (other.getTextoInformativo() != null) {
						return false;
					}
				} else if (!getTextoInformativo()
						.equals(other.getTextoInformativo())) {
					return false;
				}
	
				if (tipoDeTeclado == null) {
					if (other.tipoDeTeclado != null) {
						return false;
					}
				} else if (!tipoDeTeclado.equals(other.tipoDeTeclado)) {
					return false;
				}
						
				if (legenda == null) {
					if (other.legenda != null) {
						return false;
					}
				} else if (!legenda.equals(other.legenda)) {
					return false;
				}
				
				if (dica == null) {
					if (other.dica != null) {
						return false;
					}
				} else if (!dica.equals(other.dica)) {
					return false;
				}
				
				// This is the last comparison, so a difference here sets the result rather than
				// returning early. The effect is the same false.
				if (expressaoValidadora == null) {
					if (other.expressaoValidadora != null) {
						resultado = false;
					} 
				} else if (!expressaoValidadora.equals(other.expressaoValidadora)) {
						resultado = false;
					}
			}
		}
		return resultado;
	}
	
}
