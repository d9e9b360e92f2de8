/*
 * Single-method callback contract that passes a service response together with an action callback,
 * a view, a bitmap, a date string and a view id.
 */
package br.com.bb.android.facebank;

import android.graphics.Bitmap;
import android.view.View;

import br.com.bb.android.api.protocol.ActionCallback;

import serverfault.BaseResponse;

public interface OnFinishLoadFaceBankService {
    public void onFinishLoadFaceBankService(BaseResponse baseResponse, ActionCallback pActionCallback, View viewResultOfOnCreate,Bitmap imageBitmap, String date, int pIdView);
}
