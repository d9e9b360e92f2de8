/*
 * Base class for dialog fragments that reports each pause, resume, start and stop to ViewHelper.
 * It does so before the framework's own lifecycle handling runs, so ViewHelper sees every
 * transition of any subclass.
 */
package receipt;

import androidx.fragment.app.DialogFragment;

import app.http2.ViewHelper;

public abstract class ObservedDialogFragment extends DialogFragment {
    @Override
    public void onPause() {
        ViewHelper.onFragmentPause( this );
        super.onPause();
    }

    @Override
    public void onResume() {
        ViewHelper.onFragmentResume( this );
        super.onResume();
    }

    @Override
    public void onStart() {
        ViewHelper.onFragmentStart( this );
        super.onStart();
    }

    @Override
    public void onStop() {
        ViewHelper.onFragmentStop( this );
        super.onStop();
    }
}
