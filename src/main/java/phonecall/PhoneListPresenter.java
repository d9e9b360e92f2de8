/*
 * Shows the phone list for an Activity held weakly: a loading view while data is fetched, then a
 * ListView whose rows dial their number when tapped. saveState stores the loaded list and cancels
 * any running task; restoreState rebuilds the list or a loading view from a Bundle. getActivity
 * returns null once the Activity is collected, so view-building calls need it alive.
 */
package phonecall;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.segmentation.SegmentationUtil;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.login.otherapps.phonecall.PhoneSectionAdapter;
import br.com.bb.android.login.otherapps.phonecall.PhoneSectionList;

import java.lang.ref.WeakReference;

public class PhoneListPresenter {

    /**
     * Also the Bundle key telling restoreState whether a list was saved.
     */
    private static final String TAG = "f";

    private PhoneSectionList sectionList;

    private String title;
    private LinearLayout container;

    private PhoneListTask task = null;
    private WeakReference<Activity> activityRef;

    /**
     * Reads the number from the tapped row's id_phonelist_number view, reports it on a background
     * thread, then opens it as a tel: URI.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            final TextView numberTextView = (TextView) v.findViewById(R.id.id_phonelist_number);

            // If no app handles the intent, the exception is caught and the tap has no visible
            // effect, though tracking has already started.
            try {
                final Intent openPhoneWindowIntent = new Intent(Intent.ACTION_VIEW);
                openPhoneWindowIntent.setData(Uri.parse("tel:" + numberTextView.getText()));

                trackCall(numberTextView.getText().toString());

                getActivity().startActivity(openPhoneWindowIntent);
            } catch (ActivityNotFoundException e) {
            }
        }
    };

    public PhoneListPresenter(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
    }

    private void styleLoadingLayout(LinearLayout loadingLayout) {

        ProgressBar progressBar = loadingLayout.findViewById(R.id.pb_loading_dialog);
        progressBar.getIndeterminateDrawable().setColorFilter(SegmentationUtil.getTextInputLayoutHintColor(getActivity()), PorterDuff.Mode.MULTIPLY);

        TextView textView = loadingLayout.findViewById(R.id.tv_loading_dialog);
        textView.setTextColor(SegmentationUtil.getTextColor(getActivity()));
        textView.setTypeface(FontManager.Companion.getTypeFace(getActivity(), FontFaceType.REGULAR));
    }

    private Activity getActivity() {
        return activityRef.get();
    }



    /**
     * Each call starts a new thread; getActivity is read inside run, so it may already be null by
     * then.
     */
    private void trackCall(final String number) {
        new Thread(new Runnable() {
            public void run() {
                AndroidUtil.sendActionDone(TAG, "Phone", "Call", number, getActivity());
            }
        }).start();
    }

    /**
     * The container must be set first; all its old views are removed before the list is added.
     */
    public void showSections(PhoneSectionList sectionList) {
        this.sectionList = sectionList;

        container.removeAllViews();

        LinearLayout contentLayout = buildList();

        container.addView(contentLayout);
    }

    /**
     * sectionList must be set, since the adapter gets its phone list together with the shared
     * click listener.
     */
    protected LinearLayout buildList() {

        LinearLayout listLayout = new LinearLayout(getActivity());
        listLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ListView phoneList = new ListView(getActivity());
        phoneList.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        phoneList.setAdapter(new PhoneSectionAdapter(getActivity(), sectionList.getPhoneList(), getClickListener()));

        listLayout.addView(phoneList);
        return listLayout;
    }

    /**
     * With a root given, inflate attaches the layout and returns that root, which the cast relies
     * on.
     */
    public LinearLayout createLoadingView() {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        LinearLayout loadingLayout = new LinearLayout(getActivity());
        loadingLayout = (LinearLayout) inflater.inflate(R.layout.loading_dialog, loadingLayout);

        styleLoadingLayout(loadingLayout);

        return loadingLayout;
    }

    public Object getTask() {
        return task;
    }

    protected OnClickListener getClickListener() {
        return clickListener;
    }

    public LinearLayout getContainer() {
        return container;
    }

    /**
     * No TAG key means a fresh start: default title, loading view, true. TAG true restores and
     * rebuilds the saved list. TAG false returns false and leaves the container as it was. On
     * success the built layout becomes the container itself.
     */
    public boolean restoreState(Bundle bundle) {
        LinearLayout contentLayout = null;
        if (!bundle.containsKey(TAG)) {
            sectionList = null;
            title = getActivity().getString(R.string.app_bbcode_phone_title);
            contentLayout = createLoadingView();
        } else if (bundle.getBoolean(TAG)) {
            sectionList = (PhoneSectionList) bundle.getSerializable(PhoneSectionList.TAG);
            contentLayout = buildList();
        } else {
            return false;
        }

        container = contentLayout;
        return true;
    }

    /**
     * With a list loaded, writes TAG true and the list, which restoreState reads back.
     */
    public void saveState(Bundle bundle) {
        if (sectionList != null) {
            bundle.putBoolean(TAG, true);
            bundle.putSerializable(PhoneSectionList.TAG, sectionList);
        } else if (title == "Erro") {
            bundle.putBoolean(TAG, false);
        }

        // The running task is cancelled with interruption and forgotten, so getTask returns null
        // after saving.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    public void setTitle(String text) {
        this.title = text;
    }

    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    /**
     * Kept so saveState can cancel it, then started at once.
     */
    public void startTask(PhoneListTask task) {
        this.task = task;
        this.task.execute();
    }
}
