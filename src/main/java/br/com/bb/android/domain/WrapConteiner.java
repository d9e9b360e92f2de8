/*
 * Pairs a Conteiner with a screen index, an action string, an optional footer menu and a list of
 * AcheFacil lookups, and extracts a string map from those lookups by key.
 */
package br.com.bb.android.domain;

import br.com.bb.android.customs.component.AcheFacil;
import br.com.bb.mov.componentes.Conteiner;
import br.com.bb.mov.componentes.MenuDeRodape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Classe responsável por manter um conteiner e uma acao
 */
public class WrapConteiner {

    private Conteiner conteiner;
    private int indiceTela;
    /**
     * StackConteiner uses this value as its key when pushing and matching, so wrappers stored
     * there need it set.
     */
    private String acao;
    /**
     * Starts as an empty list so getMapaAcheFacil can iterate it before setListaAcheFacil is
     * called.
     */
    private List<AcheFacil> listaAcheFacil = new ArrayList<AcheFacil>();
    private MenuDeRodape menuDeRodape;

    /**
     * Leaves acao null; use the three-argument constructor or setAcao to give it one.
     */
    public WrapConteiner(Conteiner conteiner, int indiceTela){
        this.conteiner = conteiner;
        this.indiceTela = indiceTela;
    }

    public WrapConteiner(Conteiner conteiner, int indiceTela, String acao){
        this.conteiner = conteiner;
        this.indiceTela = indiceTela;
        this.acao = acao;
    }

    public Conteiner getConteiner() {
        return conteiner;
    }

    public void setConteiner(Conteiner conteiner) {
        this.conteiner = conteiner;
    }


    public int getIndiceTela() {
        return indiceTela;
    }

    public void setIndiceTela(int indiceTela) {
        this.indiceTela = indiceTela;
    }

    public String getAcao() {
        return acao;
    }

    public void setAcao(String acao) {
        this.acao = acao;
    }

    public void setMenuDeRodape(MenuDeRodape menuDeRodape){
        this.menuDeRodape = menuDeRodape;
    }

    public MenuDeRodape getMenuDeRodape(){
        return menuDeRodape;
    }

    public void setListaAcheFacil(List<AcheFacil> listaAcheFacil){
        this.listaAcheFacil = listaAcheFacil;
    }

    public List<AcheFacil> getListaAcheFacil(){
        return this.listaAcheFacil;
    }

    public Map<String, String> getMapaAcheFacil(String chave){
       Map<String, String> mapaAcheFacil = new HashMap<String, String>();
       // Checks every entry and overwrites on each match, so the last AcheFacil holding the key
       // wins; with no match the fresh empty map is returned.
       for(AcheFacil aFacil : listaAcheFacil){
           if(aFacil.getMapaAcheFacil().containsKey(chave)){
               // The value is cast to a raw Map, so the String types of its entries are not
               // checked.
               mapaAcheFacil = (Map) aFacil.getMapaAcheFacil().get(chave);
           }
       }
       return mapaAcheFacil;
    }
}
