/*
 * Supplies client period data and the stored system date to JavaScript over the React Native
 * bridge. getClientData(Callback) checks LoadManager.isClientDataLoaded(): if the data is already
 * loaded it builds the bean at once, otherwise it starts a load and builds the bean when the load
 * reports success. Results go back through error-first callbacks: (null, json) on success, or an
 * error code followed by null on failure. changeUserDate and cleanData hand their work to a fresh
 * LoadManager built on the application context.
 */
package br.com.bb.android.reactnative.nativemodules;

import androidx.annotation.NonNull;

import br.com.bb.android.minhasfinancas.componentes.load.LoadDataCallback;
import br.com.bb.android.minhasfinancas.componentes.load.LoadManager;
import br.com.bb.android.minhasfinancas.modelo.DataInicioFim;
import br.com.bb.android.minhasfinancas.modelo.bean.MFClientDataBean;
import br.com.bb.android.minhasfinancas.utils.DateUtils;
import br.com.bb.android.minhasfinancas.utils.SharedPreferencesUtils;
import br.com.bb.android.minhasfinancas.utils.Utils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;

import java.util.Date;

import logging.Logger;

public class BBRNMinhasFinancas extends ReactContextBaseJavaModule {

    private static final String TAG = BBRNMinhasFinancas.class.getSimpleName();
    private static final String JSON_PARSE_ERROR = "json_parse_error";
    private static final String LOAD_ERROR = "load_error";

    /**
     * Builds the bean from context-backed values. The stored system date is parsed with the
     * day.month.year pattern and re-emitted as year-month-day. The start and end dates come from
     * the user period already in dash-separated inverted form.
     */
    private MFClientDataBean getClientData(){

        DataInicioFim dataInicioFim = Utils.getPeriodoUsuario(getReactApplicationContext());
        String dataSistema = SharedPreferencesUtils.getDataSistema(getReactApplicationContext());

        MFClientDataBean mfClientDataBean = new MFClientDataBean();
        Date dataSistemaAsDate = Utils.stringToDate(dataSistema, "dd.MM.yyyy");

        mfClientDataBean.setCurrentDate(DateUtils.formatar(dataSistemaAsDate, "yyyy-MM-dd"));
        mfClientDataBean.setInitialDate(dataInicioFim.getDataInicioInvertidaComTraco());
        mfClientDataBean.setEndDate(dataInicioFim.getDataFimInvertidaComTraco());
        mfClientDataBean.setAdhesionTimestamp(SharedPreferencesUtils.getTimestampAdesaoCliente(getReactApplicationContext()));

        return mfClientDataBean;
    }

    /**
     * When the data is not yet loaded, the callback fires later from the LoadDataCallback. The
     * clientStatus and DataInicioFim it receives are ignored, and the bean is rebuilt from the
     * context exactly as on the loaded path.
     */
    @ReactMethod
    public void getClientData(final Callback callback){

        if (LoadManager.isClientDataLoaded()) {
            withSerializationCallback(callback, getClientData());
        } else {
            LoadManager loadManager = new LoadManager(getReactApplicationContext());
            loadManager.loadClientData(new LoadDataCallback() {
                @Override
                public void onClientDataError() {
                    withLoadErrorCallback(callback);
                }

                @Override
                public void onClientDataReceived(int clientStatus, @NonNull DataInicioFim dataInicioFim) {
                    withSerializationCallback(callback, getClientData());
                }
            });
        }
    }

    public BBRNMinhasFinancas(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Error-first shape: LOAD_ERROR goes in the first slot and null in the second, so JS can
     * branch on the first argument.
     */
    private void withLoadErrorCallback(@NonNull Callback callback) {
        callback.invoke(LOAD_ERROR, null);
    }


    /**
     * Any exception thrown inside the try, including during Gson serialization, is logged and
     * reported to JS as JSON_PARSE_ERROR with a null payload.
     */
    private void withSerializationCallback(@NonNull Callback callback, MFClientDataBean mfClientDataBean) {
       try {
            callback.invoke(null, new Gson().toJson(mfClientDataBean));
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, "withSerialization() erro ao serializar", e);
            callback.invoke(JSON_PARSE_ERROR, null);
        }
    }

    /**
     * The promise is passed to LoadManager.setUserDate, which is left to settle it; this method
     * never resolves or rejects it itself.
     */
    @ReactMethod
    public void changeUserDate(String dataUsuario , Promise promise) {
        LoadManager loadManager =  new LoadManager(getReactApplicationContext());
        loadManager.setUserDate(dataUsuario,promise);
    }

    /**
     * The callback is optional. When present it receives a single status string, not the
     * error-first pair used by the other methods.
     */
    @ReactMethod
    public void cleanData(Callback resultSignup){
        ReactApplicationContext context = getReactApplicationContext();
        LoadManager loadManager = new LoadManager(context);

        loadManager.cleanData();

        if (resultSignup != null) {
            resultSignup.invoke("all_data_cleaned");
        }

    }


    /**
     * Returns the raw stored string without the reformatting that getClientData applies to
     * currentDate.
     */
    @ReactMethod
    public void getCurrentDate (Callback callback) {
        callback.invoke(null,SharedPreferencesUtils.getDataSistema(getReactApplicationContext()));
    }

    @Override
    public String getName() {
        return "BBRNMinhasFinancas";
    }
}
