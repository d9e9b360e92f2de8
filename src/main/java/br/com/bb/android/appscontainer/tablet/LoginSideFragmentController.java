/*
 * Contract for a parcelable controller that drives the tablet login's side pane. Implementations
 * push TransactionalFragments, start and report whether they hold control, expose fragment tags
 * and a back-stack name, queue pending operations, handle close and back presses, and are rebound
 * to a new activity by restoreController.
 */
package br.com.bb.android.appscontainer.tablet;

import android.app.Activity;
import android.os.Parcelable;

import br.com.bb.android.fragments.FragmentController;
import br.com.bb.android.fragments.TransactionalFragment;

import java.util.List;
import java.util.Map;

public interface LoginSideFragmentController<T extends Activity> extends Parcelable, FragmentController<T> {

	
	
	void pushFragment(TransactionalFragment<T> sideFragment);

	
	
	 void start();

    
    
     boolean hasControl();

    
    
     List<String> getFragmentTags();
    
    
    
     String getBackStack();

    
     boolean onPressCloseButton();
    
    
    void pushPendingOperation(String eventName, Map<String, String> additionalParams);
    
    
    void pushPendingOperation(String eventName);
    
    
    void restoreController(T activity);

    
    
    boolean backPressed();
}
