/*
 * Hosts the phone-number fragment in an activity whose up button finishes it, reports its screen
 * name to analytics on every resume, and plays a push animation when paused. It also handles
 * denied READ_PHONE_STATE results for request code 5439. It either points the user to the app's
 * settings page or explains the need and asks again with the same code, so the new answer returns
 * to the same handler.
 */
package br.com.bb.android.telas;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentTransaction;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.PermissionUtils;
import br.com.bb.android.fragments.FragmentTelefonesSmartphone;

import pilot.AppFeature;

public class TelefoneActivitySmartphone extends BaseExternalContainerFragmentActivity {

	public static final String TAG = "TelefoneActivitySmartphone";
	
	@Override
	protected AppFeature getPilotMode() {
		return AppFeature.NONE;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telefones_layout);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// On recreation the fragment manager restores the tagged fragment, so this check keeps a
		// second copy from being added.
		if (getSupportFragmentManager().findFragmentByTag(FragmentTelefonesSmartphone.TAG) == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			FragmentTelefonesSmartphone fragmentTelefones = new FragmentTelefonesSmartphone();
			ft.replace(R.id.flReplacementContainer, fragmentTelefones, FragmentTelefonesSmartphone.TAG);
			ft.commit();
		}
	}
	
	
	@Override
	protected void onAccountSelected(ClientAccount account) {
		
	}
	
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	            case android.R.id.home:
	                finish();
	                return true;
	            default:
	                return super.onOptionsItemSelected(item);
	        }

	    }
	 
	 @Override
	protected void onPause() {	
		// Sets the animations used for the transition that moves away from this screen.
		overridePendingTransition(R.anim.push_back_up_bottom_out, R.anim.push_back_up_bottom_in);
		super.onPause();
	}

	 	@Override
	     public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {		
	    	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	    	// Only request code 5439 is handled; a grant needs no action, and only the first
	    	// permission's result is checked.
	    	if(requestCode == 5439){
	    		if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){	    		
	    		}else if(permissions.length > 0){
	    			// After a denial, a false rationale answer means Android will no longer show
	    			// the system prompt, so the only route left is the app settings page.
	    			if(!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])){
	    				DialogInterface.OnClickListener negativeButtonListener = new DialogInterface.OnClickListener() {
	    		            @Override
	    		            public void onClick(DialogInterface dialog, int which) {
	    		            }
	    				};
	    				DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
	    		            @Override
	    		            public void onClick(DialogInterface dialog, int which) {                            
	    		    			// Opens this app's details page in system settings, built from the
	    		    			// package name; NEW_TASK starts it as its own task.
	    		    			Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
	    		    			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    		    			startActivity(i);
	    		            }
	    		    	};                    	
	    				// The dialog cannot be dismissed with back or an outside touch, so the
	    				// user must pick one of the two buttons.
	    				final AlertDialog.Builder dialog = new AlertDialog.Builder(this)
	    				.setTitle(R.string.app_permission_dialog_title)	     
        				.setMessage(R.string.app_permission_phone_state)
        				.setCancelable(false)
        				.setNegativeButton("Cancelar",negativeButtonListener)
        				.setPositiveButton("OK", positiveButtonListener);
	    				dialog.create().show();
	    			}else{  			  				     
	    				DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
		    		            @Override
		    		            public void onClick(DialogInterface dialog, int which) {
	    		                // Asks again for READ_PHONE_STATE with the same request code, so
	    		                // the answer comes back to this method.
	    		                PermissionUtils.requestPermissions(TelefoneActivitySmartphone.this, requestCode, Manifest.permission.READ_PHONE_STATE);
		    		            }
		    		    	};
		    		    	
		    			   DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
		    		            @Override
		    		            public void onClick(DialogInterface dialog, int which) {                            
		    		            }
		    		    	}; 
		    		    	
		    				// Choosing Negar on this explanation dialog leaves the permission
		    				// denied with no further action.
		    				android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
		    					.setTitle(R.string.app_permission_dialog_title).setMessage(R.string.app_permission_phone_state)
		    						.setPositiveButton("Ok", okListener).setNegativeButton("Negar", cancelListener).create();
		    				dialog.show();
	    			} 
	    		} 
	    	}
	    }
	 
	 @Override
	protected void onResume() {
		super.onResume();
		// Reports the CALL_CENTER_PHONE_NUMBERS_SCREEN name each time the activity resumes,
		// including returns from other screens.
		AndroidUtil.sendActionDone(AnalyticsScreenName.CALL_CENTER_PHONE_NUMBERS_SCREEN.name(), null, null, null, this);
	}

}
