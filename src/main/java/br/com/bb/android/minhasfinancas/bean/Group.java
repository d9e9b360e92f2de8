/*
 * Holds one transaction category group and its CategoryItem list, filled either by a constructor
 * or by Jackson from the three annotated JSON properties. The icon is not read from a stored
 * field. Instead, getIcon looks up the group code in a per-instance map that every constructor
 * builds first, and codes with no entry fall back to a default drawable. Equality and hashing use
 * only the code and the name, so colour, icon and items never affect them.
 */
package br.com.bb.android.minhasfinancas.bean;

import br.com.bb.android.minhasfinancas.R;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Group implements Serializable {
    private static final long serialVersionUID = 5155985733066501560L;

    public static final String TAG = Group.class.getSimpleName();

    /**
     * Group code whose icon is the document drawable rather than a category one; it is also the
     * key for that entry in the icon map.
     */
    public static final int FATURA = 12;

    /**
     * Starts empty and has no setter, so callers fill it through the list that getCategoryItens
     * returns.
     */
    private List<CategoryItem> categoryItens = new ArrayList<CategoryItem>();

    @JsonProperty("codigoGrupoCategoriaTransacao")
    private int codigoGrupoCategoriaTransacao;
    @JsonProperty("nomeGrupoCategoriaTransacao")
    private String nomeGrupoCategoriaTransacao;
    @JsonProperty("codigoCorGrupoCategoria")
    private String codigoCorGrupoCategoria;

    /**
     * Each constructor rebuilds this map. getIcon dereferences it, so any new constructor must
     * call inicializaMapaIcones or getIcon will throw.
     */
    private Map<Integer, Integer> iconesMapa;

    private String alphaColor;

    private int icon;

    /**
     * Jackson can use this no-argument form when deserializing and then set the annotated fields.
     * The icon map is already built by then.
     */
    public Group() {
        super();
        this.inicializaMapaIcones();
    }

    public Group(int codigoGrupoCategoriaTransacao) {
        this.inicializaMapaIcones();
        this.codigoGrupoCategoriaTransacao = codigoGrupoCategoriaTransacao;
    }

    public Group(int codigoGrupoCategoriaTransacao, String nomeGrupoCategoriaTransacao,
                 String codigoCorGrupoCategoria, String alphaColor, int icon) {
        super();
        this.inicializaMapaIcones();
        this.codigoGrupoCategoriaTransacao = codigoGrupoCategoriaTransacao;
        this.nomeGrupoCategoriaTransacao = nomeGrupoCategoriaTransacao;
        this.codigoCorGrupoCategoria = codigoCorGrupoCategoria;
        this.alphaColor = alphaColor;
        this.icon = icon;
    }

    /**
     * Keys are group codes and values are drawable resource ids. Codes 1 and 10 share one icon,
     * and codes 0 and 9999 share another. Each call replaces the map with a new one.
     */
    private void inicializaMapaIcones() {
        this.iconesMapa = new HashMap<Integer, Integer>();
        this.iconesMapa.put(0, R.drawable.ic_group_categorizar_big);
        this.iconesMapa.put(1, R.drawable.ic_group_servicos_financeiros_big);
        this.iconesMapa.put(2, R.drawable.ic_group_casa_big);
        this.iconesMapa.put(3, R.drawable.ic_group_educacao_big);
        this.iconesMapa.put(4, R.drawable.ic_group_lazer_big);
        this.iconesMapa.put(5, R.drawable.ic_group_saude_big);
        this.iconesMapa.put(6, R.drawable.ic_group_alimentacao_big);
        this.iconesMapa.put(7, R.drawable.ic_group_transporte_big);
        this.iconesMapa.put(8, R.drawable.ic_group_despesaspessoais_big);
        this.iconesMapa.put(9, R.drawable.ic_group_comunicacao_big);
        this.iconesMapa.put(10, R.drawable.ic_group_servicos_financeiros_big);
        this.iconesMapa.put(11, R.drawable.ic_group_outras_big);
        this.iconesMapa.put(FATURA, R.drawable.ic_document);
        this.iconesMapa.put(9999, R.drawable.ic_group_categorizar_big);
    }

    public int getCodigoGrupoCategoriaTransacao() {
        return codigoGrupoCategoriaTransacao;
    }


    public void setCodigoGrupoCategoriaTransacao(int codigoGrupoCategoriaTransacao) {
        this.codigoGrupoCategoriaTransacao = codigoGrupoCategoriaTransacao;
    }


    public String getNomeGrupoCategoriaTransacao() {
        return nomeGrupoCategoriaTransacao;
    }


    public void setNomeGrupoCategoriaTransacao(String nomeGrupoCategoriaTransacao) {
        this.nomeGrupoCategoriaTransacao = nomeGrupoCategoriaTransacao;
    }

    public String getCodigoCorGrupoCategoria() {
        return codigoCorGrupoCategoria;
    }


    public void setCodigoCorGrupoCategoria(String codigoCorGrupoCategoria) {
        this.codigoCorGrupoCategoria = codigoCorGrupoCategoria;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getAlphaColor() {
        return this.codigoCorGrupoCategoria;
    }

    public void setAlphaColor(String alphaColor) {
        this.alphaColor = alphaColor;
    }

    /**
     * The lookup uses the current group code on every call, so changing the code through the
     * setter changes the icon. For example, code 12 (FATURA) gives ic_document, while code 13 has
     * no entry and gets the non-big ic_group_categorizar drawable.
     */
    public int getIcon() {
        Integer icone = this.iconesMapa.get(this.getCodigoGrupoCategoriaTransacao());
        if (icone == null) {
            icone = R.drawable.ic_group_categorizar;
        }
        return icone;
    }

    public List<CategoryItem> getCategoryItens() {
        return categoryItens;
    }

    /**
     * Only the code and the name are mixed in, matching equals. For example, code 2 with a null
     * name gives 31 * (31 * 1 + 2) + 0 = 1023.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + codigoGrupoCategoriaTransacao;
        result = prime * result + ((nomeGrupoCategoriaTransacao == null) ? 0 : nomeGrupoCategoriaTransacao.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Group other = (Group) obj;
        if (codigoGrupoCategoriaTransacao != other.codigoGrupoCategoriaTransacao) {
            return false;
        }
        if (nomeGrupoCategoriaTransacao == null) {
            if (other.nomeGrupoCategoriaTransacao != null) {
                return false;
            }
        } else if (!nomeGrupoCategoriaTransacao.equals(other.nomeGrupoCategoriaTransacao)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "CategoryGroup [codigoGrupoCategoriaTransacao=" + codigoGrupoCategoriaTransacao
                + ", nomeGrupoCategoriaTransacao=" + nomeGrupoCategoriaTransacao + ", codigoCorGrupoCategoria="
                + codigoCorGrupoCategoria + "]";
    }
}
