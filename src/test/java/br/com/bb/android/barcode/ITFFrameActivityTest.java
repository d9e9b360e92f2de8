package br.com.bb.android.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.oned.ITFWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import br.com.bb.android.BBApplication;
import localserver.LocalServer;

/** The older screens' bar code reader: opened by the "codigodebarras" action on a camera with autofocus, it reads an ITF code from a frame (a screen whose preview is wide enough for it) and sends it to the success action. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BBApplication.class, qualifiers = "w480dp-h640dp")
public class ITFFrameActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void barcodeActionOpensTheFrameReaderWhoseCodeGoesToTheSuccessAction() throws Exception {
        LocalServer.Request sent = QRCodeActivityTest.readThroughAction(server,
                "aparelho:codigodebarras?nomeParametroCodigo=linha&acaoSucesso=tela/Cotacao/entrada",
                ITFFrameActivity.class, new ITFWriter(), BarcodeFormat.ITF, "00193373700000001000500940144816060680935031");

        assertTrue(sent.path, sent.path.endsWith("tela/Cotacao/entrada"));
        assertEquals("00193373700000001000500940144816060680935031", sent.param("linha"));
    }
}
