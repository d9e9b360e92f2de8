/*
 * Turns a share-receipt protocol into saved receipt files and then into a share dialog. handle
 * checks the storage permissions, asking for them through the BaseActivity observer only below
 * Android R. Once allowed, it reads the parameters from the BBProtocol or the protocol string,
 * adds the additional parameters, and maps each one by MIME-type key to a ReceiptOption.
 * ReceiptAsyncRequest saves each Receipt's bytes to a file, then passes the map to
 * ReceiptDialogLoader with this handler as DialogCallback. showDialogCallback shows a list, a
 * share dialog or a handler activity, and the chosen strategy runs through mSyncrhonizer.
 */
package br.com.bb.android.protocols;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import activities.InstanceAwareActivity;

import app.file.FileType;

import app.util.AppInfoHelper;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.connector.Connector;
import br.com.bb.android.api.connector.ServerConnector;
import br.com.bb.android.api.connector.exception.CouldNotCreateHttpConnectionToServerException;
import br.com.bb.android.api.connector.exception.CouldNotDecompressResponseException;
import br.com.bb.android.api.connector.exception.MessageErrorException;
import br.com.bb.android.api.connector.exception.NetworkOutOfRangeException;
import br.com.bb.android.api.connector.exception.ResponseWithErrorException;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.api.observer.FragmentStateListener;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAsyncResult;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.PermissionUtils;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.bbcode.criptografia.Base64;

import logging.Logger;

import receipt.DialogCallback;
import receipt.ReceiptDialogLoader;
import receipt.ReceiptFile;
import receipt.ReceiptListDialogFragment;
import receipt.ShareDialogFragment;
import receipt.ShareStrategy;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import model.Receipt;
import model.ReceiptHandler;
import model.ReceiptIntentFactory;
import model.ReceiptOption;
import model.ReceiptOptionFactory;

import session2.ProtocolRequest;

/**
 * Implements DialogCallback as well, so the loader built after the download reports back to this
 * same instance, which holds the synchronizer and the loading dialog.
 */
@SuppressWarnings({"deprecation", "unchecked"})
public class ShareReceiptProtocolHandler<A extends Activity> implements ProtocolHandler<Void, A>, DialogCallback {

    public static final String TAG = ShareReceiptProtocolHandler.class.getSimpleName();

    public static Uri mData;
    // Set only by the one-argument constructor; when present, getParameterMap reads the text and
    // file URLs from it instead of parsing the protocol string.
    private BBProtocol mBBProtocol;
    // Created and shown only in the branches that start the request at once, and handed to
    // ReceiptDialogLoader in onPostExecute; the permission-callback path does not create one.
    private LoadingDialogFragment loadingDialog;

    // Replaced each time a dialog is shown; OnOptionSelectedListener reads the field when an
    // option is picked, so it acts on the synchronizer created last.
    private AsyncTaskSynchronizer mSyncrhonizer;

    // Leaves mBBProtocol null, so parameters come from parsing the protocol string.
    public ShareReceiptProtocolHandler() {
    }

    public ShareReceiptProtocolHandler(BBProtocol bbProtocol) {
        mBBProtocol = bbProtocol;
    }


    // The callback and the protocol request are not used; all work starts from the permission
    // check, and results reach the user through dialogs rather than through the ActionCallback.
    @Override
    public void handle(Context context, ActionCallback<Void, A> callback, String protocolString, Map<String,
            String> additionalParameters, ProtocolRequest protocolRequest) {

        checkAndRequestPermission(context, protocolString, additionalParameters);
    }

    @Override
    public void showDialogCallback(Map<String, ReceiptOption> contentData, Map<String, ReceiptOption> receipts, Context context) {
        // Drops the loaded options when the context is not an active InstanceAwareActivity,
        // because the dialogs below need a live activity's fragment manager.
        if (!(context instanceof InstanceAwareActivity) || !((InstanceAwareActivity) context).isInstanceActive()) {
            return;
        }

        // More than one option shows a list; exactly one or none goes to the single path, which
        // shows nothing for none.
        if (receipts.size() > 1) {
            showMultipleDialog(context, receipts, contentData);
        } else {
            showSingleOptionDialog(context, receipts, contentData);
        }
    }

