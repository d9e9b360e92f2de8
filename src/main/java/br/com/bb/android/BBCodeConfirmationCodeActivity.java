/*
 * Confirms a numeric code of at least six characters against the BBCodeService passed in through
 * the intent. It uses a ViewFlipper whose first child holds the code field and whose next child
 * holds the success step. Pressing confirm encodes the digits as EBCDIC bytes and pads their hex
 * form into a challenge. It then asks the service to compute K2 and an HMAC, and checks the
 * service's confirm value with verificaConfereIgual. A wrong-attempt counter kept in the "BBCode"
 * SharedPreferences survives restarts; success clears it and saves K2, while a third consecutive
 * failure clears and reloads the keys. Dialogs are requested through showDialog with enum ordinals
 * as ids.
 */
package br.com.bb.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.http2.ViewHelper;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.bbcode.BBCodeActivity;
import br.com.bb.android.bbcode.controller.BBCodeService;
import br.com.bb.android.bbcode.segmentation.BBCodeTextSegmentationHandler;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import logging.Logger;
import pilot.AppFeature;

/**
 * Chave 1 já foi gerada, essa activity é para gerar e confirmar a chave K2
 */
public class BBCodeConfirmationCodeActivity extends BaseExternalContainerFragmentActivity {
	
	/**
	 * Read from the intent in onCreate and written to the saved state bundle; the confirm handler
	 * dereferences it without a check, so it must be set before the user presses confirm.
	 */
	private BBCodeService							bbCodeService;
	
	private BBCodeTextSegmentationHandler				segmentationHandler;

	private ViewFlipper viewFlipper;
	
	/**
	 * Starts at 3 and is reset to 3 in the too-many-errors branch; the persisted SharedPreferences
	 * counter, not this field, decides which dialog is shown.
	 */
	private int remainingTries = 3;
	
	/**
	 * Writes each byte as two lowercase hex digits, high nibble first; masking before the unsigned
	 * shift keeps negative bytes from sign-extending, so 0xF1 (stored as -15) becomes "f1", and an
	 * empty array gives an empty string.
	 */
	public static String asHex(byte buf[]) {
		final char[] HEX_CHARS = "0123456789abcdef".toCharArray();
		char[] chars = new char[2 * buf.length];
		for (int i = 0; i < buf.length; ++i) {
			chars[2 * i] = HEX_CHARS[(buf[i] & 0xF0) >>> 4];
			chars[2 * i + 1] = HEX_CHARS[buf[i] & 0x0F];
		}
		return new String(chars);
	}
	
	/**
	 * Opens the BBCode screen from the success step; CLEAR_TOP closes any activities above an
	 * existing BBCodeActivity instead of stacking another copy.
	 */
	private OnClickListener openBbCodeListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(BBCodeConfirmationCodeActivity.this, BBCodeActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	};
	
	/**
	 * Leaves the flow from the success step; the custom exit animation is applied only on
	 * smartphones and is set after finish() so it applies to this closing transition.
	 */
	private OnClickListener closeListener = new OnClickListener() {
		public void onClick(View v) {
			finish();
			if (AndroidUtil.isSmartphone(BBCodeConfirmationCodeActivity.this)) {
				overridePendingTransition(R.anim.push_back_up_bottom_out, R.anim.push_back_up_bottom_in);
			}
		}
	};
	
	/**
	 * Account changes have no effect on this screen.
	 */
	@Override
	protected void onAccountSelected(ClientAccount account) {
	}

	@Override
	protected AppFeature getPilotMode() {
		return AppFeature.ACCESSE_SUA_CONTA;
	}

