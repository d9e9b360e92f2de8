/*
 * Builds the settings tab: it inflates the layout and wires the push-notification switch, the
 * message-preview switch and the share and tutorial buttons. On creation it reads the push status
 * stored on the device. If no status is stored, it asks the server whether the device is
 * registered; if push is authorized, it shows the preview controls and fetches the current preview
 * mode. Each server call runs on a ParallelAsyncTask, and its onPostExecute updates the views;
 * while a call is pending the switch stays hidden behind a progress bar. PushSwitchListener and
 * PushChangeCallback read the package-private fields here, so createTabContent must bind the views
 * before either runs.
 */
package br.com.bb.android.user.configurations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.ServerRequest;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.facebank.tab.DeviceRegisteredBean;
import br.com.bb.android.facebank.tab.DeviceRegisteredParser;

import app.notifications.NotificationStatusStore;
import app.notifications.PushRegistrationCallback;
import br.com.bb.android.notifications.RegistrationProblemEnum;
import app.notifications.PushStatusResponse;
import status.PreviewMode;
import status.PushRegistrationStatus;
import logging.Logger;
import app.request.ServiceRequestExecutor;
import parser.ObjectParser;
import app.http2.ViewHelper;

import tracking.Tracker;
import tracking.TrackingEvent;
import tracking.TrackingScreen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tab de configuracoes
 */
public class OptionMenuTab implements TabHost.TabContentFactory {

	public static final String TAG = "OptionMenuTab";
	protected LinearLayout mBtConfApp;
	/**
	 * Called with null when the tutorial button is pressed, before the activity result is set.
	 */
	private ActionCallback<?,?> mActionCallback;
	/**
	 * Cast to BaseActivity by the location dialog, and used by the push listener classes for
	 * requests and toasts.
	 */
	Context mContext;
	protected View mView;
	/**
	 * Every entry is copied as an extra into the tutorial result intent; it starts empty.
	 */
	protected Map<String, Integer> mResult = new HashMap<String, Integer>();
	private TextView mErrorTV;
	/**
	 * Package-private so PushSwitchListener and PushChangeCallback can toggle it and swap it with
	 * its progress bar.
	 */
	Switch mPushSwitch;
	ProgressBar mPushProgressBar;
	/**
	 * Holds the push registration status persisted on the device; PushChangeCallback writes it
	 * after a successful change.
	 */
	NotificationStatusStore mNotificationStatusController;
	/**
	 * One listener per tab. It is attached to the push switch only after the switch's initial
	 * state is set, so that initial setChecked does not send a change request.
	 */
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new PushSwitchListener(this);

	private View mPushMessagePreviewView;
	private View mPushMessageLinearLayout;
	private View mPushMessageLinearLayoutSwitch;
	private ProgressBar mPushMessagePreviewProgressBar;
	private Switch mPushMessagePreviewSwitch;
	private TextView mPushMessagePreviewErrorTextview;
	private TextView mPushTextview;
	private TextView mPushMessagePreviewTextview;

	public OptionMenuTab(Context context, ActionCallback callback) {
		super();
		this.mContext = context;
		this.mActionCallback = callback;
		mNotificationStatusController = new NotificationStatusStore(mContext);
	}

	/**
	 * Sets the push switch from the stored status, and consults the store only when the push
	 * registration reports NO_PROBLEM. Authorized gives a checked switch, shows the preview row
	 * and fetches the preview mode. Not authorized gives an unchecked switch and hides the preview
	 * row. Any other value starts a server lookup and returns early, so the switch stays behind
	 * the progress bar until that lookup ends. With a registration problem, the switch is shown
	 * unchecked.
	 */
	private void atualizaStatusPush() {
		PushRegistrationStatus status = null;
		boolean checked = false;

		if (PushRegistrationCallback.getPushStatus(mContext) == RegistrationProblemEnum.NO_PROBLEM) {
			status = mNotificationStatusController.getStatus();
			if (status == PushRegistrationStatus.CLIENTE_CADASTRADO_NO_RME_E_COM_RECEBIMENTO_DE_PUSH_AUTORIZADO) {
				checked = true;
				showMessagePreviewPropety(true);
				messagePreview();
			} else if (status == PushRegistrationStatus.CLIENTE_CADASTRADO_NO_RME_E_COM_RECEBIMENTO_DE_PUSH_NAO_AUTORIZADO) {
				showMessagePreviewPropety(false);
			} else {
				// caso o status nao tenha sido salvo no dispositivo, precisa
				// acessar o servidor para recuperar se o cliente esta
				// habilitado ou nao a receber push
				recoverFailStatusPushNotSaved();
				return;
			}
		}

		// The listener is attached last so that setChecked here does not post a change to the
		// server.
		mPushSwitch.setChecked(checked);
		mPushProgressBar.setVisibility(View.GONE);
		mPushSwitch.setVisibility(View.VISIBLE);
		mPushSwitch.setClickable(true);
		mPushSwitch.setOnCheckedChangeListener(mOnCheckedChangeListener);
	}

