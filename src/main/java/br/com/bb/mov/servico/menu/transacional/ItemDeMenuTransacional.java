package br.com.bb.mov.servico.menu.transacional;

import br.com.bb.android.api.parser.BBProtocol;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Item do Menu do App Celular
 *
 *
 */
public class ItemDeMenuTransacional {

	@JsonProperty("texto")
	private String mTexto;

	@JsonProperty("acao")
	private String mAcao;

	/**
	 * A missing "bloqueado" key leaves this false.
	 */
	@JsonProperty("bloqueado")
	private boolean isBlocked;

	/**
	 * Not annotated, so JSON parsing never fills it; it stays null until setParent is called.
	 */
	private ItemDeMenuTransacional mParent;

	@JsonProperty("protocolo")
	private BBProtocol mProtocolo;

	@JsonProperty("urlDaImagem")
	private String mUrlDaImagem;

	@JsonProperty("hashDaImagemEmHexa")
	private String mHashDaImagemEmHexa;

	@JsonProperty("subitemDeMenu")
	private List<ItemDeMenuTransacional> mSubitemDeMenu;

	/**
	 * Construtor para remontar o objeto quando inflado.
	 */
	public ItemDeMenuTransacional() {
	}

	/**
	 * Construtor principal do Item de Menu.
	 *
	 * @param texto
	 *            Texto associado ao item
	 * @param acao
	 *            Ação associada ao item
	 * @param protocolo
	 *            Protocolo associado ao item
	 * @param urlDaImagem
	 *            URL da imagem associada ao item
	 * @param hashDaImagemEmHexa
	 *            Hash da imagem referente ao item
	 * @param subitemDeMenu
	 *            Lista de sub-itens do item atual
	 */
	public ItemDeMenuTransacional(String texto, String acao, BBProtocol protocolo, String urlDaImagem, String hashDaImagemEmHexa,
			List<ItemDeMenuTransacional> subitemDeMenu) {
		setTexto(texto);
		setAcao(acao);
		setProtocolo(protocolo);
		setUrlDaImagem(urlDaImagem);
		setHashDaImagemEmHexa(hashDaImagemEmHexa);
		setSubitemDeMenu(subitemDeMenu);
	}

	public String getTexto() {
		return mTexto;
	}

	public void setTexto(String texto) {
		this.mTexto = texto;
	}

	public String getAcao() {
		return mAcao;
	}

	public void setAcao(String acao) {
		this.mAcao = acao;
	}

	public BBProtocol getProtocolo() {
		return mProtocolo;
	}

	public void setProtocolo(BBProtocol protocolo) {
		this.mProtocolo = protocolo;
	}

	public String getUrlDaImagem() {
		return mUrlDaImagem;
	}

	public void setUrlDaImagem(String urlDaImagem) {
		this.mUrlDaImagem = urlDaImagem;
	}

	public String getHashDaImagemEmHexa() {
		return mHashDaImagemEmHexa;
	}

	public void setHashDaImagemEmHexa(String hashDaImagemEmHexa) {
		this.mHashDaImagemEmHexa = hashDaImagemEmHexa;
	}

	public List<ItemDeMenuTransacional> getSubitemDeMenu() {
		return mSubitemDeMenu;
	}

	public void setSubitemDeMenu(List<ItemDeMenuTransacional> subitemDeMenu) {
		this.mSubitemDeMenu = subitemDeMenu;
	}

	/**
	 * Metodo para a verificacao se o item atual eh ou nao um nodo folha.
	 *
	 * @return Verdadeiro caso o item NÃO possua sub itens e possua acao ou
	 *         protocolo; comprovando que o item eh um nodo folha.
	 */
	public boolean isLeaf() {
		// An empty or null subitem list counts as no children, but an item with neither action nor
		// protocol is still not a leaf; an item with children is never a leaf, even with an
		// action.
		return (mSubitemDeMenu == null || mSubitemDeMenu.size() == 0) && (mAcao != null || mProtocolo != null);
	}

	public ItemDeMenuTransacional getParent() {
		return mParent;
	}

	/**
	 * The parent link is not checked against the subitem lists; callers must keep the two in step.
	 */
	public void setParent(ItemDeMenuTransacional parent) {
		this.mParent = parent;
	}

	public boolean isBlocked() {
		return isBlocked;
	}

	public void setBlocked(boolean blocked) {
		isBlocked = blocked;
	}
}
