/*
 * Fetches a Container on a separate thread and waits a bounded time for it. If its screen list
 * qualifies, it opens GenericScreenActivity with that list. The worker and the waiting caller
 * share the container field and use this launcher as the wait/notify monitor.
 */
package screens;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.parser.Container;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.screen.GenericScreenActivity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ScreenLauncher {

    private Container container;

    public boolean loadAndLaunch(final Context context, final ClientAccount account, String endpoint, Map<String, String> parameters,
            boolean mayLoadErrorScreen) {

        final ScreenLauncher launcher = this;
        new Thread(new Runnable() {

            @Override
            public void run() {

                container = new ContainerLoadTask<>(context, account, endpoint, parameters).fetchContainer();
                synchronized (launcher) {
                    launcher.notify();
                }
            }
        }).start();

        try {
            synchronized(launcher) {
                // Waits at most 30000 ms (30 seconds); after a timeout or an interrupt the method
                // checks whatever container holds, and the worker keeps running.
                launcher.wait(30000);
            }
        } catch (InterruptedException e) {
            // Nada a fazer
        }

        if (null != container) {

            List<Screen> listScreen = container.getScreens();

            if (null != listScreen) {
                // With mayLoadErrorScreen false, a list whose first screen is titled "Erro" is not
                // shown and the result is false.
                if (mayLoadErrorScreen || !listScreen.get(0).getTitle().equals("Erro")) {
                    Bundle bundle = new Bundle();
                    // The List returned by getScreens must also be Serializable, or this cast
                    // throws.
                    bundle.putSerializable("br.com.bb.LIST_SCREEN", (Serializable) listScreen);
                    Intent intent = new Intent(context, GenericScreenActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    return true;
                }
            }
        }
        // Covers a timeout, a failed load, a null screen list or a suppressed error screen.
        return false;
    }
}
