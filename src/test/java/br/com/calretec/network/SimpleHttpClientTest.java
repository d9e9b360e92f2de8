package br.com.calretec.network;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** The event client posts its form to the event host and reports the reply's status. */
@RunWith(RobolectricTestRunner.class)
public class SimpleHttpClientTest {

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
    public void postSendsTheFormAndReturnsTheStatus() {
        server.route("POST", "/events", req -> LocalServer.Response.json("{}"));

        int status = new SimpleHttpClient().post("http://events.example.test/events", "a=1&b=2");

        assertEquals(200, status);
        LocalServer.Request sent = server.requests().get(server.requests().size() - 1);
        assertEquals("/events", sent.path);
        assertEquals("1", sent.form.get("a"));
        assertEquals("2", sent.form.get("b"));
    }
}
