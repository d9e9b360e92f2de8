/*
 * Extends the base options tab with smartphone-only settings. It adds a balance-visibility switch
 * stored in per-account shared preferences, plus buttons for the custom menu and the favorites
 * screen. For clients whose pilot allows Minhas Finanças, it also offers a home-tab switch and a
 * picker for the balance start day. The constructor works out the pilot flag from the session, and
 * createTabContent calls the superclass first so that mView exists before any lookup. The start
 * day is fetched in the background. The picker opens only after a successful fetch, and after a
 * change is accepted the day is fetched again to refresh the cached values.
 */
package br.com.bb.android.user.configurations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.GenericFragmentActivityStarter;
import br.com.bb.android.R;
import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.login.pilot.PilotModeEnum;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.LoadingDialogProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.minhasfinancas.adapter.DefaultDayAdapter;
import br.com.bb.android.minhasfinancas.adapter.DefaultDayCallBack;
import br.com.bb.android.minhasfinancas.bean.ClientUtilsResponse;
import br.com.bb.android.minhasfinancas.bean.ClientUtilsStringResponse;
import br.com.bb.android.minhasfinancas.service.AlterarDiaInicioCalculoBalancoService;
import br.com.bb.android.minhasfinancas.service.ConsultaDadosClienteService;
import br.com.bb.android.minhasfinancas.service.TaskCallback;
import br.com.bb.android.minhasfinancas.utils.Utils;
import br.com.bb.android.saldo.SaldoView;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.android.util.AppUtil;
import br.com.bb.segmentation.client.SegmentedClientAccount;
import pilot.AppFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This tab option is available only in smartphone views
 */
public class OptionMenuTabSmartphone extends OptionMenuTab {

	/**
	 * Screen path given to the ProtocolAccessor and the protocol handler to open the custom menu
	 * editor.
	 */
	private static final String URL = "tela/Personalizacao/personalizarMenuAPartirDoUltimoNivelDoMenu";
	
	private Activity mActivity;
	/**
	 * The start day as text, used to label the option and to mark or compare the current choice in
	 * the picker.
	 */
	private String mDefaultDay;
	/**
	 * Set only by a successful fetch; until then, taps on the day option are ignored.
	 */
	private boolean mDefaultDayIsLoaded;
	/**
	 * Stays false when the session is invalid, which hides the Minhas Finanças section.
	 */
	private boolean mMinhasFinancasIsPilot = false;

	public OptionMenuTabSmartphone(final Activity activity, final ActionCallback actionCallback) {
		super(activity, actionCallback);
		mActivity = activity;

        if (mActivity != null) {
        	mActivity.setTitle(mActivity.getResources().getString(R.string.app_action_settings));
        }

        if (ApplicationSession.isValid()) {
			SegmentedClientAccount accountLogged = 
					(SegmentedClientAccount) ApplicationSession.getInstance().getLoggedClientAccount();
			// Casts the logged account to SegmentedClientAccount, so the session must hold that
			// type. The pilot is then asked whether it allows the Minhas Finanças feature.
			mMinhasFinancasIsPilot = accountLogged.getPilot().allowsFeature(AppFeature.fromLabel(PilotModeEnum.MINHAS_FINANCAS.getMode()));
		}
	}