	/**
	 * Shows the preview progress bar in place of the preview switch and asks the server for this
	 * device's push status, then applies the preview code returned.
	 */
	private void messagePreview() {
		mPushMessagePreviewSwitch.setVisibility(View.GONE);
		mPushMessagePreviewProgressBar.setVisibility(View.VISIBLE);
		new ParallelAsyncTask<String, Void, PushStatusResponse>() {

			protected PushStatusResponse doInBackground(String... params) {
				// Guards the single-path contract of execute below; a null result is ignored in
				// onPostExecute.
				if (params.length != 1) {
					Logger.debug(TAG, "Push error. Invalid parameter.");
					return null;
				}
				ServerRequest request = ServerRequest.createAServerRequest().requestingOn(params[0])
						.addingParameter("idDispositivo", AndroidUtil.getDeviceId(mContext)).withinContext(mContext);
				ServiceRequestExecutor<PushStatusResponse> executor = new ServiceRequestExecutor<PushStatusResponse>(
						request, new ObjectParser<PushStatusResponse>(PushStatusResponse.class), mContext, "");
				try {
					executor.execute();
					return executor.getResult();
				} catch (NetworkOutOfRangeException | CouldNotCreateHttpConnectionToServerException | IOException
						| ResponseWithErrorException | CouldNotDecompressResponseException | MessageErrorException e) {
					Logger.errorWithThrowable(OptionMenuTab.class.getSimpleName(), "", e);
					return null;
				}
			}

			protected void onPostExecute(PushStatusResponse result) {
				// If the request failed or the status or preview code is zero, the method returns
				// early, so the progress bar stays visible and the preview switch hidden.
				if (result == null || result.getStatusCode() == 0 || result.getPreviewCode() == 0) {
					return;
				}
				// PREVIEW_TRUE and PREVIEW_FORCED both check the switch, and PREVIEW_FALSE
				// unchecks it.
				PreviewMode previewMode = PreviewMode.fromValue(result.getPreviewCode());
				switch (previewMode) {
				case PREVIEW_TRUE:
				case PREVIEW_FORCED:
					mPushMessagePreviewSwitch.setChecked(true);
					break;
				case PREVIEW_FALSE:
					mPushMessagePreviewSwitch.setChecked(false);
					break;
				}
				showMessagePreviewPropety(true);
				mPushMessagePreviewProgressBar.setVisibility(View.GONE);
				mPushMessagePreviewSwitch.setVisibility(View.VISIBLE);
			};

		}.execute("servico/ServicoCadastroPush/situacaoCadastroPush");

	}

	/**
	 * Carries either the boolean registration flag or an AsyncError. containsError looks only at
	 * the error, so a result with both values null counts as success.
	 */
	public class PushStatusResult implements AsyncResult<Boolean> {

		private Boolean result;
		private AsyncError error;

		public PushStatusResult(Boolean result, AsyncError error) {
			this.error = error;
			this.result = result;
		}

		public Boolean getResult() {
			return result;
		}

		public boolean containsError() {
			return error != null;
		}

		public AsyncError getError() {
			return error;
		}

	}

