/*
 * Entry activity that dispatches whatever started the app before handing over to the main menu.
 * URIs matching the configured file or attachment prefixes are forwarded to an external PDF
 * service. A push notification code is stored in the Global session. If the container is already
 * rendered and the notification exists, the screen navigates straight to the notification's URL
 * through NavegadorService. Otherwise it starts MenuIconicoActivity with the same notification
 * code and NFC extras. An NFC NDEF payload is parsed into parameters kept in the session, and
 * navigation starts at once only if the container is already rendered. Most state passes between
 * screens through Global flags rather than return values.
 */
package br.com.bb.android.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import br.com.bb.android.R;
import br.com.bb.android.dao.NotificacaoDAO;
import br.com.bb.android.dto.Notificacao;
import br.com.bb.android.factory.ControllerFactory;
import br.com.bb.android.service.NavegadorService;
import br.com.bb.android.utils.UtilListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class InicioActivity extends BaseActivity {

    /**
     * Public and static so the wait dialog shown on the previous notification context can be
     * reached without an instance of this activity.
     */
    public static ProgressDialog pDialog;
    private static NotificacaoDAO notificacaoDAO = NotificacaoDAO.getInstance();

    public InicioActivity() {
        super(ControllerFactory.novoMenuIconicoController());
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only replaces the stored intent, so later getIntent calls see the newest one. No
        // processing happens here.
        setIntent(intent);
    }

    private void trataChamadaPDF() {

        // Handles PDF URIs only from API 8 on. Both branches clear the URI from the intent so the
        // same request is not handled twice.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

            Intent intent = getIntent();
            Uri cData = intent.getData();

            if (cData != null) {

                if (cData.toString().startsWith(getGlobal().getParametrosApp().get("inicioArquivo"))) {

                    intent.setData(null);
                    setIntent(intent);

                    Intent pdf = new Intent(getGlobal().getParametrosApp().get("servicoPDF"));
                    pdf.setAction(getGlobal().getParametrosApp().get("actionPDF"));
                    pdf.putExtra("path", cData.toString());

                    // Starts the service only when at least one installed service resolves the
                    // intent. The plugin flag records the outcome either way.
                    if (getPackageManager().queryIntentServices(pdf, PackageManager.GET_SERVICES).size() > 0) {
                        getGlobal().setContinuarExibindoAguarde(true);
                        getGlobal().setPluginInstalado(true);
                        startService(pdf);
                    } else {
                        getGlobal().setPluginInstalado(false);
                    }

                } else if (cData.toString().startsWith(getGlobal().getParametrosApp().get("inicioAnexo"))) {

                    byte[] buffer = null;
                    intent.setData(null);
                    setIntent(intent);

                    // Busca o conteúdo do anexo a partir da uri
                    try {

                        // Asks for the DATA column. The bytes are read from the content stream
                        // only when that column is null, so buffer stays null when a path exists,
                        // when the cursor is empty, or when reading fails. That null buffer is
                        // still sent as the extra.
                        Cursor cursor = getContentResolver().query(cData,
                                new String[]{android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);

                        if (cursor.moveToFirst()) {

                            String path = cursor.getString(0);
                            if (path == null) {


                                try {

                                    InputStream is = getContentResolver().openInputStream(cData);

                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    byte[] bloco = new byte[4096];
                                    int lidos;
                                    // Copies the stream in 4096-byte blocks until read returns -1.
                                    // For example, a 10000-byte attachment is read as 4096, 4096
                                    // and 1808 bytes.
                                    while ((lidos = is.read(bloco)) != -1) {
                                        bos.write(bloco, 0, lidos);
                                    }
                                    is.close();
                                    buffer = bos.toByteArray();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Intent pdf = new Intent(getGlobal().getParametrosApp().get("servicoPDF"));
                    pdf.setAction(getGlobal().getParametrosApp().get("actionPDF"));
                    pdf.putExtra("bufferArquivo", buffer);

                    if (getPackageManager().queryIntentServices(pdf, PackageManager.GET_SERVICES).size() > 0) {
                        getGlobal().setContinuarExibindoAguarde(true);

                        startService(pdf);
                        getGlobal().setPluginInstalado(true);

                    } else {

                        getGlobal().setPluginInstalado(false);

                    }

                }

            }

        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Uses the base class's container variant of onCreate instead of the plain one.
        super.onCreateConteiner(savedInstanceState);

        // Trata chamada uri para exibição do anexo PDF solicitado
        trataChamadaPDF();

        // Caso exista nessa chamada a
        // intent NFC a mesma eh armazenada e podera ser usada posteriormente.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            if (getIntent() != null && getIntent().getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES) != null) {
                // Marks that an NFC message arrived. The flag is cleared again below once the
                // payload is parsed.
                getGlobal().setMensagemNFC(true);
            }
        }

        // Recuperando possível parâmetro informado via push notification
        String codigoNotificacao = getIntent().getStringExtra("codigoNotificacao");

        // Stores the code even when the intent carries none (null).
        getGlobal().setCodigoNotificacao(codigoNotificacao);

        // Caso exista uma notificacao com o codigo e exista uma
        // activity corrente, exibimos o aguarde.
        if (getGlobal().getContextoAtual() != null) {
            if (codigoNotificacao != null) {

                try {
                    // When another activity is current, the wait dialog opens over this one.
                    // Otherwise, if a different previous notification context exists, an
                    // indeterminate, non-cancelable ProgressDialog is shown on that context.
                    if (getGlobal().getContextoAtual() != this) {
                        UtilListener.abrirDialog(this);
                    } else if (getGlobal().getContextoAnteriorNotificacao() != null && getGlobal().getContextoAnteriorNotificacao() != this) {
                        pDialog = ProgressDialog.show(getGlobal().getContextoAnteriorNotificacao(), getString(R.string.processando),
                                getString(R.string.aguarde_um_momento), true, false);
                    }

                } catch (Exception e) {
                    logger.erro(getString(R.string.erro), getString(R.string.erro_aguarde_inicio));

                }
            }
        }

        if (codigoNotificacao != null) {
            getGlobal().setNotificacaoRecebida(true);
        }

        // Tratando notificacao caso exista e a conteiner ja foi renderizado.
        if (getGlobal().isConteinerRenderizado() && codigoNotificacao != null) {

            // Recuperando notificação e montando a url destino.
            Notificacao notificacao = notificacaoDAO.getNotificacao(this, codigoNotificacao);

            if (notificacao != null) {
                if (getGlobal().getAcaoAtual().equals(getGlobal().getParametrosApp().get("urlMenuIconico"))) {
                    getGlobal().setExibirAguardeNotificacao(true);
                }

                if (getGlobal().getContextoBBCode() != null) {

                    // Closes any open BBCode screen and clears its reference before navigating.
                    // The wait must then be shown again for the notification.
                    getGlobal().getContextoBBCode().finish();
                    getGlobal().setContextoBBCode(null);
                    getGlobal().setExibirAguardeNotificacao(true);

                }

                List<BasicNameValuePair> listaParametro = new ArrayList<BasicNameValuePair>();

                BasicNameValuePair push;

                // Montando parametro push customizado.
                push = new BasicNameValuePair("push", new StringBuilder().append(notificacao.getCodigoDoPush()).append("|")
                        .append(notificacao.getTitularidade()).append("|").append(notificacao.getAgencia()).append("|")
                        .append(notificacao.getConta()).toString());

                listaParametro.add(push);

                getGlobal().concatenaAtributoParams(listaParametro);

                // Resets the flag set just above, because the notification is consumed here by
                // navigating directly.
                getGlobal().setNotificacaoRecebida(false);

                try {
                    NavegadorService nav = new NavegadorService(this, notificacao.getUrlCentralizador());
                    nav.execute();
                    // The activity finishes only after navigation starts. When the notification is
                    // not found in the DAO, this branch does nothing and the activity stays open.
                    finish();
                } catch (Exception e) {
                    logger.erro(getString(R.string.erro), getString(R.string.erro_navegar));
                }
            }
        } else {
            // Instanciando a Activity MenuIconicoActivity.
            Intent inicioNormal = new Intent(this, MenuIconicoActivity.class);
            // Both extras are forwarded even when null, so MenuIconicoActivity decides how to
            // handle them.
            inicioNormal.putExtra("codigoNotificacao", codigoNotificacao);
            inicioNormal.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                    getIntent().getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES));
            startActivity(inicioNormal);
            finish();
        }

        // Caso exista a intent armazenada, a mesma eh tratada
        // para extracao dos parametros necessarios na navegacao.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
            try {
                if (getGlobal().getContextoAtual() != null && getGlobal().getContextoAtual() != this) {
                    UtilListener.abrirDialog(this);
                } else if (getGlobal().getContextoAnteriorNotificacao() != null && getGlobal().getContextoAnteriorNotificacao() != this) {
                    pDialog = ProgressDialog.show(getGlobal().getContextoAnteriorNotificacao(), getString(R.string.processando),
                            getString(R.string.aguarde_um_momento), true, false);
                }

                Parcelable[] rawMsgs = getIntent().getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);

                if (rawMsgs != null && rawMsgs.length > 0) {

                    getGlobal().setMensagemNFC(false);

                    NdefMessage msg;

                    // Only the first NDEF message and its first record are used. The payload bytes
                    // are decoded with the platform default charset.
                    msg = (NdefMessage) rawMsgs[0];

                    String str = new String(msg.getRecords()[0].getPayload());

                    // The JSON payload becomes navigation parameters. Accounts are added from
                    // them, and they are stored in the session for later use.
                    List<BasicNameValuePair> parametros = UtilListener.realizaParserJsonNFC(str);
                    UtilListener.adicionaContasNFC(this, parametros);
                    getGlobal().setListaParametrosNFC(parametros);

                    // When the container is not yet rendered, the parameters stay in the session
                    // and no navigation happens here.
                    if (getGlobal().isConteinerRenderizado()) {

                        // SE a conteiner ja foi renderizada, navegamos assim que o app abrir.
                        String acao = UtilListener.getAcaoNFC(str);
                        getGlobal().concatenaAtributoParams(parametros);
                        new NavegadorService(this, acao).execute();

                    }

                }

            } catch (Exception e) {
                // Any failure, such as a message with no records, is only printed, and startup
                // continues.
                e.printStackTrace();
            }
        }
    }
}
