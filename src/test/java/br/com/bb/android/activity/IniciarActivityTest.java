package br.com.bb.android.activity;

import static br.com.bb.android.activity.TabelaActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import br.com.bb.android.BBApplication;
import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.utils.VideoActivity;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = BBApplication.class)
public class IniciarActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the session is a process-wide singleton: start it as a new process would
        Global.getSessao().limpaPilhaConteiner();
        Global.getSessao().setExibirVideo(true);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void startScreenOpensIconMenu() {
        IniciarActivity activity = Robolectric.buildActivity(IniciarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MenuIconicoActivity.class.getName(), next.getComponent().getClassName());

        MenuIconicoActivity menu = Robolectric.buildActivity(MenuIconicoActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(menu.findViewById(R.id.viewflow));
        String texts = texts(menu.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Saque M\u00f3vel") && texts.contains("NFC"));
    }

    @Test
    public void iconMenuPlaysTheOpeningVideoOnlyOnItsFirstStart() {
        MenuIconicoActivity menu = Robolectric.buildActivity(MenuIconicoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent video = shadowOf(menu).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        VideoActivity player = Robolectric.buildActivity(VideoActivity.class, video).setup().get();
        assertNotNull(player.findViewById(R.id.video_splash));

        Global.getSessao().setExibirVideo(true);
        MenuIconicoActivity again = Robolectric.buildActivity(MenuIconicoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent next; (next = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertNotEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
