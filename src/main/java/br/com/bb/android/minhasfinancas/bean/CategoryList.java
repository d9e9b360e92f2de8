/*
 * Jackson target for the list groups-and-categories response, holding the group and category
 * counts beside the two lists. The counts are separate fields read from JSON, never derived from
 * list sizes, so they can disagree with the lists.
 */
package br.com.bb.android.minhasfinancas.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.List;

/**
 * Names the wrapper key Jackson expects when root-value wrapping is enabled on the mapper.
 */
@JsonRootName("br.com.bb.gfp.operacao.listarGruposCategoriasCategoriasGerenciadorFinanceiroPessoalV1.bean.resposta.DadosRespostaListarGruposCategoriasCategoriasGerenciadorFinanceiroPessoal")
public class CategoryList {

    /**
     * The Java name differs from the JSON key, and its getter uses the longer name.
     */
    @JsonProperty("quantidadeRegistroGrupoCategoria")
    private int quantidadeRegistroGrupo;

    @JsonProperty("quantidadeRegistroCategoria")
    private int quantidadeRegistroCategoria;

    @JsonProperty("listaCategoria")
    private List<CategoryItem> categories;

    @JsonProperty("listaGrupoCategoria")
    private List<Group> groups;

    public CategoryList() {
        super();
    }

    /**
     * The lists are stored as passed, so later changes by the caller show through the getters.
     */
    public CategoryList(final int quantidadeRegistroGrupo, final int quantidadeRegistroCategoria, final List<CategoryItem> categories,
            final List<Group> groups) {
        super();
        this.quantidadeRegistroGrupo = quantidadeRegistroGrupo;
        this.quantidadeRegistroCategoria = quantidadeRegistroCategoria;
        this.categories = categories;
        this.groups = groups;
    }

    public int getQuantidadeRegistroGrupoCategoria() {
        return quantidadeRegistroGrupo;
    }

    public void setQuantidadeRegistroGrupo(final int quantidadeRegistroGrupo) {
        this.quantidadeRegistroGrupo = quantidadeRegistroGrupo;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(final List<Group> groups) {
        this.groups = groups;
    }

    public int getQuantidadeRegistroCategoria() {
        return quantidadeRegistroCategoria;
    }

    public void setQuantidadeRegistroCategoria(final int quantidadeRegistroCategoria) {
        this.quantidadeRegistroCategoria = quantidadeRegistroCategoria;
    }

    public List<CategoryItem> getCategories() {
        return categories;
    }

    public void setCategories(final List<CategoryItem> category) {
        this.categories = category;
    }

}
