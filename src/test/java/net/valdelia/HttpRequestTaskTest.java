package net.valdelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalsalio.TrustDefender.TMXProfilingConnectionsInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HttpRequestTaskTest {

    @Test
    public void callbackIsToldWhenTheResponseStreamCannotBeOpened() {
        PinnedHttpClient client = new PinnedHttpClient(null, null, 1000) {
            @Override
            public InputStream getResponseStream() throws IOException {
                throw new IOException("stream lost");
            }
        };
        client.getHttpResponseCode().setHttpResponseCode(200);
        List<Integer> codes = new ArrayList<>();
        List<InputStream> streams = new ArrayList<>();
        new HttpRequestTask(client, TMXProfilingConnectionsInterface.HttpMethod.GET, "https://example.test/", null, null, 0,
                (responseCode, responseStream) -> {
                    codes.add(responseCode.getHttpResponseCode());
                    streams.add(responseStream);
                }).run();

        assertEquals(1, codes.size());
        assertNull(streams.get(0));
    }
}
