/*
 * Shows the confirmation code passed in the launching intent and moves on to the success screen.
 * When the continue button is tapped, it opens BBCodeTelaSucesso, closes itself and plays a
 * bottom-up transition.
 */
package br.com.bb.android.bbcode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.bbcode.segmentation.BBCodeTextSegmentationHandler;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;

import app.http2.ViewHelper;

import pilot.AppFeature;

public class BBCodeRequestK2Active extends BaseExternalContainerFragmentActivity {

    private Button mBtnContinue;
    private BBCodeTextSegmentationHandler mBBCodeTextSegmentationHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (mBBCodeTextSegmentationHandler == null) {
            mBBCodeTextSegmentationHandler = new BBCodeTextSegmentationHandler(this);
        }

        // The layout must be set before the findViewById calls below. Otherwise the lookups find
        // no views.
        setContentView(R.layout.bbcode_requestk2_active);

        mBtnContinue = (Button) findViewById(R.id.btnContinue);
        // getExtras() returns null when the intent carries no extras, so whoever starts this
        // screen must supply the "confirmCode" extra.
        final String confirm = getIntent().getExtras().getString("confirmCode");
        TextView txtCodigo = (TextView) findViewById(R.id.labelCodigo);
        txtCodigo.setText(confirm);

        ViewHelper.setOnClickListener(mBtnContinue, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Going forward replaces this screen instead of stacking on it. finish() closes
                // it, so Back from the success screen does not return here.
                Intent it = new Intent(BBCodeRequestK2Active.this, BBCodeTelaSucesso.class);
                startActivity(it);
                finish();
                // Called right after startActivity and finish, so the custom animation applies to
                // this screen change.
                overridePendingTransition(R.anim.push_bottom_up_in, R.anim.push_bottom_up_out);
            }
        });

    }

    /**
     * Selecting an account has no effect on this screen.
     */
    @Override
    protected void onAccountSelected(ClientAccount account) {
    }

    @Override
    protected AppFeature getPilotMode() {
        return AppFeature.ACCESSE_SUA_CONTA;
    }
}
