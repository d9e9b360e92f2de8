/*
 * Shows the list of support phone numbers for one phone type. A PhoneListPresenter created in
 * onAttach owns the container view, its title and the background PhoneListTask, which is why
 * onAttach must run before onCreateView. onCreateView either restores the presenter's saved state
 * or shows a loading view, starts a task if the presenter has none, and returns the presenter's
 * container. The task reports back through phoneGetterPostExecute, which fills in the phone
 * sections or replaces the content with the error view.
 */
package br.com.bb.android.fragments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.login.otherapps.phonecall.PhoneSectionList;

import phonecall.PhoneListCallback;
import phonecall.PhoneListPresenter;
import phonecall.PhoneListResult;
import phonecall.PhoneListTask;

public class FragmentTelefonesSmartphone extends BaseFragment implements PhoneListCallback {
    public static final String TAG = FragmentTelefonesSmartphone.class.getSimpleName();
    /**
     * The argument under this key holds an int code, which PhoneListType.fromCode converts into a
     * phone type.
     */
    public static final String PARAM_PHONE_TYPE = "param phone type";

    private PhoneListPresenter mPhoneViewHandler;
    private PhoneListTask.PhoneListType phoneType;

    private void atualizaLista(PhoneSectionList phoneList) {
        mPhoneViewHandler.showSections(phoneList);
    }

    private void configureMobile30(LinearLayout layout) {
        final TextView titleView = (TextView) layout.findViewById(R.id.tv_phone_erro);
        Typeface regularFont = FontManager.Companion.getTypeFace(getContext(), FontFaceType.REGULAR);
        titleView.setTypeface(regularFont);
    }

    @Override
    public View getView() {
        return super.getView();
    }

    private void onRestoreInstance(Bundle savedInstanceState) {
        // If the presenter cannot restore anything from the bundle, the screen shows the error
        // layout with the title "Erro".
        boolean alreadyRestored = mPhoneViewHandler.restoreState(savedInstanceState);
        if (!alreadyRestored) {
            mPhoneViewHandler.setTitle("Erro");
            mPhoneViewHandler.setContainer(getErrorView());
        }
    }

    private LinearLayout getErrorView() {
        final LayoutInflater inflate = LayoutInflater.from(getActivity());
        // The view is inflated with no parent, so it takes no layout params from a container until
        // it is added to one.
        final LinearLayout view = (LinearLayout) inflate.inflate(R.layout.phone_error_view, null);

        configureMobile30(view);


        return view;
    }

    private LinearLayout getLoadingView() {
        LinearLayout viewLoading = mPhoneViewHandler.createLoadingView();
        return viewLoading;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A new presenter replaces the old one on every attach, so it holds no task from before.
        mPhoneViewHandler = new PhoneListPresenter(activity);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The instance is not retained, so after a rotation this fragment and its presenter are
        // recreated, and saved state only comes back through the bundle.
        setRetainInstance(false);
        getActivity().setTitle(getString(R.string.app_phone));

        if (getArguments() != null && getArguments().containsKey(PARAM_PHONE_TYPE)) {
            phoneType = PhoneListTask.PhoneListType.fromCode(getArguments().getInt(PARAM_PHONE_TYPE));
        } else {
            // Without arguments or without the key, the general phone list is shown.
            phoneType = PhoneListTask.PhoneListType.GENERAL_PHONE;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        //Check for a save instance state (orientation change)
        if (savedInstanceState != null) {
            onRestoreInstance(savedInstanceState);
        } else {
            mPhoneViewHandler.setContainer(getLoadingView());
            mPhoneViewHandler.setTitle(getActivity().getString(R.string.app_bbcode_phone_title));
        }

        // A task is only started when the presenter has none, which avoids a second request while
        // one is already set.
        if (mPhoneViewHandler.getTask() == null) {
            mPhoneViewHandler.startTask(new PhoneListTask(getActivity(), this, phoneType));
        }

        return mPhoneViewHandler.getContainer();


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPhoneViewHandler.saveState(outState);
    }

    @Override
    public void phoneGetterPostExecute(PhoneListResult result) {
        // A result that arrives after the fragment has left its activity is ignored, because the
        // views and resources need a context.
        if (getActivity() == null) return;

        if (result.containsError()) {
            mPhoneViewHandler.setTitle("Erro");
            // On error, the current content, whether loading view or list, is cleared before the
            // error layout is added.
            mPhoneViewHandler.getContainer().removeAllViews();
            mPhoneViewHandler.getContainer().addView(getErrorView());
        } else {
            atualizaLista(result.getResult());
        }
    }
}
