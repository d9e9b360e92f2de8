/*
 * Reads the nickname stored in the apelidoObrigatorio table through OldNickNameDAO and, when one
 * is found, saves it to shared preferences through DeviceNicknameManager.
 */
package br.com.bb.android.api.nickname.recover;

import android.content.Context;

import br.com.bb.android.api.security.DeviceNicknameManager;
import br.com.bb.android.api.utils.StringUtil;

@Deprecated
public class NicknameRecoverManager {

    public static void updateNickNameFromTheOlderVersion(Context context) {
        OldNickNameDAO oldNickNameDAO = new OldNickNameDAO(context);
        String nickname = oldNickNameDAO.retrieveNickname(context);
        // Nothing is saved when retrieveNickname finds no row, because it then returns the empty
        // string.
        if(!StringUtil.isEmptyString(nickname)){
            DeviceNicknameManager.saveNicknameOnSharedPreferences(context, nickname);
        }
    }

}
