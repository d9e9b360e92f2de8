package br.com.bb.mov.componentes;

import br.com.bb.mov.componentes.util.Hash;

import java.io.IOException;

/**
 * Componente que representa uma imagem.
 */
public class Imagem extends ComponenteImpl {
	final String TIPO = "imagem";

	String origem;

	String hash;
	
	String hashEmHexa;

	/**
	 * Consturtor que recebe a origem da imagem e gera o hash da mesma, tanto na
	 * codificação antiga quanto em hexadecimal.
	 * 
	 * @param origemDaImagem
	 *            local da imagem
	 */
	public Imagem(String origemDaImagem) {
		this.origem = origemDaImagem;
		// Both hashes are computed here from the same origin, so an Imagem built with this
		// constructor always has hash and hashEmHexa set.
		this.hash = Hash.geraHashDaImagem(origemDaImagem, Hash.Codificacao.ANTIGA_OLD_TOSCA_STRING_NADA_HAVER_HEHE);
		this.hashEmHexa = Hash.geraHashDaImagem(origemDaImagem, Hash.Codificacao.HEXADECIMAL);
	}

	/**
	 * Constutor que recebe a origem da imagem e o hash dela.
	 * 
	 * @param origemDaImagem
	 *            local da imagem
	 * @param hashCalculado
	 *            hash já calculado da imagem
	 */
	public Imagem(String origemDaImagem, String hashCalculado) {
		this.origem = origemDaImagem;
		// Only the legacy hash is taken, so hashEmHexa stays null unless setHashEmHexa is called
		// later.
		this.hash = hashCalculado;
	}
	
	@Override
	public String getTIPO() {
		return TIPO;
	}

	/**
	 * Método que retorna a origem da imagem.
	 * 
	 * @return String com endereço da origem
	 */
	public String getOrigem() {
		return this.origem;
	}
	
	public String getHash() {
		return this.hash;
	}
	

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getHashEmHexa() {
		return hashEmHexa;
	}

	public void setHashEmHexa(String hashEmHexa) {
		this.hashEmHexa = hashEmHexa;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;

		// Only name and origin feed the hash, matching equals, so the two hashes and any changed
		// hash value do not affect equality.
		result = prime * result + ((getNome() == null) ? 0 : getNome().hashCode());
		result = prime * result + ((origem != null) ? origem.hashCode() : 0);

		return result;
	}

	@Override
	public boolean equals(Object obj) {
		boolean resultado = true;

		if (this == obj) {
			resultado = true;
		} else if (obj == null) {
			resultado = false;
		} else if (getClass() != obj.getClass()) {
			resultado = false;
		} else {
			// The exact class check above means a subclass of Imagem is never equal to an Imagem,
			// even with the same name and origin.
			Imagem other = (Imagem) obj;
			if (getNome() == null) {
				if (other.getNome() != null) {
					resultado = false;
				}
			} else if (!getNome().equals(other.getNome())) {
				resultado = false;
			}
			if (origem == null) {
				if (other.origem != null) {
					resultado = false;
				}
			} else if (!origem.equals(other.origem)) {
				resultado = false;
			}
		}

		return resultado;
	}

	/**
	 * Construtor de uma imagem.
	 */
	public static class Construtor extends Entrada.Construtor<Imagem.Construtor> {

		String origem;

		/**
		 * Construtor de Imagem que recebe a origem da proxima imagem.
		 * 
		 * @param origemDaImagem
		 *            caminho para imagem desejada
		 */
		public Construtor(String origemDaImagem) {
			this.origem = origemDaImagem;
		}

		/**
		 * Metodo que permite montar um objeto do tipo Imagem de forma programatica.
		 * 
		 * @return um objeto do tipo Imagem
		 * @throws IOException
		 *             declarada na assinatura do método
		 */
		public Imagem montar() throws IOException {
			// Going through the one-argument constructor means montar always computes both hashes
			// from the origin.
			Imagem imagem = new Imagem(origem);

			imagem.nome = nome;
			imagem.visivel = visivel;
			imagem.transparencia = transparencia;
			imagem.dicaAcessibilidade = dicaAcessibilidade;
			imagem.acao = acao;
			imagem.protocolo = protocolo;
			imagem.evento = evento;
			imagem.listaDeEventos = listaDeEventos;
			imagem.cor = cor;
			imagem.corDoTexto = corDoTexto;
			imagem.tamanhoDoTexto = tamanhoDoTexto;
			// This repeats what the constructor already set from the same origin and has no extra
			// effect.
			imagem.origem = origem;
			return imagem;
		}
	}
}
