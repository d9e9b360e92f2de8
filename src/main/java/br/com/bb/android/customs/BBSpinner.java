package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.mov.componentes.ListaDeSelecao;

import java.util.HashMap;
import java.util.Map;

/**
 * É a classe usada para recriar o Spinner do AcaoParse, ele tem vários campos
 * obrigatórios.
 * 
 * 
 */
public class BBSpinner extends Spinner implements BBEntrada {

	/**
	 * Nome do Spinner.
	 **/
	private String nome;

	/**
	 * Chaves de controle do Spinner.
	 **/
	private String[] keys;

	/**
	 * Eventos que o Spinner responderá.
	 **/
	private String[] eventos;
	
	/***
	 * Mapa de opcoes <Value & key> usado na representacap do objeto do xml e base de servico. 
	 * 
	 * key é o que vai para o background do app e value o que o cliente visualiza.
	 */
	private Map<String, String> opcoes;
	
	/**
	 * Fábrica de Spinner Touch.
	 */
	private ListaDeSelecao listaDeSelecao;
	
	/**
	 * A single '0' is put in front of short keys so they match two-digit zero-padded keys in
	 * opcoes.
	 */
	private static char CHAR_ZERO = '0';

	public BBSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public BBSpinner(Context context) {
		super(context);
	}
	
	/**
	 * Seta fábrica de Spinner do componente MovTouch.
	 * @param listaDeSelecao Fábrica de Spinner
	 */
	public void setListaDeSelecao(ListaDeSelecao listaDeSelecao) {
		this.listaDeSelecao = listaDeSelecao;
	}

	/**
	 * Retornar o nome do Spinner.
	 * 
	 * @return A string referente ao nome do Spinner.
	 */
	@Override
	public String getNome() {
		return this.nome;
	}

	/**
	 * Seta uma string referente ao nome do Spinner.
	 * 
	 * @param nome
	 *            Nome do Spinner.
	 */
	@Override
	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Retornar um array com as chaves de Spinner.
	 * 
	 * @return Códigos que retorna quando o cliente marcar este Spinner.
	 */
	public String[] getKeys() {
		return this.keys;
	}

	/**
	 * Seta uma cópia do array com as chaves de Spinner.
	 * 
	 * @param keys
	 *            Códigos que retorna quando o cliente marcar.
	 */
	public void setKeys(String[] keys) {
		this.keys = new String[keys.length];
		System.arraycopy(keys, 0, this.keys, 0, keys.length);
	}

	/**
	 * Seta um array referente aos eventos do Spinner.
	 * 
	 * @param eventos
	 *            Eventos do Spinner.
	 */
	public void setEventos(String[] eventos) {
		this.eventos = new String[eventos.length];
		System.arraycopy(eventos, 0, this.eventos, 0, eventos.length);
	}

	/**
	 * Retornar um array com os eventos do Spinner.
	 * 
	 * @return Eventos
	 */
	public String[] getEventos() {
		return this.eventos;
	}

	/**
	 * O método Get informa qual item foi marcado no Spinner. O método verifica
	 * qual é o item que foi marcado, repassa a chave à lista de seleção e
	 * retorna a chave do item.
	 * 
	 * @return O valor do item de acordo com sua posição.
	 */
	@Override
	public String getValor() {
		// Keys are indexed by the selected position, so keys must line up with the adapter items.
		// listaDeSelecao must be set first.
		String valor = this.keys[this.getSelectedItemPosition()];
		listaDeSelecao.setValor(valor);
		return valor;
	}

	/**
	 * Seta o spinner de acordo com o valor passado por parâmetro.
	 * 
	 * @param valor
	 *            Código do item de controle do Spinner.
	 */
	@Override
	public void setValor(String valor) {
		// The value is a position, not a key; text that is not a number throws
		// NumberFormatException.
		this.setSelection(Integer.parseInt(valor));
	}

	/**
	 * Método não usado.
	 * 
	 * @return NULL
	 */
	@Override
	public String getAcao() {
		return null;
	}

	/**
	 * Método não usado.
	 * 
	 * @return NULL
	 */
	@Override
	public String getEvento() {
		return null;
	}

	/**
	 * Método não usado.
	 * 
	 */
	@Override
	public void setAcao(String acao) {
	}

	/**
	 * Método não usado.
	 * 
	 */
	@Override
	public void setEvento(String evento) {
	}

	/**
	 * Informa se o Spinner está ativo.
	 * 
	 * @return "true" se ativo, "false" se inativo
	 */
	@Override
	public String getAtivo() {
		return String.valueOf(isEnabled());
	}

	/**
	 * Método não usado.
	 * 
	 * @return NULL
	 */
	@Override
	public String getTextoInformativo() {
		return null;
	}

	/**
	 * Método que informa se o Spinner está ativo ou inativo, sendo que
	 * qualquer String diferente de "true" o torna inativo.
	 * 
	 */
	@Override
	public void setAtivo(String ativo) {
		this.setEnabled(Boolean.parseBoolean(ativo));
	}

	/**
	 * Método não usado.
	 * 
	 */
	@Override
	public void setTextoInformativo(String textoInformativo) {
	}

	public Map<String, String> getOpcoes() {
		return opcoes;
	}

	/**
	 * Always replaces the map; null arrays leave it empty. Keys are paired by index, and if values
	 * is shorter the error is logged, keeping the pairs added so far.
	 */
	public void setOpcoes(String[] keys, String[] values) {
		this.opcoes = new HashMap<String, String>();
		if(keys==null || values == null){
			return ;
		}
		try {
			for (int i = 0; i < keys.length; i++) {
				opcoes.put(keys[i], values[i]);
			}
		} catch (Exception e) {
			logger.erro(Global.getSessao().getContextoAtual()
					.getString(R.string.erro), Global.getSessao()
					.getContextoAtual()
					.getString(R.string.falha_popular_mapa_opcoes), e);
		}
	}

	/**
	 * Usada para setar o valor corretamente na base dos spinners
	 * @param key chave do dado cadastrado.
	 * @return
	 */
	public int getPosition(String key) {
		int position = 0;
		String chave = key;
		// Example: "5" becomes "05"; a two-character key such as "12" also becomes "012".
		if(key != null && key.length()< 3)
		{
			chave = CHAR_ZERO + key;
		}
		if ( getAdapter() != null && opcoes!=null && opcoes.containsKey(chave)) {
			String item = opcoes.get(chave);
			ArrayAdapter<String> adapter = (ArrayAdapter<String>) getAdapter();
			position = adapter.getPosition(item);
		} else if(getAdapter() != null && opcoes!=null && opcoes.containsKey(key)){
			String item = opcoes.get(key);
			ArrayAdapter<String> adapter = (ArrayAdapter<String>) getAdapter();
			position = adapter.getPosition(item);
		}
		return position;
	}

	@Override
	public void setProtocolo(Protocolo protocolo) {
	}

	@Override
	public Protocolo getProtocolo() {
		return null;
	}

}
