package br.com.bb.android.domain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Screen stack keyed by action; keyList keeps push order and mapConteiner holds the container for
 * each key.
 */
public class StackConteiner{

    private Map<String, WrapConteiner> mapConteiner;
    private List<String> keyList;

    public StackConteiner(){
        mapConteiner = new HashMap<String, WrapConteiner>();
        keyList = new ArrayList<String>();
    }

    /**
     * Matches the action exactly, or failing that the first key containing it, then drops every
     * entry after the match and returns the new top. If nothing matches, indexOf gives -1, index
     * becomes 0 and the whole stack is cleared, so null is returned.
     */
    public WrapConteiner getConteinerByAcao(String acao){
        String acaoExecutada = null;
        for (Iterator<String> iterator = keyList.iterator(); iterator.hasNext(); ) {
            acaoExecutada = iterator.next();
            if (acao.equals(acaoExecutada)){
                break;
            }
            else if(acaoExecutada.contains(acao)){
                acao = acaoExecutada;
                break;
            }
        }

        int index = keyList.indexOf(acao) + 1;
        List<String> keyToRemove = new ArrayList<String>();
        for (int i = index; i < keyList.size(); i++) {
            mapConteiner.remove(keyList.get(i));
            keyToRemove.add(keyList.get(i));
        }

        keyList.removeAll(keyToRemove);

        return keyList.isEmpty() ? null : peek();
    }

    /**
     * Remove o conteudo da pilha(stack) a partir de uma acao de retorno
     * Ex: O fluxo abaixo percorre as ações 'inicio' > 'primeira' > 'segunda' > 'terceira' > 'quarta';
     *     na acao 'quarta' uma chamada é feita para a ação 'terceira' na desempilharApartirDaAcao() terão todas as telas
     *     adicionadas na pilha de telas a partir da posição de 'terceira' serão removidos. Da mesma forma um novo conteiner
     *     é adicionado com a chave 'terceira' na posição final.
     * @param acao acao de retorno
     */
    private void desempilharApartirDaAcao(String acao){
        String acaoExecutada = null;
        for (Iterator<String> iterator = keyList.iterator(); iterator.hasNext(); ) {
            acaoExecutada = iterator.next();
            if (acao.equals(acaoExecutada)){
                break;
            }
            else if(acaoExecutada.contains(acao)){
                acao = acaoExecutada;
                break;
            }
        }
        // Unlike getConteinerByAcao, this removes the matched entry itself too, so push can add it
        // again at the top.
        int index = keyList.indexOf(acao);
        List<String> keyToRemove = new ArrayList<String>();
        for (int i = index; i < keyList.size(); i++) {
            mapConteiner.remove(keyList.get(i));
            keyToRemove.add(keyList.get(i));
        }

        keyList.removeAll(keyToRemove);
    }

    /**
     * Verifica se a acao já foi executada
     * @param acaoRetorno acao de retorno
     * @return true se a ação esta armazenada
     */
    public boolean acaoFoiExecutada(String acaoRetorno){
        // The same substring rule as the lookup methods applies here, so a short action counts as
        // executed when any stored key contains it.
        String acao = null;
        for (Iterator<String> iterator = keyList.iterator(); iterator.hasNext(); ) {
            acao = iterator.next();
            if(acaoRetorno.equals(acao)){
                break;
            }
            else if(acao.contains(acaoRetorno)){
                acaoRetorno = acao;
                break;
            }
        }
        return keyList.contains(acaoRetorno);
    }

    /**
     * Retorna e remove o ultimo conteiner empilhado
     * @return último conteiner
     */
    public WrapConteiner pop(){
        // The last key is read twice; both calls see the same key because the map removal leaves
        // keyList unchanged. An empty stack throws IndexOutOfBoundsException.
        WrapConteiner ultimoConteiner = mapConteiner.remove(getUltimaChave());
        keyList.remove(getUltimaChave());
        return ultimoConteiner;
    }

    /**
     * Empilha um novo conteiner
     * Se a ação já foi executada o conteúdo das telas será removido a partir da mesma
     * @param conteiner conteiner referente à última acao executada
     */
    public void push(WrapConteiner conteiner){
        // A repeated action first removes itself and everything above it, so each key appears in
        // keyList at most once.
        if (acaoFoiExecutada(conteiner.getAcao())) {
            desempilharApartirDaAcao(conteiner.getAcao());
        }

        keyList.add(conteiner.getAcao());
        mapConteiner.put(conteiner.getAcao(), conteiner);
    }

    /**
     * Retorna o último elemento empilhado
     * @return último conteiner
     */
    public WrapConteiner peek(){
        return getUltimoItem();
    }

    /**
     * Verifica o tamanho da pilha
     * @return tamanho da pilha
     */
    public int size(){
        return mapConteiner.size();
    }
    /**
     * Verifica se a pilha esta vazio
     * @return true se a pilha estiver vazia
     */
    public boolean isEmpty(){
        return mapConteiner.isEmpty();
    }

    /**
     * Limpa a pilha
     */
    public void clear(){
        // Only the map is emptied; keyList keeps its keys, so peek afterwards returns null rather
        // than failing.
        mapConteiner.clear();
    }

    /**
     * Retorna a ultima chave inserida
     * @return última chave inserida
     */
    private String getUltimaChave() {
        // Throws IndexOutOfBoundsException when keyList is empty.
        return keyList.get(keyList.size() - 1);
    }

    /**
     * Retorna o último item inserido
     * @return último item acao
     */
    private WrapConteiner getUltimoItem() {
        WrapConteiner wrapConteiner = mapConteiner.get(getUltimaChave());
        return wrapConteiner;
    }
}
