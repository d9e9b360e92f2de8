package app.config2

import br.com.bb.android.api.utils.StringUtil
import provider.ValueProvider

/**
 * Provedor de um valor guardado de forma codificada.
 * Os bytes de [separator] são removidos de [cipherBytes]; o resultado, sem os 8 primeiros
 * e os 9 últimos caracteres, é decodificado de Base64.
 *
 * A decodificação ocorre na primeira chamada de [get].
 */
class EncodedValueProvider : ValueProvider {

    /**
     * Bytes codificados do valor, intercalados com bytes de [separator].
     */
    private val cipherBytes = byteArrayOf(
        64, 48, 77, 38, 90, 95, 84, 122, 40, 119, 95, 100, 120, 2,
        40, 118, 1, 22, 120, 2, 76, 110, 64, 106, 40, 65, 40, 48,
        65, 64, 48, 77, 38, 90, 95, 84, 40, 65, 122, 40, 119, 120,
        2, 76, 110, 64, 106, 40, 48, 65, 95, 100, 120, 2, 40, 118,
        125, 93, 122, 83, 85, 38, 90, 95, 69, 1, 12, 25, 38, 90,
        78, 38, 90, 95, 100, 120, 2, 113, 48, 125, 79, 122, 38, 83,
        49, 90, 120, 116, 122, 64, 105, 122, 83, 81, 90, 95, 100,
        105, 38, 38, 107, 12, 1, 61, 38, 90, 95, 84, 64, 48, 77, 40,
        65, 95, 100, 120, 2, 40, 118, 122, 40, 119, 120, 2, 76, 110,
        64, 106, 40, 48, 65, 12, 25, 38, 90, 95, 100, 106
    )

    /**
     * Bytes que **não participam** do valor e **devem ser removidos**
     * de [cipherBytes].
     */
    private val separator = byteArrayOf(
        1, 12, 25, 38, 90, 95, 100, 120, 2, 40, 48, 125, 93, 122, 83, 110, 64, 22
    )

    /**
     * Cache interno do valor final (null até a primeira decodificação).
     */
    private var result: String? = null

    /**
     * Converte os bytes em String (UTF-8) e remove o primeiro e o último
     * blocos fixos de caracteres usados apenas como **ruído**.
     *
     * @param data bytes já sem [separator].
     * @return String final sem os 8 primeiros **e** 9 últimos caracteres.
     */
    private fun getString(data: ByteArray): String = String(data, Charsets.UTF_8)
        .substring(8)
        .run { substring(0, length - 9) }

    /**
     * Remove o [separator], decodifica o Base64 e armazena o resultado em [result].
     */
    private fun decrypt() {
        // Order matters. Separator bytes are stripped first, then 8 leading and 9 trailing
        // characters are cut, and only then is the rest Base64-decoded. Cutting before stripping
        // would remove the wrong characters. getString throws if fewer than 17 characters remain
        // after stripping.
        result = StringUtil.convertBase64ToString(getString(cipherBytes.sequence))
    }

    /**
     * Recupera o valor protegido.
     * A decodificação ocorre enquanto não houver valor em cache.
     *
     * @return string visível final; nunca null.
     */
    override fun get(): String {
        // Caches the decoded value so later calls skip the fold and decode. Nothing synchronizes
        // this, so concurrent first calls may each decode.
        if (result == null) {
            decrypt()
        }
        // Falls back to an empty string if decoding left result null, which keeps the non-null
        // return contract.
        return result ?: ""
    }

    /**
     * Bytes deste array sem os que estão em [separator].
     */
    private val ByteArray.sequence: ByteArray
        get() = fold(byteArrayOf()) { acc, element ->
            element
                .takeUnless { it in separator }
                ?.let { acc + it } ?: acc
        }
}
