// Stand-in for the APM agent's session frame (not served by any registry): called members only.
package app.http2;

/** An open page frame; a() ends it. */
public final class l_2 extends SessionHandle {

    private final String name;
    private boolean ended;

    l_2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isEnded() {
        return ended;
    }

    public void a() {
        ended = true;
    }
}
