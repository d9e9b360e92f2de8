package receipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import app.file.FileType;

import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.protocols.ShareReceiptProtocolHandler;
import br.com.bb.android.telas.SingleMessageActivity;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import model.ReceiptOption;
import model.ReceiptOptionFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReceiptDialogTest {

    private static ReceiptOption receipt(SingleMessageActivity host, FileType type) {
        return new ReceiptOptionFactory().create(host, type, "https://mob.bank.example/comprovante");
    }

    @Test
    public void oneReceiptOpensTheShareOptionsAndSeveralOpenTheirList() {
        Intent intent = new Intent().putExtra("title", "Comprovante").putExtra("message", "Transferência realizada");
        ActivityController<SingleMessageActivity> controller = Robolectric.buildActivity(SingleMessageActivity.class, intent).setup();
        SingleMessageActivity host = controller.get();
        ShareReceiptProtocolHandler<SingleMessageActivity> handler = new ShareReceiptProtocolHandler<>();

        Map<String, ReceiptOption> one = new LinkedHashMap<>();
        one.put("comprovante", receipt(host, FileType.PDF));
        handler.showDialogCallback(new LinkedHashMap<>(), one, host);
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment share = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.tag);
        assertTrue(share instanceof ShareDialogFragment);
        ListView options = ((AlertDialog) share.getDialog()).findViewById(br.com.bb.android.R.id.receipt_list);
        // view, share, save, print
        assertEquals(4, options.getAdapter().getCount());
        share.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, ReceiptOption> two = new LinkedHashMap<>();
        two.put("comprovante", receipt(host, FileType.PDF));
        two.put("imagem", receipt(host, FileType.PNG));
        handler.showDialogCallback(new LinkedHashMap<>(), two, host);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.tag) instanceof ReceiptListDialogFragment);

        // a result that arrives after the screen is gone shows nothing
        controller.pause().stop().destroy();
        Map<String, ReceiptOption> late = new LinkedHashMap<>();
        late.put("comprovante", receipt(host, FileType.PDF));
        SingleMessageActivity other = Robolectric.buildActivity(SingleMessageActivity.class, intent).get();
        handler.showDialogCallback(new LinkedHashMap<>(), late, other);
        assertNull(other.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.tag));
    }

    /** A receipt action naming no file to share ends its loading and shows nothing, and the screen carries on. */
    @Test
    public void aReceiptActionWithNoFileShowsNoDialog() throws Exception {
        Intent intent = new Intent().putExtra("title", "Comprovante").putExtra("message", "Transferência realizada");
        SingleMessageActivity host = Robolectric.buildActivity(SingleMessageActivity.class, intent).setup().get();
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        String action = "COMPROVANTE?titulo=Pix";
        new ProtocolAccessor<Void, SingleMessageActivity>(action, host).getProtocolHandler().handle(host, null, action, new HashMap<>(), null);
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Fragment loading = host.getFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG);
        assertTrue(loading.isAdded());

        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isAdded());
        assertNull(host.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.tag));
    }

    /** A receipt the server's action hands over (its PDF inline), saved from its share options, is named with its date. */
    @Test
    public void aSavedReceiptIsNamedWithItsDate() throws Exception {
        Intent intent = new Intent().putExtra("title", "Comprovante").putExtra("message", "Transferência realizada");
        SingleMessageActivity host = Robolectric.buildActivity(SingleMessageActivity.class, intent).setup().get();
        String action = "COMPROVANTE?urlpdf=https://mob.bank.example/comprovante";
        Map<String, String> inline = new HashMap<>();
        inline.put("isLocal", "true");
        inline.put("arquivobase64", Base64.getEncoder().encodeToString("%PDF-1.4\n%%EOF\n".getBytes("US-ASCII")));
        new ProtocolAccessor<Void, SingleMessageActivity>(action, host).getProtocolHandler().handle(host, null, action, inline, null);

        DialogFragment share = null;
        for (int i = 0; i < 100 && share == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            share = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.tag);
        }
        assertNotNull(share);
        ListView options = ((AlertDialog) share.getDialog()).findViewById(br.com.bb.android.R.id.receipt_list);
        // view, share, save, print: the user saves it
        options.performItemClick(options.getAdapter().getView(2, null, options), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();

        String saved = shadowOf(host.getContentResolver()).getInsertStatements().get(0).getContentValues()
                .getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertTrue(saved, saved.matches("comprovante_" + today + "_\\d{6}\\.pdf"));
    }
}
