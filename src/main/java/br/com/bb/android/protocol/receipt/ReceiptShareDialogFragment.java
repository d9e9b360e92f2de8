/*
 * Shows a list dialog of receipt file actions, built from two parallel resource arrays of labels
 * and icons, and passes the tapped action to a listener together with the file key given at
 * construction. The listener and key arrive only through the two-argument constructor; with the
 * no-argument one the listener stays null and taps do nothing. Rows 0 to 3 map to open, share,
 * save and cloud-print strategy objects, and the dialog dismisses itself whenever the fragment
 * pauses.
 */
package br.com.bb.android.protocol.receipt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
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

import java.util.ArrayList;
import java.util.List;

public class ReceiptShareDialogFragment extends AbstractReceiptShareDialogFragment {
	/**
	 * Tag under which callers show this fragment, as the modal dialog does in
	 * handleClickBehaviour.
	 */
	public static final String TAG = ReceiptShareDialogFragment.class.getSimpleName();
	
	/**
	 * Receives the chosen strategy; while it is null, row taps are ignored.
	 */
	private OnShareItemSelectedListener mListener;
	/**
	 * Passed back unchanged to the listener with each chosen strategy; the modal dialog supplies
	 * its map key here.
	 */
	private String mFileKey;

    /**
     * Public no-argument constructor lets the framework recreate the fragment; both fields then
     * stay null.
     */
    public ReceiptShareDialogFragment() {
    }

    @SuppressLint("ValidFragment")
    public ReceiptShareDialogFragment(OnShareItemSelectedListener listener, String fileKey) {
        mListener = listener;
        mFileKey = fileKey;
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

        // Retaining the instance keeps the listener and file key, which are not written to any
        // bundle, across configuration changes.
        setRetainInstance(true);

        super.onStart();
    }

    /**
     * Make sure dialog is dismissed on each onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        super.dismiss();
    }

    /**
     * Creates the dialog itself.
     */
	@SuppressLint("InflateParams")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
		
		// Inflated without a parent because the AlertDialog receives the view through setView
		// below.
		View relativeHolderView = getActivity().getLayoutInflater().inflate(R.layout.receipt_share_list, null);
		
		ListView shareOptions = (ListView) relativeHolderView.findViewById(R.id.receipt_list);
		
		shareOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					// Each call compares the position with one fixed index, so only the matching
					// strategy reaches the listener; for position 2 all four strategies are
					// created but only SaveFileStrategy is passed on, and a position above 3
					// selects nothing.
					executeShareStrategy(new OpenFileStrategy(), position, 0);
					executeShareStrategy(new ShareFileStrategy(), position, 1);
					executeShareStrategy(new SaveFileStrategy(), position, 2);
					executeShareStrategy(new GoogleCloudPrintingShareStrategy(), position, 3);
				}
			}
			
			private void executeShareStrategy(FileActionStrategy targetFileActionStrategy, int position, int targetPosition) {
				if (position == targetPosition) {
					mListener.onStrategySelected(targetFileActionStrategy, mFileKey);					
				}
			}
		});
		
		dialogBuilder.setTitle(R.string.protocols_select);
		
		// Row i shows entry i of each array, so an entry's place in receipt_text_values decides
		// which of the four strategies it triggers.
		TypedArray optionStringsTypedArray = getResources().obtainTypedArray(R.array.receipt_text_values);
		TypedArray optionsDrawablesTypedArray = getResources().obtainTypedArray(R.array.receipt_drawable_values);
		
		List<String> optionStringsArrayList = new ArrayList<>();
		List<Drawable> optionDrawablesArrayList = new ArrayList<>();
		
		// Strings and drawables are read in separate loops, but the adapter indexes drawables by
		// the string row, so the drawable array needs at least as many entries as the text array.
		for (int resourceIndex = 0; resourceIndex < optionStringsTypedArray.length(); resourceIndex++) {
			optionStringsArrayList.add(optionStringsTypedArray.getString(resourceIndex));			
		}

		for (int resourceIndex = 0; resourceIndex < optionsDrawablesTypedArray.length(); resourceIndex++) {
			optionDrawablesArrayList.add(optionsDrawablesTypedArray.getDrawable(resourceIndex));			
		}
		
		// Both TypedArrays are recycled only after their values have been copied into the lists.
		optionStringsTypedArray.recycle();
		optionsDrawablesTypedArray.recycle();
		
		shareOptions.setAdapter(new ShareReceiptOptionsAdapter(getActivity(), optionStringsArrayList, optionDrawablesArrayList));
		
		dialogBuilder.setView(relativeHolderView);
		
		return dialogBuilder.create();
	}

	/**
	 * Empty body: dismissing runs no code of this class or of the base class.
	 */
	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	/**
	 * onStrategySelected receives the tapped action and the file key; addFragmentToDismiss takes a
	 * dialog to register, as the modal dialog does right after showing this one.
	 */
	public interface OnShareItemSelectedListener {
		void onStrategySelected(FileActionStrategy selectedAction, String fileKey);
        void addFragmentToDismiss(DialogFragment toAdd);
    }
	
	/**
	 * Renders each label as a TextView with its icon drawn on the left.
	 */
	private class ShareReceiptOptionsAdapter extends ArrayAdapter<String> {

		@SuppressLint("Recycle")
		public ShareReceiptOptionsAdapter(Context context, List<String> optionsStringsArrayList, List<Drawable> optionsDrawablesArrayList) {
			// The base adapter holds the string list, so the row count equals the number of
			// labels.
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

			// A new row is inflated on every call and convertView is not used.
			TextView option = (TextView) inflater.inflate(R.layout.share_receipt_option, parent, false);
			// The drawable goes in the left slot at its intrinsic size; the other three slots stay
			// empty.
			option.setCompoundDrawablesWithIntrinsicBounds(mOptionsDrawablesArrayList.get(position), null, null, null);

			option.setText(mOptionStringsArrayList.get(position));

			return option;
		}
		
		private final List<String> mOptionStringsArrayList;		
		private final List<Drawable> mOptionsDrawablesArrayList;

	}
}
