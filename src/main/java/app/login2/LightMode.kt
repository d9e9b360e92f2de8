/*
 * Maps integer codes to light modes and exposes whether the mode is SAFE_MODE as a single-entry
 * string map.
 */
package app.login2

enum class LightMode(private val code: Int) {

    LOGIN_LIGHT(0),
    SAFE_MODE(1),
    REGULAR(2);

    companion object {
        @JvmStatic
        fun fromCode(code: Int): LightMode {
            for (mode in values()) {
                if (mode.code == code) {
                    return mode
                }
            }
            // Unknown codes fall back to REGULAR; for example, 7 gives REGULAR.
            return REGULAR
        }
    }

    fun isLoginLight(): Boolean {
        return this == LOGIN_LIGHT
    }

    fun toMap(): Map<String, String> {
        return mapOf("SAFE_MODE" to if (this == SAFE_MODE) "true" else "false")
    }
}
