package app.util;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import br.com.bb.android.api.parser.Screen;
import br.com.bb.segmentation.client.SegmentedClientAccount;
import accountlist.AccountListHolder;

public class ScreenNavigator {

    /**
     * Repassa para {@link #openScreen} sem especificar nenhuma screen
     *
     * @param activity activity que está iniciando a screen
     * @param savedInstanceState bundle para ser passado ao resource e decisão de fluxo
     */
    public static void startScreen(Activity activity, @Nullable Bundle savedInstanceState) {
        // Passes a null screen so the flow chooses the start screen.
        openScreen(activity, null, savedInstanceState);
    }

    /**
     * @param activity activity que está iniciando a screen
     * @param nextScreen screen que deve ser aberta
     * @param savedInstanceState bundle para ser passado ao resource e decisão de fluxo
     */
    public static void openScreen(Activity activity, @Nullable Screen nextScreen, @Nullable Bundle savedInstanceState) {

    }

    /**
     * Repassa para {@link #openScreenForAccount} sem especificar nenhuma tela
     *
     * @param activity activity executando da aplicação
     * @param account dados de conta do cliente
     * @param holder objeto com o conjunto de contas do cliente
     */
    public static void openDefaultScreenForAccount(Activity activity, SegmentedClientAccount account, AccountListHolder holder) {
        // Passes a null screen to use the account's default.
        openScreenForAccount(activity, null, account, holder);
    }

    /**
     * @param activity activity atual da aplicação
     * @param desiredScreen tela desejada e opcionalmente é possível atribuir um valor nulo
     * @param account dados do cliente na conta utilizada
     * @param holder objetos com as contas registradas
     */
    public static void openScreenForAccount(Activity activity, Screen desiredScreen, SegmentedClientAccount account, AccountListHolder holder) {

    }
}
