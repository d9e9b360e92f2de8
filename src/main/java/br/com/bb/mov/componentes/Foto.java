/*
 * A component carrying image content as a string and reporting the type "foto". Equality adds that
 * content to the superclass check and requires the exact same class. Its builder collects the
 * content and inherited fields, and montar copies some of them into a new Foto.
 */
package br.com.bb.mov.componentes;

public class Foto extends ComponenteImpl{
	
	private String conteudoDaImagem;
	
	final String TIPO = "foto";
	
	public String getTIPO() {
		return TIPO;
	}
	
	public String getConteudoDaImagem() {
		return conteudoDaImagem;
	}
	
	public void setConteudoDaImagem(String novoConteudoDaImagem){
		this.conteudoDaImagem = novoConteudoDaImagem;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((conteudoDaImagem == null) ? 0 : conteudoDaImagem.hashCode());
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
		Foto other = (Foto) obj;
		if (conteudoDaImagem == null) {
			if (other.conteudoDaImagem != null)
				return false;
		} else if (!conteudoDaImagem.equals(other.conteudoDaImagem))
			return false;
		return true;
	}


	public static class Construtor extends ComponenteImpl.Construtor<Construtor>{
		
		private String conteudoDaImagem;
		
		/**
		 * Only conteudoDaImagem, acao, protocolo and nome reach the Foto; other values set on this
		 * builder are not copied.
		 */
		public Foto montar() {
			Foto foto = new Foto();
			foto.setConteudoDaImagem(conteudoDaImagem);
			foto.setAcao(acao);
			foto.setProtocolo(protocolo);
			foto.setNome(nome);
			return foto;
		}
		
		public Construtor comConteudoDaImagem(String novoConteudoDaImagem) {
			this.conteudoDaImagem = novoConteudoDaImagem;
			return this;
		}
	}
}
