/*
 * Final screen of a verified scan, showing the decrypted token read from the BBCodeService passed
 * in through setParameters. "Concluir" ends the flow with endBBCode, and "Nova Transação" reopens
 * the camera. setParameters must run before onCreateView, which reads the service directly. The
 * listener must be set before either button is tapped.
 */
package br.com.bb.android.bbcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.bbcode.controller.BBCodeService;
import br.com.bb.android.fragments.SideFragment;
import br.com.bb.android.fragments.SideFragmentLandscapeScreenMode;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.login.BaseLoginContainerActivity;

import java.util.Map;

public class BBCodeResultFragment extends SideFragment {

	private BBCodeControlerListener mBBCodeControlerListener;
	/**
	 * Assigned only when the map holds a BBCodeService under PARAMETER_BBCODE_SERVICE.
	 */
	private BBCodeService mBBCodeService;

    OnClickListener mFinishListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Calls the listener directly, so it must be set before the button is tapped.
			mBBCodeControlerListener.endBBCode();
		}
	};

	OnClickListener mNewTransactionListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			mBBCodeControlerListener.openCamera();
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.bbcode_result_code, null);

		TextView labelTransacao = (TextView) rootview.findViewById(R.id.labelCodigo);
		// The token stored by the decoder's decode after a successful HMAC check and decryption.
		labelTransacao.setText(mBBCodeService.getTokenDecifrado());

		Button btnConfirma = (Button) rootview.findViewById(R.id.btnConcluir);
		btnConfirma.setText("Concluir");
		btnConfirma.setOnClickListener(mFinishListener);

		Button btnNovaTransacao = (Button) rootview.findViewById(R.id.btnNovaTransacao);
		btnNovaTransacao.setText("Nova Transação");
		btnNovaTransacao.setOnClickListener(mNewTransactionListener);
		
		return rootview;
	}

	public void setBBCodeControlerListener(BBCodeControlerListener bbCodeControlerListener) {
		mBBCodeControlerListener = bbCodeControlerListener;
	}
	
	@Override
	public void onSaveInstanceState (Bundle b) {
		super.onSaveInstanceState(b);
		b.putBoolean(TAG, true);
	}

	@Override
	public void setFragmentLandscapeScreenMode(SideFragmentLandscapeScreenMode fragmentLandscapeScreenMode) {}

	@Override
	public SideFragmentLandscapeScreenMode getFragmentLandscapeScreenMode() {
		return null;
	}

	@Override
	public void addTransactionalFragment(TransactionalFragment<BaseLoginContainerActivity> transactionalFragment) {}

    /**
     * The map must be non-null. A missing or wrongly typed entry leaves the current service
     * unchanged.
     */
    public void setParameters(Map<String, Object> parameters) {
        Object o = parameters.get(BBCodeResultProcessor.PARAMETER_BBCODE_SERVICE);
        if(o instanceof BBCodeService) {
            mBBCodeService = (BBCodeService) o;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
