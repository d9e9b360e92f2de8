/*
 * Shows a single tutorial image in its own fragment. The caller sets the drawable id with
 * setmDrawableId, and the image is applied once the view exists, in onViewCreated. Lifecycle
 * callbacks call the matching ViewHelper hooks before the superclass.
 */
package br.com.bb.android.bbcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import br.com.bb.android.R;

import app.http2.ViewHelper;

public class BBCodeTutorialImagesFragment extends Fragment{


    private View mRootView;
    /**
     * Stays 0 unless setmDrawableId runs before onViewCreated. The value is held only in this
     * field and is not written to any saved state.
     */
    private int mDrawableId;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        // With a null parent the attach flag has no effect. The layout's root parameters are also
        // not resolved against the container.
        mRootView = inflater.inflate(R.layout.bbcode_tutorial_image_fragment, null, true);
        return mRootView;
    }

    @Override
    public void onPause() {
        ViewHelper.onFragmentPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        ViewHelper.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public void onStart() {
        ViewHelper.onFragmentStart(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        ViewHelper.onFragmentStop(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mRootView is the same view that onCreateView returned, which arrives here as the view
        // parameter.
        final ImageView image = (ImageView) mRootView.findViewById(R.id.bbcode_tutorial_image);
        image.setImageResource(mDrawableId);
    }

    public void setmDrawableId(final int drawable) {
        mDrawableId = drawable;
    }


}
