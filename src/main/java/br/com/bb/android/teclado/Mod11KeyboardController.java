/*
 * Installs a keyboard, loaded from an XML layout resource, into a KeyboardView of the given
 * activity, and shows or hides that view when broadcasts arrive. The constructor looks up the view
 * and sets the keyboard at once, so the activity's content must already contain the view. The
 * inner receiver comes from the getter and must be registered by the caller. On each broadcast it
 * reads an int extra keyed by ComponentBroadcastType's simple name and switches the view's
 * visibility.
 */
package br.com.bb.android.teclado;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.view.View;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.components.ComponentBroadcastType;

import java.lang.ref.WeakReference;

public class Mod11KeyboardController {
	
	private static final String TAG = Mod11KeyboardController.class.getName();
	
	private int mRIdKeyboardView;
	private int mRIdLayoutQwerty;
	
	/**
	 * Held weakly so the controller does not keep the activity alive; onCreate and onReceive
	 * dereference it directly, so both assume the activity is still reachable.
	 */
	private WeakReference<BaseActivity> mBaseActivityWeakReference;
	
	private Mod11KeybordBroadcastReceiver mMod11KeybordBroadcastReceiver = new Mod11KeybordBroadcastReceiver();
	
	public Mod11KeyboardController(final BaseActivity baseActivity, final int rIdKeyboardView, final int rIdLayoutQwerty) {		
		mBaseActivityWeakReference = new WeakReference<BaseActivity>(baseActivity);
		
		mRIdKeyboardView = rIdKeyboardView;
		mRIdLayoutQwerty = rIdLayoutQwerty;
		
		onCreate();
	}
	
	private void onCreate() {		
		final KeyboardView keyboardView = (KeyboardView) mBaseActivityWeakReference.get().findViewById(mRIdKeyboardView);		
        final Keyboard keyboard= new Keyboard(mBaseActivityWeakReference.get(), mRIdLayoutQwerty);        
        keyboardView.setKeyboard(keyboard);		
		
		keyboardView.setEnabled(true);
	}
	
	public Mod11KeybordBroadcastReceiver getMod11KeybordBroadcastReceiver() {
		return mMod11KeybordBroadcastReceiver;
	}
	
	public final class Mod11KeybordBroadcastReceiver extends BroadcastReceiver {
		
		private Mod11KeybordBroadcastReceiver() {
		}
		
		@Override
        public void onReceive(final Context context, final Intent intent) {
			final KeyboardView keyboardView = (KeyboardView) mBaseActivityWeakReference.get().findViewById(mRIdKeyboardView);
			
			final Bundle bundle = intent.getExtras();
			// A missing key reads as 0; any value that neither ComponentBroadcastType check
			// accepts leaves the view's visibility unchanged.
			final int helperActionRequested = bundle.getInt(ComponentBroadcastType.class.getSimpleName());
			
			if (ComponentBroadcastType.isMod11KeyboardRequestDisplay(helperActionRequested)) {
				// Unhide the Mod11 keyboard view.
				keyboardView.setVisibility(View.VISIBLE);	
			} else if (ComponentBroadcastType.isMod11KeyboardRequestConcealment(helperActionRequested)) {
				// GONE rather than INVISIBLE also releases the space the keyboard took in the
				// layout.
				keyboardView.setVisibility(View.GONE);
			}
		}
	}
}
