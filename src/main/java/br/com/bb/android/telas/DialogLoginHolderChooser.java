package br.com.bb.android.telas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.fragment.app.DialogFragment;

import br.com.bb.android.R;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * At login of an account with several holders: lets the user choose the holder who logs in and
 * whether the account is kept on the device, and passes the choice to the observer.
 */
public class DialogLoginHolderChooser extends DialogFragment {

    /**
     * Receives the holder chosen and whether the account is to be saved.
     */
    public interface ClientSelectedObserver {
        void onClientSelected(SegmentedClientAccount cliente, boolean mSaveAccount);
    }

    private List<SegmentedClientAccount> mHolders = new ArrayList<SegmentedClientAccount>();

    private ClientSelectedObserver mObserver;

    public static DialogLoginHolderChooser newInstance(List<SegmentedClientAccount> holders,
                                                       ClientSelectedObserver observer) {
        DialogLoginHolderChooser dialog = new DialogLoginHolderChooser();
        dialog.mHolders = holders != null ? holders : new ArrayList<SegmentedClientAccount>();
        dialog.mObserver = observer;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[mHolders.size()];
        for (int i = 0; i < names.length; i++) {
            SegmentedClientAccount holder = mHolders.get(i);
            names[i] = holder.getClientName() != null ? holder.getClientName() : String.valueOf(holder.getHolder());
        }
        final CheckBox saveAccount = new CheckBox(getActivity());
        saveAccount.setText(R.string.app_login_save_account);
        saveAccount.setChecked(true);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_login_holder_title)
                .setItems(names, (dialog, which) -> {
                    if (mObserver != null) {
                        mObserver.onClientSelected(mHolders.get(which), saveAccount.isChecked());
                    }
                })
                .setView(saveAccount)
                .create();
    }
}
