package br.com.bb.android.minhasfinancas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import account.type.AccountType;
import br.com.bb.android.GenericFragmentActivityStarter;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.session.ApplicationSession;

@RunWith(RobolectricTestRunner.class)
public class DashboardFragmentTest {

    @After
    public void tearDown() {
        ApplicationSession.killSession();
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
}
