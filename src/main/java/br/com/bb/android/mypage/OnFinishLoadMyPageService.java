/*
 * Callback that MyPageService calls on the UI thread with the loaded page, or null.
 */
package br.com.bb.android.mypage;

public interface OnFinishLoadMyPageService {

    void onFinishLoadMyPageService(MyPage myPage);

}
