/*
 * For each navigation event, decides whether touch capture stops and restarts on the new screen.
 * trackRoute hands each event to a single-thread executor, so events run one at a time, in arrival
 * order, off the caller's thread. trackRouteSync acts only when the current ReactNativeActivity
 * has the FLAG_MOV_ANALYTICS pilot feature. It then refreshes the screen set held by
 * SyteBexConfigureService, stops capture, clears the set, and starts capture again when the route
 * matches a configured screen.
 */
package br.com.bb.android.reactnative.sytebex;

import br.com.bb.android.api.utils.PilotUtil;
import br.com.bb.android.api.utils.SharedPreferenceUtils;
import br.com.bb.android.reactnative.ReactNativeActivity;

import sytebex.TouchCapture;

import logging.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pilot.AppFeature;

import tracking.KodiakHost;
import tracking.TrackingEvent;

import app.tracking.RouteTracker;

/**
 *
 * Classe responsável por identificar as rotas e dispará-las para registro
 * */
public class BBTrackerSyteBexDispatcher implements RouteTracker {

	/**
	 * Singleton whose static screen set is shared with every other user of
	 * SyteBexConfigureService.
	 */
	private static final SyteBexConfigureService service = SyteBexConfigureService.getInstance();
	private static final SyteBexConfigureService serviceCHECK = SyteBexConfigureService.getInstance();
	private static final String TAG = BBTrackerSyteBexDispatcher.class.getName();
	/**
	 * Each dispatcher instance has its own single worker thread, so the events it queues never run
	 * concurrently.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	@Override
	public void setVisitor(KodiakHost host) {
	}

	@Override
	public void trackRoute(final TrackingEvent event) {
		executor.submit(() -> trackRouteSync(event));

	}

	/**
	 * Does the work of trackRoute on the calling thread.
	 */
	public void trackRouteSync(TrackingEvent event) {
		ReactNativeActivity reactNativeActivity = ReactNativeActivity.getCurrentReactActivity();
		Boolean hasFeatureBBTracker = PilotUtil.isPilot(reactNativeActivity, AppFeature.FLAG_MOV_ANALYTICS);
		if (hasFeatureBBTracker) {
			String loginClearedPattern = "LoginAccountListScreen";
			String pocLogin = "LoginContainer";

			String currentRouts = event.getRouteName();

			Logger.debugChunked(TAG, "Entrou no tracker Sytebex  ");

			// Entering LoginContainer deletes the cached flag and JSON. The next route other than
			// LoginAccountListScreen then finds no flag and fetches the screen list from the
			// server again.
			if (currentRouts.equals(pocLogin)) {
				new SharedPreferenceUtils<String>(String.class).deleteFromSharedPreference(reactNativeActivity.getApplicationContext(),
						"isSavedNoticeSytebex");
				new SharedPreferenceUtils<String>(String.class).deleteFromSharedPreference(reactNativeActivity.getApplicationContext(), "noticeJson");
			} else if (!currentRouts.equals(loginClearedPattern)) {
				service.populateSyteBexTelasOn(reactNativeActivity);
			}

			Boolean fimFluxo = false;
			// The lookup runs before cleanSyteBexTelasOn empties the shared set. Capture is always
			// stopped, and the flow is ended only when the matched screen is marked isFimFluxo; a
			// route with no match stops with false.
			NoticiaSytebexResponse objNoticiaBio = service.isSytebexOnTela(currentRouts);
			service.stopSytebex(reactNativeActivity, null != objNoticiaBio && currentRouts.equalsIgnoreCase(objNoticiaBio.getNomeTela()) ? objNoticiaBio.getFimFluxo() : fimFluxo);
			service.cleanSyteBexTelasOn();
			if(currentRouts.equals("MenuNavigator")){  //Garante o início da captura do fluxo Menu
				TouchCapture.startTransaction();
			}
			Logger.debugChunked(TAG, "Sytebex - Nome da Rota: " + currentRouts);

			// Capture restarts only on a configured screen and receives that screen's
			// isInicioFluxo flag.
			if (null != objNoticiaBio && currentRouts.equalsIgnoreCase(objNoticiaBio.getNomeTela())) {
				Logger.debugChunked(TAG, "Sytebex - Entrou na comparação das URLs: " + currentRouts);

				service.startSytebex(reactNativeActivity, currentRouts, objNoticiaBio.getInicioFluxo());
			}
		}
	}

}
