/*
 * Drags the drawer's root LinearLayout sideways with the finger and settles its position when the
 * finger lifts. onTouch sends ACTION_MOVE to actionMoveConstraints, which moves the frame and
 * records the last touch x, and sends ACTION_UP to actionUpConstraints, which sets the final
 * position and resets the drag state. Each step catches and logs its own exceptions.
 */
package br.com.bb.android.components;

import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import br.com.bb.android.api.log.BBLog;

/**
 * Controller para movimentacao do BBDrawer
 * 
 */
public class BBDrawerMotionController implements View.OnTouchListener {

	private final static String TAG = BBDrawerMotionController.class.getSimpleName();
	private boolean mStartMovement = false;
	private int mHalfWindow;
	private float mMaxX;
	private final static float mMimX = 0;
	private float mLastX;
	private boolean mMoving = false;
	private BBDrawer mBBDrawer;
	
	public BBDrawerMotionController(BBDrawer bbDrawer) {
		mBBDrawer = bbDrawer;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				break;
			case MotionEvent.ACTION_MOVE :
				actionMoveConstraints(event);
				break;
			case MotionEvent.ACTION_UP :
				actionUpConstraints();
				break;
			default : break;
		}
		// Returning false leaves the event unconsumed, so other touch handling on the view still
		// runs.
		return false;
	}

	/**
	 * Resolve alguns impasses no toque do componente
	 */
	private void actionUpConstraints() {
		try {
			// Runs only after at least one move event, so a plain tap never repositions the frame.
			if (mMoving) {
				// Setting mLastX back to the sentinel zero makes the next move event start a fresh
				// drag.
				mLastX = mMimX;
				mMoving = false;
				if (getLinearLayoutRootFrame().getX() < this.mHalfWindow) {
					getLinearLayoutRootFrame().setX(mMimX);
				} else if (getLinearLayoutRootFrame().getX() >= this.mHalfWindow) {
					Display display = mBBDrawer.getActivity().getWindowManager().getDefaultDisplay();
					display.getWidth();
					getLinearLayoutRootFrame().setX(mMaxX);
				}
				if( getLinearLayoutRootFrame().getX() == mMaxX ) {
					getLinearLayoutRootFrame().setX(mMimX);
				}
			} 
		} catch(Exception e ) {
			BBLog.i(TAG, e.getMessage());
		}
	}

	/**
	 * Gerencia os impasses a serem enfrentados no Move do evento de toque.
	 * @param event
	 */
	private void actionMoveConstraints(MotionEvent event) {
		try {
			mStartMovement = true;
			mMoving = true;
			// Zero doubles as "no previous point": the first move only records x. A touch at
			// exactly x = 0 is also treated this way.
			if( mLastX == mMimX ) {
				mLastX = event.getX();
			} else {
				// Equals the current x minus the previous x; from 100 to 130, difX is 30.
				float difX = (mLastX - event.getX()) * -1;
				float newXDrawer = getLinearLayoutRootFrame().getX() + difX;
				mLastX = event.getX();
				
				// With the frame at 10 and difX 30, the new x of 40 is applied only if it lies
				// between 0 and mMaxX.
				if( newXDrawer >= mMimX && newXDrawer <= mMaxX ) {
					getLinearLayoutRootFrame().setX(newXDrawer);
				}
				float newXMenu = getLinearLayoutRootFrame().getX() + difX / 5;
				if( newXMenu <= mMimX ) {
					getLinearLayoutRootFrame().setX( newXMenu );
				}
			}
		} catch(Exception e) {
			BBLog.i(TAG, e.getMessage());
		}
	}

	private LinearLayout getLinearLayoutRootFrame() {
		return mBBDrawer.getLinearLayoutRootFrame();
	}

}
