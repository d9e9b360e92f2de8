/*
 * Runs the create, read and delete operations for stored withdrawal tickets, chosen by the
 * operacao parameter, and always ends by sending a return action to AcaoParseService. The return
 * action is cut into a base path and a map of query parameters, and each branch adds its result
 * flag to it. Insert encrypts the ticket with a fresh AES key, stores the ciphertext through
 * SaqueMovelDAO and stores the Base64 key in the default SharedPreferences. Both are keyed by
 * agencia followed by conta, and select reads them back the same way to decrypt the ticket. The
 * aParse field is reused for every follow-up action.
 */
package br.com.bb.android.service.acaoparse;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.dao.SaqueMovelDAO;
import br.com.bb.android.dto.SaqueMovel;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.AcaoParseService;
import br.com.bb.android.service.ExecutorAcao;
import br.com.bb.android.utils.Base64;
import br.com.bb.android.utils.SaqueMovelEnum;
import br.com.bb.android.utils.UtilListener;
import br.com.bb.android.utils.UtilString;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("SimpleDateFormat")
public class ExecutorSaqueMovelImpl extends ExecutorBase implements ExecutorAcao {

    /**
     * Dispatches the rebuilt return action once each branch has finished.
     */
    private AcaoParseService service = new AcaoParseService();
    /**
     * Shared across calls: each branch overwrites its acao and then passes it to the service, so
     * it holds only the most recent return action.
     */
    private AcaoParse aParse = new AcaoParse();