	/**
	 * Binds the two buttons of the success step; called only after the flipper has moved to that
	 * step.
	 */
	private void configureListenersPassoSucesso() {
		ViewHelper.setOnClickListener((Button)findViewById(R.id.capturar_qr_code), openBbCodeListener);
		ViewHelper.setOnClickListener((Button)findViewById(R.id.button_bbcode_habilitar_depois), closeListener);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		if (this.segmentationHandler == null) {
			this.segmentationHandler = new BBCodeTextSegmentationHandler(this);
		}
		
		// The service travels inside a nested bundle stored under the same key as the serializable
		// itself; if that bundle is absent, bbCodeService stays null.
		if (getIntent() != null && getIntent().getExtras().getBundle("bbcode.bbcodeservice") != null) {
			bbCodeService = (BBCodeService)getIntent().getExtras().getBundle("bbcode.bbcodeservice").getSerializable("bbcode.bbcodeservice");
		}
		
		setContentView(R.layout.activity_bbcode_confirmation_code);
		
		viewFlipper = (ViewFlipper) findViewById(R.id.viewfliper);
		
		segmentationHandler.onSegmentationChanged(mSelectedSegment);
		
		final SharedPreferences prefs = getSharedPreferences("BBCode", Context.MODE_PRIVATE);
		
		/* Confirmação do BBCode */
		final EditText codeField = (EditText)findViewById(R.id.edit_text_first_code);
		Button confirmCodeButton = (Button)findViewById(R.id.button_confirm_code);
		
		ViewHelper.setOnClickListener(confirmCodeButton, new OnClickListener() {
			@Override
			public void onClick(View v) {
				String code = codeField.getText().toString();
				
				// Rejects empty or shorter input; longer input passes here and is bounded only by
				// the numeric parse below.
				if (TextUtils.isEmpty(code) || code.length() < 6) {
					codeField.setError("Digite 6 caracteres");					
				} else {
					String codestr = codeField.getText().toString();
					byte[] byteebcdic;
					try {
						// Non-numeric text, or a value too large for an int, makes the parse
						// inside getByteEBCDICFromString throw, and the same message is shown.
						byteebcdic = getByteEBCDICFromString(codestr);
					} catch (NumberFormatException e) {
						codeField.setError("Digite 6 caracteres");
						return;
					}
					
					// Builds a 72-character challenge: "123456" gives bytes F1 to F6, hex
					// "f1f2f3f4f5f6" (12 chars), then 30 "F0" pairs are appended to reach 72.
					StringBuilder challenge = new StringBuilder();
					challenge.append(asHex(byteebcdic));
					while(challenge.length() < 72) {
						challenge.append("F0");
					}
					
					// These calls run in this order on the same service instance: the challenge is
					// set first, then both calculations, then the comparison.
					bbCodeService.setChallenge(challenge.toString());
					bbCodeService.calculaK2();
					bbCodeService.calculaHMACAESComK1XORK2();
					
					boolean verificaLiberacao = bbCodeService.verificaConfereIgual(bbCodeService.getConfirm());
					if (verificaLiberacao) {
						// Success deletes the persisted failure count so the next confirmation
						// starts from zero.
						Editor editor = prefs.edit();
						prefs.getInt("numberOfWrongTrys", 0);
						editor.remove("numberOfWrongTrys");
						editor.commit();
						
						/** Salva K2 **/ 
						bbCodeService.salvarChave(false, BBCodeConfirmationCodeActivity.this, bbCodeService.getK2());

						// mudar pra segunda tela
						viewFlipper.setInAnimation(BBCodeConfirmationCodeActivity.this, R.anim.left_in);
        				viewFlipper.setOutAnimation(BBCodeConfirmationCodeActivity.this, R.anim.left_out);
        				// Moves to the success step; its buttons are wired only after this.
        				viewFlipper.showNext();
						
						configureListenersPassoSucesso();
						
					} else {
						Editor editor = prefs.edit();							
						// Trace of the persisted counter: the first wrong code stores 1 and the
						// second stores 2, each showing the retry dialog; the third finds 2, shows
						// the final dialog, deletes the counter, and clears then reloads the keys.
						int mNumberOfWrongTries = prefs.getInt("numberOfWrongTrys", 0);
						
						if (mNumberOfWrongTries >= 0) {
			                if (mNumberOfWrongTries < 2) {
			                    mNumberOfWrongTries++;
			                    editor.putInt("numberOfWrongTrys", mNumberOfWrongTries);
			                    editor.commit();
			                    
			                    remainingTries -= mNumberOfWrongTries;
								showDialog(ConfirmationDialogType.ERROR_ON_CONFIRM_K2.ordinal());
								
			                } else {
			                    // The dialog is only queued here, so the keys are cleared and
			                    // reloaded at once, before the user taps OK.
			                    showDialog(ConfirmationDialogType.TOO_MANY_ERRORS_ON_CONFIRM_K2.ordinal());
			                    editor.remove("numberOfWrongTrys");
			                    editor.commit();
			                    bbCodeService.limparChaves(BBCodeConfirmationCodeActivity.this);
			                    bbCodeService.carregaChaves(BBCodeConfirmationCodeActivity.this);
			                    remainingTries = 3;
			                }
						}
						
					}
				}
			}
		});
	}

