/*
 * Forwards each AlvotiaFacade call to the static Alvotia API through one process-wide instance.
 * init passes along the Application that getInstance stored, so getInstance must run before any
 * initialisation.
 */
package app.keys;

import android.app.Application;

import com.alvotia.Alvotia;
import com.alvotia.AlvotiaListener;
import com.alvotia.AlvotiaOptions;

class AlvotiaFacadeImpl implements AlvotiaFacade {

    private final Application application;
    private static volatile AlvotiaFacadeImpl instance;

    private AlvotiaFacadeImpl(Application application) {
        this.application = application;
    }

    /**
     * Returns the cached instance. The Application argument is used only by the call that creates
     * it, and later calls ignore it.
     */
    static AlvotiaFacade getInstance(Application application) {
        if (instance == null) {
            synchronized (KeyServiceImpl.class) {
                instance = new AlvotiaFacadeImpl(application);
            }
        }

        return instance;
    }
    @Override
    public void setAccountId(String accountId) {
        Alvotia.setAccountId(accountId);
    }

    @Override
    public void clearAccountId() {
        Alvotia.clearAccountId();
    }

    @Override
    public void init(AlvotiaOptions alvotia) {
            Alvotia.init(this.application, alvotia);
    }

    @Override
    public void fetchInstallationId(AlvotiaListener alvotiaInstallationIdListener) {
        Alvotia.fetchInstallationId(alvotiaInstallationIdListener);
    }

}
