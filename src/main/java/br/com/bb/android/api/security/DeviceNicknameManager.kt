/*
 * Supplies a device nickname that stays stable within the process and across launches. getNickName
 * computes it once per process. Generation first looks for a value stored in shared preferences,
 * then uses the system device_name setting after both special-character cleanups, and finally
 * falls back to a random Android.N name. Whatever is generated is written back to the same
 * preferences file and key, so later launches reuse it.
 */
package br.com.bb.android.api.security

import android.content.ContentResolver
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import br.com.bb.android.api.utils.StringUtil
import contracts.IGetStringSettings

object DeviceNicknameManager {
    const val PROPERTY_DEVICE_NICKNAME = "$$.bb.deviceNickname"

    private var nickname: String? = null
    val settings: IGetStringSettings? = null

    private fun generateNickName(context: Context): String {
        val nickNameInCache = recoverCachedNickName(context)
        // The stored default is an empty string, so a missing entry reaches the emptiness check
        // and generation continues below.
        if (nickNameInCache != null && !StringUtil.isEmptyString(nickNameInCache)) {
            return nickNameInCache
        }
        val wrapper = SettingsGlobalWrapperImpl()
        var nick = getDeviceNickName(context, wrapper)
        nick = StringUtil.normalizeSpecialCharacters(nick)
        // Both cleanup steps run in this order before the emptiness check. A name that comes out
        // empty after them is replaced by a random one.
        nick = StringUtil.removeSpecialCharacters(nick)
        return if (!StringUtil.isEmptyString(nick)) {
            saveNicknameOnCache(context, nick)
            nick
        } else {
            val randomNickname = generateRandomNickname()
            saveNicknameOnCache(context, randomNickname)
            randomNickname
        }
    }

    /**
     *
     * Gera e retorna um nickname aleatório no seguinte formato<br></br>
     *
     * <br></br>
     * Android.N[Random(99999)]
     *
     * @return nickname
    </br></br> */

    private fun generateRandomNickname(): String {
        // Math.random is below 1, so the number ranges from 0 to 99998. For example, a draw of 0.5
        // gives 49999 and the name Android.N49999.
        val randomBits = (Math.random() * 99999).toInt()
        return "Android.N$randomBits"
    }

    @JvmStatic
    fun getNickName(context: Context): String {
        // The result stays in memory for the life of the process. A value saved later through
        // saveNicknameOnSharedPreferences therefore only appears here after a restart.
        if (nickname == null) {
            nickname = generateNickName(context)
        }
        return nickname!!
    }

    private fun recoverCachedNickName(context: Context): String? {
        // The preferences file and the key inside it share the same name.
        return context.getSharedPreferences(PROPERTY_DEVICE_NICKNAME, Context.MODE_PRIVATE)
                .getString(PROPERTY_DEVICE_NICKNAME, "")
    }

    /**
     * Keeps the nickname in the shared preferences, where generateNickName looks first.
     */
    @JvmStatic
    fun saveNicknameOnSharedPreferences(context: Context, nickName: String) {
        saveNicknameOnCache(context, nickName)
    }

    private fun saveNicknameOnCache(context: Context, nickName: String): SharedPreferences.Editor {
        val editor = context.getSharedPreferences(PROPERTY_DEVICE_NICKNAME, Context.MODE_PRIVATE).edit()
        editor.putString(PROPERTY_DEVICE_NICKNAME, nickName)
        // apply writes asynchronously, and neither caller here uses the returned editor.
        editor.apply()
        return editor
    }

    fun getDeviceNickName(context: Context, settingsGlobalWrapper: IGetStringSettings): String {
        val contentResolver: ContentResolver? = context.getContentResolver()
        // Without a ContentResolver the empty string is returned, the same value as an absent
        // setting.
        return if (contentResolver == null) {
            ""
        } else {
            settingsGlobalWrapper.getString(contentResolver, "device_name")
        }
    }

    class SettingsGlobalWrapperImpl : IGetStringSettings {
        override fun getString(contentResolver: ContentResolver, name: String): String {
            // An absent setting comes back as null and is turned into an empty string here.
            return Settings.Global.getString(contentResolver, name) ?: ""
        }
    }
}
