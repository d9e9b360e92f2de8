/*
 * Side drawer that slides a root LinearLayout to the left so that only a narrow control strip
 * stays on screen, while the container fades. config() stores the activity and view ids and must
 * come before run(), because every view lookup goes through the stored activity. run() sizes the
 * frames from the screen height, hides the drawer by itself after twice the animation interval,
 * and wires the toggle image. Hide and show each play a translate animation on the root and an
 * alpha animation on the container. Their listeners then fix the final position with setX, swap
 * the icon and swap the click listener between OnClickListenerHide and OnClickListenerShow, so
 * clicks alternate.
 */
package br.com.bb.android.components;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bb.android.api.utils.AndroidUtil;

public class BBDrawer {

	private int	mRootFrameId;

	private int	mConteinerFrameId;

	private int	mControlFrameId;

	private int	mImageViewDrawerId;

	private int	mIconDrawerOpenedId;

	private int	mIconDrawerClosedId;

	/**
	 * Duration in milliseconds of each hide and show animation; run() also waits twice this value
	 * before the automatic hide.
	 */
	private int							mAnimationInterval	= 350;
	
	private Activity					mActivity;

	private Handler						mHandler;

	/**
	 * Share of the root's width taken by the container, used as the RELATIVE_TO_SELF distance of
	 * both translate animations.
	 */
	private float						mTranslationPercentage;

	/**
	 * Computed in dp units, from height pixels divided by scale, but passed to LayoutParams and
	 * setX as pixels.
	 */
	private float						mWidthDpConteinerFrame;

	private float						mWidthDpControlFrame;

	private float						mTotalWidth;

	private static final int			DEFAULT_ANIMATION_INTERVAL = 350;

	/**
	 * Percentage of the screen height, not the width, that sets the container width.
	 */
	private float						mDrawerPercentageWidth = 33.333332f;
	
	/**
	 * Alpha of the container while open; the hide fade starts from it and the show fade ends at
	 * it.
	 */
	private float		mAlphaTransitionOpened = 1.0f;
	
	private float		mAlphaTransitionClosed = 0.6f;
	

	/**
	 * Short form that keeps the default width percentage and alpha values.
	 */
	public BBDrawer config(Activity activiry, int rootFrameId, int conteinerFrameId, int controlFrameId, int imageViewDrawerId, int iconDrawerOpenedId, int iconDrawerClosedId){
		this.mActivity = activiry;
		
		this.mRootFrameId = rootFrameId;
		this.mConteinerFrameId = conteinerFrameId;
		this.mControlFrameId = controlFrameId;
		this.mImageViewDrawerId = imageViewDrawerId;
		this.mIconDrawerOpenedId = iconDrawerOpenedId;
		this.mIconDrawerClosedId = iconDrawerClosedId;
		
		return this;
	}
	
	/**
	 * Full form that also replaces the width percentage and both alpha values.
	 */
	public BBDrawer config(Activity activiry, int rootFrameId, int conteinerFrameId, int controlFrameId, int imageViewDrawerId, int iconDrawerOpenedId, int iconDrawerClosedId, float drawerPercentageWidth,
			float alphaTransitionOpened, float alphaTransitionClosed){
		this.mActivity = activiry;
		
		this.mRootFrameId = rootFrameId;
		this.mConteinerFrameId = conteinerFrameId;
		this.mControlFrameId = controlFrameId;
		this.mImageViewDrawerId = imageViewDrawerId;
		this.mIconDrawerOpenedId = iconDrawerOpenedId;
		this.mIconDrawerClosedId = iconDrawerClosedId;
		
		this.mDrawerPercentageWidth = drawerPercentageWidth;
		
		this.mAlphaTransitionClosed = alphaTransitionClosed;
		this.mAlphaTransitionOpened = alphaTransitionOpened;
		
		return this;
	}

	/**
	 * Returns this for chaining, and takes effect on animations and on the auto-hide delay created
	 * afterwards.
	 */
	public BBDrawer withAnimationInterval(int animationInterval){
		this.mAnimationInterval = animationInterval;
		return this;
	}
	
