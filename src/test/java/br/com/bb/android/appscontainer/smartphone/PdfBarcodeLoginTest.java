package br.com.bb.android.appscontainer.smartphone;

import static br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphoneTest.account;
import static br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphoneTest.await;
import static br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphoneTest.startContainer;
import static br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphoneTest.startedIntent;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.pdf.PdfReaderActioncallback;
import br.com.bb.android.telas.FragmentContainerActivitySmartphone;
import localserver.LocalServer;

/** A bar code read from a PDF, handed to the apps container, is paid once the client logs in (PdfPendingOperation). */
@RunWith(RobolectricTestRunner.class)
public class PdfBarcodeLoginTest {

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
    public void barcodeReadFromAPdfOpensItsPaymentAfterTheLogin() throws Exception {
        AppsContainerActivitySmartphone activity = startContainer();
        String code = "84670000001435900240200240500024384221010811";
        // as the PDF reading hands its result on once it ends
        activity.sendBroadcast(new PdfReaderActioncallback().createBroadcastIntent(code));
        ShadowLooper.idleMainLooper();

        activity.getLoginFragmentsFlowHandler().executeLoginProcedure(account("1234-3", "56789-2", 1), "12345678", true);
        // the payment runs after the login; the menu then opens on the screen the server sent
        Intent[] menu = new Intent[1];
        await(() -> (menu[0] = startedIntent(activity, FragmentContainerActivitySmartphone.class)) != null);

        LocalServer.Request asked = server.requests().stream().filter(r -> r.path.endsWith("/tela/PagamentoPDF/entrada")).findFirst().get();
        assertEquals(code, asked.param("codigoBarraCapturado"));
        assertEquals("Pagamento", ((Screen) menu[0].getSerializableExtra("br.com.bb.android.startwithscreen")).getTitle());
    }
}
