package br.com.bb.android._activity;

import android.os.Bundle;

import br.com.bb.android.accountmanager.ClientAccount;
import pilot.AppFeature;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.PendingOperation;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.List;

/**
 * Activity para criação das telas no contexto de conta digital
 */

public class ResetSenhaActivity extends BaseExternalContainerFragmentActivity {
    /**
     * Parametro utilizado para carregado as Screen json
     */
    public static final String LIST_SCREEN = "br.com.bb.LIST_SCREEN";

    /**
     * Relative path of the service that reports whether an account is a digital account; callers
     * pass it as relativeUrl.
     */
    public static final String URL_SERVICE = "servico/ServicoConsultaContaDigital/verificaContaDigital";

    /**
     * Prefix of the SharedPreferences key; the full key appends branch and account number, so each
     * account gets its own flag.
     */
    public static final String IS_CONTA_FACIL = "br.com.bb.IS_CONTA_FACIL";

    /**
     * Carrega na Activity os dados e layouts correspondentes de acordo com a quantidade de telas encontradas.
     *
     * @param savedInstanceState estado salvo da Activity
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //Recebe a lista com as telas
        @SuppressWarnings("unchecked")
        List<Screen> screen = (List<Screen>) getIntent().getSerializableExtra(LIST_SCREEN);
        // The extra is read without a null check, so this activity must be started with
        // LIST_SCREEN set.
        renderizaTela(screen);

    }

    /**
     * Método responsável por criar o(s) fragment(s) de acordo com a quantidade de tela(s) encontrada(s) no screen.json
     * @param screen Lista com as telas recebidas
     */
    private void renderizaTela(List<Screen> screen) {

        // Only a single screen is rendered; an empty list or one with several screens adds no
        // fragment and leaves the container empty.
        if (screen.size() == 1) {
            TransactionalFragment<BaseExternalContainerFragmentActivity> transactionalFragment =
                    TransactionalFragment.createFragmentWithScreen(screen.get(0));

            addAdditionalFragment(transactionalFragment);
        }
    }

    /**
     * Modo piloto da tela.
     *
     * @return AppFeature do aplicativo
     */
    @Override
    protected AppFeature getPilotMode() {
        // No pilot mode applies to this flow, so null is returned.
        return null;
    }

    /**
     * Método responsável por carregar a conta selecionada
     *
     * @param clientAccount ClientAccount
     */
    @Override
    protected void onAccountSelected(ClientAccount clientAccount) {
        // The selected account is wrapped so the base class works with the segmented form.
        mClientAccount = new SegmentedClientAccount(clientAccount);
    }

    /**
     * Retorna a operação pendente de acordo com a action.
     *
     * @param action : Ação que identifica a operação.
     * @return PendingOperation
     */
    @Override
    protected PendingOperation getExternalContainerPendingOperation(String action) {
        // This container defines no pending operations for any action.
        return null;
    }
}
