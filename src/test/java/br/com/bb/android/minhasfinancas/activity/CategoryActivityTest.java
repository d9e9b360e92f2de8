package br.com.bb.android.minhasfinancas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.Arrays;

import account.type.AccountType;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.minhasfinancas.bean.CategoryItem;
import br.com.bb.android.minhasfinancas.bean.EntryItem;
import br.com.bb.android.minhasfinancas.bean.Group;
import br.com.bb.android.minhasfinancas.persistencia.category.CategorySqlite;
import br.com.bb.android.minhasfinancas.persistencia.group.GroupSqlite;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @After
    public void tearDown() {
        ApplicationSession.killSession();
    }

    @Test
    public void creditEntryOffersTheStoredIncomeCategories() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ClientAccount account = new ClientAccount("1234-5", "56789-0", "1");
        account.setClientSegment(AccountType.PESSOA_FISICA);
        ApplicationSession.createASession(account);
        GroupSqlite.getInstance(context).insert(Arrays.asList(new Group(1, "Receitas", "#2E7D32", "#802E7D32", 0)));
        CategorySqlite.getInstance(context).insert(new CategoryItem(1, 1001, "N", "Freelas"));
        EntryItem credit = new EntryItem();
        credit.setCodigoGrupoCategoria(1);
        credit.setCodigoNaturezaContabilTransacao("C");

        // As the timeline opens it when an entry's icon is tapped.
        Intent intent = new Intent(context, CategoryActivity.class).putExtra("item", credit).putExtra("item_position", 0);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Integer.valueOf(1), activity.getCodigoGrupoCategoriaSelecionada());
        ListView list = (ListView) activity.findViewById(R.id.mf_categories);
        assertEquals("Freelas", ((CategoryItem) list.getAdapter().getItem(0)).getNomeCategoriaTransacao());
    }

    @Test
    public void deletingACategoryKeepsAnotherAccountsCategoryOfTheSameCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ClientAccount first = new ClientAccount("1234-5", "56789-0", "1");
        first.setClientSegment(AccountType.PESSOA_FISICA);
        ClientAccount second = new ClientAccount("4321-0", "98765-4", "1");
        second.setClientSegment(AccountType.PESSOA_FISICA);
        ApplicationSession.createASession(first);
        CategorySqlite.getInstance(context).insert(new CategoryItem(1, 1001, "N", "Freelas"));
        CategorySqlite.getInstance(context).insert(new CategoryItem(0, 0, "S", "Sem categoria"));
        ApplicationSession.killSession();
        ApplicationSession.createASession(second);
        CategorySqlite.getInstance(context).insert(new CategoryItem(1, 1001, "N", "Freelas"));

        // As the category list deletes one of the second client's categories on this device.
        CategorySqlite.getInstance(context).delete(new CategoryItem(1, 1001, "N", "Freelas"));
        ApplicationSession.killSession();
        ApplicationSession.createASession(first);

        assertEquals(2, CategorySqlite.getInstance(context).list().size());
    }

    @Test
    public void theModalCutsItsHoleAroundTheTappedIcon() {
        Context context = RuntimeEnvironment.getApplication();
        ClientAccount account = new ClientAccount("1234-5", "56789-0", "1");
        account.setClientSegment(AccountType.PESSOA_FISICA);
        ApplicationSession.createASession(account);
        EntryItem debit = new EntryItem();
        debit.setCodigoNaturezaContabilTransacao("D");
        // A phone used by touch, as the timeline opens the screen for an icon tapped at (50, 60).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Intent intent = new Intent(context, CategoryActivity.class).putExtra("item", debit).putExtra("icon_x", 50).putExtra("icon_y", 60);
        CategoryActivity activity = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Canvas screen = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        activity.getWindow().getDecorView().draw(screen);

        ShadowCanvas drawn = shadowOf(screen);
        assertTrue(drawn.hasDrawnCircle());
        ShadowCanvas.CirclePaintHistoryEvent hole = drawn.getDrawnCircle(0);
        assertEquals(50f, hole.centerX, 0f);
        assertEquals(60f, hole.centerY, 0f);
    }
}