	/**
	 * Configure de required informations for the tab
	 */
	@Override
	@SuppressLint("InflateParams")
	public View createTabContent(final String tag) {
	    // Must come first: the superclass call sets mView, and every findViewById below uses it.
	    super.createTabContent(tag);
	    
		Switch switchDados = (Switch) this.mView.findViewById(R.id.switch_show_saldo);

		// The preference file name combines the account prefix with the SaldoView tag, so each
		// account keeps its own setting. The listener rebuilds the same name and must match it.
		String chaveDisplay = AppUtil.getPrefixoPreferenciasPorConta(mActivity)
				+ SaldoView.TAG + "__shrprf";

		SharedPreferences preferencesDisplay = mActivity.getSharedPreferences(chaveDisplay,
						Activity.MODE_PRIVATE);

		// Defaults to true, so the balance is shown when the account has never changed the switch.
		boolean isDislpayActivated = preferencesDisplay.getBoolean("showSaldo", true);

		switchDados.setChecked(isDislpayActivated);

		switchDados.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				SharedPreferences preferencesDisplay = mActivity.getSharedPreferences(
						AppUtil.getPrefixoPreferenciasPorConta(mActivity) + SaldoView.TAG
						+ "__shrprf", Activity.MODE_PRIVATE);

				// commit() writes the value synchronously before the listener returns.
				preferencesDisplay.edit().putBoolean("showSaldo", isChecked).commit();
			}
		});

        configureMenuPersonalizado();
        configureMenuFavoritas();

        Switch switchDefineMFHomePage = (Switch) mView.findViewById(R.id.switch_mf_home);
        // The switch starts from the value Utils has stored for this activity.
        switchDefineMFHomePage.setChecked(Utils.getDefaultInHome(mActivity));
        switchDefineMFHomePage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
            	Utils.setDefaultInHome(mActivity, isChecked);
                Intent resultIntent = new Intent();
                // To identify that Minhas Finanças tab is the default one
            	resultIntent.putExtra("define_minhas_financas_tab_default", 1);
                // mResult is updated on every change, but the activity result is set only when the
                // activity is a BaseActivity.
                mResult.put("define_minhas_financas_tab_default", 1);
                if (mActivity instanceof BaseActivity) {
                    mActivity.setResult(Activity.RESULT_OK, resultIntent);
                }

            }
        });

        LinearLayout configSmartphoneMinhasFinancas =
        		(LinearLayout) this.mView.findViewById(R.id.config_smartphone_minhas_financas);
		// the Minhas Finanças options are shown only for pilot clients
		if (this.mMinhasFinancasIsPilot) {
			configSmartphoneMinhasFinancas.setVisibility(View.VISIBLE);
			this.loadDefaultDayToPopulateOption();
			this.defineDefaultDay();
		} else {
			configSmartphoneMinhasFinancas.setVisibility(View.GONE);
		}

        return mView;
	}

	/**
	 * Button to edit custom menu
	 */
    private void configureMenuPersonalizado() {
        LinearLayout btEditPersonal = (LinearLayout) mView.findViewById(R.id.btnPersonalizado);
        btEditPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationSession.isValid()) {
                	try {
                		// The cast of mActivity to BaseFragmentContainerActivity, here and in the
                		// callback below, requires the host to be of that type.
                		ProtocolAccessor<Screen, BaseFragmentContainerActivity> pa =
                				new ProtocolAccessor<Screen, BaseFragmentContainerActivity>(
                				URL,
                				mActivity);

                		// reset transactional area
                		pa.getProtocolHandler().handle(
                				mActivity,
                				new ResetTransactionalAreaActionCallback((BaseFragmentContainerActivity)mActivity),
                				URL, new HashMap<String, String>(),
                		        ApplicationSession.getInstance().getLoggedClientAccount());

                		// Keeps the loading dialog open after the request finishes when the
                		// handler supports that option.
                		if (pa.getProtocolHandler() instanceof LoadingDialogProtocolHandler) {
                		    ((LoadingDialogProtocolHandler) pa.getProtocolHandler()).setDismissLoadingDialogOnFinish(false);
                		}                		
                	} catch (ProtocolExecutorConfigException peex) {
                		BBLog.e(TAG, "Error while opening custom menu", peex);
                	}                	
                }
            }
        });
    }

    /**
     * Button to edit Favoritas
     */
    private void configureMenuFavoritas() {
        final LinearLayout btEditFavoritas = (LinearLayout) mView.findViewById(R.id.btnFavoritas);
        btEditFavoritas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ApplicationSession.isValid()) {
                	GenericFragmentActivityStarter fa = new GenericFragmentActivityStarter();
                	// The favorites screen is started by class name, with no extra data.
                	fa.startFragmentActivity(mActivity,
                			"br.com.bb.android.fragments.FragmentFavoritosSmartphone", null);
                }
            }
        });
    }

    /**
     * Loading to get the setup days
     */
	private void loadDefaultDayToPopulateOption() {
		final TextView textDefaultDay = (TextView) mView.findViewById(R.id.mf_day);
		// The text is hidden and the progress bar shown until the service answers, either way.
		textDefaultDay.setVisibility(View.GONE);
		
		final View progressDialog =  mView.findViewById(R.id.mf_day_progress_bar);
		progressDialog.setVisibility(View.VISIBLE);
		new ConsultaDadosClienteService(new TaskCallback<ClientUtilsResponse>() {
			
			public void handleResponse(final ClientUtilsResponse response) {
				// On success the day is stored as text for the picker, cached with the server's
				// current date through Utils, and written into the label. Then the loaded flag is
				// set.
				mDefaultDay = String.valueOf(response.getDiaInicioMes());
				Utils.setUserDefaultDay(mActivity, response.getDiaInicioMes());
				Utils.setSystemDate(mActivity, response.getDataAtual());
				TextView text = (TextView) mView.findViewById(R.id.mf_day);
				text.setText(mActivity.getString(R.string.mf_config_default_day, mDefaultDay));
				textDefaultDay.setVisibility(View.VISIBLE);
				progressDialog.setVisibility(View.INVISIBLE);
				mDefaultDayIsLoaded = true;
			}
	
			// On failure the text returns and the spinner hides, but mDefaultDayIsLoaded is not
			// set, so the picker stays closed if this was the first fetch.
			public void handleError(final Exception ex) {
				Toast.makeText(mActivity,
						mActivity.getString(R.string.mf_config_dont_get_day), Toast.LENGTH_LONG).show();
				textDefaultDay.setVisibility(View.VISIBLE);
				progressDialog.setVisibility(View.INVISIBLE);
			}
			
			public Context getContext() { return mActivity; }
		}
		).execute();
	}

	/**
	 * Show the default day screen to the user select of the Init Screen setup.
	 */
	private void defineDefaultDay() {
		View defaultDay = mView.findViewById(R.id.mf_default_day);
		defaultDay.setOnClickListener(new View.OnClickListener() {
			
			// Holds the shown dialog so that the service callbacks can dismiss it. It is assigned
			// by builder.show() before any day can be tapped.
			private AlertDialog ad;

			public void onClick(final View v) {
				if (mDefaultDayIsLoaded) {
					AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
					GridView gridView = new GridView(mActivity);
					gridView.setLayoutParams(new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
					// Padding is in pixels on all four sides.
					gridView.setPadding(50, 50, 50, 50);
					List<String> mList = new ArrayList<String>();
										
					// Offers days 1 through 28; with four columns the grid has seven rows.
					for (int i = 1; i <= 28; i++) {
						mList.add(String.valueOf(i));
					}

					final DefaultDayAdapter adapter = 
							new DefaultDayAdapter(mActivity, mList, mDefaultDay, new DefaultDayCallBack() {
					
								public void onSelect(final String day) {
									// Choosing the day already in effect only shows a toast and
									// keeps the dialog open.
									if (day.equals(mDefaultDay)) {
										Toast.makeText(mActivity,
												mActivity.getString(R.string.mf_config_day_exist),
												Toast.LENGTH_LONG).show();
									} else {
										new AlterarDiaInicioCalculoBalancoService(new TaskCallback<ClientUtilsStringResponse>() {
			
											public void handleResponse(final ClientUtilsStringResponse response) {
												// Assumes the adapter passes numeric strings, since
												// parseInt would throw on anything else.
												Utils.setUserDefaultDay(mActivity, Integer.parseInt(day));
												mDefaultDay =  day;
												TextView text = (TextView) mView.findViewById(R.id.mf_day);
												text.setText(mActivity.getString(R.string.mf_config_default_day, day));
												Toast.makeText(mActivity,
														mActivity.getString(R.string.mf_config_your_default_day, day),
														Toast.LENGTH_LONG).show();
												// Caches the new info for default day
												loadDefaultDayToPopulateOption();
												// The label, cache and toast are updated before
												// dismissing, and the refresh fetch is started from
												// here as well.
												ad.dismiss();
											}
					
											// A failed change shows the exception message, closes
											// the dialog and leaves mDefaultDay unchanged.
											public void handleError(final Exception ex) {
												Toast.makeText(mActivity,
														ex.getMessage(), Toast.LENGTH_LONG).show();
												ad.dismiss();
											}
		
											public Context getContext() { return mActivity; }}, day).execute();
									}
								}
							});
					gridView.setAdapter(adapter);
					gridView.setNumColumns(4);
					builder.setView(gridView);
					builder.setTitle(mActivity.getString(R.string.mf_config_select_best_day));
					ad = builder.show();
				}
			}
		});
	}

}