	/**
	 * showDialog ids are these ordinals and fromIndex maps them back, so reordering constants
	 * keeps both sides consistent; an id outside the range throws ArrayIndexOutOfBoundsException.
	 */
	private enum ConfirmationDialogType {
		ERROR_ON_CONFIRM_K2,
		TOO_MANY_ERRORS_ON_CONFIRM_K2,
		REGISTER_DONE;
		
		public static ConfirmationDialogType fromIndex(int index) {
			return ConfirmationDialogType.values()[index];
		}
	}
	
	/**
	 * Encodes each digit as its EBCDIC byte: getNumericValue gives 0 to 9, and subtracting 16
	 * wraps to 0xF0 to 0xF9 after the byte cast, e.g. '7' gives 7-16 = -9 = 0xF7. The leading
	 * parseInt only validates, throwing NumberFormatException for non-numeric text; its result is
	 * discarded.
	 */
	public byte[] getByteEBCDICFromString(String cpf) {
		Integer.parseInt(cpf);
		char[] chars;	

		byte[] byteebcdic = new byte[cpf.length()];		
		chars = cpf.toCharArray();

		int i = 0;
		for (char c : chars) {
			byteebcdic[i] = (byte) (Character.getNumericValue(Character.valueOf(c)) - 16);
			i++;
		}

		return byteebcdic;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		// Activity calls this the first time each id is shown and reuses the dialog afterwards;
		// every case inflates the same bbcode_confirmacao layout and differs only in message and
		// in what OK does.
		ConfirmationDialogType enumValue = ConfirmationDialogType.fromIndex(id);
		
		AlertDialog.Builder builder;
		
		View layout;
		
		switch (enumValue) {
			case ERROR_ON_CONFIRM_K2:
                layout = LayoutInflater.from(this).inflate(R.layout.bbcode_confirmacao, null);
                TextView text = (TextView) layout.findViewById(R.id.txtErro);
                text.setText("Erro ao validar BBCode!");
				
				builder = new AlertDialog.Builder(this)
					.setView(layout)
					.setPositiveButton(getString(R.string.coder_ok), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {  
				                dialog.cancel();                                             			        
				        	} 
					});
				break;
			// OK here also finishes the activity, since the keys were already cleared and the flow
			// must start again.
			case TOO_MANY_ERRORS_ON_CONFIRM_K2:
				 layout = LayoutInflater.from(this).inflate(R.layout.bbcode_confirmacao, null);
                 text = (TextView) layout.findViewById(R.id.txtErro);
                 text.setText("Erro ao validar BBCode! Por favor reinicie o processo.");
                 
				 builder = new AlertDialog.Builder(this)
						.setView(layout)
						.setPositiveButton(getString(R.string.coder_ok), new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {  
					                dialog.cancel();
					                finish();      			        
					        	} 
						});
				
				break;
			// Not cancellable, so back cannot dismiss it; OK both closes the dialog and finishes
			// the activity.
			case REGISTER_DONE:
				Logger.debugChunked(TAG, "REGISTER_DONE");
				layout = LayoutInflater.from(this).inflate(R.layout.bbcode_confirmacao, null);
				text = (TextView) layout.findViewById(R.id.txtErro);
				text.setText(R.string.app_bbcode_chave_cadastrada_com_sucesso);

				builder = new AlertDialog.Builder(this)
						.setView(layout)
						.setPositiveButton(getString(R.string.coder_ok), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								Logger.debugChunked(TAG, "REGISTER_DONE 2");

								dialog.cancel();
								finish();
							}
						}).setCancelable(false);

				break;
			
			default:
				return null;
		}
		
		Dialog d = builder.create();
		
		return d;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow enabled in onCreate just closes this activity.
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Keeps the service's state in the saved bundle under the same key used in the intent.
		outState.putSerializable("bbcode.bbcodeservice", bbCodeService);
	}

}
