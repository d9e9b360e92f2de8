/*
 * Holds the selection state of an entry filter: a day count, a filtered-item count, and lists of
 * origin account codes, modality codes, account/modality pairs and selected tags. Each add method
 * appends a value only when the list lacks it, and each del method removes a value only when
 * present, so the lists stay free of duplicates as long as they are changed through these methods.
 * The list fields start as empty ArrayLists, but the setters replace them with whatever list is
 * passed.
 */
package br.com.bb.android.minhasfinancas.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterItem implements Serializable {

	/**
	 * Holds the pair built last by addContaModalidadeOrigem or delContaModalidade; no other method
	 * reads it.
	 */
	private ProdutoModalidade cm;

	private int diasAnteriores;
	private int quandtidadeItensFiltrados;

	private List<Integer> codigosContasOrigem = new ArrayList<Integer>();
	private List<Integer> codigosModalidades = new ArrayList<Integer>();
	private List<ProdutoModalidade> contasModalidades = new ArrayList<ProdutoModalidade>();

	private List<String> tagsSelecionadas = new ArrayList<String>();


	public List<ProdutoModalidade> getContasModalidades() {
		return contasModalidades;
	}
	public void setContasModalidades(List<ProdutoModalidade> contasModalidades) {
		this.contasModalidades = contasModalidades;
	}
	public void addTag(String tag){
		if (!tagsSelecionadas.contains(tag)){
			tagsSelecionadas.add(tag);
		}
	}
	public void delTag(String tag){
		if (tagsSelecionadas.contains(tag)){
			tagsSelecionadas.remove(tag);
		}
	}
	public List<Integer> getCodigosModalidades() {
		return codigosModalidades;
	}
	public void setCodigosModalidades(List<Integer> codigosModalidades) {
		this.codigosModalidades = codigosModalidades;
	}
	public int getQuandtidadeItensFiltrados() {
		return quandtidadeItensFiltrados;
	}
	public void setQuandtidadeItensFiltrados(int quandtidadeItensFiltrados) {
		this.quandtidadeItensFiltrados = quandtidadeItensFiltrados;
	}
	public List<String> getTagsSelecionadas() {
		return tagsSelecionadas;
	}
	public void setTagsSelecionadas(List<String> tagsSelecionadas) {
		this.tagsSelecionadas = tagsSelecionadas;
	}

	public void setDiasAnteriores(int d){
		diasAnteriores = d;
	}

	public int getDiasAnteriores(){
		return diasAnteriores;
	}

	public void setCodigosContasOrigem(List<Integer> codigosContasOrigem) { this.codigosContasOrigem = codigosContasOrigem; }

	public List<Integer> getCodigosContasOrigem() {
		return codigosContasOrigem;
	}

	public void addContaOrigem(Integer conta){
		if (!codigosContasOrigem.contains(conta)){
			codigosContasOrigem.add(conta);
		}
	}
	public void addContaModalidadeOrigem(int conta, int modalidade){
		cm = new ProdutoModalidade(conta, modalidade, null);
		// contains and remove compare through ProdutoModalidade.equals, so a freshly built pair
		// matches a stored one only if that equals compares field values.
		if (!contasModalidades.contains(cm)){
			contasModalidades.add(cm);
		}
	}
	public void delContaOrigem(Integer conta){
		if (codigosModalidades==null){
			codigosModalidades = new ArrayList<Integer>();
		}
		if (codigosContasOrigem.contains(conta)){
			// The argument is an Integer, so this calls List.remove(Object), which removes the
			// matching code rather than the element at that index.
			codigosContasOrigem.remove(conta);
		}
	}
	public void addModalidade(Integer conta){
		if (codigosModalidades==null){
			codigosModalidades = new ArrayList<Integer>();
		}
		if (!codigosModalidades.contains(conta)){
			codigosModalidades.add(conta);
		}
	}
	public void delModalidade(Integer conta){
		if (codigosModalidades.contains(conta)){
			codigosModalidades.remove(conta);
		}
	}
	public void delContaModalidade(int conta, int modalidade){
		cm = new ProdutoModalidade(conta, modalidade, null);
		if (contasModalidades.contains(cm)){
			contasModalidades.remove(cm);
		}
	}
}
