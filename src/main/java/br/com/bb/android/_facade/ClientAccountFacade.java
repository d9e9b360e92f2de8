/*
 * Asks the server whether an account is a digital account and saves the answer on the device.
 * isContaFacil stores the account in a field and starts IsContaFacilTask with an inner callback,
 * which later reads that same field. When the callback gets a DadosContaDigital, it saves the flag
 * to SharedPreferences under a key built from branch and account number. It then reloads the
 * account from the SQLite repository and writes the server's MCI into it if the stored MCI is null
 * or empty.
 */
package br.com.bb.android._facade;

import android.app.Activity;
import android.os.AsyncTask;

import br.com.bb.android._activity.ResetSenhaActivity;
import br.com.bb.android._rest.model.DadosContaDigital;
import br.com.bb.android._rest.task.IsContaFacilTask;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.SharedPreferenceUtils;
import br.com.bb.segmentation.client.SegmentedClientAccount;

/**
 * Responsável por fazer a requisição de dados da conta
 */
public class ClientAccountFacade extends AsyncTask<Void, Void, AsyncResult<DadosContaDigital>> {

    private static final String TAG = ClientAccountFacade.class.getName();

    /**
     * Set by isContaFacil and read, then replaced with the repository's copy, by the callback. A
     * second isContaFacil call on the same instance before the first callback arrives overwrites
     * it.
     */
    private ClientAccount mClientAccount;
    private BaseActivity mBaseActivity;

    /**
     * Construtor
     * @param baseActivity Activity
     */
    public ClientAccountFacade(BaseActivity baseActivity) {
        this.mBaseActivity = baseActivity;
    }

    /**
     * Responsável por realizar a requisições
     * @param clientAccount     Conta do cliente
     * @param relativeUrl       Url para enviar os dados
     */
    public void isContaFacil(ClientAccount clientAccount, String relativeUrl) {

        // Must be stored before execute because the callback needs it to build the preference key
        // and to search the repository. The task itself gets a new SegmentedClientAccount built
        // from the account.
        this.mClientAccount = clientAccount;
        //Task responsável pela requisicão; executa a task
        new IsContaFacilTask<BaseActivity>(mBaseActivity,
                new SegmentedClientAccount(clientAccount),
                (new IsContaDigitalCallback()), relativeUrl).execute();
    }

    /**
     * Método assíncrono de {@link AsyncTask}
     */
    @Override
    protected AsyncResult<DadosContaDigital> doInBackground(Void... params) {
        return null;
    }

    /**
     * Callback
     *
     */
    class IsContaDigitalCallback implements ActionCallback {

        /**
         * Responsável por executar o callback.
         *
         * @param response resultado da requisição
         */
        @Override
        public void actionDone(AsyncResult response) {

            // A null result skips all saving, both the preference and the database.
            DadosContaDigital dadosContaDigital = (DadosContaDigital) response.getResult();

            if(dadosContaDigital != null) {
                if (dadosContaDigital == null) {
                    BBLog.e(TAG, "Não houve retorno na verificação se esta conta é Conta Fácil ou não.");
                } else {
                    // Example: branch 1234 and account 56789 give the key
                    // br.com.bb.IS_CONTA_FACIL123456789, since the parts are joined with no
                    // separator.
                    String keySharePreference = ResetSenhaActivity.IS_CONTA_FACIL + mClientAccount.getClientBranch() + mClientAccount.getAccountNumber();
                    // Only a value of exactly 1 counts as digital: "1" gives true, while "0" or
                    // "2" give false. parseInt throws NumberFormatException on null or non-numeric
                    // text, and nothing here catches it.
                    Boolean isContaDigital = (Integer.parseInt(dadosContaDigital.getIndContaDigital()) == 1) ? true : false;
                    //Salvar informação de Conta Digital no SharePreference
                    new SharedPreferenceUtils<>(Boolean.class).
                            saveOnSharedPreference(mBaseActivity, keySharePreference, isContaDigital);

                    // The preference is saved before this block, so it stays even if the lookup or
                    // the update below fails.
                    try {
                        SqliteClientAccountRepository repository =
                                SqliteClientAccountRepository.getSharedInstance(mBaseActivity);
                        // Atualiza o Client Account no banco
                        mClientAccount = repository.search(mClientAccount);

                        // The server value is written only when the MCI is null or empty, so an
                        // MCI that is already stored is never overwritten.
                        if (mClientAccount.getClientMCI() == null ||
                                (mClientAccount.getClientMCI() != null &&
                                        mClientAccount.getClientMCI().isEmpty())) {
                            mClientAccount.setClientMCI(String.valueOf(dadosContaDigital.getMci()));

                            repository.updateClientAccount(mClientAccount);
                        }
                    } catch (CouldNotFindException ex) {
                        // Both failures are only logged, and the callback returns normally.
                        BBLog.e(TAG, "Conta não encontada: " + ex);
                    } catch (CouldNotUpdateException ex) {
                        BBLog.e(TAG, "Não foi possivel atualizar a conta:" + ex);
                    }

                }
            }
        }

        @Override
        public void updateContextActivity(Activity baseActivity) {
        }
    }
}
