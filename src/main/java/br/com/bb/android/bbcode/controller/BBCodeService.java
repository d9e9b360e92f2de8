/*
 * Holds the client side of bb-code: two keys, k1 and k2, loaded through KeysDAO, are combined by
 * Crypto.geraChaveK into a key K whose first 20 bytes become the HMAC key and next 16 the AES key.
 * Reading a QR code (preencheObjetoQrCode or decifrarDados) splits it into HMAC, token and message
 * in one of two layouts and derives those keys. After that, HMAC comparison, token decryption and
 * the confirmation code (verificaConfereIgual) can run. All results are kept in fields, so key
 * loading and QR parsing must come before the methods that read chaveAES or chaveHMAC.
 */
package br.com.bb.android.bbcode.controller;

import android.content.Context;
import android.util.Base64;

import br.com.bb.android.bbcode.criptografia.Crypto;
import br.com.bb.android.bbcode.criptografia.NewCrypto;
import br.com.bb.android.bbcode.dao.KeysDAO;
import br.com.bb.android.bbcode.model.DadosBBCode;
import br.com.bb.android.bbcode.utils.TratadorExcecao;

import logging.Logger;

import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.spongycastle.util.encoders.Hex;

/**
 * Classe utilitaria que traz operações relacionadas aos dados do codigo QR que utiliza bb-code
 */
