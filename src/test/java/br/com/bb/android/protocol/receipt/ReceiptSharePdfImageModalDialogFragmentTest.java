package br.com.bb.android.protocol.receipt;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import br.com.bb.android.R;
import br.com.bb.android.share.Shareable;
import br.com.bb.android.share.ShareableFactory;
import br.com.bb.android.util.mime.MimeType;

@RunWith(RobolectricTestRunner.class)
public class ReceiptSharePdfImageModalDialogFragmentTest {

    @Test
    public void aReceiptTappedAfterRotationOpensItsActionsOnTheNewScreen() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        Map<String, Shareable> map = new LinkedHashMap<>();
        map.put("pdf", new ShareableFactory().createShareableFromMimeType(activity, MimeType.PDF, "/comprovante"));
        ReceiptSharePdfImageModalDialogFragment menu = new ReceiptSharePdfImageModalDialogFragment(activity, map);
        menu.setOnShareItemSelectedListener(new ReceiptShareDialogFragment.OnShareItemSelectedListener() {
            @Override
            public void onStrategySelected(FileActionStrategy selectedAction, String fileKey) {
            }

            @Override
            public void addFragmentToDismiss(DialogFragment toAdd) {
            }
        });
        menu.show(activity.getSupportFragmentManager(), ReceiptSharePdfImageModalDialogFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) menu.getDialog().findViewById(R.id.receipt_list);
        list.performItemClick(list, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag(ReceiptShareDialogFragment.TAG));
    }
}
