package br.com.bb.android.minhasfinancas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import account.type.AccountType;
import br.com.bb.android.GenericFragmentActivityStarter;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.persistencia.category.CategoryService;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntryService;
import br.com.bb.android.minhasfinancas.persistencia.entry.EntrySqlite;
import br.com.bb.android.minhasfinancas.service.EntryListService;
import br.com.bb.android.minhasfinancas.service.TaskCallback;
import br.com.bb.android.minhasfinancas.utils.SharedPreferencesUtils;
import br.com.bb.android.minhasfinancas.utils.Utils;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {

    private LocalServer server;

    @After
    public void tearDown() {
        ApplicationSession.killSession();
        if (server != null) {
            server.close();
        }
    }

    @Test
    public void firstVisitShowsTheTutorial() {
        ClientAccount account = new ClientAccount("1234-5", "56789-0", "1");
        account.setClientSegment(AccountType.PESSOA_FISICA);
        ApplicationSession.createASession(account);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // As the logged area's tab pager creates it for the minhas finanças tab.
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DashboardFragment.createNewInstance(new GenericFragmentActivityStarter()))
                .commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager tutorial = host.findViewById(R.id.pager);
        assertNotNull(tutorial);
        assertEquals(5, tutorial.getAdapter().getCount());
    }

    @Test
    public void seenTutorialLoadsTheServersEntriesIntoTheDashboard() throws Exception {
        server = LocalServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Context context = RuntimeEnvironment.getApplication();
        ClientAccount account = new ClientAccount("1234-5", "56789-0", "1");
        account.setClientSegment(AccountType.PESSOA_FISICA);
        ApplicationSession.createASession(account);
        Utils.setTutorialShowed(context, true);
        CategoryItem mercado = new CategoryItem();
        mercado.setCodigoGrupoCategoria(3);
        mercado.setNomeCategoriaTransacao("Mercado");
        CategoryService.getInstance(context).insert(mercado);
        EntryItem gasto = new EntryItem();
        gasto.setCodigoCategoria(mercado.getCodigoCategoriaTransacao());
        gasto.setDataTransacao(new Date());
        gasto.setTextoDescricaoTransacao("Mercado");
        gasto.setTextoCompletoTransacao("Mercado");
        gasto.setValorLancamento(80.0);
        gasto.setCodigoNaturezaContabilTransacao("D");
        new EntryService(context).insert(gasto);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DashboardFragment.createNewInstance(new GenericFragmentActivityStarter()))
                .commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        Date[] periodo = Utils.getUserDate(context);
        assertEquals("Mercado", EntrySqlite.getInstance(context).list(periodo[0], periodo[1]).get(0).getTextoDescricaoTransacao());
        assertEquals(1, ((RecyclerView) host.findViewById(R.id.mf_dashboard_last_entries)).getAdapter().getItemCount());
        assertEquals("80,00 -", ((TextView) host.findViewById(R.id.mf_movimentacao_financeira_valor_gastos)).getText().toString());
    }

    @Test
    public void dashboardResumesWithoutASessionAfterTheTutorialWasSeen() {
        Context context = RuntimeEnvironment.getApplication();
        // A client who logged in before: the tutorial was seen and the month's first day is stored.
        Utils.setTutorialShowed(context, true);
        SharedPreferencesUtils.setDiaPadraoUsuario(context, 1);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DashboardFragment dashboard = DashboardFragment.createNewInstance(new GenericFragmentActivityStarter());

        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, dashboard).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(dashboard.isResumed());
    }

    @Test
    public void aRangeOverAnUnloadedMiddleMonthListsThatMonthsEntries() throws Exception {
        server = LocalServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        final Context context = RuntimeEnvironment.getApplication();
        ClientAccount account = new ClientAccount("1234-5", "56789-0", "1");
        account.setClientSegment(AccountType.PESSOA_FISICA);
        ApplicationSession.createASession(account);
        EntryItem gasto = new EntryItem();
        gasto.setDataTransacao(new GregorianCalendar(2023, 1, 15).getTime());
        gasto.setTextoDescricaoTransacao("Mercado");
        gasto.setTextoCompletoTransacao("Mercado");
        gasto.setValorLancamento(80.0);
        gasto.setCodigoNaturezaContabilTransacao("D");
        new EntryService(context).insert(gasto);
        final List<List<EntryItem>> listed = new ArrayList<>();
        TaskCallback<List<EntryItem>> callback = new TaskCallback<List<EntryItem>>() {
            @Override
            public void handleResponse(List<EntryItem> response) {
                listed.add(response);
            }

            @Override
            public void handleError(Exception e) {
                throw new AssertionError(e);
            }

            @Override
            public Context getContext() {
                return context;
            }
        };

        // January, then March, then the range from January to March.
        new EntryListService(callback, new GregorianCalendar(2023, 0, 1).getTime(), new GregorianCalendar(2023, 0, 31).getTime(), true).execute();
        new EntryListService(callback, new GregorianCalendar(2023, 2, 1).getTime(), new GregorianCalendar(2023, 2, 31).getTime()).execute();
        new EntryListService(callback, new GregorianCalendar(2023, 0, 10).getTime(), new GregorianCalendar(2023, 2, 20).getTime()).execute();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, listed.size());
        assertEquals(1, listed.get(2).size());
        assertEquals("Mercado", listed.get(2).get(0).getTextoDescricaoTransacao());
    }
}