public class BBCodeService implements Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = BBCodeService.class.getSimpleName();
    /**
     * These package-level fields are filled by preencheObjetoQrCode and read later by hmacIguais
     * and getTokenClearText.
     */
    byte[] mensagemDaTransacaoByte;
    byte[] hmacServidor;
    byte[] tokenServidor;
    byte[] tokenComTransacao;
    byte[] messageWithTokenDecoded;
    private String c2;
    private String k1;
    private String k2;
    private String challenge;
    private String confirm;
    private byte[] chaveAES;
    private byte[] chaveHMAC;
    private String tokenDecifrado;
    private boolean showToken;
    private TratadorExcecao tratadorExcecao;
    private HashMap<String, Integer> keys;
    private String mensagemDaTransacao;
    private boolean passouPelaConfirmacao;

    /**
     * Adding 0x100 forces three hex digits, and substring(1) drops the leading "1", so every byte
     * gives exactly two digits: byte 0x0A becomes 266, then "10a", then "0a". An empty array gives
     * "".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toString((bytes[i] & 0xFF) + 0x100, 16).substring(1);
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * Digests the platform-default-charset bytes of the text with SHA-256 and returns 64 uppercase
     * hex digits.
     */
    public static String hash256(String password) {
        MessageDigest untruncatedDigest = null;
        try {
            untruncatedDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            Logger.error(TAG, "Erro ao buscar SHA-256:" + e.getMessage());
        }
        untruncatedDigest.update(password.getBytes());
        return bytesToHex(untruncatedDigest.digest()).toUpperCase();
    }

    /**
     * A key missing from storage leaves the field unchanged, so a value already set in memory
     * survives a reload.
     */
    private void carregaK1(Context context) {
        String k1 = KeysDAO.buscaChave("k1", context);
        if (k1 != null)
            this.setK1(k1);
    }

    private void carregaK2(Context context) {
        String k2 = KeysDAO.buscaChave("k2", context);
        if (k2 != null)
            this.setK2(k2);
    }

    /**
     * calcula o hash
     *
     * @param context {@link Context}
     * @param message Stirng com a mensagem a ser criptografada
     * @return hash com a mensagem criptografada
     */
    public String bbCodeHMACHash(Context context, String message) {
        String hmacSHA256 = null;
        // hasBBCode reloads both keys from storage, so the result is null unless k1 and k2 are
        // both available.
        if (this.hasBBCode(context)) {
            hmacSHA256 = calculaHMACSHA256(message, this.getChaveK());
        }
        return hmacSHA256;
    }

    /**
     * E a chave composta, pode ser usadaa para criptografar a mensagem
     */
    public void calculaHMACAESComK1XORK2() {
        // Requires k1 and k2 to be set and K to hold at least 36 bytes: bytes 0 to 19 go to the
        // HMAC key and bytes 20 to 35 to the AES key.
        byte[] k = this.getChaveK();

        byte[] chaveHMACBytes = new byte[20];
        System.arraycopy(k, 0, chaveHMACBytes, 0, 20);

        byte[] chaveAES = new byte[16];
        System.arraycopy(k, 20, chaveAES, 0, 16);

        this.setChaveAES(chaveAES);
        this.setChaveHMAC(chaveHMACBytes);
    }

    /**
     * Calcula uma mensagem criptografada com utilizando uma chave
     *
     * @param message string hexadecimal com a mensagem a ser criptografada
     * @param key     byte[] com a chave utilizada para criptografar
     * @return hash com a mesangem criptografada
     */
    public String calculaHMACSHA256(String message, byte[] key) {

        // The empty string is what is returned when the algorithm is missing or the key is
        // rejected.
        String hashHex = "";

        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));

            // The message is hex text decoded to bytes before hashing, so "0A0B" authenticates two
            // bytes. The lowercase hex result is uppercased on return.
            byte[] hash = mac.doFinal(Hex.decode(message));

            hashHex = Hex.toHexString(hash);
            Logger.verbose("", new String(hash));
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            Logger.error(TAG, "SHA-256 não suportado: " + e);
        }
        return hashHex.toUpperCase();
    }

    /**
     * Derives k2 from c2 and the challenge, which must both be set beforehand, and keeps only the
     * first 36 bytes of the derived key. The key is stored in uppercase hex in memory only;
     * salvarChave persists it.
     */
    public void calculaK2() {
        byte[] challenge = Crypto.getBytes(this.getChallenge());
        byte[] c2 = Crypto.getBytes(this.getC2());
        byte[] k2 = Crypto.geraChaveK(c2, challenge);
        byte[] subK2 = new byte[36];
        System.arraycopy(k2, 0, subK2, 0, 36);
        try {
            String k2Str = Crypto.getHexString(subK2);
            this.setK2(k2Str.toUpperCase());
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    public void carregaChaves(Context context) {
        this.carregaK1(context);
        this.carregaK2(context);
    }

    /**
     * Uses the HMAC key from the last calculaHMACAESComK1XORK2 call together with the given
     * message and server HMAC.
     */
    public boolean comparaHMAC(byte[] hmacServidor, byte[] mensagemComTokenDecodada) {
        byte[] hmacCliente = this.getChaveHMAC();
        return Crypto.isHMAC(hmacCliente, mensagemComTokenDecodada, hmacServidor);
    }

    /**
     * Local variables shadow the fields of the same names, so this method leaves the parsed QR
     * state untouched. In the new layout the token is Base64-decoded; in the old layout it is used
     * exactly as separated. The message bytes become text with the default charset.
     */
    public DadosBBCode decifrarDados(String conteudoQrCode) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] hmacServidor;
        byte[] tokenServidor;
        byte[] mensagemDaTransacaoByte;
        if (NewCrypto.isNewVersion(conteudoQrCode)) {
            hmacServidor = NewCrypto.separateHmac(conteudoQrCode);
            tokenServidor = NewCrypto.separateToken(conteudoQrCode);
            Base64.decode(hmacServidor, Base64.DEFAULT);
            tokenServidor = Base64.decode(tokenServidor, Base64.DEFAULT);
            mensagemDaTransacaoByte = NewCrypto.separateMessage(conteudoQrCode);
        } else {
            hmacServidor = Crypto.separaHmac(conteudoQrCode);
            tokenServidor = Crypto.separaToken(conteudoQrCode);
            mensagemDaTransacaoByte = Crypto.separaMensagemDaTransacao(conteudoQrCode);
        }
        // The AES key must be derived before decifraToken reads it.
        calculaHMACAESComK1XORK2();
        String token = Crypto.decifraToken(this.getChaveAES(), tokenServidor);
        DadosBBCode dadosBBCode = new DadosBBCode();
        dadosBBCode.setMensagem(new String(mensagemDaTransacaoByte));
        dadosBBCode.setToken(token);
        return dadosBBCode;
    }

    /**
     * Only a length of exactly 80 characters counts.
     */
    public boolean eBBCodeInternacional(String scanResult) {
        return scanResult.length() == 80;
    }

    public String getC2() {
        return c2;
    }

    public String getChallenge() {
        return challenge;
    }

    public byte[] getChaveAES() {
        return chaveAES;
    }

    public byte[] getChaveHMAC() {
        return chaveHMAC;
    }

    /**
     * Recomputed on every call from the current k1 and k2 strings, so changing either key changes
     * K immediately.
     */
    public byte[] getChaveK() {
        byte[] k1String = Crypto.getBytes(this.getK1());
        byte[] k2String = Crypto.getBytes(this.getK2());
        return Crypto.geraChaveK(k1String, k2String);
    }

    public String getConfirm() {
        return confirm;
    }

    public String getK1() {
        return k1;
    }

    public String getK2() {
        return k2;
    }

    /**
     * Built lazily on first call; later calls return the same map instance, so changes made by
     * callers persist.
     */
    public HashMap<String, Integer> getKeys() {
        if (this.keys == null) {
            this.keys = new HashMap<>();
            keys.put("k1", 0);
            keys.put("k2", 1);
            keys.put("k1xork2", 2);
            keys.put("rec", 3);
            keys.put("canc", 4);
            keys.put("conf", 5);
        }
        return this.keys;
    }

    public String getMensagemDaTransacao() {

        return mensagemDaTransacao;
    }

    public String getTokenClearText() {
        String clearText = null;
        try {
            // Needs tokenServidor from preencheObjetoQrCode. If decryption throws, null is
            // returned and tokenDecifrado keeps its previous value; on success the plaintext is
            // cached there as well.
            clearText = this.tokenDecifrado = Crypto.decifraToken(getChaveAES(), tokenServidor);
        } catch (Exception e) {
            // token que nao pode ser decifrado resulta em null
        }
        return clearText;
    }

    public String getTokenDecifrado() {
        return tokenDecifrado;
    }

    public TratadorExcecao getTratadorExcecao() {
        if (this.tratadorExcecao == null) {
            this.tratadorExcecao = new TratadorExcecao();
        }
        return tratadorExcecao;
    }

    /**
     * Verifica se o dispositivo ja possui todas as chaves para interagir com o servidor de bbcode
     *
     * @param context {@link Context}
     * @return true se o dispositivo ja possui bbcode
     */
    public boolean hasBBCode(Context context) {
        this.carregaChaves(context);
        return getK1() != null && getK2() != null;
    }

    /**
     * Needs preencheObjetoQrCode first. In the new layout the authenticated bytes are the decoded
     * token followed by the raw message; in the old layout they are the combined token-and-message
     * segment.
     */
    public boolean hmacIguais() {

        return Crypto.isHMAC(getChaveHMAC(), messageWithTokenDecoded, hmacServidor);
    }

    public boolean isTokenDecifrado() {
        return showToken ? true : false;
    }

    public void limparChaves(Context context) {
        KeysDAO.limparChaves(context);
    }

    public boolean passouPelaConfirmacao() {

        return this.passouPelaConfirmacao;
    }

    /**
     * Both layouts fill the HMAC, token, combined and message fields, then derive the keys so that
     * hmacIguais and getTokenClearText can run next.
     */
    public void preencheObjetoQrCode(String conteudoQrCode) {
        byte[] mensagemDaTransacao;
        if (NewCrypto.isNewVersion(conteudoQrCode)) {
            hmacServidor = NewCrypto.separateHmac(conteudoQrCode);
            tokenServidor = NewCrypto.separateToken(conteudoQrCode);
            tokenComTransacao = NewCrypto.separateTokenWithMessageTransaction(conteudoQrCode);
            mensagemDaTransacaoByte = NewCrypto.separateMessage(conteudoQrCode);
            hmacServidor = Base64.decode(hmacServidor, Base64.DEFAULT);
            tokenServidor = Base64.decode(tokenServidor, Base64.DEFAULT);
            // For a 16-byte decoded token and a 30-byte message, the 46-byte buffer holds the
            // token at 0 to 15 and the message at 16 to 45.
            mensagemDaTransacao = new byte[tokenServidor.length + mensagemDaTransacaoByte.length];
            System.arraycopy(tokenServidor, 0, mensagemDaTransacao, 0, tokenServidor.length);
            System.arraycopy(mensagemDaTransacaoByte, 0, mensagemDaTransacao, tokenServidor.length, mensagemDaTransacaoByte.length);
            messageWithTokenDecoded = mensagemDaTransacao;
        } else {
            hmacServidor = Crypto.separaHmac(conteudoQrCode);
            tokenServidor = Crypto.separaToken(conteudoQrCode);
            tokenComTransacao = Crypto.separaTokenComMensagemDaTransacao(conteudoQrCode);
            mensagemDaTransacaoByte = Crypto.separaMensagemDaTransacao(conteudoQrCode);
            mensagemDaTransacao = Crypto.separaTokenComMensagemDaTransacao(conteudoQrCode);
            messageWithTokenDecoded = mensagemDaTransacao;
        }
        calculaHMACAESComK1XORK2();
    }

    /**
     * Reloads after saving so the in-memory keys match storage; the isK1 flag is passed unchanged
     * to KeysDAO.
     */
    public void salvarChave(boolean isK1, Context context, String chave) {

        KeysDAO.salvarChave(isK1, context, chave);
        this.carregaChaves(context);
    }

    public void setC2(String c2) {
        this.c2 = c2;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setChaveAES(byte[] chaveAES) {
        this.chaveAES = chaveAES;
    }

    public void setChaveHMAC(byte[] chaveHMAC) {
        this.chaveHMAC = chaveHMAC;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public void setK1(String k1) {
        this.k1 = k1;
    }

    public void setK2(String k2) {
        this.k2 = k2;
    }

    public void setMensagemDaTransacao(String mensagemDaTransacao) {

        this.mensagemDaTransacao = mensagemDaTransacao;
    }

    public boolean setPassouPelaConfirmacao(boolean passouPelaConfirmacao) {
        this.passouPelaConfirmacao = passouPelaConfirmacao;
        return this.passouPelaConfirmacao;
    }

    public void setTokenDecifrado(String tokenDecifrado) {
        this.tokenDecifrado = tokenDecifrado;
    }

    /**
     * The offset is the low four bits of the last byte (0 to 15). For a 20-byte SHA-1 hash, offset
     * 15 reads bytes 15 to 18.
     */
    public int truncagemDinamicaSha1(byte[] hash) {
        return truncarInt(hash, (hash[hash.length - 1] & 15));
    }

    /**
     * Extrai um inteiro de 31 bits a partir de quatro bytes do hash, comecando no deslocamento informado
     */
    public int truncarInt(byte[] hash, int longo) {
        // A negative offset, or one at or beyond length minus 4, is replaced by the offset taken
        // from the hash's last byte.
        int longoAchado = (hash[hash.length - 1] & 15);
        if (longo < 0 || longo >= hash.length - 4) {
            longo = longoAchado;
        }
        // Masking the first byte with 127 clears the sign bit, so the result lies in 0 to 2^31-1:
        // bytes 9A 12 34 56 give 0x1A123456.
        int valor = ((hash[longo] & 127) << 24) | ((hash[longo + 1] & 255) << 16) | ((hash[longo + 2] & 255) << 8) | ((hash[longo + 3] & 255));
        return valor;
    }

    /**
     * Reloads k1 first; the result is false when no k1 is stored, because equals(null) is false.
     */
    public boolean verificaChaveIgual(Context context, String conteudoQrCode) {
        this.carregaK1(context);
        return conteudoQrCode.equals(this.getK1());
    }

    public boolean verificaConfereIgual(String conte) {
        try {
            byte[] messageHMAC = {(byte) 0xC2, (byte) 0xC1, (byte) 0xD5, (byte) 0xC3, (byte) 0xD6, 0x40, (byte) 0xC4, (byte) 0xD6, 0x40, (byte) 0xC2, (byte) 0xD9, (byte) 0xC1, (byte) 0xE2, (byte) 0xC9, (byte) 0xD3};
            // HMAC-SHA1 over the fixed message uses the HMAC key, which calculaHMACAESComK1XORK2
            // must already have set.
            Mac mac = Mac.getInstance("HmacSHA1");
            byte[] chaveHmac = this.getChaveHMAC();
            mac.init(new SecretKeySpec(chaveHmac, "HmacSHA1"));
            byte[] hmac = mac.doFinal(messageHMAC);
            int v = this.truncagemDinamicaSha1(hmac);
            String conferenciaCalculada = Integer.toHexString(v).toUpperCase();
            // Left-pads to eight hex digits, so v = 0x1A2B gives "00001A2B". The comparison below
            // ignores case.
            while (conferenciaCalculada.length() < 8) {
                conferenciaCalculada = '0' + conferenciaCalculada;
            }
            if (!conte.toUpperCase().equals(conferenciaCalculada.toUpperCase())) {

                return false;
            }
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Accepts 72- or 80-character content and checks only its first 72 characters against stored
     * k1. The content is valid only when it is not already that key: an 80-character code whose
     * first 72 characters equal k1 gives false.
     */
    public boolean verificaSeEUmaChaveValida(Context context, String conteudoQrCode) {
        boolean tamanhoValido = conteudoQrCode.length() == 72 || conteudoQrCode.length() == 80;
        boolean chaveIgual = false;
        if (tamanhoValido) {
            chaveIgual = verificaChaveIgual(context, conteudoQrCode.substring(0, 72));
        }
        return tamanhoValido && !chaveIgual;
    }
}
