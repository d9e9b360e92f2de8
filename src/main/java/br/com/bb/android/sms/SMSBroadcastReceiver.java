/*
 * Reads incoming SMS broadcasts, rebuilds the full text from its parts and, when the sender is one
 * of the expected numbers, extracts a code into mHash and hands the receiver to the
 * OnFinishReadSMS callback. Accepted senders are fixed numbers plus a comma-separated list that
 * getListaNumerosParaLiberacaoSms decodes from the optional BBProtocol parameters. The callback
 * reads the result through getHash, getMessage and getNumber, which hold the values from the last
 * broadcast.
 */
package br.com.bb.android.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.utils.StringUtil;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSBroadcastReceiver extends BroadcastReceiver {
    public final String TAG = SMSBroadcastReceiver.class.getSimpleName();
    public static final String RESET_PASSWORD_CONTA_FACIL = "bbapp://ato?t=aut&c";

    private final String FORMAT_3GPP = "3gpp";
    private final String FORMAT_3GPP2 = "3gpp2";
    private final OnFinishReadSMS mOnFinishReadSMS;

    /**
     * Keeps its value from an earlier SMS when the current one yields no match.
     */
    private String mHash;
    private String mNumber;
    private String mMessage;

    private BBProtocol mBbProtocol;

    public SMSBroadcastReceiver(OnFinishReadSMS onFinishReadSMS) {
        mOnFinishReadSMS = onFinishReadSMS;
    }

    public SMSBroadcastReceiver(OnFinishReadSMS onFinishReadSMS, BBProtocol bbProtocol) {
        mOnFinishReadSMS = onFinishReadSMS;
        mBbProtocol = bbProtocol;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs;
        if (bundle != null) {
            // Each PDU is one part of the message.
            Object[] pdus = (Object[]) bundle.get("pdus");
            msgs = new SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int activePhone = tm.getPhoneType();
                String format;
                // CDMA phones use the 3GPP2 PDU format and all others use 3GPP; the format
                // argument is passed only on Android M and later.
                if (TelephonyManager.PHONE_TYPE_CDMA == activePhone) {
                    format = FORMAT_3GPP2;
                } else {
                    format = FORMAT_3GPP;
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i], format);
                } else {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
                mNumber = msgs[i].getDisplayOriginatingAddress();
                mMessage = i == 0 ? msgs[i].getDisplayMessageBody() : mMessage + msgs[i].getDisplayMessageBody();

                // The parts of a long SMS are joined, and the code is read from the whole message.
                if (i == pdus.length - 1 && (mNumber.equals("55555") || mNumber.contains("55550001") || mNumber.contains("55550002") ||
                        getListaNumerosParaLiberacaoSms().contains(mNumber))) {
                    // Reached only after the last part, so the code is taken from the joined text
                    // and the callback fires at most once per broadcast. Messages carrying the
                    // reset link yield the first run of twelve word characters.
                    if (mMessage.contains(RESET_PASSWORD_CONTA_FACIL)) {
                        Pattern pattern = Pattern.compile("\\w{12}");
                        Matcher m = pattern.matcher(mMessage);
                        if (m.find())
                            mHash = m.group();
                    } else if (mMessage != null) {
                        int begin;
                        int end;
                        // Example: "Seu codigo 123456" ends in six digits, so begin 11 and end 17
                        // give "123456". Otherwise the code starts after the last "=":
                        // "codigo=AB12CD fim" gives begin 7, end 13 and "AB12CD". With no "=",
                        // begin becomes 0.
                        if (mMessage.trim().length() >= 6 && StringUtil.isNumber(mMessage.trim().substring(mMessage.trim().length() - 6))) {
                            begin = mMessage.trim().length() - 6;
                            end = mMessage.trim().length();
                        } else {
                            begin = (mMessage.lastIndexOf("=") + 1);
                            end = mMessage.indexOf(" ", begin);
                            // Sem espaço após o código: ele vai até o fim da mensagem
                            if (end < 0) {
                                end = mMessage.length();
                            }
                        }
                        mHash = mMessage.substring(begin, end);
                    }
                    // Called for every accepted sender, even when no code was found.
                    mOnFinishReadSMS.onFinish(context, this);
                }
            }
        }
    }

    /**
     * Returns an empty list when there is no protocol or parameter, or when decoding throws. For
     * example, "111%2C222" decodes to "111,222" and yields the two numbers 111 and 222.
     */
    public List<String> getListaNumerosParaLiberacaoSms() {
        try {
            if (mBbProtocol != null && mBbProtocol.getParameters() != null && mBbProtocol.getParameters().containsKey("numerosParaLiberacaoDeSms")) {
                return Arrays.asList(URLDecoder.decode(mBbProtocol.getParameters().get("numerosParaLiberacaoDeSms"), "UTF-8").split(","));
            }
        } catch (Exception e) {
            BBLog.e(TAG, "", e);
        }
        return new ArrayList<>();
    }

    public String getHash() {
        return mHash;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getNumber() {
        return mNumber;
    }
}
