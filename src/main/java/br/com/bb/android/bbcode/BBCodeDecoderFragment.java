/*
 * Checks a scanned code and shows its transaction text so the user can confirm it. The code flows
 * in this order: setParameters stores the camera string, onAttach creates the shared BBCodeService
 * and runs decode, and onCreateView reads the message back from that service. decode splits the
 * string into HMAC, token, token-with-message and message parts, then checks the HMAC. On success
 * it stores the decrypted token and the message in the service. The confirm button hands the same
 * service to the CONFIRMATION screen, and cancel reopens the camera. The dialog factory must be
 * set before onAttach, because the error paths of decode show dialogs through it.
 */
package br.com.bb.android.bbcode;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.bbcode.BBCodeDialogFactory.DialogMessages;
import br.com.bb.android.bbcode.controller.BBCodeService;
import br.com.bb.android.bbcode.criptografia.Crypto;
import br.com.bb.android.bbcode.criptografia.NewCrypto;
import br.com.bb.android.bbcode.gerenciadorxml.xmlservices.DadosTelaService;
import br.com.bb.android.bbcode.utils.FormatterNewMessage;
import br.com.bb.android.bbcode.utils.LayoutTransacao;
import br.com.bb.android.bbcode.utils.LayoutTransacaoDAO;
import br.com.bb.android.bbcode.utils.TratadorExcecao;
import br.com.bb.android.fragments.SideFragment;
import br.com.bb.android.fragments.SideFragmentLandscapeScreenMode;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;

import java.util.HashMap;
import java.util.Map;

public class BBCodeDecoderFragment extends SideFragment {

    public static final String TAG = BBCodeDecoderFragment.class.getSimpleName();

    /**
     * Set by setBBControllerListener; both click handlers do nothing while it is null.
     */
    private BBCodeControlerListener mBBCodeControlerListener;
    private BBCodeDialogFactory mBBCodeDialogFactory;

    /**
     * Created lazily by initBBCodeService. It holds the loaded keys plus the decrypted token and
     * message, and it is the one object shared between decode, onCreateView and the confirmation
     * screen.
     */
    private BBCodeService mBBCodeService;