	/**
	 * Used when no status is stored locally. The switch stays unclickable until onPostExecute, and
	 * the push listener is attached only on success.
	 */
	private void recoverFailStatusPushNotSaved() {
		mPushSwitch.setClickable(false);
		new ParallelAsyncTask<String, Void, PushStatusResult>() {

			protected PushStatusResult doInBackground(String... params) {
				if (params.length != 1) {
					Logger.debug(TAG, "Push error. Invalid parameter.");
					return null;
				}
				ServerRequest request = ServerRequest.createAServerRequest().requestingOn(params[0])
						.addingParameter("idDispositivo", AndroidUtil.getDeviceId(mContext)).withinContext(mContext);
				ServiceRequestExecutor<DeviceRegisteredBean> executor = new ServiceRequestExecutor<DeviceRegisteredBean>(
						request, new DeviceRegisteredParser(), mContext, "");
				try {
					executor.execute();
					DeviceRegisteredBean bean = executor.getResult();
					// The server's registration flag becomes the switch state directly.
					return new PushStatusResult(bean.isDeviceRegistered(), null);
				} catch (NetworkOutOfRangeException e) {
					Logger.errorWithThrowable(OptionMenuTab.class.getSimpleName(), "", e);
					return (new PushStatusResult(null, AsyncError.NETWORK_OUT_OF_RANGE));
				} catch (CouldNotCreateHttpConnectionToServerException e) {
					Logger.errorWithThrowable(OptionMenuTab.class.getSimpleName(), "", e);
					return (new PushStatusResult(null, AsyncError.COULD_NOT_CONNECT_TO_SERVER));
				} catch (IOException e) {
					Logger.errorWithThrowable(OptionMenuTab.class.getSimpleName(), "", e);
					return (new PushStatusResult(null, AsyncError.COULD_NOT_CONNECT_TO_SERVER));
				} catch (ResponseWithErrorException e) {
					Logger.errorWithThrowable(OptionMenuTab.class.getSimpleName(), "", e);
					return (new PushStatusResult(null, AsyncError.COULD_NOT_CONNECT_TO_SERVER));
				} catch (CouldNotDecompressResponseException e) {
					Logger.errorWithThrowable(OptionMenuTab.class.getSimpleName(), "", e);
					return (new PushStatusResult(null, AsyncError.COULD_NOT_CONNECT_TO_SERVER));
				} catch (MessageErrorException e) {
					Logger.errorWithThrowable(OptionMenuTab.class.getSimpleName(), "", e);
					return (new PushStatusResult(null, AsyncError.MESSAGE_ERROR));
				}
			}

			@SuppressWarnings("deprecation")
			@Override
			protected void onPostExecute(PushStatusResult data) {
				super.onPostExecute(data);
				// Null comes only from the parameter guard above.
				if (data == null) {
					Logger.debug(TAG, "Push error. Data received invalid");
					throw new RuntimeException();
				}

				// On error, both the switch and its progress bar are hidden and the communication
				// error text is shown. The switch stays unusable until the tab content is built
				// again.
				if (data.containsError()) {
					mPushProgressBar.setVisibility(View.GONE);
					mPushSwitch.setVisibility(View.GONE);
					mErrorTV.setError(mContext.getText(R.string.fb_erro_na_comunicacao));
					mPushTextview.setText(mContext.getText(R.string.fb_erro_na_comunicacao));
					mErrorTV.setVisibility(View.VISIBLE);
				} else {
					// Checked before the listener is attached, so restoring this state does not
					// post a change.
					mPushSwitch.setChecked(data.getResult());
					mPushProgressBar.setVisibility(View.GONE);
					mPushSwitch.setVisibility(View.VISIBLE);
					mPushSwitch.setClickable(true);
					mPushSwitch.setOnCheckedChangeListener(mOnCheckedChangeListener);
				}

			}

		}.execute("servico/ServicoAlterarAutorizacaoPush/verificaStatusPush");
	}

