package br.com.bb.android.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.BBApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A legacy action: parsed into domain, action and parameters, then run by the executor the
 * factory maps it to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BBApplication.class)
public class AcaoParseServiceTest {

    @Test
    public void callActionIsParsedAndRunByTheCallExecutor() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AcaoParseService service = new AcaoParseService();

        AcaoParse acao = service.parseAcao("aparelho:ligar?numero=40040001");
        assertEquals("aparelho", acao.getDominio());
        assertEquals("ligar", acao.getAcao());
        service.processarAcao(acao, activity);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, started.getAction());
        assertEquals(Uri.parse("tel:40040001"), started.getData());
    }
}