    /**
     * Envia a lista de receipt's ou receipt handler's para um dialogFragment
     *
     * @param receipts todos os receipt's e receipt handler's contidos no protocolo
     */
    private void showMultipleDialog(Context context, Map<String, ReceiptOption> receipts, Map<String, ReceiptOption> contentData) {

        // The options go in through a static setter before the fragment is built, so the list
        // shows what the most recent call set.
        ReceiptListDialogFragment.setReceipts(receipts);
        ReceiptListDialogFragment receiptListFragment = new ReceiptListDialogFragment();

        // Unlike the single-option path, this synchronizer is built with the list fragment; both
        // are given the content data from the loader.
        mSyncrhonizer = new AsyncTaskSynchronizer(context, receiptListFragment);
        mSyncrhonizer.setContentData(contentData);

        // The dismiss listener routes the user's selection and the fragments to close to
        // mSyncrhonizer.
        receiptListFragment.setDismissListener(new OnOptionSelectedListener());
        receiptListFragment.show(((FragmentActivity) context).getSupportFragmentManager(), ShareDialogFragment.tag);

        // Set after show; dismissing the list deletes the temporary receipt directory, and a
        // failed deletion is only logged.
        receiptListFragment.setStateListener(new FragmentStateListener() {

            @Override
            public void onFragmentDismiss() {
                try {
                    AndroidUtil.cleanDirectoryAndSubDirectorys(AppInfoHelper.getTemporaryReceiptDirectory(context));
                } catch (IOException e) {
                    Logger.error("Share Receipt Protocol Handler", "Could not delete temporary files");
                }
            }

            @Override
            public void onFragmentAttach() {
            }
        });

    }