	/**
	 * Sends the preview preference for this device as "sim" or "nao", then shows the switch at the
	 * requested state; request errors are only logged. Called by the preview switch listener and
	 * by PushChangeCallback after push is enabled.
	 */
	final void setMessagePreviewOnServer(final boolean enabled) {
		mPushMessagePreviewSwitch.setVisibility(View.GONE);
		mPushMessagePreviewProgressBar.setVisibility(View.VISIBLE);
		new ParallelAsyncTask<String, Void, Void>() {
			protected Void doInBackground(String... params) {
				if (params.length != 1) {
					Logger.debug(TAG, "Push error. Invalid parameter.");
					return null;
				}
				ServerRequest request = ServerRequest.createAServerRequest().requestingOn(params[0])
						.addingParameter("idDispositivo", AndroidUtil.getDeviceId(mContext))
						.addingParameter("msgLonga", enabled ? "sim" : "nao").withinContext(mContext);
				// The response body is discarded; only whether execute throws matters, and that is
				// just logged.
				ServiceRequestExecutor<String> executor = new ServiceRequestExecutor<String>(request,
						new ObjectParser<String>(null) {
							@Override
							public String parse(String pOriginalResponse) {
								return null;
							}
						}, mContext, "");
				try {
					executor.execute();
				} catch (NetworkOutOfRangeException | CouldNotCreateHttpConnectionToServerException | IOException
						| ResponseWithErrorException | CouldNotDecompressResponseException
						| MessageErrorException e) {
					Logger.errorWithThrowable(OptionMenuTab.class.getSimpleName(), "", e);
				}
				return null;
			};

			@Override
			protected void onPostExecute(Void result) {
				// The requested value is applied even after a failure. When the user toggled the
				// switch it already holds this value, so setChecked raises no new change event.
				mPushMessagePreviewSwitch.setChecked(enabled);
				showMessagePreviewPropety(true);
				mPushMessagePreviewProgressBar.setVisibility(View.GONE);
				mPushMessagePreviewSwitch.setVisibility(View.VISIBLE);
			};

		}.execute("servico/ServicoAlterarAutorizacaoPush/alterarAutorizacao");
	}

	/**
	 * Shows or hides the preview row. Hiding also hides the preview switch and its progress bar;
	 * showing leaves those two untouched, so callers set them.
	 */
	final void showMessagePreviewPropety(boolean show) {
		if (show) {
			mPushMessagePreviewView.setVisibility(View.VISIBLE);
			mPushMessageLinearLayout.setVisibility(View.VISIBLE);
			mPushMessagePreviewTextview.setVisibility(View.VISIBLE);
			mPushMessageLinearLayout.setVisibility(View.VISIBLE);
			mPushMessageLinearLayoutSwitch.setVisibility(View.VISIBLE);
		} else {
			mPushMessagePreviewView.setVisibility(View.GONE);
			mPushMessageLinearLayout.setVisibility(View.GONE);
			mPushMessagePreviewTextview.setVisibility(View.GONE);
			mPushMessageLinearLayout.setVisibility(View.GONE);
			mPushMessageLinearLayoutSwitch.setVisibility(View.GONE);
			mPushMessagePreviewProgressBar.setVisibility(View.GONE);
			mPushMessagePreviewSwitch.setVisibility(View.GONE);
		}

	}

