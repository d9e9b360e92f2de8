package br.com.bb.android.watson;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import br.com.bb.android.R;
import br.com.bb.android.actioncallback.RequestReactNativeActivityActionCallback;
import br.com.bb.android.api.parser.ContainerParser;
import br.com.bb.android.telas.AboutActivity;
import br.com.bb.android.telas.TransactionalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The feedback bar of an assistant answer, as the transactional area shows it over the answer's screen. */
@RunWith(RobolectricTestRunner.class)
public class WatsonFeedbackBarSegmentationTest {

    @Test
    public void feedbackBarShowsTheLikeAndDislikeIcons() throws Exception {
        AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        new RequestReactNativeActivityActionCallback(host).actionDidFinish(new ContainerParser().parse(
                "{\"conteiner\":{\"telas\":[{\"nome\":\"Saldo\",\"titulo\":\"Saldo\",\"botaoVoltar\":true,\"sessoes\":[]}]}}")
                .getScreens().get(0));
        Intent intent = shadowOf(host).getNextStartedActivity();
        intent.putExtra("watsonFeedback", new WatsonFeedback("saldo", "Saldo", "tela", 0));

        TransactionalActivity activity = Robolectric.buildActivity(TransactionalActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.rootWatsonFeedback).getVisibility());
        assertEquals("watson_like", activity.getResources().getResourceEntryName(2131232035));
        assertEquals("watson_dislike", activity.getResources().getResourceEntryName(2131231747));
    }
}
