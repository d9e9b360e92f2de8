package app.barcode;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;

import br.com.bb.android.ParameterKey;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.reactnative.nativemodules.BBRNPaymentPdf;

/**
 * Entrega o código de barras lido de um PDF. Fecha a tela de carregamento registrada
 * ({@link #setCurrentActivity}); na forma simples só devolve o código ao módulo React Native que
 * pediu a leitura; na forma completa também o difunde (ação {@link #BARCODE_ITEM_KEY}, extra com
 * o nome do parâmetro {@code readPdfBarCode}) para as telas que abrem o pagamento.
 */
public class BarcodeResultCallback {

    /** Action of the broadcast that carries the barcode read. */
    public static final String BARCODE_ITEM_KEY = BarcodeResultCallback.class.getSimpleName() + "_PDF_BARCODE_ITEM";

    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private final WeakReference<Activity> activity;
    private final boolean simple;

    public BarcodeResultCallback(Activity activity) {
        this(activity, false);
    }

    public BarcodeResultCallback(Activity activity, boolean simple) {
        this.activity = new WeakReference<>(activity);
        this.simple = simple;
    }

    /** The loading screen to close when the reading ends. */
    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public boolean isSimple() {
        return simple;
    }

    /** Delivers the barcode read; null when none was found. */
    public void onBarcodeRead(String barcode) {
        Activity loading = currentActivity.get();
        if (loading != null && !loading.isFinishing()) {
            loading.finish();
        }
        currentActivity = new WeakReference<>(null);

        if (!simple) {
            Activity target = activity.get();
            if (target != null) {
                Intent intent = new Intent(BARCODE_ITEM_KEY);
                intent.putExtra(AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_READ_PDF_BAR_CODE.toString()), barcode);
                target.sendBroadcast(intent);
            }
        }

        if (BBRNPaymentPdf.resultCallback != null) {
            BBRNPaymentPdf.resultCallback.invoke(barcode);
            BBRNPaymentPdf.resultCallback = null;
        }
    }
}
