package io.jari.fingerprint;

public final class R {
    private R() {}
}
