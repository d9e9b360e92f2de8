package sytebex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;

import app.http3.CorrelationHeaders;
import br.com.bb.android.connector.lib.BBNetworkOAuthManager;
import br.com.bb.android.connector.lib.RetrofitConfigureService;

import lifecycle.LifecycleSource;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

// classe que gerencia o SyteBex
public class SyteBexSensorManager {

    /**
     * Used as the media type of the JSON body sent to the analytics endpoint.
     */
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

    private SensorManager sensorManager;
    private final SyteBexEventListener sensorListener = new SyteBexEventListener();

    private void registerGyroscopeListener(Context context) {
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Sensors the device lacks are skipped, so their fields in the listener stay at 0.
     */
    private void registerSensorListener(SensorManager sensorManager, int sensorType) {
        if (sensorManager.getDefaultSensor(sensorType) != null) {
            logging.Logger.debugChunked(getClass().toString(), "Sytebex - Adicionando listener sensor: " + sensorType);
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(sensorType), SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void addLifecycleObserver(Context context){
        if (context instanceof LifecycleSource) {
            ((LifecycleSource) context).addObserver(sensorListener);
        }
    }

    /**
     * Fetches the sensor service again, so this works even if startCapture was never called on
     * this instance.
     */
    public void unregisterSensorListeners(Context context) {

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER));
        sensorManager.unregisterListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY));
        sensorManager.unregisterListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION));
        sensorManager.unregisterListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR));
        sensorManager.unregisterListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));

        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)) {
            sensorManager.unregisterListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE));
        }

        removeLifecycleObserver(context);

    }

    /**
     * All values go out as JSON strings, including the timestamps that sendCapturedData converts
     * from long.
     */
    public Request buildAnalyticsRequest(String dados, String nomeTela, String deviceId, String codigoUnicoTransacao, String tempoInicioCapturaTransacao, String tempoFimCapturaTransacao, String tempoInicioCapturaTela, String tempoFimCapturaTela, String token) throws JSONException {
        JSONObject jsonObj = new JSONObject();

        jsonObj.put("dados", dados);
        jsonObj.put("nomeTela", nomeTela);
        jsonObj.put("deviceId", deviceId);
        jsonObj.put("codigoUnicoTransacao", codigoUnicoTransacao);
        jsonObj.put("tempoInicioCapturaTransacao", tempoInicioCapturaTransacao);
        jsonObj.put("tempoFimCapturaTransacao", tempoFimCapturaTransacao);
        jsonObj.put("tempoInicioCapturaTela", tempoInicioCapturaTela);
        jsonObj.put("tempoFimCapturaTela", tempoFimCapturaTela).toString();

        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, jsonObj.toString());


            final String anaylticsUrl = "{analytics}";

            String endpoint = String.format("https://%s/%s", anaylticsUrl, "cfe-analytics/api/v1/dados");


            Request.Builder requestBuilder = new Request.Builder()
                    .url(endpoint)
                    .post(requestBody)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .addHeader("Authorization", token);

            // Adds the shared correlation headers before building, so they travel with this
            // request.
            CorrelationHeaders.addCorrelationHeaders(requestBuilder);

            return requestBuilder.build();


    }

    public ArrayList<float[]> getStrokeValues() {
        ArrayList<float[]> strokeValues = new ArrayList<>();
        for (TouchStroke touchStrokeEvent : sensorListener.getCapturedEvents()) {
            strokeValues.add(touchStrokeEvent.getValues());
        }
        return strokeValues;
    }

    public void startCapture(Context context){
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        registerSensorListener(sensorManager, Sensor.TYPE_ACCELEROMETER);
        registerSensorListener(sensorManager, Sensor.TYPE_GRAVITY);
        registerSensorListener(sensorManager, Sensor.TYPE_LINEAR_ACCELERATION);
        registerSensorListener(sensorManager, Sensor.TYPE_ROTATION_VECTOR);
        registerSensorListener(sensorManager, Sensor.TYPE_MAGNETIC_FIELD);

        registerGyroscopeListener(context);

        addLifecycleObserver(context);
    }

    /**
     * Starts a new transaction in TouchCapture only when the flag is true; captured and pending
     * strokes are cleared in both cases, and a null flag throws on unboxing.
     */
    public void finishSession(Boolean novaTransacaoNaoFinalAplicacao){
        if(novaTransacaoNaoFinalAplicacao){
            TouchCapture.startTransaction();
        }
        sensorListener.clearCapturedEvents();
    }

    public void removeLifecycleObserver(Context context){
        if (context instanceof LifecycleSource) {
            ((LifecycleSource) context).removeObserver(sensorListener);
        }
    }


    /**
     * Sending is asynchronous through enqueue, so the returned Response is always null; the
     * outcome is only logged in the callbacks.
     */
    public Response sendCapturedData(String dados, String nomeTela, String deviceId, String codigoUnicoTransacao, long tempoInicioCapturaTransacao, long tempoFimCapturaTransacao, long tempoInicioCapturaTela, long tempoFimCapturaTela) {
        String token = "Bearer " + BBNetworkOAuthManager.getInstance().getAccessToken();
        final OkHttpClient client = RetrofitConfigureService.getInstance().getClient();

        Request request = null;
        Response response = null;
        try {
            request = buildAnalyticsRequest(dados, nomeTela, deviceId, codigoUnicoTransacao, String.valueOf(tempoInicioCapturaTransacao), String.valueOf(tempoFimCapturaTransacao), String.valueOf(tempoInicioCapturaTela), String.valueOf(tempoFimCapturaTela), token);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        logging.Logger.debugChunked(TouchCapture.class.toString(), "Sytebex - enviando dados capturados");

        // Reuses the shared client from RetrofitConfigureService, so its configuration applies to
        // this call.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                logging.Logger.debugChunked(TouchCapture.class.toString(), "Sytebex - status resposta envio dados capturados: " + response.code());
            }
        });
        return response;
    }
}
