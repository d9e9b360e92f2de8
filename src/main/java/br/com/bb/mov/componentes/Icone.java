/*
 * An icon component with text, a delete action, a notification count, size, border style and
 * either a photo or an image URL, plus an optional background image. Setting an image or
 * background URL also derives two hashes of it through Hash, one per encoding. The photo and the
 * image URL exclude each other: the setters, the builder methods and montar all throw
 * IllegalStateException when both would be present. The builder inherits the chained with-methods
 * of Entrada.Construtor and builds through the image constructor, so the hashes come from the URL.
 */
package br.com.bb.mov.componentes;

import br.com.bb.mov.componentes.novoprotocolo.Protocolo;
import br.com.bb.mov.componentes.util.Hash;

import java.io.IOException;

public class Icone extends ComponenteImpl {
	public enum TamanhosDeIcone{
		PEQUENO, MEDIO, GRANDE;
	}

	public enum TiposDeBorda{
		QUADRADA, ARREDONDADA;
	}
	
	String texto;
	String acaoExcluir;
	String foto;
	String quantidadeDeNotificacoes;
	String urlDaImagemDeFundo;
	String hashDaImagemDeFundo;
	String hashDaImagemDeFundoEmHexa;
	/**
	 * New icons start at MEDIO size and ARREDONDADA border unless set otherwise.
	 */
	TamanhosDeIcone tamanho = TamanhosDeIcone.MEDIO;
	TiposDeBorda tipoDeBorda = TiposDeBorda.ARREDONDADA;
	
	final String TIPO = "icone";
	String urlDaImagem;
	String hashDaImagem;
	String hashDaImagemEmHexa;

	public Icone(){

	}

	/**
	 * Stores the URL and derives both image hashes from it; the builder's montar goes through this
	 * constructor too.
	 */
	public Icone(String imagemDoIcone){
		urlDaImagem = imagemDoIcone;
		hashDaImagem = Hash.geraHashDaImagem(imagemDoIcone,  Hash.Codificacao.ANTIGA_OLD_TOSCA_STRING_NADA_HAVER_HEHE);
		hashDaImagemEmHexa = Hash.geraHashDaImagem(imagemDoIcone,  Hash.Codificacao.HEXADECIMAL);
	}

	@Override
	public String getTIPO() {
		return TIPO;
	}

	/**
	 * Builds a new Foto on each call from the stored content string only; with no photo set it
	 * wraps null.
	 */
	public Foto getFoto(){
		return new Foto.Construtor().comConteudoDaImagem(foto).montar();
	}

	/**
	 * Throws if an image URL is already set; otherwise keeps only the photo's content string, not
	 * the Foto itself.
	 */
	public void setFoto(Foto foto){
		if (urlDaImagem != null){
			throw new IllegalStateException("Um icone pode apenas ter, "
					+ "ou uma foto ou uma imagem.");
		}
		this.foto = foto.getConteudoDaImagem();
	}

	public String getQuantidadeDeNotificacoes() {
		return quantidadeDeNotificacoes;
	}

	public void setQuantidadeDeNotificacoes(String quantidadeDeNotificacoes) {
		this.quantidadeDeNotificacoes = quantidadeDeNotificacoes;
	}

	public String getUrlDaImagemDeFundo() {
		return urlDaImagemDeFundo;
	}

	/**
	 * Recomputes both background hashes from the new URL before storing it; the setHash setters
	 * below can replace either hash afterwards.
	 */
	public void setUrlDaImagemDeFundo(String imagemDeFundo) {
		hashDaImagemDeFundo = Hash.geraHashDaImagem(imagemDeFundo,  Hash.Codificacao.ANTIGA_OLD_TOSCA_STRING_NADA_HAVER_HEHE);
		hashDaImagemDeFundoEmHexa = Hash.geraHashDaImagem(imagemDeFundo,  Hash.Codificacao.HEXADECIMAL);
		urlDaImagemDeFundo = imagemDeFundo;
	}

	public void setHashDaImagem(String hashDaImagem) {
		this.hashDaImagem = hashDaImagem;
	}

	public void setHashDaImagemDeFundo(String hashDaImagemDeFundo) {
		this.hashDaImagemDeFundo = hashDaImagemDeFundo;
	}

	public void setHashDaImagemDeFundoEmHexa(String hashDaImagemDeFundoEmHexa) {
		this.hashDaImagemDeFundoEmHexa = hashDaImagemDeFundoEmHexa;
	}

	public void setHashDaImagemEmHexa(String hashDaImagemEmHexa) {
		this.hashDaImagemEmHexa = hashDaImagemEmHexa;
	}

