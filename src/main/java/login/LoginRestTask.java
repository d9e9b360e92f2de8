package login;

import android.content.Context;

import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.segmentation.client.SegmentedClientAccount;

/**
 * Faz o login da conta ({@link AccountLoginService}) fora da thread principal e entrega o
 * resultado (null em caso de falha) ao callback na thread principal.
 */
public class LoginRestTask extends ParallelAsyncTask<Void, Void, LoginResult> {

    /** Receives the login result. */
    public interface Callback {
        LoginResult onResult(LoginResult loginResult);
    }

    private final Context context;
    private final SegmentedClientAccount account;
    private final Callback callback;

    public LoginRestTask(Context context, SegmentedClientAccount account, Callback callback) {
        this.context = context;
        this.account = account;
        this.callback = callback;
    }

    @Override
    protected LoginResult doInBackground(Void... params) {
        return new AccountLoginService().login(context, account);
    }

    @Override
    protected void onPostExecute(LoginResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
