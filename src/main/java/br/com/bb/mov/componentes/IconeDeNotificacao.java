/*
 * An Icone subtype that reports the type "iconeDeNotificacao" and carries a notification number
 * string that joins equality and hashing. Its builder takes the image URL up front and collects
 * component settings. montar builds through the Icone constructor, which hashes that URL, then
 * copies the remaining fields and the icon settings onto the instance.
 */
package br.com.bb.mov.componentes;

import java.io.IOException;

public class IconeDeNotificacao extends Icone {
	String numeroDeNotificacoes;
	/**
	 * Hides Icone's TIPO: getTIPO returns this value, while Icone's equals and hashCode still read
	 * Icone's own TIPO field, "icone".
	 */
	final String TIPO = "iconeDeNotificacao";

	public IconeDeNotificacao(String imagemDoIcone) {
		super(imagemDoIcone);
	}
	
	@Override
	public String getTIPO() {
		return TIPO;
	}
	
	public String getNumeroDeNotificacoes() {
		return numeroDeNotificacoes;
	}
	
	public void setNumeroDeNotificacoes(String novoNumeroDeNotificacoes) {
		this.numeroDeNotificacoes = novoNumeroDeNotificacoes;
	}

	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Adds numeroDeNotificacoes on top of Icone's hash; quantidadeDeNotificacoes from Icone is
		// already part of that.
		result = prime * result + ((numeroDeNotificacoes == null) ? 0 : numeroDeNotificacoes.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		IconeDeNotificacao other = (IconeDeNotificacao) obj;
		if (numeroDeNotificacoes == null) {
			if (other.numeroDeNotificacoes != null)
				return false;
		} else if (!numeroDeNotificacoes.equals(other.numeroDeNotificacoes))
			return false;
		return true;
	}

	/**
	 * Extends ComponenteImpl.Construtor directly, not Icone.Construtor, so comImagem, comFoto and
	 * the other icon with-methods are not available; tamanho and tipoDeBorda start at MEDIO and
	 * ARREDONDADA.
	 */
	public static class Construtor extends ComponenteImpl.Construtor<Construtor>{

		String imagem, texto, acaoExcluir;
		String numeroDeNotificacoes;
		Icone.TamanhosDeIcone tamanho = Icone.TamanhosDeIcone.MEDIO;
		Icone.TiposDeBorda tipoDeBorda = Icone.TiposDeBorda.ARREDONDADA;
		
		public Construtor(String novaImagemDoIcone) {
			this.imagem = novaImagemDoIcone;
		}
		
		/**
		 * The constructor call derives both image hashes from imagem; the component fields come
		 * from the inherited builder state.
		 */
		public IconeDeNotificacao montar() throws IOException{
			IconeDeNotificacao iconeDeNotificacao = new IconeDeNotificacao(imagem);
			iconeDeNotificacao.nome = nome;
			iconeDeNotificacao.visivel = visivel;
			iconeDeNotificacao.transparencia = transparencia;
			iconeDeNotificacao.dicaAcessibilidade = dicaAcessibilidade;
			iconeDeNotificacao.acao = acao;
			iconeDeNotificacao.protocolo = protocolo;
			iconeDeNotificacao.evento = evento;
			iconeDeNotificacao.listaDeEventos = listaDeEventos;
			iconeDeNotificacao.cor = cor;
			iconeDeNotificacao.corDoTexto = corDoTexto;
			iconeDeNotificacao.tamanhoDoTexto = tamanhoDoTexto;
			iconeDeNotificacao.urlDaImagem = imagem;
			iconeDeNotificacao.texto = texto;
			iconeDeNotificacao.acaoExcluir = acaoExcluir;
			iconeDeNotificacao.numeroDeNotificacoes = numeroDeNotificacoes;
			iconeDeNotificacao.tamanho = tamanho;
			iconeDeNotificacao.tipoDeBorda = tipoDeBorda;
			iconeDeNotificacao.setNumeroDeNotificacoes(numeroDeNotificacoes);
			
			return iconeDeNotificacao;
		}
		
		public Construtor comNumeroDeNotificacoes(String novoNumeroDeNotificacoes){
			this.numeroDeNotificacoes = novoNumeroDeNotificacoes;
			return this;
		}
		
		
	}

}