	@SuppressLint("InflateParams")
	@Override
	public View createTabContent(String tag) {
		// Inflated with no parent, hence the lint suppression; the TabHost attaches the returned
		// view.
		mView = LayoutInflater.from(mContext).inflate(R.layout.option_menu_smartphone_configuration_layout, null);

		mErrorTV = (TextView) mView.findViewById(R.id.error_tv_view);
		mPushTextview = (TextView) mView.findViewById(R.id.push);
		mPushSwitch = (Switch) mView.findViewById(R.id.switch_push);
		mPushProgressBar = (ProgressBar) mView.findViewById(R.id.push_progress_bar);

		mPushMessagePreviewView = mView.findViewById(R.id.message_preview_separator_view);
		mPushMessageLinearLayout = mView.findViewById(R.id.message_preview_linear_layout);
		mPushMessagePreviewTextview = ((TextView) mView.findViewById(R.id.message_preview_textview));
		mPushMessageLinearLayout = mView.findViewById(R.id.message_preview_linear_layout);

		mPushMessageLinearLayoutSwitch = mView.findViewById(R.id.message_preview_linear_layout_switch);
		mPushMessagePreviewSwitch = (Switch) mView.findViewById(R.id.message_preview_switch);

		mPushMessagePreviewProgressBar = (ProgressBar) mView.findViewById(R.id.message_preview_progress_bar);
		mPushMessagePreviewErrorTextview = (TextView) mView.findViewById(R.id.message_preview_error_textview);

		// Every change of the preview switch, by the user or by setChecked, is sent to the server.
		mPushMessagePreviewSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setMessagePreviewOnServer(isChecked);
			}
		});

		// Runs only after all views are bound, because it and its async callbacks use them.
		atualizaStatusPush();

		// Wires a listener only when mBtConfApp is set.
		setStateLocation();

		ViewHelper.setClickListener((LinearLayout) mView.findViewById(R.id.btnIndiqueAmigo), new android.view.View.OnClickListener() {
			public void onClick(View v) {
				onShowShareText();
			}
		});

		ViewHelper.setClickListener((LinearLayout) mView.findViewById(R.id.btnTutorial), new android.view.View.OnClickListener() {
			public void onClick(View v) {
				onShowTutorialClick();
			}
		});

		return mView;
	}

	public String getTabTitle() {
		return mContext.getResources().getString(R.string.fb_configurations);
	}

	/**
	 * Builds a dialog whose OK button records a tracking event, opens the system app-details
	 * screen for this package and finishes every activity in the task affinity. mContext must be a
	 * BaseActivity, or the casts throw ClassCastException.
	 */
	public void msgRedirectConfig() {
		AlertDialog.Builder alerta = new AlertDialog.Builder((BaseActivity) mContext);
		alerta.setTitle(R.string.fb_location);
		alerta.setMessage(R.string.fb_msg_location);
		alerta.setPositiveButton(R.string.api_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Tracker.track(new TrackingEvent(TrackingScreen.SETTINGS.toString()));
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
						mContext.getPackageName(), null));
				// NEW_TASK lets the settings screen start from the stored Context and stay open
				// after this app's activities finish.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				((BaseActivity) mContext).finishAffinity();
			}
		});

		// Cancel has no handler and only dismisses the dialog.
		alerta.setNegativeButton(R.string.cancel, null);
		alerta.show();

	}

	/**
	 * Builds one explicit ACTION_SEND intent per app that accepts plain text, with text chosen by
	 * package: the shorter text for Twitter and messaging, a fixed address for Facebook, the full
	 * text for the rest.
	 */
	protected void onShowShareText() {
	    List<Intent> targetedShareIntents = new ArrayList<Intent>();
	    Intent intent = new Intent();
	    intent.setAction(Intent.ACTION_SEND);
	    intent.setType("text/plain");
	    List<ResolveInfo> activities = mContext.getPackageManager().queryIntentActivities(intent, 0);
	    for (ResolveInfo info : activities) {
	        Intent targetedShare = new Intent();
	        String packageName = info.activityInfo.packageName;
			String name = info.activityInfo.name;
	        String text = new String();
	        
	        if (packageName.contains("com.twitter.android") || packageName.contains("com.android.mms")) {
	        	text = mContext.getString(R.string.app_config_indique_amigo_less_text);
	        } else if (packageName.contains("com.facebook.katana")) {
	        	text = "https://mobi.bank.example/lj";
	        } else {
	        	text = mContext.getString(R.string.app_config_indique_amigo_full_text);
	        }
	        
	        targetedShare.setComponent(new ComponentName(packageName, name));
	        targetedShare.setAction(Intent.ACTION_SEND); 
	        targetedShare.putExtra(Intent.EXTRA_TEXT, text);
	        targetedShare.setType("text/plain");

	        targetedShareIntents.add(targetedShare);
	    }
	    // The first targeted intent becomes the chooser's main target and the rest go in
	    // EXTRA_INITIAL_INTENTS, so each app appears once; remove(0) needs at least one matching
	    // app.
	    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Share via");
	    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
	    
	    
		Tracker.track(new TrackingEvent(TrackingScreen.RECOMMEND.toString()));
	    mContext.startActivity(chooserIntent);
	}

	/**
	 * Notifies the callback, then returns RESULT_OK with show_tutorial set to 1 plus every mResult
	 * entry and finishes. If the context is not a BaseActivity, only the callback runs.
	 */
	protected void onShowTutorialClick() {
		mActionCallback.actionDone(null);
		Intent i = new Intent();
		i.putExtra("show_tutorial", 1);
		for (Map.Entry<String, Integer> entry : mResult.entrySet()) {
			i.putExtra(entry.getKey(), entry.getValue());
		}
		if (mContext instanceof BaseActivity) {
			((BaseActivity) mContext).setResult(Activity.RESULT_OK, i);
			((BaseActivity) mContext).finish();
		}
	}

	public void setStateLocation() {
		if (mBtConfApp != null) {
			ViewHelper.setClickListener(mBtConfApp, new android.view.View.OnClickListener() {
				public void onClick(View v) {
					msgRedirectConfig();
				}
			});
		}
	}

}
