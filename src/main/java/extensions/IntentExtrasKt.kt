package extensions

import android.content.Intent

/**
 * Returns the string extra stored under [name].
 *
 * @receiver [Intent] to read the extra from.
 * @param name       [String] key of the extra.
 * @param message    [String] text placed before [name] in the exception message when the extra is missing.
 * @throws IllegalArgumentException if the extra is missing.
 */
fun Intent.getRequiredStringExtraOrDefault(name: String, message: String = "Campo obrigatório não encontrado:")
        = this.getStringExtra(name) ?: throw IllegalArgumentException("$message $name")
