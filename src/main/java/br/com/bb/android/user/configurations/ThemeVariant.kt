/*
 * Pairs each theme id with its style resource; fromId matches ids ignoring case and falls back to
 * PADRAO_3_5.
 */
package br.com.bb.android.user.configurations

import br.com.bb.android.R

enum class ThemeVariant(val id: String, val styleResId: Int) {
    ESTILO_3_5("estilo_branco", R.style.estilo_3_5),
    PRIVATE_3_5("private_branco", R.style.private_3_5),
    PADRAO_3_5("varejo_branco", R.style.varejo_3_5);

    companion object {
        fun fromId(id: String): ThemeVariant =
            values().find { it.id.equals(id, ignoreCase = true) } ?: PADRAO_3_5
    }
}