	public void run(){
		
		this.init();
		
		// These references are captured here for the delayed Runnable, so the auto-hide animates
		// the views found at this moment.
		final LinearLayout linearLayoutRootFrame = this.getLinearLayoutRootFrame();
		final LinearLayout linearLayoutConteinerFrame = this.getLinearLayoutConteinerFrame();

		this.mHandler = new Handler();
		// With the default interval of 350 the drawer stays open for 700 ms before it hides by
		// itself.
		this.mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				BBDrawer.this.animateHide(linearLayoutRootFrame,linearLayoutConteinerFrame);
				
			}
		}, this.mAnimationInterval * 2);
		
		ImageView imageView = (ImageView) findViewById(this.mImageViewDrawerId);
		imageView.setOnTouchListener(new BBDrawerMotionController(this));
		imageView.setOnClickListener(new OnClickListenerShow());
	}
	

	/**
	 * Method to init the objects
	 */
	private void init() {
		
		LinearLayout linearLayoutRootFrame = this.getLinearLayoutRootFrame();
		LinearLayout linearLayoutConteinerFrame = this.getLinearLayoutConteinerFrame();
		LinearLayout linearLayoutControlFrame = this.getLinearLayoutControlFrame();
		
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();	
		int screenHeight = displayMetrics.heightPixels;
		
		// find the scren density for this device
		float scale = AndroidUtil.getScreenScale(this.mActivity);
		
		// Example: a screen height of 1920 at scale 3 gives 640, then 640 / 100 * 33.333332 ≈
		// 213.33 for the container and 213.33 / 12 ≈ 17.78 for the control strip, cast to 213 and
		// 17 in the layout params.
		this.mWidthDpConteinerFrame = ((screenHeight / scale) / 100)
				* this.mDrawerPercentageWidth;

		 this.mWidthDpControlFrame = this.mWidthDpConteinerFrame / 12;
		 
		linearLayoutControlFrame.setLayoutParams(new LinearLayout.LayoutParams((int) this.mWidthDpControlFrame,
                LinearLayout.LayoutParams.MATCH_PARENT));
		
		linearLayoutConteinerFrame.setLayoutParams(new LinearLayout.LayoutParams((int) this.mWidthDpConteinerFrame,
                LinearLayout.LayoutParams.MATCH_PARENT));
		
		 // WRAP_CONTENT lets the root's width follow its children, which is what the relative
		 // translation below depends on.
		 linearLayoutRootFrame.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		 
		 this.mTotalWidth = this.mWidthDpControlFrame + this.mWidthDpConteinerFrame;
		 // Because the control strip is always one twelfth of the container, this ratio is 12/13 ≈
		 // 0.923 whatever the screen size, for example 213.33 / 231.11.
		 this.mTranslationPercentage = this.mWidthDpConteinerFrame / this.mTotalWidth;
		
		 ImageView imageView = (ImageView) findViewById(this.mImageViewDrawerId);
		 // Starts with the opened icon, since the drawer is visible until the auto-hide runs.
		 imageView.setImageDrawable(getResources().getDrawable(
	                this.mIconDrawerOpenedId));
		 
	}

	/**
	 * Method that execute the animation to hided the view
	 * @param linearLayoutToTranslate
	 * @param linearLayoutToFade
	 */
	private void animateHide(LinearLayout linearLayoutToTranslate,LinearLayout linearLayoutToFade) {

         // Separate sets are used because the translation runs on the root while the fade runs on
         // the container.
         AnimationSet animationSetTranslate = new AnimationSet(true);
         AnimationSet animationSetFade = new AnimationSet(true);

         // Moves the root left by the container's share of its own width, for example 0.923 × 231
         // ≈ 213 px, leaving the control strip in view.
         TranslateAnimation translateAnimation = 
        		 new TranslateAnimation(
        				 Animation.RELATIVE_TO_SELF, 0f,
        				 Animation.RELATIVE_TO_SELF, -1f * this.mTranslationPercentage,
        				 Animation.RELATIVE_TO_SELF, 0f,
        				 Animation.RELATIVE_TO_SELF, 0f);

         translateAnimation.setDuration(this.mAnimationInterval);

         animationSetTranslate.addAnimation(translateAnimation);
         
         // The listener sits only on the translate set, so its end commits the hidden position
         // once; a view animation does not move the view itself, and without updateHideState the
         // root would snap back.
         animationSetTranslate.setAnimationListener(new AnimationListenerHide());
         
         /**
          * Animação de alpha para deixar a transição mais suave
          */
         AlphaAnimation alphaAnimation = 
         		new AlphaAnimation(this.mAlphaTransitionOpened,this.mAlphaTransitionClosed);
         alphaAnimation.setDuration(this.mAnimationInterval);
         animationSetFade.addAnimation(alphaAnimation);
         linearLayoutToFade.startAnimation(animationSetFade);

         linearLayoutToTranslate.startAnimation(animationSetTranslate);
	}

	
	/**
	 * Method that execute the animation to shows the view
	 * @param linearLayoutToTranslate
	 * @param linearLayoutToFade
	 */
	private void animateShow(LinearLayout linearLayoutToTranslate,LinearLayout linearLayoutToFade) {

        
		 // The root may still sit at minus the container width from updateHideState. It is reset
		 // to 0 and then animated from the hidden offset back to 0, so on screen it starts where
		 // it was.
		 linearLayoutToTranslate.setX(0);

		 AnimationSet animationSetTranslation = new AnimationSet(true);
         AnimationSet animationSetfade = new AnimationSet(true);
        

         TranslateAnimation translateAnimation = 
        		 new TranslateAnimation(
        		 Animation.RELATIVE_TO_SELF, -1 * this.mTranslationPercentage,
        		 Animation.RELATIVE_TO_SELF, 0f,
        		 Animation.RELATIVE_TO_SELF, 0f,
        		 Animation.RELATIVE_TO_SELF, 0f);

         translateAnimation.setDuration(this.mAnimationInterval);
         
         animationSetTranslation.addAnimation(translateAnimation);
         animationSetTranslation.setAnimationListener(new AnimationListenerShow());
         
         /**
          * Animação de alpha para deixar a transição mais suave
          */
         AlphaAnimation alphaAnimation = 
         		new AlphaAnimation(this.mAlphaTransitionClosed,this.mAlphaTransitionOpened);
         alphaAnimation.setDuration(this.mAnimationInterval);
         animationSetfade.addAnimation(alphaAnimation);
         linearLayoutToFade.startAnimation(animationSetfade);
         

         linearLayoutToTranslate.startAnimation(animationSetTranslation);
	}
	
	
	/**
	 * Class abstraction that listens the animation show
	 *
	 */
	public class AnimationListenerShow implements Animation.AnimationListener
	{

		@Override
		public void onAnimationEnd(Animation animation) {
	         LinearLayout linearLayoutRootFrame = (LinearLayout) findViewById(BBDrawer.this.mRootFrameId);
	         
	         // Fixes the open position and switches the toggle so that the next click hides the
	         // drawer.
	         linearLayoutRootFrame.setX(0);
	         
	         ImageView imageViewDrawer = (ImageView) findViewById(BBDrawer.this.mImageViewDrawerId);
	         imageViewDrawer.setImageDrawable(getResources().getDrawable(
	                 BBDrawer.this.mIconDrawerOpenedId));
	         
	         imageViewDrawer.setOnClickListener(new OnClickListenerHide());

		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
	}
	
	/**
	 * Class abstraction that listens the animation hide
	 *
	 */
	public class AnimationListenerHide implements Animation.AnimationListener
	{

		@Override
		public void onAnimationEnd(Animation animation) {
	        // Hidden state is committed only after the slide finishes, so the layout does not jump
	        // before the animation ends.
	        BBDrawer.this.updateHideState();
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
		
	}
	
	/**
	 * Places the root at minus the container width, for example -213.33, keeping only the control
	 * strip visible, then shows the closed icon and makes the next click open the drawer.
	 */
	public void updateHideState() {

        LinearLayout linearLayoutRootFrame = (LinearLayout) findViewById(BBDrawer.this.mRootFrameId);
        
        linearLayoutRootFrame.setX(this.mWidthDpConteinerFrame * -1);

        ImageView imageViewDrawer = (ImageView) findViewById(BBDrawer.this.mImageViewDrawerId);
        imageViewDrawer.setImageDrawable(getResources().getDrawable(
        		BBDrawer.this.mIconDrawerClosedId));
        imageViewDrawer.setOnClickListener(new OnClickListenerShow());
    }

	private Resources getResources(){
		return this.mActivity.getResources();
	}
	
	private View findViewById(int viewId){
		return this.mActivity.findViewById(viewId);
	}
	
	public class OnClickListenerHide implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The icon changes at the click, but the click listener is swapped only when the
			// animation ends, so a click during the slide starts another hide.
			LinearLayout linearLayoutRootFrame = (LinearLayout) findViewById(BBDrawer.this.mRootFrameId);
			LinearLayout linearLayoutConteinerFrame = (LinearLayout) findViewById(BBDrawer.this.mConteinerFrameId);
			
			
			BBDrawer.this.animateHide(linearLayoutRootFrame, linearLayoutConteinerFrame);
			
			ImageView imageView = (ImageView) findViewById(BBDrawer.this.mImageViewDrawerId);
			imageView.setImageDrawable(getResources().getDrawable(
					BBDrawer.this.mIconDrawerClosedId));
			
			
		}
		
	}
	
	public class OnClickListenerShow implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			// Mirrors the hide path: the listener becomes OnClickListenerHide only in
			// AnimationListenerShow.onAnimationEnd.
			LinearLayout linearLayoutRootFrame = (LinearLayout) findViewById(BBDrawer.this.mRootFrameId);
			LinearLayout linearLayoutConteinerFrame = (LinearLayout) findViewById(BBDrawer.this.mConteinerFrameId);
			
			
			BBDrawer.this.animateShow(linearLayoutRootFrame, linearLayoutConteinerFrame);
			
			ImageView imageView = (ImageView) findViewById(BBDrawer.this.mImageViewDrawerId);
			imageView.setImageDrawable(getResources().getDrawable(
					BBDrawer.this.mIconDrawerOpenedId));
			
			
		}
		
	}
	
	/**
	 * These lookups are not cached; each call searches the activity's view hierarchy again.
	 */
	LinearLayout getLinearLayoutConteinerFrame(){
		return (LinearLayout) findViewById(this.mConteinerFrameId);
	}
	
	LinearLayout getLinearLayoutRootFrame(){
		return (LinearLayout) findViewById(this.mRootFrameId);
	}
	
	LinearLayout getLinearLayoutControlFrame(){
		return (LinearLayout) findViewById(this.mControlFrameId);
	}

	public Activity	getActivity()	{
		return this.mActivity;
	}

}
