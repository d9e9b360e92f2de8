package br.com.bb.android.protocols;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import requests.JsonObjectParser;
import weldatec.WeldaTecBanner;

/** A BANNER protocol from the server, run by its registered handler. */
@RunWith(RobolectricTestRunner.class)
public class OpenMarketBannerHandlerTest {

    @Test
    public void bannerCarriesTheProtocolsFirstImage() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BBProtocol protocol = new JsonObjectParser<>(BBProtocol.class).parse("{\"protocolo\":{\"TIPO\":\"BANNER\",\"campanha\":\"Ferias\","
                + "\"imagemBanner\":\"aW1hZ2VtMQ==\",\"imagemBanner2\":\"aW1hZ2VtMg==\",\"urlInvocada\":\"tela/Ferias/entrada\"}}");
        final List<WeldaTecBanner> banners = new ArrayList<>();

        new ProtocolAccessor<WeldaTecBanner, Activity>(protocol.getType(), protocol, activity).getProtocolHandler().handle(activity,
                new ActionCallback<WeldaTecBanner, Activity>() {
                    @Override
                    public void actionDone(AsyncResult<WeldaTecBanner> result) {
                        banners.add(result.getResult());
                    }

                    @Override
                    public void updateContextActivity(Activity activity) {
                    }
                }, protocol.getType(), new HashMap<String, String>(), null);

        assertEquals("aW1hZ2VtMQ==", banners.get(0).getBannerImage());
    }
}
