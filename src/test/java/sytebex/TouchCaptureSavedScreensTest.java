package sytebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import br.com.bb.android.reactnative.ReactNativeActivity;
import br.com.bb.android.reactnative.sytebex.SyteBexConfigureService;

import localserver.LocalServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Touch capture with the tracked screens saved by an earlier news answer (its own class: one React Native screen per JVM). */
@RunWith(RobolectricTestRunner.class)
public class TouchCaptureSavedScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void theSavedScreensListIsUsedWhenNoLiveAnswerComes() throws Exception {
        ReactNativeActivity activity = TouchCaptureTest.openPixScreen(app);
        // the news saved by an earlier answer lists the pix screen; no news is asked for now
        SyteBexConfigureService service = SyteBexConfigureService.getInstance();
        service.saveNoticeShared(app, "noticeJson", "{\"response\":[{\"resumo\":\"{\\\"telas\\\":[{\\\"nomeTela\\\":"
                + "\\\"PixHome\\\",\\\"isInicioFluxo\\\":true,\\\"isFimFluxo\\\":true}]}\"}]}");
        service.saveNoticeShared(app, "isSavedNoticeSytebex", "true");

        LocalServer.Request post = TouchCaptureTest.strokeOnPixHomePosted(server, activity);
        assertNotNull(post);
        assertEquals("PixHome", new JSONObject(post.body).getString("nomeTela"));
        assertTrue(server.requests().stream().noneMatch(r -> r.path.endsWith("/titulo")));
    }
}
