/*
 * Shows a centered, title-less dialog that lists the apps handling a plain-text ACTION_SEND
 * intent, sorted by display name, plus one extra last row. Tapping an app row sends the prefilled
 * intent straight to that app's activity, and tapping the last row shows a toast. The inner
 * adapter draws the last position with its own layout and every other position with the app's
 * label and icon. The context sits in a static field that the adapter also reads, so the most
 * recently constructed instance's context is used everywhere. share returns null, so the dialog is
 * reached only through showCustomChooserImage.
 */
package br.com.bb.android.protocol.receipt;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.R;

import java.util.Collections;
import java.util.List;

public class ProvidedShareImageStrategy implements ShareStrategy {

    private ListView mListView;
    private Dialog mDialog;
    /**
     * This field is static, so each new instance replaces the context for every other instance and
     * for every adapter.
     */
    private static Context mContext;

    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * One Intent is built per instance and changed on each click (category, flags, component), so
     * repeated clicks reuse it with the last chosen component.
     */
    Intent email = new Intent(Intent.ACTION_SEND);
    private AppAdapter mAdapter = null;

    public ProvidedShareImageStrategy(Context context) {
        mContext = context;
    }

    /**
     * This must run on the UI thread with a context that can host a dialog, because the Dialog is
     * built and shown at once.
     */
    public void showCustomChooserImage() {
        mDialog = new Dialog(mContext);
        // Android requires window features to be requested before setContentView, so this call has
        // to stay ahead of it.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final WindowManager.LayoutParams WMLP = mDialog.getWindow()
                .getAttributes();
        WMLP.gravity = Gravity.CENTER;
        mDialog.getWindow().setAttributes(WMLP);

        // An all-zero color is fully transparent, so only the layout's own drawing is visible.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(R.layout.dialog_custom_share_image);
        mDialog.setCancelable(true);

        mListView = (ListView) mDialog.findViewById(R.id.listView1);
        PackageManager mPackageManager = mContext.getPackageManager();

        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"user@mail.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "Hi");
        email.putExtra(Intent.EXTRA_TEXT, "TESTE, IMAGEM ENVIADA!");
        email.setType("text/plain");

        // Only activities that match the text/plain ACTION_SEND intent are listed; when none
        // match, the list still holds the extra last row.
        List<ResolveInfo> mLaunchables = mPackageManager.queryIntentActivities(email, 0);

        // The click handler looks items up by position in this same sorted list, so the order must
        // not change after the adapter is set.
        Collections.sort(mLaunchables,
                new ResolveInfo.DisplayNameComparator(mPackageManager));

        // Placeholder entry for the last row of the list
        mLaunchables.add(null);

        mAdapter = new AppAdapter(mPackageManager, mLaunchables);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // A null item can only be the entry appended last, and it chooses the toast branch
                // over the launch branch.
                ResolveInfo mLaunchable = mAdapter.getItem(position);

                if (mLaunchable != null) {
                    ActivityInfo activity = mLaunchable.activityInfo;
                    ComponentName name = new ComponentName(
                            activity.applicationInfo.packageName,
                            activity.name);

                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored context
                    // is not an Activity.
                    email.addCategory(Intent.CATEGORY_LAUNCHER);
                    email.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // Setting the component makes the intent explicit, so it skips any system
                    // chooser and goes straight to the tapped activity.
                    email.setComponent(name);

                    mContext.startActivity(email);

                } else {
                    Toast.makeText(mContext.getApplicationContext(),
                            "TESTE", Toast.LENGTH_LONG).show();
                }
            }
        });

        mDialog.show();
    }

    /**
     * As an inner class, the adapter builds its inflater and calls its super constructor with the
     * outer class's static context.
     */
    class AppAdapter extends ArrayAdapter<ResolveInfo> {
        private PackageManager pm = null;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        private List<ResolveInfo> mApps;

        AppAdapter(PackageManager pm, List<ResolveInfo> apps) {
            super(mContext, R.layout.row, apps);
            mApps = apps;
            this.pm = pm;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = newView(parent);
            }

            // The last position always gets a freshly inflated row_save_location_phone view,
            // discarding any recycled one. For example, 3 apps plus the null entry give getCount
            // 4, so position 3 takes this branch.
            if (position == getCount() - 1) {
                convertView = inflater.inflate(
                        R.layout.row_save_location_phone, parent, false);
            } else {
                bindView(position, convertView);
            }

            return (convertView);
        }

        private View newView(ViewGroup parent) {
            return (inflater.inflate(R.layout.row, parent, false));
        }

        @Override
        public int getCount() {
            // The count includes the null entry, which keeps the extra last row visible.
            return (mApps.size());
        }

        private void bindView(int position, View row) {
            TextView label = (TextView) row.findViewById(R.id.label);

            // bindView is only reached for positions before the last, so the null entry is never
            // bound here.
            label.setText(getItem(position).loadLabel(pm));

            ImageView icon = (ImageView) row.findViewById(R.id.icon);

            icon.setImageDrawable(getItem(position).loadIcon(pm));

        }
    }

    @Override
    public Intent share(Context resourceContext, Uri contentDataUri) {
        // This returns null and starts no work; the chooser is shown only through
        // showCustomChooserImage.
        return null;
    }

    public void onDismiss(DialogInterface dialog) {
        // This forwards the strategy's own mDialog rather than the dialog argument, and no code in
        // this class assigns mOnDismissListener.
        mOnDismissListener.onDismiss(mDialog);
    }

}