	/**
	 * Rejected once a photo is set; otherwise hashes the image in both encodings, then stores the
	 * URL.
	 */
	public void setUrlDaImagem(String imagem) {
		if (foto != null){
			throw new IllegalStateException("Um icone pode apenas ter, "
					+ "ou uma foto ou uma imagem.");
		}
		hashDaImagem = Hash.geraHashDaImagem(imagem,  Hash.Codificacao.ANTIGA_OLD_TOSCA_STRING_NADA_HAVER_HEHE);
		hashDaImagemEmHexa = Hash.geraHashDaImagem(imagem,  Hash.Codificacao.HEXADECIMAL);
		this.urlDaImagem = imagem;
	}

	public String getUrlDaImagem() {
		return urlDaImagem;
	}

	public String getTexto() {
		return texto;
	}

	public void setTexto(String textoDoIcone) {
		this.texto = textoDoIcone;
	}

	public String getAcaoExcluir() {
		return acaoExcluir;
	}

	public void setAcaoExcluir(String acaoExcluirDoIcone) {
		this.acaoExcluir = acaoExcluirDoIcone;
	}

	public String getHashDaImagem() {
		return hashDaImagem;
	}

	public String getHashDaImagemEmHexa() {
		return hashDaImagemEmHexa;
	}

	public String getHashDaImagemDeFundo() {
		return hashDaImagemDeFundo;
	}

	public String getHashDaImagemDeFundoEmHexa() {
		return hashDaImagemDeFundoEmHexa;
	}

	public TamanhosDeIcone getTamanho() {
		return tamanho;
	}

	public void setTamanho(TamanhosDeIcone tamanho) {
		this.tamanho = tamanho;
	}

	public TiposDeBorda getTipoDeBorda() {
		return tipoDeBorda;
	}

	public void setTipoDeBorda(TiposDeBorda tipoDeBorda) {
		this.tipoDeBorda = tipoDeBorda;
	}
	
	/**
	 * Combines the superclass hash with TIPO and the URL, text and count fields; the four hash
	 * fields, tamanho and tipoDeBorda are left out, as in equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((TIPO == null) ? 0 : TIPO.hashCode());
		result = prime * result + ((acaoExcluir == null) ? 0 : acaoExcluir.hashCode());
		result = prime * result + ((foto == null) ? 0 : foto.hashCode());
		result = prime * result + ((urlDaImagem == null) ? 0 : urlDaImagem.hashCode());
		result = prime * result + ((urlDaImagemDeFundo == null) ? 0 : urlDaImagemDeFundo.hashCode());
		result = prime * result + ((quantidadeDeNotificacoes == null) ? 0 : quantidadeDeNotificacoes.hashCode());
		result = prime * result + ((texto == null) ? 0 : texto.hashCode());
		return result;
	}

	/**
	 * Because of the getClass check, an Icone never equals an IconeDeNotificacao, even with
	 * identical fields.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		Icone other = (Icone) obj;
		if (TIPO == null) {
			if (other.TIPO != null)
				return false;
		} else if (!TIPO.equals(other.TIPO))
			return false;
		if (acaoExcluir == null) {
			if (other.acaoExcluir != null)
				return false;
		} else if (!acaoExcluir.equals(other.acaoExcluir))
			return false;
		if (foto == null) {
			if (other.foto != null)
				return false;
		} else if (!foto.equals(other.foto))
			return false;
		if (urlDaImagem == null) {
			if (other.urlDaImagem != null)
				return false;
		} else if (!urlDaImagem.equals(other.urlDaImagem))
			return false;
		if (urlDaImagemDeFundo == null) {
			if (other.urlDaImagemDeFundo != null)
				return false;
		} else if (!urlDaImagemDeFundo.equals(other.urlDaImagemDeFundo))
			return false;
		if (quantidadeDeNotificacoes == null) {
			if (other.quantidadeDeNotificacoes != null)
				return false;
		} else if (!quantidadeDeNotificacoes.equals(other.quantidadeDeNotificacoes))
			return false;
		if (texto == null) {
			if (other.texto != null)
				return false;
		} else if (!texto.equals(other.texto))
			return false;
		return true;
	}

	/**
	 * Passes itself as T to Entrada.Construtor so the inherited with-methods return this type; its
	 * own fields mirror Icone's and are copied in montar.
	 */
	public static class Construtor extends Entrada.Construtor<Construtor>{

		String texto;
		String acaoExcluir;
		String foto;
		String quantidadeDeNotificacoes;
		String urlDaImagemDeFundo;
		String hashDaImagemDeFundo;
		String hashDaImagemDeFundoEmHexa;
		TamanhosDeIcone tamanho = TamanhosDeIcone.MEDIO;
		TiposDeBorda tipoDeBorda = TiposDeBorda.ARREDONDADA;
		String urlDaImagem;
		String hashDaImagem;
		String hashDaImagemEmHexa;

		public Construtor(){

		}

