/*
 * Holds the title and content layout of the phone-list dialog, which the owning fragment draws,
 * and swaps that content between a loading layout and a list of phone sections. The fragment sets
 * the first view and title, starts a PhoneGetterTask through startPhoneGetterTask, and on success
 * calls atualizaLista to show the list. Across recreation, onSaveInstanceState writes a boolean
 * under TAG plus the serialized list, and onRestoreInstance reads them back to pick the loading,
 * list or error state. When the SIM is ready, tapping a row starts a call intent and logs an
 * analytics event on a background thread.
 */
package br.com.bb.android.login.otherapps.phonecall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.analytics.GoogleAnalyticsManager;

import java.lang.ref.WeakReference;

public class PhoneViewHandler {


    private static final String TAG = PhoneViewHandler.class.getSimpleName();

    /**
     * Held weakly so the handler does not by itself keep the activity alive; each use reads it
     * back through getActivity.
     */
    private WeakReference<Activity> mWeakReferenceActivity;
    private PhoneSectionList mPhoneSectionList;
    private PhoneGetterTask mPhoneGetterTask = null;
    private LinearLayout mView;
    private String mTitle;


    public PhoneViewHandler (Activity activity){
        mWeakReferenceActivity = new WeakReference<>(activity);
    }

    /**
     * setView must have run first, because the current content layout is emptied and refilled with
     * a list built from the new sections.
     */
    public void atualizaLista(PhoneSectionList phoneSectionList) {
        mPhoneSectionList = phoneSectionList;

        mView.removeAllViews();
        mView.addView(getListView());

    }

    public boolean onRestoreInstance(Bundle savedInstanceState){
        boolean result = true;
        // No TAG key means the dialog was still loading when saved, so state resets to loading
        // with the default title and true is returned; the fragment then finds no task and starts
        // a new request.
        if (!savedInstanceState.containsKey(TAG)) {
            mPhoneSectionList = null;
            mTitle = this.getActivity().getString(R.string.app_bbcode_phone_title);
            mView = getLoadingView();
        }
        else {
            // True means a list was saved and a fresh list view is built from it; false marks the
            // error screen, reported by returning false so the fragment builds the error view.
            if (savedInstanceState.getBoolean(TAG))
            {
                mPhoneSectionList = (PhoneSectionList) savedInstanceState.getSerializable(PhoneSectionList.TAG);
                mView = getListView();
            }
            else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Saves state as a boolean under TAG: true with the serialized list once one has arrived,
     * false when the title is the error title, and no key while still loading.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (mPhoneSectionList != null){
            outState.putBoolean(TAG, true);
            outState.putSerializable(PhoneSectionList.TAG, mPhoneSectionList);
        }
        else {
            if (mTitle == "Erro"){
                outState.putBoolean(TAG, false);
            }
        }
        // The loading state is not saved, so the running task is cancelled and cleared here, and a
        // recreated dialog starts its own request.
        if ( mPhoneGetterTask != null ){
            mPhoneGetterTask.cancel(true);
            mPhoneGetterTask = null;
        }
    }


    public LinearLayout getLoadingView() {
        return (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.loading_dialog, new LinearLayout(getActivity()));
    }

    /**
     * Builds a white container holding a ListView fed by PhoneSectionAdapter, so mPhoneSectionList
     * must already be set.
     */
    protected LinearLayout getListView() {
        LinearLayout conteudo = new LinearLayout(getActivity());
        conteudo.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        conteudo.setBackgroundColor(getActivity().getResources().getColor(R.color.white_color));
        ListView phoneView = new ListView(getActivity());
        phoneView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        TelephonyManager mTelephonyMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

        // Removendo listeners caso o device nao possua sim card.
        if (mTelephonyMgr.getSimState() == TelephonyManager.SIM_STATE_READY) {
            phoneView.setAdapter(new PhoneSectionAdapter(getActivity(), mPhoneSectionList.getPhoneList(), getPhoneSelectOnClickListener()));
        }
        else {
            phoneView.setAdapter(new PhoneSectionAdapter(getActivity(), mPhoneSectionList.getPhoneList(), null));
        }

        conteudo.addView(phoneView);

        return conteudo;
    }
// Clicar no rótulo deve acionar o discador

    private View.OnClickListener mPhoneSelectOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The tapped row must contain R.id.id_phonelist_number; a row showing 123 gives the
            // URI tel:123.
            TextView phoneNumberView = (TextView) v.findViewById(R.id.id_phonelist_number);
            // Clicando no rotulo, e lancando o intent para discagem
            try {
                Intent dialIntent = new Intent(Intent.ACTION_CALL);
                dialIntent.setData(Uri.parse("tel:" + phoneNumberView.getText()));
                // The analytics event is queued before the call starts, so it is sent even when no
                // activity handles the call and the ActivityNotFoundException is swallowed.
                sendActionDone(phoneNumberView.getText().toString());
                getActivity().startActivity(dialIntent);
            } catch (ActivityNotFoundException e) {

            }
        }
    };


    protected View.OnClickListener getPhoneSelectOnClickListener(){
        return mPhoneSelectOnClickListener;
    }

    private Activity getActivity(){
        return mWeakReferenceActivity.get();
    }

    public void setView(LinearLayout loadingView) {
        mView = loadingView;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Returns the getter task, not the section list: null until startPhoneGetterTask runs and
     * again after onSaveInstanceState, which the fragment reads as no request started.
     */
    public Object getPhoneSectionList() {
        return mPhoneGetterTask;
    }

    /**
     * The task is stored first so onSaveInstanceState can cancel it; an AsyncTask instance can be
     * executed only once.
     */
    public void startPhoneGetterTask(PhoneGetterTask phoneGetterTask) {
        mPhoneGetterTask = phoneGetterTask;
        mPhoneGetterTask.execute();
    }

    public LinearLayout getView() {
        return mView;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
	 * Envia ao Google Analytics o evento da ligação realizada.
     *
     * @param phoneCalled -> Número do telefone discado.
	 *
	 */
    private void sendActionDone(final String phoneCalled){
        // The analytics call runs on a new thread so the click handler does not wait on it;
        // getActivity is read inside run, at send time.
        new Thread(new Runnable() {

            @Override
            public void run() {
                GoogleAnalyticsManager googleAnalyticsManager = GoogleAnalyticsManager.getInstance(getActivity().getApplicationContext());
                googleAnalyticsManager.sendGoogleAnalyticsHitEvents(TAG, "Phone", "Call", phoneCalled);
            }
        }).start();
    }
}
