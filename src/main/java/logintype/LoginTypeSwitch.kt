package logintype

import android.content.Context
import app.featureflags.FeatureFlagStore

/**
 * Applies the flags of the login type chosen on the React login screen (see
 * `app.login2.LightMode.toMap()`, e.g. SAFE_MODE) to the feature flags consulted by the native
 * code, and keeps the last applied set in preferences.
 */
class LoginTypeSwitch {

    companion object {
        private const val PREFS = "br.com.bb.android.logintype"

        fun apply(context: Context, flags: Map<String, String>) {
            FeatureFlagStore.updateFlags(context, flags)
            val editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            for ((key, value) in flags) {
                editor.putString(key, value)
            }
            editor.apply()
        }
    }
}
