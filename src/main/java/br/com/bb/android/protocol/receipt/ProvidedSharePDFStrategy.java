/*
 * Shows a centered dialog listing the apps that accept a PDF through ACTION_SEND, using the URI
 * read from ShareReceiptProtocolHandler.mData, plus a final save-on-phone row. Picking an app
 * sends the PDF stream straight to it. Picking the last row calls share, which copies the file on
 * a background task to a timestamped name under external storage and records the copy in the
 * static mFileOpen. A timer then waits 2000 ms and, on the UI thread, offers to open that copy
 * only if mFileOpen has been set. The static context must be an Activity for the runOnUiThread
 * casts.
 */
package br.com.bb.android.protocol.receipt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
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
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.protocols.ShareReceiptProtocolHandler;
import br.com.bb.android.util.mime.MimeType;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ProvidedSharePDFStrategy implements ShareStrategy {
    /**
     * Every saved name ends in .pdf, whatever the source content is.
     */
    private static final String DOT_PDF = ".pdf";
    //TODO colocar as extensões no enum dos Mime.
    private static final String SEPARATOR = "_";

    /**
     * A new builder is created each time the open prompt is shown.
     */
    private AlertDialog.Builder mAlertDialog;

    private ListView mListView;
    private Dialog mDialog;

    private DialogInterface.OnDismissListener mOnDismissListener;

    /**
     * The same Intent is reused across clicks: each click adds the category and flags again and
     * replaces the component.
     */
    Intent mPdf = new Intent(Intent.ACTION_SEND);

    private AppAdapter mAdapter = null;

    /**
     * This field is static, so the latest constructed instance's context serves all instances, the
     * adapter and the timer callback.
     */
    private static Context mContext;

    /**
     * This public static field hands the saved file from the save task to the timer prompt: share
     * clears it, a successful copy sets it, and the prompt reads it.
     */
    public static File mFileOpen;

    /**
     * This URI is copied from the handler's static mData each time the chooser opens, so mData
     * must be set before showCustomChooserPDF is called.
     */
    private Uri mUri;

    public ProvidedSharePDFStrategy(Context context) {
        mContext = context;
    }

    /**
     * This must be called on the UI thread, because it builds and shows the Dialog immediately.
     */
    public void showCustomChooserPDF() {
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final WindowManager.LayoutParams WMLP = mDialog.getWindow()
                .getAttributes();
        WMLP.gravity = Gravity.CENTER;
        mDialog.getWindow().setAttributes(WMLP);

        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(R.layout.dialog_custom_share_image);
        mDialog.setCancelable(true);

        /* Link da URI */
        mUri = ShareReceiptProtocolHandler.mData;

        mListView = (ListView) mDialog.findViewById(R.id.listView1);
        PackageManager mPackageManager = mContext.getPackageManager();

        // The stream extra and the MIME type are set before the query, so only activities that
        // accept a PDF send are listed.
        mPdf.putExtra(Intent.EXTRA_STREAM, mUri);
        mPdf.setType(MimeType.PDF.toString());

        // If no app matches, the list holds only the save-on-phone row.
        List<ResolveInfo> mLaunchables = mPackageManager.queryIntentActivities(mPdf, 0);

        Collections.sort(mLaunchables,
                new ResolveInfo.DisplayNameComparator(mPackageManager));

        // Placeholder entry for the "save on phone" row
        mLaunchables.add(null);
        // The adapter gets the list with the null entry in last place, and getView relies on that
        // to draw the save row.
        mAdapter = new AppAdapter(mPackageManager, mLaunchables);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // A null item marks the appended save-on-phone entry.
                ResolveInfo mLaunchable = mAdapter.getItem(position);

                if (mLaunchable != null) {
                    ActivityInfo activity = mLaunchable.activityInfo;
                    ComponentName name = new ComponentName(
                            activity.applicationInfo.packageName,
                            activity.name);

                    // FLAG_ACTIVITY_NEW_TASK allows the start from any context, and the explicit
                    // component sends the stream only to the tapped app.
                    mPdf.addCategory(Intent.CATEGORY_LAUNCHER);
                    mPdf.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    mPdf.setComponent(name);

                    mContext.startActivity(mPdf);

                } else {

                    // This starts the background save; the null return value is discarded.
                    share(mContext, mUri);

                    Timer autoUpdate;
                    // A new Timer is created on every save click, and its task runs once after
                    // 2000 ms on the timer's own thread.
                    autoUpdate = new Timer();
                    // The open prompt waits a fixed 2000 ms and is not tied to the save finishing.
                    // If the copy is slower or fails, no prompt is shown.
                    autoUpdate.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // share reset the field to null, so it is still null here when
                                    // the copy has not finished or has failed, and then no prompt
                                    // appears.
                                    if (mFileOpen == null) {
                                        return;
                                    }

                                    mAlertDialog = new AlertDialog.Builder(mContext);
                                    mAlertDialog.setTitle("Deseja abrir o arquivo agora?");

                                    mAlertDialog.setPositiveButton("Abrir",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    // This opens the saved copy through a file URI, not
                                                    // the original mUri.
                                                    Uri path = Uri.fromFile(mFileOpen);
                                                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                                                    pdfIntent.setDataAndType(path, "application/pdf");
                                                    pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    mContext.startActivity(pdfIntent);

                                                }
                                            });

                                    // The negative button has no action beyond letting the dialog
                                    // close.
                                    mAlertDialog.setNegativeButton("Sair", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });

                                    mAlertDialog.show();
                                }
                            });
                        }
                    }, 2000);
                }
            }
        });

        mDialog.show();
    }


    /**
     * Copies the source file off the UI thread. Its own mContext field shadows the outer static
     * one, so everything here uses the context passed to share.
     */
    private class SaveFileOnDisk extends AsyncTask<Context, Integer, AsyncResult<Uri>> {

        private Context mContext;
        private Uri mContentDataUri;

        public SaveFileOnDisk(Context resourceContext, Uri contentDataUri) {
            this.mContext = resourceContext;
            this.mContentDataUri = contentDataUri;
        }

        @Override
        @SuppressLint("SimpleDateFormat")
        protected AsyncResult<Uri> doInBackground(Context... params) {

            // The timestamp layout comes from a resource, so changing that pattern changes every
            // saved name.
            SimpleDateFormat mReceiptDateFormat = new SimpleDateFormat(mContext.getResources()
                    .getString(R.string.app_receipt_date_format));

            // The target is a folder named by a resource, placed at the external storage root.
            File directoryFile = new File(Environment.getExternalStorageDirectory(),
                    mContext.getResources().getString(R.string.app_receipts_directory_lowercase));

            // The name is built as receipt label, then underscore, then formatted time, then .pdf.
            // For example, label L and formatted time T give L_T.pdf.
            final String fileName = mContext.getResources().getString(R.string.app_receipt_lowercase)
                    .concat(SEPARATOR)
                    .concat(mReceiptDateFormat.format(new Date())).concat(DOT_PDF);

            //TODO pegar o final do nome do acrônimo ao inves de fazer o mime.
            final File newFile = new File(directoryFile, fileName);

            try {
                // The source is taken from the URI's path component, so only file-path URIs name a
                // real file here.
                AndroidUtil.copyFile(new File(mContentDataUri.getPath()), newFile);
                // This is set only after copyFile returns without throwing, which the timer prompt
                // depends on.
                mFileOpen = new File(newFile.getPath());

                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Toasts must be shown on the UI thread, and {0} in the resource text is
                        // replaced with the saved path.
                        Toast.makeText(mContext,
                                mContext.getResources().getString(R.string.app_receipt_saved_warning)
                                        .replace("{0}", newFile.getPath()),
                                Toast.LENGTH_LONG).show();
                    }
                });
            } catch (IOException e) {
                // On failure the target path is not remembered, so no open prompt is shown
                Log.e("ProvidedSharePDFStrategy", "Could not save receipt", e);
            }
            // This always returns null, because results reach the user through mFileOpen and the
            // toast.
            return null;
        }
    }


    @Override
    public Intent share(Context resourceContext, Uri contentDataUri) {
        // A new task is created per call, because an AsyncTask can be executed only once.
        SaveFileOnDisk saveTask = new SaveFileOnDisk(resourceContext, contentDataUri);
        // The field is cleared before the task starts, so a file from an earlier save cannot
        // trigger the prompt for this one.
        mFileOpen = null;
        // execute is called with no arguments, because doInBackground reads the fields set by the
        // constructor.
        saveTask.execute();
        return null;
    }

    public void onDismiss(DialogInterface dialog) {
        // This passes mDialog instead of the dialog argument, and no code in this class assigns
        // the listener.
        mOnDismissListener.onDismiss(mDialog);
    }

    /**
     * As an inner class, the adapter uses the outer static context for its inflater and super
     * constructor.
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

            // The final position, which holds the null entry, always gets a fresh save-on-phone
            // row instead of a bound app row. For example, with 2 apps getCount is 3 and position
            // 2 is that row.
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
            // The count includes the null entry, so the save row is part of the list.
            return (mApps.size());
        }

        private void bindView(int position, View row) {
            TextView label = (TextView) row.findViewById(R.id.label);

            // This is only reached for positions before the last, so getItem never returns the
            // null entry here.
            label.setText(getItem(position).loadLabel(pm));

            ImageView icon = (ImageView) row.findViewById(R.id.icon);

            icon.setImageDrawable(getItem(position).loadIcon(pm));
        }
    }
}
