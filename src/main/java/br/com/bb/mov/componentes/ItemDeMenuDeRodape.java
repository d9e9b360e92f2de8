package br.com.bb.mov.componentes;

/**
 * 
 * Classe que representa um item no menu de rodape
 *
 */
public class ItemDeMenuDeRodape extends ComponenteImpl{

	String texto;

	final String TIPO = "itemDeMenuDeRodape";

	Imagem imagem;

	/**
	 * Construtor que recebe a origem da imagem e o seu hash.
	 * Se o hash for null, calcula o hash da imagem.
	 * 
	 * @param origemDaImagem
	 *            local da imagem
	 * @param hashCalculado
	 *            hash da imagem
	 */
	public ItemDeMenuDeRodape(String origemDaImagem, String hashCalculado) {
		// A null hash falls back to computing both encodings, while a given hash skips the
		// hexadecimal one.
		if(hashCalculado == null){
			imagem = new Imagem(origemDaImagem);			
		} else {
			imagem = new Imagem(origemDaImagem, hashCalculado);
		}
	}

	/**
	 * Construtor que recebe a origem da imagem e calcula o seu hash.
	 * 
	 * @param origemDaImagem
	 *            local da imagem
	 */
	public ItemDeMenuDeRodape(String origemDaImagem) {
		// Delegating with null makes this constructor always compute the hashes from the origin.
		this(origemDaImagem, null);
	}
	
	public String getTIPO() {
		return this.TIPO;
	}

	public void setTexto(String texto) {
		this.texto = texto;
	}

	public String getTexto() {
		return this.texto;
	}
	
	public void setImagem(Imagem imagem) {
		this.imagem = imagem;
	}

	public Imagem getImagem() {
		return this.imagem;
	}

	public static class Construtor extends ComponenteImpl.Construtor<ItemDeMenuDeRodape.Construtor> implements Montavel<ItemDeMenuDeRodape>{
		
		String texto;
		String origemDaImagem;
		String hashCalculado;
		
		public Construtor(String origemDaImagem) {
			// A null hash here makes montar compute the hashes when the item is built.
			this(origemDaImagem, null);
		}
		
		public Construtor(String origemDaImagem, String hashCalculado) {
			this.origemDaImagem = origemDaImagem;
			this.hashCalculado = hashCalculado;
		}

		public Construtor comTexto(String texto){
			this.texto = texto;
			return this;
		}

		public ItemDeMenuDeRodape montar(){

			// The image is built first from origin and hash, then the common fields are copied;
			// texto is not set in the constructor, so it is assigned last.
			ItemDeMenuDeRodape objetoItemMenuDeRodape = new ItemDeMenuDeRodape(origemDaImagem, hashCalculado);
			
			objetoItemMenuDeRodape.nome = this.nome;
			objetoItemMenuDeRodape.visivel = this.visivel;
			objetoItemMenuDeRodape.transparencia = this.transparencia;
			objetoItemMenuDeRodape.dicaAcessibilidade = this.dicaAcessibilidade;
			objetoItemMenuDeRodape.acao = this.acao;
			objetoItemMenuDeRodape.protocolo = this.protocolo;
			objetoItemMenuDeRodape.evento = this.evento;
			objetoItemMenuDeRodape.listaDeEventos = this.listaDeEventos;
			objetoItemMenuDeRodape.cor = this.cor;
			objetoItemMenuDeRodape.corDoTexto = this.corDoTexto;
			objetoItemMenuDeRodape.tamanhoDoTexto = this.tamanhoDoTexto;

			objetoItemMenuDeRodape.texto = this.texto;
			
			return objetoItemMenuDeRodape;

		}

	}

}
