// Stand-in for the customised ShowcaseView the tree was built against (not served): called members only.
package com.github.amlcurran.showcaseview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;

import br.com.bb.android.tutorial.QueuedStep;
import br.com.bb.android.tutorial.ThreadTutorial;
import br.com.bb.android.tutorial.TutorialStep;
import br.com.bb.android.tutorial.TutorialStepCallback;
import br.com.bb.android.tutorial.forms.TutorialForm;

/**
 * A dimmed overlay added to a ViewGroup: it shows a title and a text, cuts the step's form out of
 * the dim around the target, and has next / previous / close buttons that call their listeners.
 * Steps are queued on {@link ThreadTutorial}, which runs them one after the other.
 */
public class ShowcaseView extends RelativeLayout {

    private static final int DIM_COLOR = Color.argb(0xB0, 0, 0, 0);

    private final boolean mBlockTouches;
    private final TextView mTitle;
    private final TextView mText;
    private final Button mNextButton;
    private final Button mPreviousButton;
    private final Button mCloseButton;
    private final Paint mEraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TutorialForm mForm;
    private Point mTargetPoint;
    private Bitmap mBuffer;

    private ShowcaseView(Activity activity, boolean blockTouches) {
        super(activity);
        mBlockTouches = blockTouches;
        setWillNotDraw(false);
        mEraserPaint.setColor(Color.WHITE);
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        mTitle = new TextView(activity);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(20);
        mText = new TextView(activity);
        mText.setTextColor(Color.WHITE);
        texts.addView(mTitle);
        texts.addView(mText);
        RelativeLayout.LayoutParams textsParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textsParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(texts, textsParams);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.CENTER_VERTICAL);
        mPreviousButton = new Button(activity);
        mCloseButton = new Button(activity);
        mNextButton = new Button(activity);
        LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        buttons.addView(mPreviousButton, weight);
        buttons.addView(mCloseButton, new LinearLayout.LayoutParams(weight));
        buttons.addView(mNextButton, new LinearLayout.LayoutParams(weight));
        RelativeLayout.LayoutParams buttonsParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(buttons, buttonsParams);
    }

    public void setContentTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setContentText(CharSequence text) {
        mText.setText(text);
    }

    public void setNextButtonText(int resId) {
        mNextButton.setText(resId);
    }

    public void showPreviousButton() {
        mPreviousButton.setVisibility(View.VISIBLE);
    }

    public void hidePreviousButton() {
        mPreviousButton.setVisibility(View.INVISIBLE);
    }

    public void setForm(TutorialForm form) {
        mForm = form;
    }

    /**
     * Queues the step: its target is the step's view, else the view with its resource id.
     */
    public void executeShowcase(TutorialStep step, boolean animate, Activity activity,
            TutorialStepCallback callback) {
        View view = step.getItemView() != null ? step.getItemView() : activity.findViewById(step.getItemResourceId());
        Target target = view != null ? new ViewTarget(view) : new Target() {

            @Override
            public Point getPoint() {
                return null;
            }
        };
        ThreadTutorial.getInstance().step(new QueuedStep(step, this, target, animate, activity, callback));
    }

    /**
     * Highlights the target (window coordinates turned into this overlay's own) and shows the overlay.
     */
    public void runShowcase(Target target, boolean animate) {
        Point point = target.getPoint();
        if (point != null) {
            int[] origin = new int[2];
            getLocationInWindow(origin);
            mTargetPoint = new Point(point.x - origin[0], point.y - origin[1]);
        } else {
            mTargetPoint = null;
        }
        setVisibility(View.VISIBLE);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
        invalidate();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Stops the step queue and takes the overlay off its parent.
     */
    public void shutDownShowcase() {
        try {
            ThreadTutorial.getInstance().shutDown();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            if (mBuffer == null || mBuffer.getWidth() != width || mBuffer.getHeight() != height) {
                mBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            mBuffer.eraseColor(DIM_COLOR);
            if (mForm != null && mTargetPoint != null) {
                mForm.drawShowcase(mBuffer, mTargetPoint.x, mTargetPoint.y, 1f, mEraserPaint, getResources());
            }
            canvas.drawBitmap(mBuffer, 0, 0, null);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mBlockTouches || super.onTouchEvent(event);
    }

    /**
     * Builds the overlay and adds it to the given ViewGroup (the activity's window when none is given), showing the
     * initial step.
     */
    public static class Builder {

        private final ShowcaseView mShowcaseView;
        private final ViewGroup mParent;
        private TutorialStep mInitialStep;
        private Activity mInitialStepActivity;

        public Builder(Activity activity, boolean blockTouches, ViewGroup parent) {
            mShowcaseView = new ShowcaseView(activity, blockTouches);
            mParent = parent != null ? parent : (ViewGroup) activity.getWindow().getDecorView();
        }

        public Builder setNextButtonOnClickListener(View.OnClickListener listener) {
            mShowcaseView.mNextButton.setOnClickListener(listener);
            return this;
        }

        public Builder setPreviousButtonOnClickListener(View.OnClickListener listener) {
            mShowcaseView.mPreviousButton.setOnClickListener(listener);
            return this;
        }

        public Builder setCloseButtonOnClickListener(View.OnClickListener listener) {
            mShowcaseView.mCloseButton.setOnClickListener(listener);
            return this;
        }

        public Builder setNextButtonText(CharSequence text) {
            mShowcaseView.mNextButton.setText(text);
            return this;
        }

        public Builder setPreviousButtonText(CharSequence text) {
            mShowcaseView.mPreviousButton.setText(text);
            return this;
        }

        public Builder setCloseButtonText(CharSequence text) {
            mShowcaseView.mCloseButton.setText(text);
            return this;
        }

        public Builder setInitialTutorialStep(TutorialStep step, Activity activity) {
            mInitialStep = step;
            mInitialStepActivity = activity;
            return this;
        }

        public ShowcaseView build() {
            mParent.addView(mShowcaseView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mInitialStep != null) {
                mShowcaseView.executeShowcase(mInitialStep, true, mInitialStepActivity, null);
            }
            return mShowcaseView;
        }
    }
}
