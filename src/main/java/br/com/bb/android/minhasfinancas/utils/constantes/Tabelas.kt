/*
 * Maps each table to its SQLite name; listarTodas returns the names in declaration order, which is
 * the order TabelasMinhasFinancasSqlite clears them in.
 */
package br.com.bb.android.minhasfinancas.utils.constantes

enum class Tabelas(val nome: String) {
    CATEGORIAS("categorias"),
    GRUPOS("GruposCategorias"),
    LANCAMENTOS("lancamentos"),
    OFERTA_CREDITO("oferta_credito"),
    ORCAMENTOS("orcamentos"),
    PRODUTO_MODALIDADE("produto_modalidade"),
    SITUACAO_FINANCEIRA("situacao_financeira"),
    TAGS("tags");

    companion object {
        fun listarTodas(): List<String> {
            return values().map { it.nome }
        }
    }

}
