/*
 * Contract for receiving the date of a tapped transaction.
 */
package br.com.bb.android.mypage.listeners;

public interface MyPageListener {

	void onClickTransaction(String dateTransaction);

}
