package app.account

/**
 * Formata números de conta/agência/canal.
 */
object AccountNumberFormatter {

    private const val separator = "-"

    private fun lengthFor(type: ChannelCode): Int =
        when (type) {
            ChannelCode.MCI     -> 9
            ChannelCode.BRANCH  -> 4
            ChannelCode.ACCOUNT -> 11
        }

    /** Remove o separador e tudo o que vem depois dele. */
    private fun stripSeparator(s: String): String =
        if (s.contains(separator)) s.substringBefore(separator) else s

    /**
     * Remove o separador, preenche à esquerda com zeros até o tamanho correto
     * para o tipo e retorna "" se [raw] for null.
     */
    fun format(raw: String?, type: ChannelCode): String =
        raw?.let {
            // Drops the separator and anything after it, then left-pads with zeros. For BRANCH,
            // "123-4" becomes "0123". padStart never truncates, so input longer than the length is
            // returned as is.
            stripSeparator(it).padStart(lengthFor(type), '0')
        }.orEmpty()
}
