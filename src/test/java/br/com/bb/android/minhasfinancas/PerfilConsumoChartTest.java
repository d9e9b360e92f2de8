package br.com.bb.android.minhasfinancas;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import account.type.AccountType;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.Group;
import br.com.bb.android.minhasfinancas.bean.PerfilConsumoItem;
import br.com.bb.android.minhasfinancas.bo.PerfilConsumoBO;
import br.com.bb.android.minhasfinancas.persistencia.category.CategorySqlite;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntrySqlite;
import br.com.bb.android.minhasfinancas.persistencia.group.GroupSqlite;

@RunWith(RobolectricTestRunner.class)
public class PerfilConsumoChartTest {

    @After
    public void tearDown() {
        ApplicationSession.killSession();
    }

    private static EntryItem entry(int grupo, int categoria, double valor, Date data, String futuro) {
        EntryItem entry = new EntryItem();
        entry.setNumeroTransacaoContaGerenciador((long) (valor * 100));
        entry.setCodigoGrupoCategoria(grupo);
        entry.setCodigoCategoria(categoria);
        entry.setValorLancamento(valor);
        entry.setDataTransacao(data);
        entry.setCodigoNaturezaContabilTransacao("D");
        entry.setIndicadorFuturo(futuro);
        entry.setIndicadorExibicaoTransacao("S");
        entry.setIndicadorVisualizacaoConsumo("S");
        return entry;
    }

    @Test
    public void categoryStoredWithItsEntriesIsChartedInItsGroup() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ClientAccount account = new ClientAccount("1234-5", "56789-0", "1");
        account.setClientSegment(AccountType.PESSOA_FISICA);
        ApplicationSession.createASession(account);
        GroupSqlite.getInstance(context).insert(Arrays.asList(
                new Group(2, "Despesas fixas", "#C62828", "#80C62828", 0),
                new Group(3, "Despesas variáveis", "#EF6C00", "#80EF6C00", 0)));
        CategorySqlite.getInstance(context).insert(new CategoryItem(3, 1001, "N", "Academia"));
        Date today = new Date();
        EntrySqlite.getInstance(context).insert(Arrays.asList(
                entry(3, 1001, 90.0, today, "N"),
                entry(3, 1001, 30.0, today, "S"),
                entry(2, 7, 80.0, today, "N")));

        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -1);
        PerfilConsumoBO chart = new PerfilConsumoBO(context, start.getTime(), today, null);

        assertEquals(200.0, chart.getValorTotalLancamentosConsumo(), 0.001);
        PerfilConsumoItem variaveis = chart.getGroup(new Group(3));
        assertEquals(90.0, variaveis.getEffectiveValue(), 0.001);
        assertEquals(30.0, variaveis.getProvisionValue(), 0.001);
        assertEquals("Academia", variaveis.getEntries().get(0).getCategory(context).getNomeCategoriaTransacao());
        assertEquals(80.0, chart.getGroup(new Group(2)).getEffectiveValue(), 0.001);
    }
}
