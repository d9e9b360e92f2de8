/*
 * Collects the device's sound settings into one TaggedMessage: the default ringtone, alarm and
 * notification sound titles, plus a ringer-mode code. Each title is looked up by sound type
 * through getRingtoneTitle, which returns an encrypted title or null. Every lookup reads the
 * context that the constructor stores in ContextHolder. Exceptions in each lookup are caught
 * there, giving null for a title or 3 for the ringer mode.
 */
package com.alvotia.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import androidx.annotation.Nullable;

import java.security.GeneralSecurityException;

public class SoundProfileProvider implements ProbeProvider {
    public static final String TAG = Logger.tagFor(SoundProfileProvider.class);

    @Override
    public TaggedMessage getProbe() {
        TaggedMessage sound;

        // The fields carry category as the ringtone, title as the alarm sound, subtitle as the
        // notification sound and priority as the ringer mode.
        sound = new TaggedMessage.Builder()
                .setCategory(getRingtoneName())
                .setTitle(getAlarmSoundName())
                .setSubtitle(getNotificationSoundName())
                .setPriority(getRingerMode())
                .build();

        return sound;
    }

    private String getRingtoneTitle(int ringtoneType) throws GeneralSecurityException {
        // Uses the sound chosen for this type, and falls back to the system default URI when none
        // is set.
        Uri defaultRingtone = RingtoneManager.getActualDefaultRingtoneUri(ContextHolder.getAppContext(), ringtoneType);
        if (defaultRingtone == null) {
            defaultRingtone = RingtoneManager.getDefaultUri(ringtoneType);
        }

        Ringtone ringtone = RingtoneManager.getRingtone(ContextHolder.getAppContext(), defaultRingtone);
        String ringtoneTitle = null;
        // getRingtone can return null, and then the title stays null.
        if (ringtone != null) {
            ringtoneTitle = ringtone.getTitle(ContextHolder.getAppContext());
        }

        // Titles pass through StringCrypto.encrypt; its GeneralSecurityException propagates to the
        // name getters, which catch it and return null.
        return ringtoneTitle != null ? StringCrypto.encrypt(ringtoneTitle) : null;
    }

    private int getRingerMode() {
        // 3 is the fallback, kept when the audio service is unavailable, when the mode is not one
        // of the three listed below, or when an exception occurs.
        int vibrate = 3;

        try {
            AudioManager manager = (AudioManager) ContextHolder.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            if (manager != null) {
                switch (manager.getRingerMode()) {
                    case AudioManager.RINGER_MODE_NORMAL:
                        vibrate = 0; // Toques
                        break;
                    case AudioManager.RINGER_MODE_SILENT:
                        vibrate = 1; // Mudo
                        break;
                    case AudioManager.RINGER_MODE_VIBRATE:
                        vibrate = 2; // Vibração
                }
            }
        } catch (Exception ex) {
            vibrate = 3; // Desconhecido
        }

        return vibrate;
    }

    @Nullable
    private String getRingtoneName() {
        String ringtone = null;
        try {
            ringtone = getRingtoneTitle(RingtoneManager.TYPE_RINGTONE);
        } catch (Exception ex) {
            // The title stays null when it can't be read.
        }

        return ringtone;
    }

    @Nullable
    private String getNotificationSoundName() {
        String notification = null;

        try {
            notification = getRingtoneTitle(RingtoneManager.TYPE_NOTIFICATION);
        } catch (Exception ex) {
            // The title stays null when it can't be read.
        }

        return notification;
    }

    @Nullable
    private String getAlarmSoundName() {
        String alarm = null;

        try {
            alarm = getRingtoneTitle(RingtoneManager.TYPE_ALARM);
        } catch (Exception ex) {
            // The title stays null when it can't be read.
        }

        return alarm;
    }

    /**
     * Stores the context in the shared ContextHolder that every lookup in this class reads.
     */
    public SoundProfileProvider(Context context) {
        ContextHolder.setAppContext(context);
    }
}
