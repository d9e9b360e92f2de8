package br.com.bb.android.minhasfinancas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Date;

import account.type.AccountType;
import br.com.bb.android.GenericFragmentActivity;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.FilterItem;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntrySqlite;

@RunWith(RobolectricTestRunner.class)
public class FilterFragmentTest {

    @After
    public void tearDown() {
        ApplicationSession.killSession();
    }

    private static EntryItem entry(long numero, int produto, int modalidade, String texto) {
        EntryItem item = new EntryItem();
        item.setNumeroTransacaoContaGerenciador(numero);
        item.setCodigoProduto(produto);
        item.setCodigoModalidadeProduto(modalidade);
        item.setTextoModalidade(texto);
        item.setDataTransacao(new Date());
        item.setValorLancamento(10.0);
        item.setCodigoNaturezaContabilTransacao("D");
        return item;
    }

    @Test
    public void tappingAnUnselectedAccountKeepsTheSelectedAccountsInTheFilter() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ClientAccount account = new ClientAccount("1234-5", "56789-0", "1");
        account.setClientSegment(AccountType.PESSOA_FISICA);
        ApplicationSession.createASession(account);
        EntrySqlite.getInstance(context).insert(Arrays.asList(entry(1, 10, 1, "Conta corrente"),
                entry(2, 20, 2, "Cartão"), entry(3, 10, 2, "Poupança")));
        // As the screen leaves the filter after "Conta corrente" and "Cartão" were tapped.
        FilterItem filter = new FilterItem();
        filter.addContaOrigem(10);
        filter.addModalidade(1);
        filter.addContaModalidadeOrigem(10, 1);
        filter.addContaOrigem(20);
        filter.addModalidade(2);
        filter.addContaModalidadeOrigem(20, 2);
        Intent intent = new Intent(context, GenericFragmentActivity.class)
                .putExtra(GenericFragmentActivity.PARAM_FRAGMENT_NAME, FilterFragment.FILTER_FRAGMENT_PATH)
                .putExtra(FilterFragment.FILTER, filter);
        GenericFragmentActivity activity = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((ViewGroup) activity.findViewById(R.id.box_contas)).getChildAt(2).performClick();
        activity.findViewById(R.id.filtrar).performClick();

        FilterItem result = (FilterItem) shadowOf(activity).getResultIntent().getSerializableExtra(FilterFragment.FILTER);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(10, 20), result.getCodigosContasOrigem());
        assertEquals(3, result.getContasModalidades().size());
    }
}
