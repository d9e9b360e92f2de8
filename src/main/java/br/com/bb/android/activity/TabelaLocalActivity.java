package br.com.bb.android.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.factory.ControllerFactory;
import br.com.bb.mov.componentes.Tela;

/**
 * Activity responsável por exibir uma tela local na forma de tabela.
 */
public class TabelaLocalActivity extends BaseActivity {

    /**
     * Static state filled in by the caller through setTela and setView before the activity starts;
     * it is shared by every instance.
     */
    private static Tela tela;

    private static View view;

    /**
     * Recupera a view a ser exibida por esta activity.
     *
     * @return view a ser exibida
     */
    private static View getView() {
        return view;
    }

    /**
     * Define a view a ser exibida por esta activity.
     *
     * @param view view a ser exibida
     */
    public static void setView(View view) {
        TabelaLocalActivity.view = view;
    }

    /**
     * Define a tela de onde são extraídas as opções de contexto.
     *
     * @param tela tela exibida por esta activity
     */
    public static void setTela(Tela tela) {
        TabelaLocalActivity.tela = tela;
    }

    public TabelaLocalActivity() {
        super(ControllerFactory.novoTabelaController());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            View view = getView();
            // Without a view set beforehand the screen stays empty and no context options are
            // extracted.
            if (view != null) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                setContentView(view);
                setOpcaoDeContextos(UtilComponente.extrairOpcaoContexto(tela));
            }
        } catch (IllegalStateException ex) {
            // An IllegalStateException from setContentView, typically from a view that still has a
            // parent, closes the activity.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // remove as acoes atuais da tela local
        for (String acao : getAcoesAtuais()) {
            getGlobal().getAcoesExecutadas().remove(acao);
        }
        finish();
    }

    @Override
    public void finish() {
        ViewGroup layoutPrincipal = (ViewGroup) findViewById(android.R.id.content);
        // Detaches the shared static view from this window so a later instance can attach it; tela
        // is also cleared, but view stays.
        layoutPrincipal.removeAllViews();
        tela = null;
        super.finish();
    }
}
