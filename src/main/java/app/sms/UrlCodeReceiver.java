/*
 * Broadcast receiver that pulls a code out of the intent's "url" extra and passes itself to the
 * listener, which reads the result through getCode.
 */
package app.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.bb.android.api.parser.BBProtocol;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlCodeReceiver extends BroadcastReceiver {

    public final String tag = UrlCodeReceiver.class.getSimpleName();
    private final FinishListener listener;

    private BBProtocol protocol;
    private String code;

    public UrlCodeReceiver() {
        listener = null;
    }

    public UrlCodeReceiver(FinishListener listener, BBProtocol protocol) {
        this.listener = listener;
        this.protocol = protocol;
    }

    public String getCode() {
        return code;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object extras = intent.getExtras().get("url");
        if (extras != null) {
            String url = (String) extras;

            // When the URL contains t=aut&c, the code is the first run of 12 word characters found
            // anywhere in the URL. If nothing matches, code keeps its earlier value but the
            // listener is still called.
            if (url.contains("t=aut&c")) {
                Pattern p = Pattern.compile("\\w{12}");
                Matcher m = p.matcher(url);
                if (m.find()) {
                    url = m.group();
                    code = url;
                }
            } else {
                // Otherwise the code is everything after the last '=', so "a?x=1&c=XYZ" gives
                // "XYZ". With no '=', lastIndexOf returns -1 and the whole URL is kept.
                code = url.substring(url.lastIndexOf("=") + 1, url.length());
            }
            listener.onFinish(context, this);
        }
    }
}
