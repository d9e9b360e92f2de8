/*
 * Keeps a map from an address key to a map of transaction strings; the constructor seeds it with
 * exactly one entry, and existeAcheFacil tells whether a key is present.
 */
package br.com.bb.android.customs.component;

import java.util.HashMap;
import java.util.Map;

public class AcheFacil {
    private Map<String, Map<String,String>> mapaAcheFacil = new HashMap<String, Map<String,String>>();

    public AcheFacil(String enderecoAcheFacil, Map<String, String> mapaTransacoes) {
        this.mapaAcheFacil.put(enderecoAcheFacil,mapaTransacoes);
    }

    public Map<String, Map<String, String>> getMapaAcheFacil() {
        return mapaAcheFacil;
    }

    public void setMapaAcheFacil(Map<String, Map<String, String>> mapaAcheFacil) {
        this.mapaAcheFacil = mapaAcheFacil;
    }

    /**
     * Checks keys only, so an address mapped to an empty map still returns true.
     */
    public boolean existeAcheFacil(String chave){
        return mapaAcheFacil.containsKey(chave);
    }
}
