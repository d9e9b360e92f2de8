/*
 * Builds a text-field view from a CampoDeTexto component by inflating the campodetexto layout and
 * filling its label, embedded caption and BBEditText from the component's settings. The edit text
 * is stored in the shared Global parameter map under its name, and one shared focus listener
 * refreshes that entry. The order of steps matters: the initial value is set first, a local action
 * then restores the earlier value, and password handling clears the text last. The editor-action
 * listener moves focus to the next field, or, on the last field, focuses the view with id botao
 * and hides the keyboard.
 */
package br.com.bb.android.customs.builder.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBCampoDeTexto;
import br.com.bb.android.customs.BBEditText;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.android.customs.builder.util.UtilView;
import br.com.bb.android.utils.UtilString;
import br.com.bb.mov.componentes.CampoDeTexto;
import br.com.bb.mov.componentes.Componente;

/**
 * Implementacao do campo de texto para conversao de nodo nativo para nativo em acordo com as
 * DTO's.
 *
 */
public class CampoDeTextoRenderImpl implements BuilderView {

    private InputMethodManager imm;

    @Override
    public View buildView(Componente componente, BaseActivity activity, String acaoComponente,
            boolean acaoVoltar, Protocolo protocoloDoComponente) {

        CampoDeTexto campoDeTexto = (CampoDeTexto) componente;

        // Inflated with a null parent, so the root of campodetexto must itself be a BBCampoDeTexto
        // or this cast fails.
        final BBCampoDeTexto bbCampoDeTexto = (BBCampoDeTexto) activity
                .getLayoutInflater().inflate(R.layout.campodetexto, null);

        bbCampoDeTexto.setNome(campoDeTexto.getNome());
        bbCampoDeTexto.setAcao(campoDeTexto.getAcao());
        bbCampoDeTexto.setEvento(campoDeTexto.getEvento());

        final TextView textoInformativo = (TextView) bbCampoDeTexto.findViewById(R.id.textoInformacao);
        bbCampoDeTexto.setTheTextoInformativo(textoInformativo);

        // The label text is set even when null; the null check below only decides visibility.
        textoInformativo.setText(campoDeTexto.getTextoInformativo());
        
        adicionarCorLabel(textoInformativo, campoDeTexto.getCorDoTexto());
        
        if (campoDeTexto.getTextoInformativo() == null) {
            // INVISIBLE rather than GONE, so a field without a label keeps the label's space in
            // the layout.
            textoInformativo.setVisibility(View.INVISIBLE);
        } else {
            textoInformativo.setVisibility(View.VISIBLE);
        }

        final TextView textoEmbutido = (TextView) bbCampoDeTexto.findViewById(R.id.labelEmbutido);
        textoEmbutido.setText(campoDeTexto.getLegenda());

        final BBEditText bbEditText = (BBEditText) bbCampoDeTexto
                .findViewById(R.id.valor);

        bbEditText.setComponente(componente);
        
        bbCampoDeTexto.setBbEditText(bbEditText);
        
        bbEditText.setAutoSkip(campoDeTexto.isAutoSkip());

        // Text size is changed only when the component defines a size; otherwise the layout's size
        // stays.
        definirTamanhoTexto(activity.getResources(), campoDeTexto, bbEditText);

        bbEditText.setTextoInformativo(textoInformativo);

        bbEditText.setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // focusSearch looks for the next focusable view below this one; disabled fields
                // are not focusable (see the setFocusable call below), so they are skipped.
                View hasNext = v.focusSearch(View.FOCUS_DOWN);
                if (hasNext != null) {
                    v.requestFocus(View.FOCUS_FORWARD);
                } else {
                    // The activity comes from the session's current context rather than the
                    // buildView parameter, so the session must hold an Activity here or the cast
                    // fails.
                    final Activity activity = (Activity)Global.getSessao().getContextoAtual();
                    // The 300 ms delay lets the editor action finish before focus is moved to the
                    // button.
                    v.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            View button = activity.findViewById(R.id.botao);
                            if (button != null) {
                                // The button is made focusable in touch mode only long enough for
                                // requestFocus to succeed in touch mode, then restored so a tap
                                // still clicks it directly.
                                button.setFocusableInTouchMode(true);
                                button.requestFocus();
                                button.setFocusableInTouchMode(false);
                                InputMethodManager imm = (InputMethodManager)
                                        activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(button.getWindowToken(), 0);
                            }
                        }
                    }, 300);
                }
                // Returning false leaves the action unconsumed, so the default handling for the
                // action still runs as well.
                return false;
            }
        });
        
        if (campoDeTexto.getValor() != null) {
            // With a mask, the raw value is formatted by aplicarMascara and then passed through
            // UtilString.inverte before it is shown.
            if (campoDeTexto.getMascara() != null) {
                //Aplica a máscara e conserta a ordem do texto
                String textoComMascara = UtilString.aplicarMascara(campoDeTexto.getValor(),
                        campoDeTexto.getMascara());
                textoComMascara = UtilString.inverte(textoComMascara);
                bbEditText.setText(textoComMascara);
            } else {
                bbEditText.setText(campoDeTexto.getValor());
            }
        }
        
        //em uma acao local, recupera o valor definido anteriormente no bbEditText.
        if (Global.getSessao().isAcaoLocal(Global.getSessao().getAcaoAtual())) {
            // This runs after the initial value is set, so on a local action a previously entered
            // value overrides the component's value.
            Global.getSessao().verificaValorSetadoAnteriormente(bbEditText);
        }

        if (campoDeTexto.getTipoDeTeclado() != null) {
            bbEditText.setInputType(UtilView.getInputType(campoDeTexto.getTipoDeTeclado()));
            bbEditText.setTipoDeTeclado(campoDeTexto.getTipoDeTeclado());
            
            //Campos de senha recebem o tipo de entrada de senha e tem o valor limpo.
            if (campoDeTexto.isSenha()) {
                // For numeric passwords the class and variation flags are combined by addition,
                // which works because they occupy distinct bits; setImeOptions here replaces any
                // earlier IME options with only the no-extract flag, so the keyboard does not open
                // a full-screen editor.
                if (campoDeTexto.getTipoDeTeclado() == CampoDeTexto.TipoDeTeclado.NUMERICO) {
                    bbEditText.setInputType(InputType.TYPE_CLASS_NUMBER + 
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    bbEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    bbEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                } else {
                    // Other keyboard types keep their mapped input type and gain the password
                    // variation through a bitwise OR.
                    bbEditText.setInputType(
                            UtilView.getInputType(campoDeTexto.getTipoDeTeclado()) 
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    bbEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Clearing happens after the session restore above, so password fields always
                // start empty, even on a local action.
                bbEditText.setText("");
            } 
        }
        
        // The mask is applied after the text is set, so it does not affect the initial value set
        // above.
        adicionarMascara(bbEditText, campoDeTexto.getMascara());
        
        if (campoDeTexto.getMensagemObrigatorio() != null) {
            bbEditText.setObrigatorio(true);
            bbEditText.setMensagemObrigatorio(campoDeTexto.getMensagemObrigatorio());
        }

        if (campoDeTexto.getDica() != null) {
            bbEditText.setHint(campoDeTexto.getDica());
        }

        // A disabled field is also made non-focusable, so neither the user nor forward-focus
        // navigation can reach it.
        bbEditText.setEnabled(campoDeTexto.isAtivo());
        bbEditText.setFocusable(campoDeTexto.isAtivo());

        atualizarParametroNaSessao(bbEditText);

        //Um unico OnFocusChangeListener compartilhado por todos os campos.
        bbEditText.setOnFocusChangeListener(onFocusChangeListener);

        bbEditText.setNome(campoDeTexto.getNome());

        // Only hiding is done here; a visible field keeps whatever visibility the inflated layout
        // gave it.
        if (!campoDeTexto.isVisivel()) {
            bbCampoDeTexto.setVisibility(View.GONE);
        }

        return bbCampoDeTexto;

    }
    
    /**
     * Cria uma mascara de acordo com a definida no xml.
     * @param bbEditText objeto do campo de texto
     * @param mascara mascara definida pelo desenvolverdor
     */
    private void adicionarMascara(BBEditText bbEditText, String mascara) {
        
        if (mascara != null) {
            bbEditText.setMask(mascara);
            bbEditText.setExpressaoValidadora(mascara);
            // setFilters replaces all existing filters with a single length limit taken from
            // getNumeroCampoEntrada, which is read after setMask has been called.
            bbEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(
                    bbEditText.getNumeroCampoEntrada())});
            bbEditText.addListener();
        }
    }

    /**
     * Adiciona a cor de acordo com a definida no xml.
     * @param textoInformativo componente
     * @param corDeTexto cor definida pelo developer
     */
    private void adicionarCorLabel(TextView textoInformativo, String corDeTexto) {
        // Black is set first, so a null color leaves the label black.
        textoInformativo.setTextColor(Color.BLACK);
        if (corDeTexto != null) {
            try {
                if (corDeTexto.startsWith("#")) {
                    textoInformativo.setTextColor(Color.parseColor(corDeTexto));
                } else {
                    textoInformativo.setTextColor(Color.parseColor("#" + corDeTexto));
                }
            } catch (Exception e) {
                // A color string that Color.parseColor cannot read is logged at verbose level with
                // messages from the session's current context, and the label falls back to black.
                // For example "FF0000" becomes "#FF0000" before parsing.
                Log.v(Global.getSessao().getContextoAtual().getString(R.string.erro),
                        Global.getSessao().getContextoAtual().getString(R.string.erro_cor_texto), e);
                textoInformativo.setTextColor(Color.BLACK);
            }
        }
    }
    
    /**
     * The map stores the BBEditText object itself, not its text. A name is added to the keys list
     * only when it is new, so repeated calls for the same name add no duplicate key.
     */
    private void atualizarParametroNaSessao(BBEditText bbEditText) {
        //logica para atualizar o valor com que estaria na sessao
        if (!Global.getParametros().containsKey(bbEditText.getNome())) {
            //a key nova tambem precisa ser adicionada na lista de keys.
            Global.getParametros().put(bbEditText.getNome(), bbEditText);
            Global.getKeys().add(bbEditText.getNome());
        } else {
            Global.getParametros().put(bbEditText.getNome(), bbEditText);
        }
    }
    
    /**
     * Listener que atualiza o parametro do campo na sessao e, ao receber foco fora da tela
     * de login, ajusta a tela ao teclado.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // The entry is refreshed both when the field gains and when it loses focus.
            if (view instanceof BBEditText) {
                BBEditText bbEditText = (BBEditText) view;
                atualizarParametroNaSessao(bbEditText);
                //Ao receber foco fora da tela de login, a tela acompanha o teclado.
                if (hasFocus && !Global.getSessao().isTelaDeLogin()) {
                    // When focus is gained outside the login screen, the window switches to pan
                    // mode, so the screen moves with the keyboard instead of being resized.
                    Activity contextoAtual = (Activity) Global.getSessao().getContextoAtual();
                    contextoAtual.getWindow().setSoftInputMode(
                            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            } else {
                //para outras views, limpa o texto colado.
                Global.getSessao().setTextoColado("");
            }
        }
    };

    /**
     * Dimensions are read in pixels already scaled for the device, hence COMPLEX_UNIT_PX. A null
     * size leaves the text size unchanged, and any other size falls to fonte_normal.
     */
    private void definirTamanhoTexto(Resources resources
            , CampoDeTexto campoDeTexto, BBEditText editText) {

        if (campoDeTexto.getTamanhoDoTexto() != null) {

            switch (campoDeTexto.getTamanhoDoTexto()) {

            case MUITO_PEQUENO:
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
                        .getDimension(R.dimen.fonte_muito_pequeno));
                break;
            case PEQUENO:
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
                        .getDimension(R.dimen.fonte_pequeno));
                break;
            case NORMAL:
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
                        .getDimension(R.dimen.fonte_normal));
                break;
            case GRANDE:
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
                        .getDimension(R.dimen.fonte_grande));
                break;
            case MUITO_GRANDE:
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
                        .getDimension(R.dimen.fonte_muito_grande));
                break;
            default:
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
                        .getDimension(R.dimen.fonte_normal));
                break;
            }
        }
    }

}
