package br.com.bb.android.telas;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import br.com.bb.android.R;
import br.com.bb.android.api.utils.AndroidUtil;

import app.http2.ViewHelper;

/**
 * Dialog simples.
 */
public class BBDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {

	public interface FragmentDialogInterface {
		public void onClickOnDialogButton(int dialogId, int dialogButtonId);
	}
	
	/** Tag usada para mencionar o dialog */
	private static final String TAG = "SimpleDialog";

	/** constante auxiliar para o bloco do {@link Bundle} */
	private static final String TITLE = "title";

	/** constante auxiliar para o bloco do {@link Bundle} */
	private static final String MESSAGE = "message";

	/** constante auxiliar para o bloco do {@link Bundle} */
	private static final String BUTTONS = "buttons";

	/** Listener da janela */
	private static FragmentDialogInterface dialogInterface;

	/**
	 * Static fields point at the latest dialog created; updateMessageText affects only that one.
	 */
	private static TextView mMessageTextView;

	private static AlertDialog.Builder alertDialogBuilder;

	/** Id da janela */
	private int dialogId;

	private boolean canDismiss;
	private boolean shouldDismiss = false;

	/**
	 * Cria a janela
	 */
	public static BBDialogFragment newDialog(String title, String message, int[] buttons, boolean indicateAcessibility) {
		return newDialog(title, message, buttons, indicateAcessibility, null);
	}

	/**
	 * Cria a janela
	 *
	 * @param title
	 *            texto a ser usado como título
	 * @param message
	 *            texto a ser usado como corpo da mensagem
	 * @param buttons
	 *            id das strings para serem usadas no nome dos botões
	 * @param indicateAcessibility
	 * 			  indica se o dialog pode ser cancelado pelo usuário
	 */
	public static BBDialogFragment newDialog(String title, String message, int[] buttons, boolean indicateAcessibility, FragmentDialogInterface callback ) {
		final Bundle args = new Bundle();

		args.putString(TITLE, title);
		args.putString(MESSAGE, message);
		args.putIntArray(BUTTONS, buttons);
		args.putBoolean("cancelable", indicateAcessibility);

		// A null callback leaves the field null, and onClick then falls back to the host activity
		// when it implements the interface.
		BBDialogFragment.dialogInterface = callback;

		BBDialogFragment fragment = new BBDialogFragment();
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void dismiss() {

		shouldDismiss = true;

		// A dismiss that arrives while the dialog is paused is recorded in shouldDismiss and
		// carried out in onResume.
		if(getActivity() != null && !isDetached() && canDismiss)
			super.dismiss();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FragmentDialogInterface listener = dialogInterface;
		if (null == listener && (getActivity() instanceof FragmentDialogInterface)) {
			listener = (FragmentDialogInterface) getActivity();
		}

		if (null != listener) {
			listener.onClickOnDialogButton(dialogId, which);
		}

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mMessageTextView = new TextView(getActivity());
		// Defaults to cancelable when the argument is absent.
		setCancelable(getArguments().getBoolean("cancelable", true));
		getContext().setTheme(R.style.ApiBaseThemeDialog);

		final String TITLE = getArguments().getString("title");
		final String MESSAGE = getArguments().getString("message");
		final int PADDING_LEFT = (int) AndroidUtil.convertDipToPixel((float) 16, getActivity());

		mMessageTextView.setText(MESSAGE);
		// Only the left padding is converted from dp; the top 16 stays in raw pixels.
		mMessageTextView.setPadding(PADDING_LEFT, 16, 0, 0);
		mMessageTextView.setTextSize(16);

		final int[] BUTTONS = getArguments().getIntArray("buttons");

		alertDialogBuilder = new AlertDialog.Builder(getActivity());

		alertDialogBuilder.setTitle(TITLE);
		alertDialogBuilder.setView(mMessageTextView);

		// Buttons[0] is always positive, [1] negative and [2] neutral; lengths other than 1 to 3
		// give a dialog with no buttons.
		switch (BUTTONS.length) {

			case 1:
				alertDialogBuilder.setPositiveButton(BUTTONS[0], this);
				break;

			case 2:
				alertDialogBuilder.setNegativeButton(BUTTONS[1], this);
				alertDialogBuilder.setPositiveButton(BUTTONS[0], this);
				break;

			case 3:
				alertDialogBuilder.setNeutralButton(BUTTONS[2], this);
				alertDialogBuilder.setNegativeButton(BUTTONS[1], this);
				alertDialogBuilder.setPositiveButton(BUTTONS[0], this);
				break;

		}

		return alertDialogBuilder.create();
	}

	@Override
	public void onPause() {
		ViewHelper.notifyPause(this);

		// Blocks dismissal between onPause and onResume, when a fragment transaction could fail
		// after state is saved.
		canDismiss = false;

		super.onPause();
	}

	@Override
	public void onResume() {
		ViewHelper.notifyResume(this);

		canDismiss = true;

		if(shouldDismiss) {
			dismiss();
		}

		super.onResume();
	}

	@Override
	public void onStart() {
		ViewHelper.notifyStart(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		ViewHelper.notifyStop(this);
		super.onStop();
	}

	/**
	 * Abre o diálogo
	 *
	 * @param fragmentManager
	 *            o fragment manager para controle do dialog
	 */
	public void openDialog( FragmentManager fragmentManager ) {
		// Shows nothing if a dialog with this tag is already attached, so two are never stacked.
		if ( fragmentManager.findFragmentByTag(TAG) == null ) {
			this.show(fragmentManager, TAG);
		}
	}

	public void updateMessageText(String message) {
		if (mMessageTextView != null && message != null ) {
			mMessageTextView.setText(message);
		}
	}
}
