package br.com.bb.android.actioncallback;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.parser.Screen;
import session.SessionManager;
import session2.ApplicationSession;

@RunWith(RobolectricTestRunner.class)
public class LogoutActionCallbackTest {

    /** The answer to a logout action ends the logged session and still reaches the area's callback. */
    @Test
    public void answerToTheLogoutActionEndsTheSession() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationSession.createSession(new ClientAccount("1234-5", "56789-0", "1"));
        SessionManager.attach(host);
        final Screen[] shown = new Screen[1];
        TransactionalActionCallback<Activity> area = new TransactionalActionCallback<Activity>(host) {
            @Override
            protected void actionDidFinish(Screen newScreen) {
                shown[0] = newScreen;
            }

            @Override
            protected void actionDidFinishWithError(AsyncResult<Screen> result) {
            }
        };
        final Screen answer = new Screen();

        new LogoutActionCallback(area).actionDone(new AsyncResult<Screen>() {
            public boolean containsError() {
                return false;
            }

            public AsyncError getError() {
                return null;
            }

            public Screen getResult() {
                return answer;
            }
        });

        assertFalse(ApplicationSession.isLoggedIn());
        assertSame(answer, shown[0]);
    }
}