    /**
     * Envia dialog de escolha de compartilhamento, caso o receipt seja
     * um Receipt. Caso sej um ReceiptHandler, envia o handler para sua Activity correspondente
     *
     * @param receipts Um ReceiptOption que pode se um Receipt ou ReceiptHandler
     */
    private void showSingleOptionDialog(Context context, Map<String, ReceiptOption> receipts, Map<String, ReceiptOption> contentData) {

        // Takes the first value in the map's iteration order; an empty map shows nothing.
        if (receipts.isEmpty()) {
            return;
        }
        // Takes the first value in the map's iteration order; for a single-entry map this is its
        // only option.
        ReceiptOption receiptOption = (ReceiptOption) receipts.values().toArray()[0];

        if (receiptOption instanceof Receipt) {
            // A single Receipt gets a synchronizer without a fragment; the share dialog is created
            // with the map key, taken from the key set the same way.
            mSyncrhonizer = new AsyncTaskSynchronizer(context);
            mSyncrhonizer.setContentData(contentData);
            String receiptName = receipts.keySet().toArray()[0].toString();

            DialogFragment dialogFragment;
            dialogFragment = ShareDialogFragment.create(new OnOptionSelectedListener(), receiptName);
            dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), ShareDialogFragment.tag);
        } else if (receiptOption instanceof ReceiptHandler) {
            // A ReceiptHandler opens its activity directly, with no share dialog; a null intent
            // from the factory means nothing is started.
            Intent intent = new ReceiptIntentFactory().createIntent(context, (ReceiptHandler) receiptOption);

            if (intent != null) {
                context.startActivity(intent);
            }
        }
    }

    // With a BBProtocol, returns a new HashMap holding only the non-empty text and URL fields;
    // without one, returns the parsed action parameter string. The check is on the argument but
    // the fields are read from mBBProtocol; every caller in this class passes mBBProtocol, so both
    // refer to the same object.
    public Map<String, String> getParameterMap(String actionParameter, BBProtocol bbProtocol) {

        Map<String, String> result;

        if (bbProtocol != null) {
            result = new HashMap<>();
            addParameter(result, "texto", mBBProtocol.getText());
            addParameter(result, "urlPdf", mBBProtocol.getUrlPdf());
            addParameter(result, "urlPng", mBBProtocol.getUrlPng());
            addParameter(result, "urlJpg", mBBProtocol.getUrlJpg());

        } else {
            result = StringUtil.convertActionParameterToMap(actionParameter);
        }

        return result;
    }

    // Returns an empty map for null, so the putParams call below always receives a map.
    public Map<String, String> getRequestParameterMap(Map<String, String> additionalParameters) {
        return additionalParameters == null ? new HashMap<String, String>() : additionalParameters;
    }

    // Skips a pair whose key or value is empty according to StringUtil; for example, an empty
    // urlPng field adds no urlPng entry.
    private void addParameter(Map<String, String> paramMap, String key, String value) {
        if (!StringUtil.isEmptyString(key) && !StringUtil.isEmptyString(value)) {
            paramMap.put(key, value);
        }
    }

    // Adds the full request parameters only to the first option in iteration order, and only when
    // it is a ReceiptFile; the other options are left unchanged.
    private void appendRequestParametersOnReceipt(Map<String, ReceiptOption> receiptOptions, Map<String, String> requestParameters) {
        if (receiptOptions.isEmpty()) {
            return;
        }
        ReceiptOption receiptOption = (ReceiptOption) receiptOptions.values().toArray()[0];
        if (receiptOption instanceof ReceiptFile) {
            ((ReceiptFile) receiptOption).putParams(getRequestParameterMap(requestParameters));
        }
    }

    // All three branches build the same receipt request: below Android R without the storage
    // permissions, it registers the callback and asks for them; below R with them granted, and on
    // R or later where no check is made, it starts the request at once and shows the loading
    // dialog.
    private void checkAndRequestPermission(final Context context, final String protocolString, final Map<String, String> additionalParameters) {
        // Runs when the permission result comes back to the activity under the request code chosen
        // below.
        ActivityCompat.OnRequestPermissionsResultCallback callback = new ActivityCompat.OnRequestPermissionsResultCallback() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                // On grant, builds the map the same way as the branches below but starts the
                // request without creating a loading dialog.
                if (PermissionUtils.wereAllPermissionsGranted(grantResults)) {
                    Map<String, String> params = getParameterMap(protocolString, mBBProtocol);
                    // Additional parameters overwrite same-named keys from the protocol; the map
                    // must not be null, since putAll throws on null.
                    params.putAll(additionalParameters);
                    Map<String, ReceiptOption> receiptRequestMap = new HashMap<>();


                    ReceiptOptionFactory factory = new ReceiptOptionFactory();

                    // Each parameter name is read as a MIME type: names that FileType maps to an
                    // empty key are skipped, and the FileType key replaces the name, so two
                    // parameters with the same key leave only the last one iterated.
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        String keyAsString = FileType.fromMimeType(entry.getKey()).getKey();
                        if (!StringUtil.isEmptyString(keyAsString)) {
                            receiptRequestMap.put(keyAsString, factory.create(context, FileType.fromMimeType(entry
                                    .getKey()), entry.getValue()));
                        }
                    }
                    // Runs after every option is built, so the first option gets the complete
                    // parameter map, including its URLs.
                    appendRequestParametersOnReceipt(receiptRequestMap, params);

                    new ReceiptAsyncRequest(receiptRequestMap).execute(context);
                } else {
                    // When a rationale should be shown, OK asks for the permissions again;
                    // otherwise OK opens the app's system settings page for the user to grant them
                    // there.
                    if (PermissionUtils.shouldShowRationale((Activity) context, permissions, grantResults)) {
                        createRationaleDialog(context, true, protocolString, additionalParameters);
                    } else {
                        createRationaleDialog(context, false, protocolString, additionalParameters);
                    }
                }
            }
        };
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The storage permissions are checked and requested only before Android R.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (!PermissionUtils.checkPermissions(context, permissions)) {
                // 9321 is the request code only when the activity has no observer collection;
                // otherwise the code is that collection's current size, for example 2 when two
                // observers are registered.
                int requestCode = 9321;
                BaseActivity baseActivity = ((BaseActivity) context);
                if (baseActivity.getOnRequestPermissionResultCallback() != null) {
                    requestCode = baseActivity.getOnRequestPermissionResultCallback().size();
                }
                // The callback is registered under the same code before the request, so the result
                // can be routed back to it.
                baseActivity.addRequestPermissionResultObserver(requestCode, callback);

                PermissionUtils.requestPermissions(baseActivity, requestCode, permissions);
            } else {
                Map<String, String> paramMap = getParameterMap(protocolString, mBBProtocol);
                paramMap.putAll(additionalParameters);

                Map<String, ReceiptOption> receiptRequestMap = new HashMap<>();

                ReceiptOptionFactory factory = new ReceiptOptionFactory();

                for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                    String keyAsString = FileType.fromMimeType(entry.getKey()).getKey();
                    if (!StringUtil.isEmptyString(keyAsString)) {
                        receiptRequestMap.put(keyAsString, factory.create(context, FileType.fromMimeType(entry
                                .getKey()), entry.getValue()));
                    }
                }
                appendRequestParametersOnReceipt(receiptRequestMap, paramMap);

                new ReceiptAsyncRequest(receiptRequestMap).execute(context);
                // The loading dialog is created after the task has started; it is shown on the
                // platform fragment manager, while the receipt dialogs use the support manager.
                loadingDialog = new LoadingDialogFragment();
                loadingDialog.setCancelable(false);
                loadingDialog.show(((FragmentActivity) context).getFragmentManager(), LoadingDialogFragment.TAG);
            }
        } else {
            Map<String, String> paramMap = getParameterMap(protocolString, mBBProtocol);
            paramMap.putAll(additionalParameters);

            Map<String, ReceiptOption> receiptRequestMap = new HashMap<>();

            ReceiptOptionFactory factory = new ReceiptOptionFactory();

            for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                String keyAsString = FileType.fromMimeType(entry.getKey()).getKey();
                if (!StringUtil.isEmptyString(keyAsString)) {
                    receiptRequestMap.put(keyAsString, factory.create(context, FileType.fromMimeType(entry
                            .getKey()), entry.getValue()));
                }
            }
            appendRequestParametersOnReceipt(receiptRequestMap, paramMap);

            new ReceiptAsyncRequest(receiptRequestMap).execute(context);
            loadingDialog = new LoadingDialogFragment();
            loadingDialog.setCancelable(false);
            loadingDialog.show(((FragmentActivity) context).getFragmentManager(), LoadingDialogFragment.TAG);
        }
    }

    // Cancel only closes the dialog and the share stops there.
    private void createRationaleDialog(final Context context, final boolean shouldShowRationale, final String protocolString, final Map
            <String, String> additionalParameters) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle(R.string.app_permission_dialog_title)
                .setMessage(R.string.app_permission_camera_and_storage)
                .setCancelable(false)
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        if (shouldShowRationale) {
                            checkAndRequestPermission(context, protocolString, additionalParameters);
                        } else {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
                            // NEW_TASK lets the settings activity start even from a context that
                            // is not an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }
                }).create();
        alertDialog.show();
    }

    // Forwards share-dialog events to mSyncrhonizer, reading the field when each event arrives
    // rather than when the listener is created.
    private class OnOptionSelectedListener implements ShareDialogFragment.ShareSelectionListener {
        @Override
        public void addFragmentToDismiss(DialogFragment fragment) {
            mSyncrhonizer.addFragmentToDismiss(fragment);
        }

        @Override
        public void onStrategySelected(ShareStrategy shareStrategy, final String extraMessage) {
            // The strategy is set before operate, which receives the extra message the user
            // entered.
            mSyncrhonizer.setStrategy(shareStrategy);
            mSyncrhonizer.operate(extraMessage);
        }
    }

    // Downloads or decodes the receipt files off the main thread, then hands the map to
    // ReceiptDialogLoader.
    private class ReceiptAsyncRequest extends ParallelAsyncTask<Context, Integer, AsyncResult<Map<String, ReceiptOption>>> {

        private final Map<String, ReceiptOption> mReceiptRequestMap;
        private Context mContext;

        public ReceiptAsyncRequest(Map<String, ReceiptOption> receiptMap) {
            mReceiptRequestMap = receiptMap;
        }

        @Override
        protected AsyncResult<Map<String, ReceiptOption>> doInBackground(Context... params) {
            final Connector connector = ServerConnector.getInstance();
            final Context context = params[0];
            // Kept for onPostExecute, which runs after this method and has no parameter for the
            // context.
            mContext = context;

            try {
                byte[] rawData;
                // Only Receipt values are fetched and saved; other options pass unchanged into the
                // result.
                for (Map.Entry<String, ReceiptOption> receiptOptionEntry : mReceiptRequestMap.entrySet()) {

                    if (!(receiptOptionEntry.getValue() instanceof Receipt)) {
                        continue;
                    }

                    // The cast to ReceiptFile follows the Receipt check, so it relies on every
                    // Receipt being a ReceiptFile.
                    ReceiptFile receiptFile = (ReceiptFile) receiptOptionEntry.getValue();

                    // A local receipt carries its content as Base64; any other receipt is fetched
                    // with a request that the file builds from the context.
                    rawData = receiptFile.isLocal() ? Base64.decode(receiptFile.getBase64Content()) : connector.sendRequest(receiptFile
                            .buildServerRequest(context));
                    File baseDir;
                    String fileName;
                    // Through Android P the file's own name and directory are used; later versions
                    // add a formatted timestamp to both.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        baseDir = receiptFile.getBaseDir();
                        fileName = receiptFile.getFileName();
                    } else {
                        Calendar data = Calendar.getInstance();
                        String dateFormat = new SimpleDateFormat(context.getResources().getString(br.com.bb.android.R.string.app_receipt_date_format)).format(data.getTime());
                        String date = "_" + dateFormat;
                        // replace inserts the timestamp before every dot: with a date part _X,
                        // receipt.pdf becomes receipt_X.pdf.
                        fileName = receiptFile.getFileName().replace(".", date + ".");
                        String baseName = receiptFile.getBaseName() + date;
                        receiptFile.setBaseName(baseName);
                        // Read after setBaseName, so the directory is taken after the base name
                        // has the timestamp.
                        baseDir = receiptFile.getBaseDir();
                    }
                    // An error result stops the loop and returns that error, skipping the
                    // remaining files; a null result leaves the content URI unset and goes on.
                    AsyncResult fileResult = AndroidUtil.saveFile(rawData, baseDir, fileName, context);
                    if (fileResult != null) {
                        if (fileResult.containsError()) {
                            return new ProtocolAsyncResult<>(fileResult.getError());
                        }
                        receiptFile.setContentUri((Uri) fileResult.getResult());
                    }
                }
                // On success the same map comes back, with the content URI set on each file that
                // was saved.
                return new ProtocolAsyncResult<>(mReceiptRequestMap);
            } catch (NetworkOutOfRangeException e) {
                // Only network and connection failures are also written to the error log; the
                // other failures only produce an error result.
                ErrorLogController.saveError(context, context.getString(R.string.app_share_receipt), context.getString(br.com.bb.android.R.string.api_conection_problem));
                return new ProtocolAsyncResult<>(AsyncError.NETWORK_OUT_OF_RANGE);
            } catch (CouldNotCreateHttpConnectionToServerException e) {
                ErrorLogController.saveError(context, context.getString(R.string.app_share_receipt), context.getString(br.com.bb.android.R.string.api_conection_problem));
                return new ProtocolAsyncResult<>(AsyncError.COULD_NOT_CONNECT_TO_SERVER);
            } catch (IOException | CouldNotDecompressResponseException e) {
                // IO failures while saving are reported with the same code as a failed connection.
                return new ProtocolAsyncResult<>(AsyncError.COULD_NOT_CONNECT_TO_SERVER);
            } catch (ResponseWithErrorException e) {
                return new ProtocolAsyncResult<>(AsyncError.INVALID_PROTOCOL_STRING);
            } catch (MessageErrorException e) {
                return new ProtocolAsyncResult<>(AsyncError.MESSAGE_ERROR);
            }
        }

        @Override
        protected void onPostExecute(AsyncResult<Map<String, ReceiptOption>> mapAsyncResult) {

            // Also runs on failure: the request map still goes to the loader with the error
            // result's getResult value, the loading dialog field (not set on the
            // permission-callback path) and this handler as the callback.
            ReceiptDialogLoader.create(mContext, mReceiptRequestMap)
                    .setLoadingDialog(loadingDialog)
                    .setLoadedReceipts(mapAsyncResult.getResult())
                    .setCallback(ShareReceiptProtocolHandler.this)
                    .finishLoading();

            super.onPostExecute(mapAsyncResult);
        }

    }
}
