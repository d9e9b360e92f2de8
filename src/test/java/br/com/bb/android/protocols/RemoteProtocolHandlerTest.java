package br.com.bb.android.protocols;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A "tela/..." action: registry, remote handler and its loading task, server.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteProtocolHandlerTest {

    @Test
    public void screenActionTappedTwiceBeforeItsAnswerIsRequestedOnce() throws Exception {
        try (LocalServer server = LocalServer.start()) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            String action = "tela/NFC/entrada";
            List<AsyncResult<Screen>> answers = new CopyOnWriteArrayList<>();
            ActionCallback<Screen, Activity> callback = new ActionCallback<Screen, Activity>() {
                @Override
                public void updateContextActivity(Activity contextActivity) {
                }

                @Override
                public void actionDone(AsyncResult<Screen> result) {
                    answers.add(result);
                }
            };

            for (int tap = 0; tap < 2; tap++) {
                new ProtocolAccessor<Screen, Activity>(action, activity).getProtocolHandler()
                        .handle(activity, callback, action, new HashMap<String, String>(), null);
            }
            long end = System.currentTimeMillis() + 10000;
            while (answers.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            assertEquals(1, answers.size());
            assertEquals(1, server.requests().stream().filter(r -> r.path.endsWith("/tela/NFC/entrada")).count());
        }
    }
}
