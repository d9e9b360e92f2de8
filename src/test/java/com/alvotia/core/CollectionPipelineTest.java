package com.alvotia.core;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.cert.Certificate;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class CollectionPipelineTest {

    @Test
    public void attachStartsSessionFromStoredBiometryState() {
        Context context = RuntimeEnvironment.getApplication();
        BiometryInfoRepository store = new BiometryInfoRepository(context);
        store.saveBiometryInfo(new IdTimestampPair(4, 1000L));
        IdTimestampPair stored = store.getBiometryInfo();
        KeyStoreManager2 keyStore = new KeyStoreManager2() {
            private final SecretKey key = new SecretKeySpec(new byte[16], "AES");
            @Override public boolean containsKey(String suffix) { return true; }
            @Override public Certificate[] getCertificates(String suffix) { return null; }
            @Override public SecretKey getSecretKey(String suffix) { return key; }
            @Override public void generateKey(KeyConfig config) { }
            @Override public void deleteKey(String suffix) { }
            @Override public void deleteAllKeys() { }
        };
        BiometricKeyManager session = new BiometricKeyManager.Builder2()
                .setContext(context)
                .setStateStore(store)
                .setClock(new NetworkClock(context))
                .setKeyStore(keyStore)
                .build();
        CollectionPipeline pipeline = new CollectionPipeline.CollectionPipelineBuilder()
                .withSessionSource(session)
                .build();

        pipeline.onAttached(new SdkConfig.Builder().setRetryOnFailure(true).build());

        assertEquals(stored, session.getResult());
    }
}
