package br.com.bb.android.accountmanager.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shows and hides the undo bar of the account list: its first text view takes the message and
 * its first button calls {@link UndoListener#onUndo(Parcelable)} with the token given to
 * {@link #showUndoBar(boolean, CharSequence, Parcelable)}.
 */
public class UndoBarController {

	private static final String STATE_MESSAGE = "undo_message";
	private static final String STATE_TOKEN = "undo_token";

	private final View mBarView;
	private final TextView mMessageView;
	private final UndoListener mUndoListener;
	private final long mAnimationTime;

	private Parcelable mUndoToken;
	private CharSequence mUndoMessage;

	public interface UndoListener {
		void onUndo(Parcelable token);
	}

	public UndoBarController(View undoBarView, UndoListener undoListener) {
		mBarView = undoBarView;
		mUndoListener = undoListener;
		mMessageView = findMessageView(undoBarView);
		mAnimationTime = undoBarView.getResources().getInteger(android.R.integer.config_shortAnimTime);
		Button undoButton = findButton(undoBarView);
		if (undoButton != null) {
			undoButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					hideUndoBar(false);
					if (mUndoListener != null) {
						mUndoListener.onUndo(mUndoToken);
					}
				}
			});
		}
		hideUndoBar(true);
	}

	public void showUndoBar(boolean immediate, CharSequence message, Parcelable undoToken) {
		mUndoToken = undoToken;
		mUndoMessage = message;
		if (mMessageView != null) {
			mMessageView.setText(mUndoMessage);
		}
		mBarView.animate().cancel();
		mBarView.setVisibility(View.VISIBLE);
		if (immediate) {
			mBarView.setAlpha(1);
		} else {
			mBarView.animate().alpha(1).setDuration(mAnimationTime).setListener(null);
		}
	}

	public void hideUndoBar(boolean immediate) {
		mBarView.animate().cancel();
		if (immediate) {
			mBarView.setVisibility(View.GONE);
			mBarView.setAlpha(0);
			mUndoMessage = null;
			mUndoToken = null;
		} else {
			mBarView.animate().alpha(0).setDuration(mAnimationTime).setListener(null).withEndAction(new Runnable() {
				@Override
				public void run() {
					mBarView.setVisibility(View.GONE);
					mUndoMessage = null;
					mUndoToken = null;
				}
			});
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putCharSequence(STATE_MESSAGE, mUndoMessage);
		outState.putParcelable(STATE_TOKEN, mUndoToken);
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mUndoMessage = savedInstanceState.getCharSequence(STATE_MESSAGE);
			mUndoToken = savedInstanceState.getParcelable(STATE_TOKEN);
			if (mUndoToken != null || !TextUtils.isEmpty(mUndoMessage)) {
				showUndoBar(true, mUndoMessage, mUndoToken);
			}
		}
	}

	private static TextView findMessageView(View view) {
		if (view instanceof TextView && !(view instanceof Button)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findMessageView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static Button findButton(View view) {
		if (view instanceof Button) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				Button found = findButton(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