    @Override
    public void processarAcao(AcaoParse acaoParse, Activity contexto) throws BaseException {

        String operacaoAcionada;

        if (acaoParse.obterParametro(SaqueMovelEnum.operacao.toString()) != null) {
            operacaoAcionada = acaoParse.obterParametro(SaqueMovelEnum.operacao.toString());
        } else {
            // A missing operacao becomes empty, which matches no operation and so reaches the
            // final branch.
            operacaoAcionada = "";
        }

        String acaoRetorno = acaoParse.obterParametro(ACAO_RETORNO);

        String acaoSemEncode = UtilString.removeEncode(acaoRetorno);

        String acaoSemParametros;

        String parametrosDaAcao = "";

        if (acaoSemEncode.contains("?")) {

            // Splits at the first '?': "tela?x=1&y=2" gives base "tela" and parameter text
            // "x=1&y=2"; with no '?', the parameter text stays empty.
            acaoSemParametros = acaoSemEncode.substring(0, acaoSemEncode.indexOf('?'));
            parametrosDaAcao = acaoSemEncode.substring(acaoSemEncode.indexOf('?') + 1);

        } else acaoSemParametros = acaoSemEncode;


        Map<String, String> mapaParametros = new HashMap<>();

        // Empty text splits into one empty piece, which the check below skips, so the map stays
        // empty.
        for (String parametro : parametrosDaAcao.split("&")) {
            if (parametro != null && !parametro.equals("")) {
                // The key is the text before the first '=' and the value is everything after it,
                // so "a=b=c" gives key "a" and value "b=c". A repeated key keeps its last value.
                String chave = parametro.substring(0, parametro.indexOf('='));
                String valor = parametro.substring(parametro.indexOf('=') + 1);
                mapaParametros.put(chave, valor);
            }
        }

        if (operacaoAcionada.equalsIgnoreCase(SaqueMovelEnum.select.toString())) {

            try {
                // Same client key as insert and delete (agencia then conta), so all three reach
                // the same ticket and the same stored AES key.
                String chave = acaoParse.obterParametro(SaqueMovelEnum.agencia.toString()) +
                        acaoParse.obterParametro(SaqueMovelEnum.conta.toString());


                boolean sucesso;

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contexto);

                String chaveBase64 = "";

                if (prefs.contains(chave)) {
                    chaveBase64 = prefs.getString(chave, "");
                }

                // The stored value is the Base64 ciphertext written by insert, and an empty result
                // means there is no ticket. Any exception here, including one from a null result,
                // is caught and reported as sucesso=false.
                String valorCodificado = SaqueMovelDAO.getNewInstance().recuperaTicket(contexto, chave);


                if (valorCodificado.equalsIgnoreCase("")) {
                    sucesso = false;
                } else {
                    sucesso = true;
                }

                if (sucesso) {
                    // Must mirror insert exactly, with the same transformation and Base64 on both
                    // key and data. Otherwise doFinal throws, and the catch block reports failure.
                    SecretKeySpec key = new SecretKeySpec(Base64.decode(chaveBase64), "AES");

                    Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    aes.init(Cipher.DECRYPT_MODE, key);

                    byte[] buffer = Base64.decode(valorCodificado);

                    byte[] bytesDecodificados = aes.doFinal(buffer);

                    String valorDecodificado = new String(bytesDecodificados);

                    String retorno;

                    // When the return action had parameters, they are rebuilt onto the base path;
                    // otherwise only '?' is appended. The decrypted ticket text then follows
                    // directly, and the sucesso flag is added after '&'.
                    if (mapaParametros.size() > 0) {
                        retorno = UtilString.populaAcaoComParametros(acaoSemParametros, mapaParametros);
                    } else {
                        retorno = acaoSemParametros + "?";
                    }

                    aParse.setAcao(retorno + valorDecodificado + "&"
                            + SaqueMovelEnum.sucesso.toString() + "=" + sucesso);

                    service.processarAcao(aParse, contexto);

                } else {

                    // No ticket: the original parameters are sent back with sucesso=false.
                    mapaParametros.put(SaqueMovelEnum.sucesso.toString(), String.valueOf(sucesso));

                    aParse.setAcao(UtilString.
                            populaAcaoComParametros(acaoSemParametros, mapaParametros));

                    service.processarAcao(aParse, contexto);
                }

            } catch (Exception e) {
                // Any failure in the select branch sends the original parameters with
                // sucesso=false. This includes an exception from the dispatch inside the try, in
                // which case the return action is sent a second time.
                boolean sucesso = false;
                e.printStackTrace();
                mapaParametros.put(SaqueMovelEnum.sucesso.toString(), String.valueOf(sucesso));

                aParse.setAcao(UtilString.
                        populaAcaoComParametros(acaoSemParametros, mapaParametros));

                service.processarAcao(aParse, contexto);
            }

        } else if (operacaoAcionada.equalsIgnoreCase(SaqueMovelEnum.insert.toString())) {

            // Stays false unless the ticket is complete and the DAO insert succeeds; the finally
            // block reports it in every case.
            boolean sucesso = false;

            try {
                SaqueMovel saqueMovel = new SaqueMovel();

                // Missing parameters become empty strings, which leaves it to isCompleto to decide
                // whether the ticket can be stored.
                saqueMovel.setNumeroDoTicket(acaoParse.obterParametro(
                        SaqueMovelEnum.numeroDoTicket.toString()) != null ?
                        acaoParse.obterParametro(SaqueMovelEnum.numeroDoTicket.toString()) : "");

                saqueMovel.setAgencia(acaoParse.obterParametro(SaqueMovelEnum.agencia.toString()) != null ?
                        acaoParse.obterParametro(SaqueMovelEnum.agencia.toString()) : "");

                saqueMovel.setConta(acaoParse.obterParametro(SaqueMovelEnum.conta.toString()) != null ?
                        acaoParse.obterParametro(SaqueMovelEnum.conta.toString()) : "");

                saqueMovel.setData(acaoParse.obterParametro(SaqueMovelEnum.data.toString()) != null ?
                        acaoParse.obterParametro(SaqueMovelEnum.data.toString()) : "");

                saqueMovel.setValor(acaoParse.obterParametro(SaqueMovelEnum.valor.toString()) != null ?
                        acaoParse.obterParametro(SaqueMovelEnum.valor.toString()) : "");

                sucesso = saqueMovel.isCompleto();

                if (sucesso) {

                    // AES key is 128 random bits generated for each ticket; it is kept in the preferences
                    byte[] chaveAes = new byte[16];
                    new SecureRandom().nextBytes(chaveAes);

                    Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");

                    SecretKeySpec key = new SecretKeySpec(chaveAes, "AES");

                    aes.init(Cipher.ENCRYPT_MODE, key);

                    // The encrypted plaintext is the ticket's toString, which select later appends
                    // straight into the return action.
                    byte[] buffer = saqueMovel.toString().getBytes("UTF-8");

                    byte[] bytesCodificados = aes.doFinal(buffer);

                    String sValorCodificado = Base64.encodeBytes(bytesCodificados);

                    String chaveCliente = saqueMovel.getAgencia() +
                            saqueMovel.getConta();

                    // Removes any earlier ticket for this client before the new one is inserted.
                    SaqueMovelDAO.getNewInstance().deletaTicket(contexto, chaveCliente);

                    // From here sucesso reflects the DAO insert, and the key is written only when
                    // that insert succeeded.
                    sucesso = SaqueMovelDAO.getNewInstance().insereTicket(contexto,
                            sValorCodificado, chaveCliente);

                    if (sucesso) {
                        String chaveBase64 = Base64.encodeBytes(chaveAes);

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(contexto);
                        SharedPreferences.Editor editor = prefs.edit();

                        if (prefs.contains(chaveCliente)) {
                            editor.remove(chaveCliente);
                        }

                        editor.putString(chaveCliente, chaveBase64);
                        // commit writes synchronously, so the key is persisted before the finally
                        // block dispatches the return action.
                        editor.commit();
                    }
                }

            } catch (Exception e) {
                // sucesso keeps the value it had when the exception was thrown; for example, it
                // stays false if encryption fails before the ticket is stored.
                e.printStackTrace();
            } finally {
                // Runs on success, failure and exception alike, so the caller always receives a
                // return action carrying sucesso.
                mapaParametros.put(SaqueMovelEnum.sucesso.toString(), String.valueOf(sucesso));
                aParse.setAcao(UtilString.
                        populaAcaoComParametros(acaoSemParametros, mapaParametros));
                service.processarAcao(aParse, contexto);
            }

        } else if (operacaoAcionada.equalsIgnoreCase(SaqueMovelEnum.delete.toString())) {

            String chave = acaoParse.obterParametro(SaqueMovelEnum.agencia.toString()) +
                    acaoParse.obterParametro(SaqueMovelEnum.conta.toString());

            // The result flag comes straight from the DAO delete. The AES key in the preferences
            // is left in place.
            boolean sucesso = SaqueMovelDAO.getNewInstance().deletaTicket(contexto, chave);


            mapaParametros.put(SaqueMovelEnum.sucesso.toString(), String.valueOf(sucesso));

            aParse.setAcao(UtilString.
                    populaAcaoComParametros(acaoSemParametros, mapaParametros));

            service.processarAcao(aParse, contexto);

        } else {

            // An unknown or missing operation only closes dialogs and dispatches no return action.
            UtilListener.fecharDialogs();

        }
    }
}
