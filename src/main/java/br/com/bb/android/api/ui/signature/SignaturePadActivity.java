/*
 * Shows a signature pad and returns the drawing to the calling activity as a Base64 string in the
 * "base64" extra with RESULT_OK. A touch listener tracks pointer moves to decide whether anything
 * was really drawn, the clear button resets that state, and the check button appears only after a
 * lifted stroke has counted as a signature.
 */
package br.com.bb.android.api.ui.signature;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.R;
import br.com.bb.android.api.components.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;

import app.http2.ViewHelper;

public class SignaturePadActivity extends BaseActivity {

    /**
     * Stays true until one move event shifts the pointer more than 10 pixels on either axis; only
     * the clear button sets it back.
     */
    private boolean isEmpty = true;
    /**
     * Last pointer position in the current stroke; (0,0) means there is no previous point, so the
     * first move only records a position.
     */
    private float oldPosX = 0;
    private float oldPosY = 0;
    private float difPosX;
    private float difPosY;

    private boolean validate() {
        return !isEmpty;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbsignature_layout);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        final SignaturePad signaturePad = findViewById(R.id.signature_pad);
        final View button = findViewById(R.id.check_button);

        signaturePad.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Example: an old point (100,50) and a new point (85,52) give difPosX 15,
                    // which exceeds 10 and marks the pad as not empty.
                    if (oldPosX != 0 || oldPosY != 0) {
                        difPosX = oldPosX - event.getX();
                        difPosY = oldPosY - event.getY();
                    }
                    oldPosX = event.getX();
                    oldPosY = event.getY();
                    // Only a stroke longer than a few pixels counts as a signature
                    if(Math.abs(difPosX) > 10 || Math.abs(difPosY) > 10){
                        isEmpty = false;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Resetting here keeps the next stroke from measuring a jump from this
                    // stroke's last point.
                    oldPosX = oldPosY = difPosX = difPosY = 0;
                    if(validate()){
                        findViewById(R.id.check_button).setVisibility(View.VISIBLE);
                    }
                }
                // Returning false leaves the event unconsumed, so the pad still receives it and
                // draws the stroke.
                return false;
            }
        });


        ViewHelper.setClickListener(findViewById(R.id.signature_clear), new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                signaturePad.clear();
                isEmpty = true;
                oldPosX = oldPosY = 0;
                difPosX = 0;
                difPosY = 0;
                findViewById(R.id.check_button).setVisibility(View.GONE);
            }
        });

        ViewHelper.setClickListener(button, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // While the pad counts as empty, a click does nothing and the activity stays open.
                if(validate()){
                    String singInImage64 = Utils.encodeImageTobase64(signaturePad.getSignatureBitmap());

                    Intent intent = new Intent();
                    intent.putExtra("base64",singInImage64);
                    setResult(RESULT_OK,intent);

                    finish();
                }

            }
        });
    }
}
