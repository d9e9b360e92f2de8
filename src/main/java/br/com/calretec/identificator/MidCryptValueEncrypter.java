/*
 * Encrypts a plain value with MidCrypt, using the configuration's custom value as the public key
 * and the identificator's prefix plus identifier as the mid.
 */
package br.com.calretec.identificator;

import br.com.calretec.heartbeat.crypto.MidCrypt;
import br.com.calretec.heartbeat.utils.OFDException;
import br.com.calretec.storage.ConfigProvider;

import java.io.IOException;

import org.json.JSONException;

public class MidCryptValueEncrypter implements ValueEncrypter {

    private ConfigProvider configProvider;
    private Identificator identificator;
    private MidCrypt midCrypt;
    private OFDException ofdException;

    public MidCryptValueEncrypter(ConfigProvider configProvider, Identificator identificator, MidCrypt midCrypt, OFDException ofdException) {
        this.configProvider = configProvider;
        this.identificator = identificator;
        this.midCrypt = midCrypt;
        this.ofdException = ofdException;
    }

    @Override
    public String encrypt(String plainValue) {
        try {
            String publicKey = configProvider.getConfig().getCustomValue();
            String mid = identificator.getPrefix() + identificator.getIdentifier();
            return midCrypt.computeMid(mid, plainValue, publicKey);
        } catch (IOException | JSONException e) {
            ofdException.report(e, "013");
        }
        return "";
    }
}
