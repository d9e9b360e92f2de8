/*
 * Shows one promotional image, chosen by the client segment passed in the fragment arguments.
 */
package br.com.bb.android.side;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.segmentation.client.EAccountSegment;

public class BBPromoImageFragment extends BaseFragment {

    public static final String TAG = BBPromoImageFragment.class.getName();

    private EAccountSegment mSegmentedClient;

    public BBPromoImageFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bb_promo_image_fragment, container, false);
        ImageView ivPromoImage = (ImageView) rootView.findViewById(R.id.idLogin_imgMarketImage);

        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // bundle; a missing "segmentedClient" key is read as 0 before EAccountSegment.get maps it.
        mSegmentedClient = EAccountSegment.get(getArguments().getInt("segmentedClient", 0));
        // Only PRIVATE and ESTILO have their own image; every other segment falls to the default
        // drawable, so a new segment with its own artwork needs a case here.
        switch (mSegmentedClient) {
            case PRIVATE:
                ivPromoImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bg_promocao_p));
                break;
            case ESTILO:
                ivPromoImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bg_promocao_e));
                break;
            default:
                ivPromoImage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.bg_promocao_f));
                break;
        }

        return rootView;
    }
}
