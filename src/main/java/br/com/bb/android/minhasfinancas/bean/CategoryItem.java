/*
 * Jackson-bound category record from the groups-and-categories listing, carrying its group code,
 * its own code, a default-system indicator and a name. errorMessage is set apart from the mapped
 * JSON keys. getGroup turns the stored group code into a Group through the GroupSqlite singleton.
 * Equality and hashing use only the two codes, so sets and maps merge items that differ just in
 * name or indicator.
 */
package br.com.bb.android.minhasfinancas.bean;

import android.content.Context;

import br.com.bb.android.minhasfinancas.persistencia.group.GroupSqlite;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CategoryItem implements Serializable {
    
    /**
     * Fixed so serialized instances stay readable across builds that keep the same fields.
     */
    private static final long serialVersionUID = 6481159232775310408L;

    public static final String TAG = CategoryItem.class.getSimpleName();

    public static final String INDICADOR_TRUE = "S";

    public static final String INDICADOR_FALSE = "N";

    public static final int SEM_CATEGORIA = 0;

    @JsonProperty("codigoGrupoCategoria")
    private int codigoGrupoCategoria;

    @JsonProperty("codigoCategoriaTransacao")
    private int codigoCategoriaTransacao;

    @JsonProperty("indicadorCategoriaPadraoSistema")
    private String indicadorCategoriaPadraoSistema;

    @JsonProperty("nomeCategoriaTransacao")
    private String nomeCategoriaTransacao;

    private String errorMessage;

    public CategoryItem() {
        super();
    }

    /**
     * errorMessage is left null; callers set it separately.
     */
    public CategoryItem(final int codigoGrupoCategoria, final int codigoCategoriaTransacao, final String indicadorCategoriaPadraoSistema,
            final String nomeCategoriaTransacao) {
        super();
        this.codigoGrupoCategoria = codigoGrupoCategoria;
        this.codigoCategoriaTransacao = codigoCategoriaTransacao;
        this.indicadorCategoriaPadraoSistema = indicadorCategoriaPadraoSistema;
        this.nomeCategoriaTransacao = nomeCategoriaTransacao;
    }

    public int getCodigoGrupoCategoria() {
        return codigoGrupoCategoria;
    }

    public void setCodigoGrupoCategoria(final int codigoGrupoCategoria) {
        this.codigoGrupoCategoria = codigoGrupoCategoria;
    }

    public int getCodigoCategoriaTransacao() {
        return codigoCategoriaTransacao;
    }

    public void setCodigoCategoriaTransacao(final int codigoCategoriaTransacao) {
        this.codigoCategoriaTransacao = codigoCategoriaTransacao;
    }

    public String getIndicadorCategoriaPadraoSistema() {
        return indicadorCategoriaPadraoSistema;
    }

    public void setIndicadorCategoriaPadraoSistema(final String indicadorCategoriaPadraoSistema) {
        this.indicadorCategoriaPadraoSistema = indicadorCategoriaPadraoSistema;
    }

    public String getNomeCategoriaTransacao() {
        return nomeCategoriaTransacao;
    }

    public void setNomeCategoriaTransacao(final String nomeCategoriaTransacao) {
        this.nomeCategoriaTransacao = nomeCategoriaTransacao;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Each call asks GroupSqlite anew with codigoGrupoCategoria; nothing is cached in this item,
     * and the result is whatever getById returns for that code.
     */
    public Group getGroup(final Context context) {
        return GroupSqlite.getInstance(context).getById(this.codigoGrupoCategoria);
    }

    @Override
    public String toString() {
        return "CategoryItem [codigoGrupoCategoria=" + codigoGrupoCategoria + ", codigoCategoriaTransacao=" + codigoCategoriaTransacao
                + ", indicadorCategoriaPadraoSistema=" + indicadorCategoriaPadraoSistema + ", nomeCategoriaTransacao=" + nomeCategoriaTransacao
                + "]";
    }

    /**
     * Identity is the pair of group code and category code; name, indicator and errorMessage are
     * ignored. The getClass check means a subclass instance never equals a CategoryItem.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final CategoryItem that = (CategoryItem) o;

        if (codigoGrupoCategoria != that.codigoGrupoCategoria) {
            return false;
        }
        return codigoCategoriaTransacao == that.codigoCategoriaTransacao;

    }

    /**
     * Built from the same two fields as equals so equal items hash alike; for example, group 2 and
     * category 5 give 31 * 2 + 5 = 67.
     */
    @Override
    public int hashCode() {
        int result = codigoGrupoCategoria;
        result = 31 * result + codigoCategoriaTransacao;
        return result;
    }
}
