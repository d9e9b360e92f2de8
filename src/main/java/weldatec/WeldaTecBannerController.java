/*
 * Receives a banner as an ActionCallback result, inflates the banner layout into the activity,
 * fills it according to the banner's flag and slides it in from the left. actionDone is the entry
 * point: it adds the layout, then calls showBanner. showBanner looks up the child views through
 * the activity, wires the two buttons and schedules a HideBannerTask. That task later calls
 * hideBanner on the UI thread, which slides the frame out to the right.
 */
package weldatec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.components.BBFloatingActionButton;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.LoadingDialogProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import java.util.HashMap;
import java.util.Timer;

import app.http2.ViewHelper;
import logging.Logger;
import session2.ApplicationSession;

public class WeldaTecBannerController implements ActionCallback {

	/**
	 * Package-private so HideBannerTask can post back to this activity's UI thread.
	 */
	Activity activity;
	private BBFloatingActionButton floatingButton;

	public WeldaTecBannerController(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Slides the view out to the right. Setting it GONE when the animation ends is what keeps it
	 * hidden, because a view animation leaves the view in place once it finishes. Also shows the
	 * floating button again if one is set.
	 */
	final void hideBanner(final View view) {
		if (floatingButton != null) {
			floatingButton.setVisibility(View.VISIBLE);
		}

		// Prepare the View for the animation
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.anim_slide_right_out);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.GONE);
			}
		});

		// Start the animation
		view.startAnimation(animation);
	}

	/**
	 * Fills the already inflated banner views. Flag 0 shows HTML and an image, flag 1 shows the
	 * campaign message as text, and any other value only wires the left button and the timer.
	 */
	private void showBanner(final WeldaTecBanner banner) {

		final View rootFrame = activity
				.findViewById(R.id.rootFrameMarketBanner);
		final Button buttonLeft = (Button) activity
				.findViewById(R.id.bt_left);
		final Button buttonRight = (Button) activity
				.findViewById(R.id.bt_right);
		final TextView textView = (TextView) activity
				.findViewById(R.id.text_weldatec);
		final WebView webView = (WebView) activity.findViewById(R.id.htmlBanner);

		// Register the onClick listener for the "left" button.
		ViewHelper.setOnClickListener(buttonLeft, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideBanner(rootFrame);
			}
		});

		// Displays with rich media
		if (banner.getFlag() == 0) {

			buttonLeft.setText(R.string.weldatec_title_button_left_banner);
			buttonRight.setText(banner.getBannerButtonText());

			// Load the banner HTML
			webView.loadData(banner.getBannerHtml(), "text/html; charset=UTF-8",
					null);
			webView.setBackgroundColor(activity.getResources().getColor(R.color.light_gray_color));

			webView.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);

			// Decode the Base64 banner image and show it scaled down

			try {
				// A failure to decode or load the image is swallowed, so the rest of the banner
				// still shows.
				byte[] decodedString = Base64.decode(banner.getBannerImage(),
						Base64.DEFAULT);
				Bitmap decodedByte = BitmapFactory.decodeByteArray(
						decodedString, 0, decodedString.length);

				ImageView imageView = (ImageView) activity
						.findViewById(R.id.imgWeldaTec);
				imageView.setImageBitmap(scaleBitmap(decodedByte, 150f, true));
			} catch (Exception e) {
			}

			// Register the onClick listener for the "right" button.
			ViewHelper.setOnClickListener(buttonRight, new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Clicks while logged out do nothing. The banner is hidden before the request,
					// so it slides out while the handler runs.
					if (ApplicationSession.isLoggedIn()) {
						try {

							hideBanner(rootFrame);

							ProtocolAccessor protocolAccessor = new ProtocolAccessor<>(
									banner.getInvokedUrl(), activity);
							// Sends back the banner's own fields under the same JSON keys they
							// were read from; flag, display time and invoked URL are left out.
							HashMap<String, String> params = new HashMap<String, String>();
							params.put("mensagemCampanha", banner.getCampaignMessage());
							params.put("imagemBanner", banner.getBannerImage());
							params.put("campanha", banner.getCampaign());
							params.put("codigoBloco", banner.getBlockCode());
							params.put("codigoComunicacao", banner.getCommunicationCode());
							params.put("codigoAcao", banner.getActionCode());
							params.put("linkCampanha", banner.getCampaignLink());
							params.put("htmlBanner", banner.getBannerHtml());
							params.put("textoBotaoBanner", banner.getBannerButtonText());
							params.put("textoBotaoDetalhamento", banner.getDetailButtonText());

							protocolAccessor.getProtocolHandler().handle(
									activity,
									new ResetTransactionalAreaActionCallback(
											(BaseFragmentContainerActivity)activity),
									banner.getInvokedUrl(),
									params,
									ApplicationSession.getInstance().getAccount());

							// When the handler shows a loading dialog, it is told to leave that
							// dialog open when it finishes.
							if (protocolAccessor.getProtocolHandler() instanceof LoadingDialogProtocolHandler) {
								((LoadingDialogProtocolHandler) protocolAccessor
										.getProtocolHandler())
										.setDismissLoadingDialogOnFinish(false);
							}

						} catch (ProtocolExecutorConfigException e1) {
							Logger.errorWithThrowable(
									"WeldaTecBanner",
									"Error while opening cadastroe menu", e1);
						}
					}
				}
			});

		}

		// Displays with text
		if (banner.getFlag() == 1) {
			buttonLeft.setText(R.string.weldatec_title_button_left_pesquisa);
			buttonRight.setText(R.string.weldatec_title_button_right_pesquisa);

			textView.setText(banner.getCampaignMessage());
			textView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);

			// Register the onClick listener for the buttonRight button.
			ViewHelper.setOnClickListener(buttonRight, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					try {

						String mci = ApplicationSession.getInstance().getAccount()
								.getClientMCI();

						// For an invoked URL u and client MCI 42 the opened URI is
						// u?mci=42&so=Android, so u is expected to carry no query string of its
						// own.
						intent.setData(Uri
								.parse(banner.getInvokedUrl() + "?mci="
										+ mci + "&so=Android"));
						activity.startActivity(intent);

					} catch (Exception e) {
					}
				}
			});

		}

		// Hide the banner once its display time (in seconds) has passed
		Timer timer = new Timer();
		// A display time of 5 gives a 5000 ms delay; the Timer runs the task once on its own
		// background thread.
		timer.schedule(new HideBannerTask(this, rootFrame),
				banner.getDisplayTime() * 1000);
	}

	/**
	 * Scales bm so that its longer side equals maxImageSize while keeping the aspect ratio. For
	 * example, a 300x200 bitmap with a maximum of 150 gives ratio min(0.5, 0.75) = 0.5 and a
	 * 150x100 result. Smaller bitmaps are scaled up the same way.
	 */
	public static Bitmap scaleBitmap(Bitmap bm, float maxImageSize,
									 boolean filter) {
		float ratio = Math.min(maxImageSize / bm.getWidth(),
				maxImageSize / bm.getHeight());
		int width = Math.round(ratio * bm.getWidth());
		int height = Math.round(ratio * bm.getHeight());

		Bitmap newBitmap = Bitmap.createScaledBitmap(bm, width, height, filter);
		return newBitmap;
	}

	@Override
	public void actionDone(AsyncResult asyncResult) {

		// Error results show nothing and leave the layout untouched.
		if (asyncResult.containsError())
			return;

		WeldaTecBanner banner = (WeldaTecBanner) asyncResult.getResult();

		// Without a flag there is no banner to show
		if (banner.getFlag() == null)
			return;

		// Inflate the banner into its container
		LinearLayout layout = (LinearLayout) activity
				.findViewById(R.id.layout_raiz_weldatec);

		LayoutInflater inflater = LayoutInflater.from(activity);
		// Inflated without attaching, so addView adds it exactly once. This must happen before
		// showBanner, whose activity-wide lookups only find views already in the hierarchy.
		View viewBanner = inflater.inflate(R.layout.layout_weldatec, null,
				false);
		layout.addView(viewBanner);

		showBanner(banner);

		// Prepare the View for the animation
		Animation animation = AnimationUtils.loadAnimation(activity,
				R.anim.anim_slide_left_in);

		View frame = layout.findViewById(R.id.rootFrameMarketBanner);
		frame.startAnimation(animation);

	}

	/**
	 * Does nothing, so the controller keeps using the activity it was built with.
	 */
	@Override
	public void updateContextActivity(Activity activity) {
	}
}
