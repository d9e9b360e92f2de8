/*
 * Presents an eight-page tutorial in a ViewFlipper, with a "Página n/8" label under it. The
 * flipper's touch listener feeds every event to a shared GestureDetector. SwipeGestureDetector
 * turns horizontal flings into next or previous page changes with slide animations. The paginas
 * counter tracks the page shown and stays between 1 and 8. Each lifecycle callback and each touch
 * dispatch calls the matching ViewHelper hook before the superclass method.
 */
package br.com.bb.android.bbcode;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import br.com.bb.android.R;

import app.http2.ViewHelper;

public class BBCodeSaibaComoActivity extends Activity
{
	private ViewFlipper mViewFlipper;
	/**
	 * This 1-based page counter drives the label. onFling changes it only inside the range 1 to 8.
	 */
	private int paginas;
	private Context mContext;
	/**
	 * A fling counts only with more than 120 px of horizontal travel and more than 200 px/s of
	 * horizontal speed.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private final GestureDetector detector = new GestureDetector(mContext, new SwipeGestureDetector());
	TextView textView;
	private Animation.AnimationListener mAnimationListener;

	public BBCodeSaibaComoActivity() {

	}

	class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
			try {
				// Start minus end x gives a leftward swipe, for example 400 to 250 gives 150,
				// which is more than 120 and moves to the next page.
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// On page 8 no further page is shown, and the method falls through to return
					// false without wrapping around.
					if(paginas < 8)
					{
						mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_in));
						mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_out));
						mViewFlipper.getInAnimation().setAnimationListener(mAnimationListener);
						paginas++;
						// The label is set after the increment, so a swipe from page 3 reads
						// "Página 4/8".
						textView.setText("P\u00e1gina " + paginas + "/8");
						mViewFlipper.showNext();
						return true;
					}
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// On page 1 a rightward swipe is ignored.
					if(paginas>1)
					{
						mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_in));
						mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_out));
						mViewFlipper.getInAnimation().setAnimationListener(mAnimationListener);
						paginas--;
						textView.setText("P\u00e1gina " + paginas + "/8");
						mViewFlipper.showPrevious();
						return true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(final android.view.MotionEvent event) {
		ViewHelper.onDispatchTouchEvent(this, event);
		return super.dispatchTouchEvent(event);
	}
	@Override
	public void onConfigurationChanged(final android.content.res.Configuration newConfig) {

		ViewHelper.onConfigurationChanged(this, newConfig);
		super.onConfigurationChanged(newConfig);
	}
	@Override
	public void onCreate(final Bundle savedInstanceState)
	{

		ViewHelper.onActivityCreate(this, savedInstanceState);
		super.onCreate(savedInstanceState);

			setContentView(R.layout.activity_bbcode_saiba_como);
			// Each create starts the counter at 1, matching the flipper's first child.
			paginas = 1;
			// The animations loaded in onFling use this context.
			mContext = this;
			mViewFlipper = (ViewFlipper) this.findViewById(R.id.viewflipper);

			mViewFlipper.setOnTouchListener(new View.OnTouchListener() {

				@SuppressWarnings("cast")
				@Override
				public boolean onTouch(final View v, final MotionEvent event)
				{
					// Returning true consumes every event, including the down event. This keeps
					// the move and up events coming, so the detector can recognize a fling.
					detector.onTouchEvent(event);

					return true;
				}
			});
			textView = (TextView) findViewById(R.id.textViewPaginas);
			// The callbacks are empty. The listener is attached to each in-animation that onFling
			// sets.
			mAnimationListener = new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd ( Animation animation )
				{

				}

				@Override
				public void onAnimationRepeat ( Animation animation )
				{

				}

				@Override
				public void onAnimationStart ( Animation animation )
				{

				}
			};
	}

	@Override
	protected void onDestroy() {

		ViewHelper.onActivityDestroy(this);
		super.onDestroy();
	}
	@Override
	protected void onPause() {

		ViewHelper.onActivityPause(this);
		super.onPause();
	}
	@Override
	protected void onRestart() {

		ViewHelper.onActivityRestart(this);
		super.onRestart();
	}
	@Override
	protected void onResume() {

		ViewHelper.onActivityResume(this);
		super.onResume();
	}
	@Override
	protected void onStart() {

		ViewHelper.onActivityStart(this);
		super.onStart();
	}
	@Override
	protected void onStop() {

		ViewHelper.onActivityStop(this);
		super.onStop();
	}
}
