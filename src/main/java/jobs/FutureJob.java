package jobs;

import android.os.Parcelable;

import app.login2.BaseLoginActivity;

/**
 * Ação pendente que viaja numa intent (extra "br.com.bb.android.futurejob") do logout até a tela
 * de login, onde é executada.
 */
public interface FutureJob extends Parcelable {

    void run(BaseLoginActivity activity);
}
