package br.com.bb.android.protocols;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger;

import model.Receipt;
import model.ReceiptOption;

import receipt.ShareStrategy;

/**
 * Joins the loaded receipts with the user's choice in the share dialogs: when a strategy is
 * chosen for a receipt name, the receipt of that name is handed to the strategy, the intent it
 * builds is started and the open share dialogs are closed.
 */
public class AsyncTaskSynchronizer {

    private static final String TAG = AsyncTaskSynchronizer.class.getSimpleName();

    private final Context mContext;
    private final List<DialogFragment> mFragmentsToDismiss = new ArrayList<>();
    private Map<String, ReceiptOption> mContentData = new HashMap<>();
    private ShareStrategy mStrategy;

    public AsyncTaskSynchronizer(Context context) {
        mContext = context;
    }

    public AsyncTaskSynchronizer(Context context, DialogFragment listFragment) {
        this(context);
        addFragmentToDismiss(listFragment);
    }

    public void setContentData(Map<String, ReceiptOption> contentData) {
        mContentData = contentData == null ? new HashMap<String, ReceiptOption>() : contentData;
    }

    public void addFragmentToDismiss(DialogFragment fragment) {
        if (fragment != null) {
            mFragmentsToDismiss.add(fragment);
        }
    }

    public void setStrategy(ShareStrategy strategy) {
        mStrategy = strategy;
    }

    /**
     * Applies the chosen strategy to the receipt of the given name; with a single receipt that
     * one is used whatever the name.
     */
    public void operate(String receiptName) {
        ReceiptOption option = mContentData.get(receiptName);
        if (option == null && mContentData.size() == 1) {
            option = mContentData.values().iterator().next();
        }

        if (mStrategy != null && option instanceof Receipt) {
            Intent intent = mStrategy.createIntent(mContext, (Receipt) option);
            if (intent != null && (intent.getAction() != null || intent.getComponent() != null)) {
                try {
                    mContext.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.error(TAG, "No activity to handle the receipt: " + e.getMessage());
                }
            }
        } else {
            Logger.error(TAG, "No receipt loaded for " + receiptName);
        }

        for (DialogFragment fragment : mFragmentsToDismiss) {
            if (fragment.isAdded()) {
                fragment.dismissAllowingStateLoss();
            }
        }
        mFragmentsToDismiss.clear();
    }
}