		/**
		 * Computes the hashes as comImagem does, without the photo check, since no photo can be
		 * set yet.
		 */
		public Construtor(String imagemDoIcone){
			urlDaImagem = imagemDoIcone;
			hashDaImagem = Hash.geraHashDaImagem(urlDaImagem,  Hash.Codificacao.ANTIGA_OLD_TOSCA_STRING_NADA_HAVER_HEHE);
			hashDaImagemEmHexa = Hash.geraHashDaImagem(urlDaImagem,  Hash.Codificacao.HEXADECIMAL);
		}

		/**
		 * new Icone(urlDaImagem) alone supplies hashDaImagemEmHexa, which is not copied
		 * afterwards, while hashDaImagem is then overwritten with the builder's value. The
		 * photo/image check runs after all copying.
		 */
		public Icone montar() throws IOException{
			Icone icone = new Icone(urlDaImagem);
			icone.nome = nome;
			icone.visivel = visivel;
			icone.transparencia = transparencia;
			icone.dicaAcessibilidade = dicaAcessibilidade;
			icone.acao = acao;
			icone.protocolo = protocolo;
			icone.evento = evento;
			icone.listaDeEventos = listaDeEventos;
			icone.cor = cor;
			icone.corDoTexto = corDoTexto;
			icone.tamanhoDoTexto = tamanhoDoTexto;
			icone.urlDaImagem = urlDaImagem;
			icone.texto = texto;
			icone.acaoExcluir = acaoExcluir;
			icone.foto = foto;
			icone.quantidadeDeNotificacoes = quantidadeDeNotificacoes;
			icone.urlDaImagemDeFundo = urlDaImagemDeFundo;
			icone.hashDaImagem = hashDaImagem;
			icone.hashDaImagemDeFundo = hashDaImagemDeFundo;
			icone.hashDaImagemDeFundoEmHexa = hashDaImagemDeFundoEmHexa;
			icone.tamanho = tamanho;
			icone.tipoDeBorda = tipoDeBorda;

			if (icone.foto != null && icone.urlDaImagem != null){
				throw new IllegalStateException("Um icone pode apenas ter, "
						+ "ou uma foto ou uma imagem.");
			}

			return icone;
		}

		public Construtor comTexto(String textoDoIcone) {
			this.texto = textoDoIcone;
			return this;
		}

		/**
		 * Overridden so the chain continues with this builder type.
		 */
		@Override
		public Construtor comProtocolo(Protocolo novoProtocolo){
			this.protocolo = novoProtocolo;
			return this;
		}

		public Construtor comAcaoExcluir(String acaoExcluirDoIcone) {
			this.acaoExcluir = acaoExcluirDoIcone;
			return this;
		}

		/**
		 * Throws if a photo was already chosen; otherwise hashes the image in both encodings and
		 * stores the URL.
		 */
		public Construtor comImagem(String imagem){
			if (this.foto != null){
				throw new IllegalStateException("Um icone pode apenas ter, "
						+ "ou uma foto ou uma imagem.");
			}
			hashDaImagem = Hash.geraHashDaImagem(imagem,  Hash.Codificacao.ANTIGA_OLD_TOSCA_STRING_NADA_HAVER_HEHE);
			hashDaImagemEmHexa = Hash.geraHashDaImagem(imagem,  Hash.Codificacao.HEXADECIMAL);
			this.urlDaImagem = imagem;
			return this;
		}

		/**
		 * Throws once an image URL is set, so a chain uses comFoto or comImagem, not both; only
		 * the photo's content is kept.
		 */
		public Construtor comFoto(Foto foto) {
			if (this.urlDaImagem != null){
				throw new IllegalStateException("Um icone pode apenas ter, "
						+ "ou uma foto ou uma imagem.");
			}
			this.foto = foto.getConteudoDaImagem();
			return this;
		}

		public Construtor comQuantidadeDeNotificacoes(String quantidadeDeNotificacoes) {
			this.quantidadeDeNotificacoes = quantidadeDeNotificacoes;
			return this;
		}

		public Construtor comImagemDeFundo(String imagemDeFundo) {
			hashDaImagemDeFundo = Hash.geraHashDaImagem(imagemDeFundo,  Hash.Codificacao.ANTIGA_OLD_TOSCA_STRING_NADA_HAVER_HEHE);
			hashDaImagemDeFundoEmHexa = Hash.geraHashDaImagem(imagemDeFundo,  Hash.Codificacao.HEXADECIMAL);
			this.urlDaImagemDeFundo = imagemDeFundo;
			return this;
		}

		public Construtor comTamanho(TamanhosDeIcone tamanho) {
			this.tamanho = tamanho;
			return this;
		}

		public Construtor comTipoDeBorda(TiposDeBorda tipoDeBorda) {
			this.tipoDeBorda = tipoDeBorda;
			return this;
		}

	}
}
