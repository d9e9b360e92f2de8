/*
 * Implements SettingsManager by keeping the selected theme id and account segment in memory and
 * storing balance visibility in SharedPreferences. selectTheme takes a segment from a theme name,
 * and applyTheme builds "<segment>_branco" from it, resolves a ThemeVariant, stores that variant's
 * id and hands its style resource to StyleUtils. updateSelectedTheme reapplies the theme from the
 * stored segment.
 */
package br.com.bb.android.user.configurations

import account.type.AccountType
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast
import app.util.AppInfoHelper
import br.com.bb.android.api.utils.StyleUtils
import br.com.bb.android.reactnative.interfaces.SettingsManager
import br.com.bb.android.reactnative.nativemodules.BBRNBundleCall
import com.facebook.react.bridge.ReactApplicationContext
import java.util.Locale

class ThemeSettingsManager : SettingsManager {

    private var selectedTheme: String = DEFAULT_THEME
    private var accountSegment: AccountType = DEFAULT_SEGMENT

    /**
     * The file name is prefixed with the notification tag; a null activity yields null
     * preferences.
     */
    private fun getPreferences(activity: Activity?): SharedPreferences? {
        val tag = AppInfoHelper.getNotificationTag(activity)
        return activity?.getSharedPreferences(
            "${tag}SaldoView__shrprf",
            Context.MODE_PRIVATE
        )
    }

    private fun applyTheme(context: Context?, segment: String? = null) {
        // Example: segment "estilo" gives themeId "estilo_branco", which resolves to ESTILO_3_5;
        // an id with no match resolves to PADRAO_3_5.
        val themeBase = (segment ?: accountSegment.name).lowercase(Locale.getDefault())
        val themeId = "${themeBase}_branco"
        val variant = ThemeVariant.fromId(themeId)

        selectedTheme = variant.id
        // The segment is stored only when passed in, so updateSelectedTheme keeps the current one.
        if (segment != null) setAccountSegment(AccountType.fromLabel(segment))

        StyleUtils.setCurrentStyle(variant.styleResId)
    }

    override fun getSelectedTheme(): String = selectedTheme

    /**
     * A missing key reads as true, but a null activity reads as false.
     */
    override fun getShowBalance(activity: Activity?): Boolean =
        getPreferences(activity)?.getBoolean("showSaldo", true) ?: false

    override fun onCallExternalBundle(context: ReactApplicationContext?, url: String?) {
        Toast.makeText(context, url, Toast.LENGTH_LONG).show()
        BBRNBundleCall(context).callBundle(url)
    }

    override fun onShowShareText(context: Context?) {
        OptionMenuTab(context, null).onShowShareText()
    }

    override fun openSettings(context: Context?) {
        OptionMenuTab(context, null).msgRedirectConfig()
    }

    override fun selectTheme(theme: String?, context: Context?) {
        // Example: "varejo_branco" gives segment "varejo", so applyTheme rebuilds "varejo_branco".
        val baseTheme = theme ?: DEFAULT_THEME
        // The segment is the part before the first "_", or the whole name when that part is empty.
        val segment = baseTheme.substringBefore("_").ifEmpty { baseTheme }
        applyTheme(context, segment)
    }

    override fun setAccountSegment(accountSegment: AccountType) {
        this.accountSegment = accountSegment
    }

    override fun setShowBalance(activity: Activity?, visible: Boolean?): Boolean? {
        // A null visible is saved as false, yet the original argument is returned; commit writes
        // synchronously.
        getPreferences(activity)?.edit()?.putBoolean("showSaldo", visible ?: false)?.commit()
        return visible
    }

    override fun updateSelectedTheme(context: Context?) {
        applyTheme(context)
    }

    companion object {
        private val DEFAULT_THEME = ThemeVariant.PADRAO_3_5.id
        private val DEFAULT_SEGMENT = AccountType.PESSOA_FISICA
    }
}