    OnClickListener mOkListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mBBCodeControlerListener != null) {
                Map<String,Object> parameters = new HashMap<String,Object>();
                // Passes the service itself under PARAMETER_BBCODE_SERVICE, so the next screen
                // reads the same decoded token and message.
                parameters.put(BBCodeResultProcessor.PARAMETER_BBCODE_SERVICE,mBBCodeService);
                mBBCodeControlerListener.showFragment(new PendingActionBBCode(
                        EnumFragmentToShow.CONFIRMATION,
                        parameters
                ));
            }
        }
    };

    OnClickListener mCancelListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mBBCodeControlerListener != null) {
                // Leaves the service state as it is and only reopens the camera for another scan.
                mBBCodeControlerListener.openCamera();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bbcode_validate_transaction, null);
        // Makes sure the service exists before its first use here, also when onAttach found no
        // String result and skipped decode.
        initBBCodeService();
        TextView labelTransacao = (TextView) rootView.findViewById(R.id.labelTransacao);
        try {
            String mensagemDaTransacao = mBBCodeService.getMensagemDaTransacao();
            // The first character picks the format. A leading "|" goes to FormatterNewMessage, the
            // DadosTelaService check comes next, and anything else uses the layout-table path. An
            // empty message makes subSequence(0,1) throw, which lands in the catch below.
            boolean  isNew = mensagemDaTransacao.subSequence(0,1).equals("|");
            if(isNew){
                labelTransacao.setTypeface(Typeface.MONOSPACE);
                labelTransacao.setTextSize(12);
                // With the monospace font and small size, this lets long formatted text scroll
                // inside the label.
                labelTransacao.setMovementMethod(new ScrollingMovementMethod());
                FormatterNewMessage formatter = new FormatterNewMessage(mensagemDaTransacao, getActivity());
                labelTransacao.setText(formatter.getFormatedMessage());

                TextView tituloTransacao = (TextView) rootView
                        .findViewById(R.id.tituloTransacao);
                tituloTransacao.setTextSize(12);
                tituloTransacao.setText(formatter.getTitleTransaction());
            } else if(DadosTelaService.isNovaVersaoBBCode(mensagemDaTransacao)) {
                labelTransacao.setTypeface(Typeface.MONOSPACE);
                labelTransacao.setTextSize(12);
                labelTransacao.setMovementMethod(new ScrollingMovementMethod());
                labelTransacao.setText(
                        DadosTelaService.getInstance().getMensagemFormata(
                                mensagemDaTransacao, getActivity()));
                TextView tituloTransacao = (TextView) rootView
                        .findViewById(R.id.tituloTransacao);
                tituloTransacao.setTextSize(12);
                tituloTransacao.setText(
                        DadosTelaService.getInstance().getTituloTransacao());

            }else{
                // Oldest format, rendered through a stored transaction layout as HTML.
                labelTransacao.setText(trataMensagemSaida(mensagemDaTransacao));
            }
        } catch (Exception e) {
            // Any failure while reading or formatting clears the label. The result of
            // tratarTresErroSeguidos(3) then chooses between the ERROR_TO_READ and
            // INVALID_TRANSACTION dialogs.
            labelTransacao.setText("");
            if(mBBCodeService.getTratadorExcecao().tratarTresErroSeguidos(3)){
                mBBCodeDialogFactory.getDialog(DialogMessages.ERROR_TO_READ.ordinal()).show();
            }else{
                mBBCodeDialogFactory.getDialog(DialogMessages.INVALID_TRANSACTION.ordinal()).show();
            }
        }
        // The buttons are wired even after a failure, so the user can still cancel back to the
        // camera.
        Button bbbutton1 = (Button) rootView.findViewById(R.id.bbbutton1);
        Button bbbutton2 = (Button) rootView.findViewById(R.id.bbbutton2);
        bbbutton1.setText("Confirma");
        bbbutton1.setOnClickListener(mOkListener);
        bbbutton2.setText("Cancela");
        bbbutton2.setOnClickListener(mCancelListener);

        AndroidUtil.closeKeyboard(getActivity());
        return rootView;
    }

    /**
     * The first three characters are the layout code and the text from index 4 on is the body; the
     * character at index 3 is skipped. For example, "123;ABC" gives "123" and "ABC". A message of
     * length 4 gives an empty body, and anything shorter throws, which propagates to
     * onCreateView's catch.
     */
    private Spanned trataMensagemSaida(String mensagemDaTransacao)  throws Exception{
        LayoutTransacao layout = new LayoutTransacao(mensagemDaTransacao.substring(0, 3),mensagemDaTransacao.substring(4, mensagemDaTransacao.length()));

        // The DAO fills the layout from the activity's data before montaTextoTransacao builds the
        // HTML that fromHtml turns into styled text.
        new LayoutTransacaoDAO().carregaLayoutTransacao(getActivity(), layout);
        return Html.fromHtml(layout.montaTextoTransacao(getActivity()));
    }

    @Override
    public void setFragmentLandscapeScreenMode(SideFragmentLandscapeScreenMode fragmentLandscapeScreenMode) {}

    @Override
    public SideFragmentLandscapeScreenMode getFragmentLandscapeScreenMode() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void addTransactionalFragment(TransactionalFragment<BaseLoginContainerActivity> transactionalFragment) {}

    public void setBBControllerListener(BBCodeControlerListener bbCodeControlerListener) {
        mBBCodeControlerListener = bbCodeControlerListener;
    }

    public void setBBCodeDialogFactory(BBCodeDialogFactory bbCodeDialogFactory) {
        mBBCodeDialogFactory = bbCodeDialogFactory;
    }

    @Override
    public void onSaveInstanceState (Bundle b) {
        super.onSaveInstanceState(b);
        b.putBoolean(TAG, true);
    }

    /**
     * Holds the map given to setParameters until onAttach reads the camera result from it.
     */
    private Map<String, Object> mParameters;

    /**
     * Called with the camera result, before the fragment is attached; it is decoded on attach,
     * when the keys can be read. Anything that is not a String is ignored, and the service is
     * left untouched.
     */
    public void setParameters(Map<String, Object> parameters) {
        mParameters = parameters;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A null map yields null, so the instanceof test fails and nothing is decoded.
        Object cameraResult = mParameters == null ? null : mParameters.get(BBCodeResultProcessor.PARAMETER_DECODED);
        if(cameraResult instanceof String){

            // The service and its keys must exist before decode computes the HMAC key.
            initBBCodeService();

            decode((String) cameraResult);
        }
    }

    /**
     * Runs at most once per instance. The keys are loaded from the activity, which is available
     * here because onAttach calls this after super.onAttach.
     */
    private void initBBCodeService(){
        if(mBBCodeService==null){
            mBBCodeService = new BBCodeService();
            mBBCodeService.carregaChaves(getActivity());
        }
    }

    private void decode(String cameraResult) {

        try {
            byte[] hmacServidor;
            byte[] tokenServidor;
            byte[] tokenComTransacao;
            byte[] mensagemDaTransacao;

            // The new format arrives with its HMAC and token in Base64 and decodes them here,
            // while the old format's parts are used as raw bytes. In both formats, the
            // token-with-message and message bytes are used as they are.
            if(NewCrypto.isNewVersion(cameraResult)){
                hmacServidor 		= NewCrypto.separateHmac(cameraResult);
                tokenServidor 		= NewCrypto.separateToken(cameraResult);
                tokenComTransacao 	= NewCrypto.separateTokenWithMessageTransaction(cameraResult);
                mensagemDaTransacao = NewCrypto.separateMessage(cameraResult);

                // Base64.decode throws IllegalArgumentException on malformed input, which is
                // handled by the catch below.
                hmacServidor 		= Base64.decode(hmacServidor, Base64.DEFAULT);
                tokenServidor 		= Base64.decode(tokenServidor, Base64.DEFAULT);
            }else{
                hmacServidor 		= Crypto.separaHmac(cameraResult);
                tokenServidor 		= Crypto.separaToken(cameraResult);
                tokenComTransacao 	= Crypto.separaTokenComMensagemDaTransacao(cameraResult);
                mensagemDaTransacao = Crypto.separaMensagemDaTransacao(cameraResult);
            }

            // calcula HMAC da chave 1 e 2
            mBBCodeService.calculaHMACAESComK1XORK2();

            // compara o HMAC do servidor com o HMAC AES com K1 XOR K2
            if (mBBCodeService.comparaHMAC(hmacServidor,tokenComTransacao)) {
                // decifra o token
                String tokenDecifrado = Crypto.decifraToken(mBBCodeService.getChaveAES(),
                        tokenServidor);
                // A null from decifraToken means the token did not decrypt under the AES key. The
                // integrity dialog is shown, the token is cleared and no message is stored.
                if (tokenDecifrado != null) {
                    mBBCodeService.setTokenDecifrado(tokenDecifrado);
                    // ISO-8859-1 maps each byte to exactly one character. That keeps the "|" test
                    // and the substring offsets in onCreateView aligned with the original bytes.
                    mBBCodeService.setMensagemDaTransacao(new String(mensagemDaTransacao,"ISO-8859-1").toString());
                } else {
                    mBBCodeDialogFactory.getDialog(DialogMessages.ERROR_INTEGRITY.ordinal()).show();
                    mBBCodeService.setTokenDecifrado(null);
                }
            } else {
                // On an HMAC mismatch the token is cleared. tratarTresErroSeguidos(1) then decides
                // between the ERROR_TO_READ and ERROR_DECODE dialogs.
                mBBCodeService.setTokenDecifrado(null);
                if(mBBCodeService.getTratadorExcecao().tratarTresErroSeguidos(1)){
                    mBBCodeDialogFactory.getDialog(DialogMessages.ERROR_TO_READ.ordinal()).show();
                }else{
                    mBBCodeDialogFactory.getDialog(DialogMessages.ERROR_DECODE.ordinal()).show();
                }
            }
        } catch (Exception e) {
            // Any exception while splitting, decoding or checking is handled exactly like an HMAC
            // mismatch.
            mBBCodeService.setTokenDecifrado(null);
            TratadorExcecao tratadorExcecao = mBBCodeService.getTratadorExcecao();
            if(tratadorExcecao.tratarTresErroSeguidos(1)){
                mBBCodeDialogFactory.getDialog(DialogMessages.ERROR_TO_READ.ordinal()).show();
            }else{
                mBBCodeDialogFactory.getDialog(DialogMessages.ERROR_DECODE.ordinal()).show();
            }
        }
    }
}
