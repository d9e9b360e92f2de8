/*
 * Shows a short text message in a banner view and hides it again, either on request, on tap, or
 * automatically five seconds after the latest show. show stores the message and an attached
 * Parcelable, makes the view visible, fades or snaps it to full opacity, and restarts the
 * auto-hide timer on a Handler. hide cancels that timer and either removes the banner at once or
 * fades it out, clearing the stored message and data once it is gone. Tapping the placeholder
 * layout fades the banner and hands the stored Parcelable to the ActionListener.
 */
package accountlist;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import br.com.bb.android.accountmanager.MenuItemIds;

import app.http2.ViewHelper;

/**
 * Used for displaying a banner, used to show some passive
 * information to the users.
 */
public class MessageBanner {

    /**
     * Auto-hide delay in milliseconds for postDelayed, so 5000 means five seconds.
     */
    private static final int PASSIVE_TIMEOUT = 5000;

    public interface ActionListener {
        void onAction(Parcelable data);
    }

    private TextView messageView;
    private View bannerView;
    private ViewPropertyAnimator hideAnimator;
    private ActionListener actionListener;

    private Parcelable savedParcelable;
    private CharSequence savedText;

    /**
     * Posted by show and removed by every hide or show, so only the latest show's timer can fire;
     * it fades the banner out.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide(false);
        }
    };

    /**
     * Created without a Looper argument, so it binds to the thread that constructs the banner, and
     * hideRunnable runs there.
     */
    private Handler handler = new Handler();

    public MessageBanner(View bannerView, ActionListener actionListener){
        this.bannerView = bannerView;
        this.hideAnimator = bannerView.animate();
        this.actionListener = actionListener;

        this.messageView = (TextView) this.bannerView.findViewById(MenuItemIds.titleTextView);
        ViewHelper.setClickListener(this.bannerView.findViewById(MenuItemIds.placeholderLayout), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide(false) clears savedParcelable only when the fade ends, so the data is still
                // set when onAction reads it on the next line.
                hide(false);
                MessageBanner.this.actionListener.onAction(savedParcelable);
            }
        });

        // Starts the banner gone and fully transparent, with no saved message or data.
        hide(true);
    }

    public void hide(boolean force){
        // Dropping the pending auto-hide keeps a manual hide from being followed by a second fade.
        handler.removeCallbacks(hideRunnable);

        if (force){
            bannerView.setVisibility(View.GONE);
            bannerView.setAlpha(0.0f);

            savedText = null;
            savedParcelable = null;
        } else {
            // Stops any running fade-in before the fade-out starts from the current alpha.
            hideAnimator.cancel();
            hideAnimator
                    .alpha(0f)
                    .setDuration(bannerView.getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The banner is removed from layout and the saved state cleared only
                            // after the fade completes.
                            bannerView.setVisibility(View.GONE);

                            savedText = null;
                            savedParcelable = null;
                        }
                    });
        }
    }

    public void show(boolean force, CharSequence message, Parcelable data){
        savedParcelable = data;
        savedText = message;

        messageView.setText(message);

        handler.removeCallbacks(hideRunnable);
        // Each show restarts the full five-second window, so repeated calls keep the banner up.
        handler.postDelayed(hideRunnable, PASSIVE_TIMEOUT);

        bannerView.setVisibility(View.VISIBLE);
        // The fade-out listener is detached before cancel because cancelling an animator also
        // calls onAnimationEnd, which would set the view GONE and null the message and data saved
        // just above.
        hideAnimator.setListener(null);
        hideAnimator.cancel();
        if (force){
            // A forced show appears at full opacity with no fade; otherwise it fades in over the
            // platform's short animation time.
            bannerView.setAlpha(1.0f);
        } else {
            hideAnimator.cancel();
            hideAnimator
                    .alpha(1f)
                    .setDuration(bannerView.getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .setListener(null);
        }

    }
}
