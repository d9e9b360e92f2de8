/*
 * Shows a dialog listing every entry of a map of shareable items, each with its own text and icon,
 * and acts on the tapped one. Rows follow the map's iteration order, and a tap turns the row
 * position back into a key through that same order. Receipt entries open a second
 * ReceiptShareDialogFragment that forwards the chosen file action to the listener set through
 * setOnShareItemSelectedListener; any other entry is cast to ShareText and shared by starting the
 * intent ShareTextStrategy returns. An optional FragmentStateListener is told of attach and
 * dismiss.
 */
package br.com.bb.android.protocol.receipt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.observer.FragmentStateListener;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.share.ShareText;
import br.com.bb.android.share.ShareTextStrategy;
import br.com.bb.android.share.Shareable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReceiptSharePdfImageModalDialogFragment extends DialogFragment {
	public static final String TAG = ReceiptSharePdfImageModalDialogFragment.class.getSimpleName();
    /**
     * Message for a tap beyond the map's size; the {0} placeholder is replaced with the position.
     */
    private static final String ILLEGAL_POSITION = "Illegal {0} position issued to the OnItemClickedListener.";

    /**
     * Must be set before taps take effect; while it is null every tap is ignored.
     */
    private ReceiptShareDialogFragment.OnShareItemSelectedListener mListener;
    /**
     * Also cast to FragmentActivity when a receipt is tapped, to reach its fragment manager.
     */
    private Context mContext = null;
	/**
	 * Source of the rows; it arrives only through the two-argument constructor, and onCreateDialog
	 * reads it without a null check.
	 */
	private Map<String, Shareable> mMap;
    private FragmentStateListener mFragmentStateListener;

    public ReceiptSharePdfImageModalDialogFragment() {
    }

	@SuppressLint("ValidFragment")
    public ReceiptSharePdfImageModalDialogFragment(Context context, Map<String, Shareable> map) {
        mContext = context;
		mMap = map;
    }

    /**
     * Sets up the dialog window without dimming the content behind it.
     */
    @Override
    public void onStart() {
        Window window = this.getDialog().getWindow();

        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.dimAmount = 0;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);

        // The instance is retained across configuration changes so the map and listeners are not
        // lost; the context is taken again from each new activity in onAttach.
        setRetainInstance(true);

        super.onStart();
    }

    /**
     * Creates the dialog itself.
     */
	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		
		View relativeHolderView = getActivity().getLayoutInflater().inflate(R.layout.receipt_share_list, null);
		
		ListView shareOptions = (ListView) relativeHolderView.findViewById(R.id.receipt_list);
		
		shareOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {

                    // Guards the key lookup: with 3 entries, positions 0 to 2 are accepted and
                    // position 3 throws IllegalArgumentException with "3" in its message.
                    if (mMap.size() > position) {

                        // keySet iterates in the same order as the entrySet loop that built the
                        // rows, so a position maps back to its own entry as long as the map is not
                        // changed in between.
                        final String key = mMap.keySet().toArray()[position].toString();

                        handleClickBehaviour(key, mContext);
                    } else {
                        final String exceptionMessage = ILLEGAL_POSITION.replace("{0}", String.valueOf(position));
                        throw new IllegalArgumentException(exceptionMessage);
                    }
                }
			}
		});
		
		dialogBuilder.setTitle(R.string.protocols_select);

		final List<String> optionStringsArrayList = new ArrayList<>();
		final List<Drawable> optionDrawablesArrayList = new ArrayList<>();
		
		// Text and icon lists are filled in one loop so that index i in both belongs to the same
		// entry.
		for (Map.Entry<String, Shareable> entry : mMap.entrySet()) {
			optionStringsArrayList.add(entry.getValue().getShareableText(mContext));

			// getShareableIcon supplies a drawable resource id, resolved through the stored
			// context.
			optionDrawablesArrayList.add(mContext.getResources().getDrawable(entry.getValue().getShareableIcon()));
		}
		
		shareOptions.setAdapter(new ShareReceiptOptionsAdapter(getActivity(), optionStringsArrayList, optionDrawablesArrayList));
		
		dialogBuilder.setView(relativeHolderView);
		
		return dialogBuilder.create();
	}

    /**
     * Receipts open the file-action dialog; any other item is shared as text right away.
     */
    private void handleClickBehaviour(final String key, Context context) {
        if (mMap.get(key) instanceof Receipt) {
            // The second dialog gets the same listener and this key, so the strategy it reports
            // comes back paired with the tapped entry.
            ReceiptShareDialogFragment optionPopup = new ReceiptShareDialogFragment(mListener, key);

            // Requires mContext to be a FragmentActivity; otherwise the cast throws
            // ClassCastException.
            optionPopup.show(((FragmentActivity)mContext).getSupportFragmentManager(), ReceiptShareDialogFragment.TAG);
            // The new dialog is registered with the listener through addFragmentToDismiss.
            mListener.addFragmentToDismiss(optionPopup);
        } else {
            // Any non-Receipt value is cast to ShareText, so a value of another type throws
            // ClassCastException here.
            final Intent toStart = new ShareTextStrategy().executeAction(context, (ShareText) mMap.get(key));

            // A null intent from the strategy means there is nothing to start.
            if (toStart != null) {
                context.startActivity(toStart);
            }
        }
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A retained instance is attached again to the new activity after a rotation, so the
		// stored context follows it instead of keeping the destroyed one.
		mContext = activity;

        if (mFragmentStateListener != null) {
            mFragmentStateListener.onFragmentAttach();
        }
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
        // The base dismissal runs first, and only then is the state listener told.
        super.onDismiss(dialog);

        if (mFragmentStateListener != null) {
            mFragmentStateListener.onFragmentDismiss();
        }
	}

	/**
	 * Without this call mListener stays null and the list ignores taps.
	 */
	public void setOnShareItemSelectedListener(ReceiptShareDialogFragment.OnShareItemSelectedListener listener) {
		mListener = listener;
	}

    /**
     * Optional; a null listener simply skips the attach and dismiss notifications.
     */
    public void setFragmentStateListener(FragmentStateListener fragmentStateListener) {
        mFragmentStateListener = fragmentStateListener;
    }

	private class ShareReceiptOptionsAdapter extends ArrayAdapter<String> {

		@SuppressLint("Recycle")
		public ShareReceiptOptionsAdapter(Context context, List<String> optionsStringsArrayList, List<Drawable> optionsDrawablesArrayList) {
			super(context, R.layout.share_receipt_option, optionsStringsArrayList);
			
			if (optionsDrawablesArrayList == null || optionsDrawablesArrayList == null) {
				throw new IllegalArgumentException("Neither OptionsStringsArrayList nor optionsDrawablesArrayList can be null.");				
			}
			
			mOptionStringsArrayList = optionsStringsArrayList;
			mOptionsDrawablesArrayList = optionsDrawablesArrayList;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			TextView option = (TextView) inflater.inflate(R.layout.share_receipt_option, parent, false);
			option.setCompoundDrawablesWithIntrinsicBounds(mOptionsDrawablesArrayList.get(position), null, null, null);
			// Leaves a 20 dp gap between icon and text, converted to pixels for the current screen
			// density.
			option.setCompoundDrawablePadding((int)AndroidUtil.convertDipToPixel(20.0F, getContext()));
			option.setText(mOptionStringsArrayList.get(position));

			return option;
		}
		
		private final List<String> mOptionStringsArrayList;

		private final List<Drawable> mOptionsDrawablesArrayList;

	}

}
