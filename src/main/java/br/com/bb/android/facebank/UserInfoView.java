/*
 * Builds header and footer bars that show the logged-in client's photo, name, branch and account
 * inside a vertical LinearLayout. A caller constructs the view, sets the two segmented resource
 * ids, then calls one of the buildUpperPart variants, which append a new bar to this view. It may
 * also call buildBottomPart, which appends a bar to a container the caller supplies. Each build
 * reads ApplicationSession directly and fills the client labels with empty text when nobody is
 * logged in. The label and image fields keep the views from the most recent build, and
 * reloadUserProfile later refreshes the photo and name through them.
 */
package br.com.bb.android.facebank;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.components.BBCircleImageView;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.controller.PerformActionController;
import br.com.bb.android.api.listener.OnLayoutItemClickListener;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.facebank.util.FacebankUIIds;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import app.http2.ViewHelper;
import session2.ApplicationSession;
import app.ui.DisplayUtil;

public class UserInfoView extends LinearLayout {

	/**
	 * Circular photo view, replaced by every upper-part build and by setClientImage, and read
	 * again by reloadUserProfile.
	 */
	public BBCircleImageView mClientImage;

	/**
	 * Session-time label, exposed through getLblSessionTime. Only buildUpperPartTablet assigns it,
	 * so after the other builds it stays null.
	 */
	private TextView mLblBranchAndAccount;

	public TextView mLblName;

	/**
	 * Separator colour resolved once in each constructor and used by the bottom bar's line
	 * drawing.
	 */
	private int mBorderSepartorColor;

	/**
	 * Gear icon assigned only by buildUpperPartTablet.
	 */
	public ImageView mImageGear;

	/**
	 * Invoked when the tablet bar is tapped. Only the two-argument constructor sets it, so
	 * buildUpperPartTablet needs that constructor for its click to work.
	 */
	private PerformActionController mOnClickConfig;

	/**
	 * Passed to getDrawable as a drawable resource id for the home icon, so it must be set through
	 * setSegmentedHomeColor before buildBottomPart runs; the default 0 is not a valid resource id.
	 */
	private int mSegmentedHomeColor;

	/**
	 * Passed to getColor as a colour resource id for label text in the upper-part builds, so it
	 * must be set through setSegmentedTextColor before any of them runs.
	 */
	private int mSegmentedTextColor;

	/**
	 * Leaves mOnClickConfig null. That works for the smartphone builds and buildBottomPart, but
	 * not for tapping the bar made by buildUpperPartTablet.
	 */
	public UserInfoView(BaseActivity context) {
		super(context);
		setOrientation(VERTICAL);
		mBorderSepartorColor = getResources().getColor(R.color.border_separator_color);
	}

	public UserInfoView(BaseActivity context, PerformActionController config) {
		super(context);
		setOrientation(VERTICAL);
		mBorderSepartorColor = getResources().getColor(R.color.border_separator_color);
		mOnClickConfig = config;
	}

	/**
	 * Reassigned by buildBottomPart, buildUpperPartSmartphone and buildUpperPartSmartphonePJ, so
	 * it refers to the label from whichever of these ran last.
	 */
	private TextView mLblAccountNumber;

	/**
	 * Same reassignment rule as mLblAccountNumber. buildUpperPartSmartphoneNC uses a local label
	 * of this name and leaves the field untouched.
	 */
	private TextView mLblClientBranch;

	/**
	 * Relative action path, used both to look up the protocol and as the action fired by the home
	 * icon.
	 */
	private final String URL = "tela/MinhaPagina/entrada";

	/**
	 * When logged in, converts the account's stored client image through GraphicsUtil. When logged
	 * out, it sets a null bitmap, which clears any photo shown before, so reloadUserProfile after
	 * a logout empties the image.
	 */
	private void configureImage(ImageView clientImage) {
		Bitmap avatar = ApplicationSession.isLoggedIn() ? GraphicsUtil.convertBase64ToBitmapOrGetAvatar(getContext(), ApplicationSession.getInstance().getAccount().getClientImage()) : null;
		clientImage.setImageBitmap(avatar);
	}

	/**
	 * The listener reads mOnClickConfig at click time, so the controller must be non-null when the
	 * bar is tapped, not when the listener is created.
	 */
	private View.OnClickListener createListenerChangeImage(final Context c) {
		OnClickListener listener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOnClickConfig.openConfigDialog();
			}
		};
		return listener;
	}

	/**
	 * Método para geração do item inferior da aplicacação
	 * 
	 * @param container
	 * @param context
	 */
	public void buildBottomPart(LinearLayout container, Context context) {

		// One dp converted to pixels, held in a final local so the anonymous bar below can use it
		// as its stroke width.
		final int _1dp = (int) AndroidUtil.convertDipToPixel(1, getContext());

		// Subclassed only to draw two separators across the full width, one on the top edge and
		// one on the bottom edge.
		LinearLayout containerBar = new LinearLayout(context) {
			private Paint paint = new Paint();

			@Override
			protected void onDraw(Canvas canvas) {
				paint.setColor(mBorderSepartorColor);
				paint.setStrokeWidth(_1dp);
				int startX = 0;
				int endX = startX + getWidth();

				// y = height - 1 puts the line on the last pixel row. The stroke is centred on
				// that row, so on a density of 3 the 3 px stroke shows about half its width inside
				// the view, as the line at y = 0 does.
				canvas.drawLine(startX, getHeight() - 1, endX, getHeight() - 1, paint);
				canvas.drawLine(startX, 0, endX, 0, paint);
				super.onDraw(canvas);
			}
		};

		containerBar.setOrientation(HORIZONTAL);
		// Full parent width, fixed 52dp height.
		LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) AndroidUtil.convertDipToPixel(52, getContext()));
		containerBar.setLayoutParams(lpLine);

		containerBar.setBackgroundColor(getResources().getColor(R.color.gray_color));

		/** cria a imagem home **/
		ImageView homeImage = new ImageView(getContext());
		int widthTam = (int) AndroidUtil.convertDipToPixel(32, getContext());
		homeImage.setImageDrawable(getResources().getDrawable(mSegmentedHomeColor));
		homeImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		LinearLayout.LayoutParams lpLogo = new LinearLayout.LayoutParams(widthTam, widthTam);
		lpLogo.gravity = Gravity.CENTER;
		// The margin of 10 is raw pixels, not converted from dp like the sizes around it, so its
		// visible width changes with screen density.
		lpLogo.leftMargin = 10;
		homeImage.setLayoutParams(lpLogo);

		containerBar.addView(homeImage);
		// On tap, fetches the protocol registered for URL, builds a click listener that runs that
		// action with the protocol's callback, and fires it with the tapped view. Any exception on
		// the way, including no protocol for URL, is rethrown as a RuntimeException whose message
		// names URL.
		ViewHelper.setOnClickListener(homeImage, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					ActionCallback callback = ProtocolsConfig.getInstance().getProtocol(URL).getActionCallback(getContext(), URL, true);
					OnLayoutItemClickListener.BUILDER
					.withAction(URL)
					.withCallbackRenderer(callback)
					.build()
					.onClick(v);
				} catch (Exception e) {
					throw new RuntimeException("Action callback not found for action." + URL);
				}
			}
		});

		/** Cria a label do branch **/
		mLblClientBranch = new TextView(context);
		LinearLayout.LayoutParams lpBranch = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpBranch.gravity = Gravity.CENTER_VERTICAL;
		// The 60dp right margin is the gap between the branch label and the account label that
		// follows it.
		lpBranch.rightMargin = (int) AndroidUtil.convertDipToPixel(60, getContext());
		lpBranch.leftMargin = (int) AndroidUtil.convertDipToPixel(20, getContext());
		mLblClientBranch.setLayoutParams(lpBranch);
		
		// Shows "Ag. " plus the session branch, e.g. branch 1234 gives "Ag. 1234"; when logged out
		// the label is emptied instead of reading the session account.
		if (ApplicationSession.isLoggedIn()) {
			mLblClientBranch.setText("Ag. " + ApplicationSession.getInstance().getAccount().getClientBranch());
		} else {
			mLblClientBranch.setText("");
		}

		/** Cria a label da conta **/
		mLblAccountNumber = new TextView(context);
		LinearLayout.LayoutParams lpAccount = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpAccount.gravity = Gravity.CENTER_VERTICAL;
		mLblAccountNumber.setLayoutParams(lpAccount);

		if (ApplicationSession.isLoggedIn()) {
		mLblAccountNumber.setText("Cc. " + ApplicationSession.getInstance().getAccount().getAccountNumber());
		} else {
		mLblAccountNumber.setText("");	
		}
		
		// Both labels share 14sp, the Roboto Thin face held by FacebankFragment and one fixed
		// grey, so branch and account read as one line.
		float textSize = 14;
		mLblClientBranch.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		mLblAccountNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

		mLblClientBranch.setTypeface(FacebankFragment.sRobotoThin);
		mLblAccountNumber.setTypeface(FacebankFragment.sRobotoThin);

		mLblClientBranch.setTextColor(Color.rgb(110, 110, 110));
		mLblAccountNumber.setTextColor(Color.rgb(110, 110, 110));

		/** adiciona os itens **/
		containerBar.addView(mLblClientBranch);
		containerBar.addView(mLblAccountNumber);
		// The bar is appended to the caller's container, not to this view.
		container.addView(containerBar);
	}

	/**
	 * Método para geração da parte superior da aplicacação no formato smartphone
	 * 
	 * @param view
	 * @param context
	 */
	public void buildUpperPartSmartphone(UserInfoView view, Context context, boolean enableChangeImage) {
		// Builds the smartphone header: a transparent RelativeLayout holding the photo and a
		// vertical block with the name above a branch/account row. The left padding of 10 is raw
		// pixels.
		RelativeLayout clientBar = new RelativeLayout(context);
		RelativeLayout.LayoutParams lpBar = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		clientBar.setLayoutParams(lpBar);
		clientBar.setBackgroundColor(Color.TRANSPARENT);
		clientBar.setPadding(10, 0, 0, 0);

		// adiciona a imagem do usuario
		mClientImage = new BBCircleImageView(context, null, 0, getResources().getColor(R.color.border_photo_color));
		// The id comes from hashCode so a RelativeLayout rule can refer to this view; the RIGHT_OF
		// rule added when enableChangeImage is true depends on it.
		mClientImage.setId(mClientImage.hashCode());
		int heightWidth = (int) AndroidUtil.convertDipToPixel(61, context);
		RelativeLayout.LayoutParams lpPhoto = new RelativeLayout.LayoutParams(heightWidth, heightWidth);
		lpPhoto.rightMargin = (int) AndroidUtil.convertDipToPixel(22, getContext());
		lpPhoto.leftMargin = (int) AndroidUtil.convertDipToPixel(11, getContext());
		lpPhoto.addRule(RelativeLayout.CENTER_VERTICAL);
		mClientImage.setLayoutParams(lpPhoto);
		// The photo is loaded even when enableChangeImage is false. mClientImage is then never
		// added to the bar but still gets refreshed by reloadUserProfile.
		configureImage(mClientImage);

		LinearLayout layoutNameAndBranch = new LinearLayout(context);
		layoutNameAndBranch.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams lpNameAndBranch = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpNameAndBranch.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutNameAndBranch.setLayoutParams(lpNameAndBranch);

		// cria label do nome do cliente
		mLblName = new TextView(context);
		mLblName.setId(mLblName.hashCode());
		if (ApplicationSession.isLoggedIn()) {
			mLblName.setText(ApplicationSession.getInstance().getAccount().getClientName());
		} else {
			mLblName.setText("");
		}
		RelativeLayout.LayoutParams lpName = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpName.addRule(RelativeLayout.CENTER_VERTICAL);
		lpName.bottomMargin = (int) AndroidUtil.convertDipToPixel(7, getContext());
		mLblName.setLayoutParams(lpName);
		mLblName.setTextColor(getResources().getColor(mSegmentedTextColor));
		mLblName.setTypeface(FacebankFragment.sRobotoLight);
		mLblName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		// Keeps a long name on one line so it does not push the branch/account row down.
		mLblName.setSingleLine();

		// wrapper linear layout para agrupar o branch e o accountnumber
		LinearLayout layoutAll = new LinearLayout(context);
		RelativeLayout.LayoutParams lpLayoutAll = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpLayoutAll.addRule(RelativeLayout.BELOW, mLblName.getId());
		layoutAll.setLayoutParams(lpLayoutAll);

		// cria label para o branch
		mLblClientBranch = new TextView(context);
		RelativeLayout.LayoutParams lpBranch = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpBranch.addRule(RelativeLayout.BELOW, mLblName.getId());
		mLblClientBranch.setLayoutParams(lpBranch);
		mLblClientBranch.setPadding(0, 10, 0, 0);
		if (ApplicationSession.isLoggedIn()) {
			// The branch text ends with " / " so that, followed by the account label, branch 1234
			// and account 5678-9 read as "1234 / 5678-9".
			mLblClientBranch.setText(ApplicationSession.getInstance().getAccount().getClientBranch() + " / ");
		} else {
			mLblClientBranch.setText("");
		}
		mLblClientBranch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mLblClientBranch.setTextColor(getResources().getColor(mSegmentedTextColor));
		// At 70% opacity the branch and account look secondary to the name.
		mLblClientBranch.setAlpha(0.7f);

		// cria o label do accountnumber
		mLblAccountNumber = new TextView(context);
		RelativeLayout.LayoutParams lpAccount = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpAccount.addRule(RelativeLayout.RIGHT_OF, mLblClientBranch.getId());
		mLblAccountNumber.setLayoutParams(lpAccount);
		mLblAccountNumber.setPadding(0, 10, 0, 0);
		if (ApplicationSession.isLoggedIn()) {
			mLblAccountNumber.setText(ApplicationSession.getInstance().getAccount().getAccountNumber());
		} else {
			mLblAccountNumber.setText("");
		}
		mLblAccountNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mLblAccountNumber.setAlpha(0.7f);
		
		// These views sit side by side because layoutAll is a horizontal LinearLayout appended in
		// this order. LinearLayout does not read the RelativeLayout rules stored in their params.
		layoutAll.addView(mLblClientBranch);
		layoutAll.addView(mLblAccountNumber);

		mLblClientBranch.setTypeface(FacebankFragment.sRobotoThin);
		mLblAccountNumber.setTypeface(FacebankFragment.sRobotoThin);
		mLblAccountNumber.setTextColor(getResources().getColor(mSegmentedTextColor));

		// Only when enableChangeImage is true is the photo shown and the text block anchored to
		// its right. Otherwise the block sits at the bar's left edge, centred vertically.
		if (enableChangeImage) {
			clientBar.addView(mClientImage);
			lpNameAndBranch.addRule(RelativeLayout.RIGHT_OF, mClientImage.getId());
		}
		
		// adiciona os layouts
		layoutNameAndBranch.addView(mLblName);
		layoutNameAndBranch.addView(layoutAll);
		
		clientBar.addView(layoutNameAndBranch);
		// Appends to this view, so calling a build twice stacks two bars, and the fields point to
		// the newest one.
		addView(clientBar);
	}
	
	/**
	 * Same photo and name handling as buildUpperPartSmartphone, but the row under the name holds
	 * only an empty branch label and no account label.
	 */
	public void buildUpperPartSmartphoneNC(UserInfoView view, Context context, boolean enableChangeImage) {
		RelativeLayout clientBar = new RelativeLayout(context);
		RelativeLayout.LayoutParams lpBar = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		clientBar.setLayoutParams(lpBar);
		clientBar.setBackgroundColor(Color.TRANSPARENT);
		clientBar.setPadding(10, 0, 0, 0);

		// adiciona a imagem do usuario
		mClientImage = new BBCircleImageView(context, null, 0, getResources().getColor(R.color.border_photo_color));
		mClientImage.setId(mClientImage.hashCode());
		int heightWidth = (int) AndroidUtil.convertDipToPixel(61, context);
		RelativeLayout.LayoutParams lpPhoto = new RelativeLayout.LayoutParams(heightWidth, heightWidth);
		lpPhoto.rightMargin = (int) AndroidUtil.convertDipToPixel(22, getContext());
		lpPhoto.leftMargin = (int) AndroidUtil.convertDipToPixel(11, getContext());
		lpPhoto.addRule(RelativeLayout.CENTER_VERTICAL);
		mClientImage.setLayoutParams(lpPhoto);
		configureImage(mClientImage);

		LinearLayout layoutNameAndBranch = new LinearLayout(context);
		layoutNameAndBranch.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams lpNameAndBranch = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpNameAndBranch.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutNameAndBranch.setLayoutParams(lpNameAndBranch);

		// cria label do nome do cliente
		mLblName = new TextView(context);
		mLblName.setId(mLblName.hashCode());
		if (ApplicationSession.isLoggedIn()) {
			mLblName.setText(ApplicationSession.getInstance().getAccount().getClientName());
		} else {
			mLblName.setText("");
		}
		RelativeLayout.LayoutParams lpName = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpName.addRule(RelativeLayout.CENTER_VERTICAL);
		lpName.bottomMargin = (int) AndroidUtil.convertDipToPixel(7, getContext());
		mLblName.setLayoutParams(lpName);
		mLblName.setTextColor(getResources().getColor(mSegmentedTextColor));
		mLblName.setTypeface(FacebankFragment.sRobotoLight);
		mLblName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mLblName.setSingleLine();

		// wrapper linear layout para agrupar o branch
		LinearLayout layoutAll = new LinearLayout(context);
		RelativeLayout.LayoutParams lpLayoutAll = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpLayoutAll.addRule(RelativeLayout.BELOW, mLblName.getId());
		layoutAll.setLayoutParams(lpLayoutAll);

		// cria label para o branch
		TextView mLblClientBranch = new TextView(context);
		RelativeLayout.LayoutParams lpBranch = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpBranch.addRule(RelativeLayout.BELOW, mLblName.getId());
		mLblClientBranch.setLayoutParams(lpBranch);
		mLblClientBranch.setPadding(0, 10, 0, 0);
		mLblClientBranch.setText("");
		
		mLblClientBranch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mLblClientBranch.setTextColor(getResources().getColor(mSegmentedTextColor));
		mLblClientBranch.setAlpha(0.7f);

		layoutAll.addView(mLblClientBranch);

		if (enableChangeImage) {
			clientBar.addView(mClientImage);
			lpNameAndBranch.addRule(RelativeLayout.RIGHT_OF, mClientImage.getId());
		}
		
		// adiciona os layouts
		layoutNameAndBranch.addView(mLblName);
		layoutNameAndBranch.addView(layoutAll);
		
		clientBar.addView(layoutNameAndBranch);
		addView(clientBar);
	}
	
	/**
	 * Variant fed by a SegmentedClientAccount. Branch and account come from config, while the
	 * login check still reads ApplicationSession. It adds an empty CNPJ label under the name and a
	 * small arrow after the account, shown only when clienteSessao is true. Sizes are converted
	 * with DisplayUtil.dpToPx.
	 */
	public void buildUpperPartSmartphonePJ(UserInfoView view, Context context, boolean enableChangeImage, SegmentedClientAccount config, boolean clienteSessao) {
		float paddingBottom = DisplayUtil.dpToPx(16, getContext());
		int paddingRight = (int) DisplayUtil.dpToPx(8, getContext());
		float paddingLeft = DisplayUtil.dpToPx(2, getContext());
		RelativeLayout clientBar = new RelativeLayout(context);
		RelativeLayout.LayoutParams lpBar = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		clientBar.setLayoutParams(lpBar);
		clientBar.setBackgroundColor(Color.TRANSPARENT);
		clientBar.setPadding(10, 0, 0, 0);

		// adiciona a imagem do usuario
		mClientImage = new BBCircleImageView(context, null, 0, getResources().getColor(R.color.border_photo_color));
		mClientImage.setId(mClientImage.hashCode());
		int heightWidth = (int) DisplayUtil.dpToPx(61, context);
		RelativeLayout.LayoutParams lpPhoto = new RelativeLayout.LayoutParams(heightWidth, heightWidth);
		lpPhoto.rightMargin = (int) DisplayUtil.dpToPx(22, getContext());
		lpPhoto.leftMargin = (int) DisplayUtil.dpToPx(11, getContext());
		lpPhoto.addRule(RelativeLayout.CENTER_VERTICAL);
		mClientImage.setLayoutParams(lpPhoto);
		configureImage(mClientImage);

		LinearLayout layoutNameAndBranch = new LinearLayout(context);
		layoutNameAndBranch.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams lpNameAndBranch = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpNameAndBranch.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutNameAndBranch.setLayoutParams(lpNameAndBranch);

		// cria label do nome do cliente
		mLblName = new TextView(context);
		mLblName.setId(mLblName.hashCode());
		if (ApplicationSession.isLoggedIn()) {
			mLblName.setText(ApplicationSession.getInstance().getAccount().getClientName());
		} else {
			mLblName.setText("");
		}
		RelativeLayout.LayoutParams lpName = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpName.addRule(RelativeLayout.BELOW, mLblName.getId());
		lpName.bottomMargin = (int) DisplayUtil.dpToPx(7, getContext());
		mLblName.setLayoutParams(lpName);
		// Name and CNPJ use the actionbar_text colour, and the name is 16sp here against 20sp in
		// the other builds.
		mLblName.setTextColor(getResources().getColor(R.color.actionbar_text));
		mLblName.setTypeface(FacebankFragment.sRobotoLight);
		mLblName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mLblName.setSingleLine();
		
		
		TextView mLblCnpj = new TextView(context);
		mLblCnpj.setId(mLblCnpj.hashCode());
		// The CNPJ label starts empty and is held only by this local, so this class cannot fill it
		// later.
		mLblCnpj.setText("");
		RelativeLayout.LayoutParams lpCnpj = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpCnpj.addRule(RelativeLayout.CENTER_VERTICAL);
		lpCnpj.bottomMargin = (int) DisplayUtil.dpToPx(7, getContext());
		mLblCnpj.setLayoutParams(lpCnpj);
		mLblCnpj.setTextColor(getResources().getColor(R.color.actionbar_text));
		mLblCnpj.setTypeface(FacebankFragment.sRobotoLight);
		mLblCnpj.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mLblCnpj.setSingleLine();

		// wrapper linear layout para agrupar o branch, accountnumber e a seta
		LinearLayout layoutAll = new LinearLayout(context);
		RelativeLayout.LayoutParams lpLayoutAll = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpLayoutAll.addRule(RelativeLayout.BELOW, mLblCnpj.getId());
		layoutAll.setLayoutParams(lpLayoutAll);

		// cria label para o branch
		mLblClientBranch = new TextView(context);
		RelativeLayout.LayoutParams lpBranch = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpBranch.addRule(RelativeLayout.BELOW, mLblName.getId());
		mLblClientBranch.setLayoutParams(lpBranch);
		mLblClientBranch.setPadding(0, 10, 0, 0);
		if (ApplicationSession.isLoggedIn()) {
			// config is read only when logged in, so it must be non-null in that case; when logged
			// out both labels are emptied without touching it.
			mLblClientBranch.setText(config.getClientBranch() + " / ");
		} else {
			mLblClientBranch.setText("");
		}
		mLblClientBranch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mLblClientBranch.setTextColor(getResources().getColor(mSegmentedTextColor));
		mLblClientBranch.setAlpha(0.7f);

		// cria o label do accountnumber
		mLblAccountNumber = new TextView(context);
		RelativeLayout.LayoutParams lpAccount = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpAccount.addRule(RelativeLayout.RIGHT_OF, mLblClientBranch.getId());
		mLblAccountNumber.setLayoutParams(lpAccount);
		mLblAccountNumber.setPadding(0, 10, 0, 0);
		if (ApplicationSession.isLoggedIn()) {
			mLblAccountNumber.setText(config.getAccountNumber());
		} else {
			mLblAccountNumber.setText("");
		}
		mLblAccountNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mLblAccountNumber.setAlpha(0.7f);
		
		// A BBCircleImageView shows the 14dp arrow. It gets LinearLayout params because its parent
		// layoutAll is a LinearLayout, and its left margin reuses the 8dp paddingRight value.
		BBCircleImageView mImageArrowDown = new BBCircleImageView(context, null, 0, getResources().getColor(R.color.border_photo_color));
		mImageArrowDown.setId(mImageArrowDown.hashCode());
		int h = (int) DisplayUtil.dpToPx(14, context);
		LinearLayout.LayoutParams lpImage = new LinearLayout.LayoutParams(h, h);
		lpImage.setMargins(paddingRight, 0, 0, 0);
		lpImage.gravity = Gravity.CENTER;
		mImageArrowDown.setBorderColor(getResources().getColor(R.color.border_photo_color));
		mImageArrowDown.setLayoutParams(lpImage);
		mImageArrowDown.setPadding(0,10,0,0);
		mImageArrowDown.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down));
		
		
		// GONE, unlike INVISIBLE, also removes the arrow's 14dp width and margin from the row.
		if(clienteSessao){
			mImageArrowDown.setVisibility(VISIBLE);
		}else{
			mImageArrowDown.setVisibility(GONE);
		}
		
		layoutAll.addView(mLblClientBranch);
		layoutAll.addView(mLblAccountNumber);
		layoutAll.addView(mImageArrowDown);

		mLblClientBranch.setTypeface(FacebankFragment.sRobotoThin);
		mLblAccountNumber.setTypeface(FacebankFragment.sRobotoThin);
		mLblAccountNumber.setTextColor(getResources().getColor(mSegmentedTextColor));

		if (enableChangeImage) {
			clientBar.addView(mClientImage);
			lpNameAndBranch.addRule(RelativeLayout.RIGHT_OF, mClientImage.getId());
		}
		
		// adiciona os layouts
		layoutNameAndBranch.addView(mLblName);
		layoutNameAndBranch.addView(mLblCnpj);
		layoutNameAndBranch.addView(layoutAll);
		
		clientBar.addView(layoutNameAndBranch);
		addView(clientBar);
	}
	

	/**
	 * Método para geração da parte superior da aplicacação no formato tablet
	 * 
	 * @param view
	 * @param context
	 */
	public void buildUpperPartTablet(UserInfoView view, Context context) {
		// Builds the tablet header: a white bar 71dp high. The photo is always added, with a text
		// block to its right holding the name, a gear icon and a session-time label. A tap
		// anywhere on the bar opens the configuration dialog.
		RelativeLayout mClientBar = new RelativeLayout(context);
		RelativeLayout.LayoutParams lpBar = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, (int) AndroidUtil.convertDipToPixel(71, getContext()));
		mClientBar.setLayoutParams(lpBar);
		mClientBar.setBackgroundColor(getResources().getColor(R.color.white));

		// adiciona a imagem do usuario
		mClientImage = new BBCircleImageView(context, null, 0, getResources().getColor(R.color.border_photo_color));
		mClientImage.setId(mClientImage.hashCode());
		int heightWidth = (int) AndroidUtil.convertDipToPixel(61, context);
		RelativeLayout.LayoutParams lpPhoto = new RelativeLayout.LayoutParams(heightWidth, heightWidth);
		lpPhoto.rightMargin = (int) AndroidUtil.convertDipToPixel(22, getContext());
		lpPhoto.leftMargin = (int) AndroidUtil.convertDipToPixel(11, getContext());
		lpPhoto.addRule(RelativeLayout.CENTER_VERTICAL);
		mClientImage.setLayoutParams(lpPhoto);
		configureImage(mClientImage);

		// cria label do nome do cliente
		mLblName = new TextView(context);
		mLblName.setId(mLblName.hashCode());
		if (ApplicationSession.isLoggedIn()) {
			mLblName.setText(ApplicationSession.getInstance().getAccount().getClientName());
		} else {
			mLblName.setText("");
		}
		RelativeLayout.LayoutParams lpName = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mLblName.setLayoutParams(lpName);
		mLblName.setTextColor(getResources().getColor(mSegmentedTextColor));
		mLblName.setTypeface(FacebankFragment.sRobotoLight);
		mLblName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mLblName.setSingleLine();
		
		// pad (50dp) is both the right padding kept free on the name and the gear's width and
		// height. A long single-line name therefore stops short of the gear, which
		// ALIGN_PARENT_RIGHT places over that space.
		int pad = (int) AndroidUtil.convertDipToPixel(50, context);
		mLblName.setPadding(0, 0, pad, 0);
		
		//adiciona a engrenagem
		mImageGear = new ImageView(context);
		mImageGear.setImageDrawable(getResources().getDrawable(R.drawable.ic_gear));
		RelativeLayout.LayoutParams lpGear = new RelativeLayout.LayoutParams(pad, pad);
		lpGear.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		int paddingH = (int) AndroidUtil.convertDipToPixel(16, context);
		int paddingV = (int) AndroidUtil.convertDipToPixel(25, context);
		// Horizontal padding of 16dp on each side and 25dp at the bottom shrink the drawable
		// inside the 50dp square toward its top.
		mImageGear.setPadding(paddingH, 0, paddingH, paddingV);
		mImageGear.setLayoutParams(lpGear);
		// A fixed id from FacebankUIIds, unlike the hashCode ids used elsewhere, so the gear has
		// the same id on every build.
		mImageGear.setId(FacebankUIIds.ID_CONFIGURATION_GEAR.toId());

		
		// cria label do tempo de sessao - texto fixo
		mLblBranchAndAccount = new TextView(context);
		mLblBranchAndAccount.setId(mLblBranchAndAccount.hashCode());
		// Starts with fixed text; getLblSessionTime exposes this label so its text can be
		// replaced.
		mLblBranchAndAccount.setText("Sessão: 7min 30s");
		RelativeLayout.LayoutParams lpBranchAndAccount = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpBranchAndAccount.addRule(RelativeLayout.BELOW, mLblName.getId());
		mLblBranchAndAccount.setLayoutParams(lpBranchAndAccount);
		mLblBranchAndAccount.setTextColor(getResources().getColor(R.color.dark_gray_color));
		mLblBranchAndAccount.setTypeface(FacebankFragment.sRobotoThin);
		mLblBranchAndAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		
		//adiciona os layouts
		RelativeLayout container = new RelativeLayout(context);
		RelativeLayout.LayoutParams lpContainer = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpContainer.addRule(RelativeLayout.CENTER_VERTICAL);
		container.setLayoutParams(lpContainer);

		mClientBar.addView(mClientImage);
		// The listener covers the whole bar, not just the photo, and calls mOnClickConfig when
		// tapped.
		ViewHelper.setOnClickListener(mClientBar, createListenerChangeImage(context));

		container.addView(mLblName);
		container.addView(mImageGear);
		container.addView(mLblBranchAndAccount);
		
		// Added after lpContainer was attached to the container. It still applies because
		// RelativeLayout reads the same params object at layout time.
		lpContainer.addRule(RelativeLayout.RIGHT_OF, mClientImage.getId());

		mClientBar.addView(container);
		addView(mClientBar);
	}

	public BBCircleImageView getClientImage() {
		return mClientImage;
	}

	public TextView getLblName() {
		return mLblName;
	}

	public TextView getLblSessionTime() {
		return mLblBranchAndAccount;
	}

	public int getSegmentedHomeColor() {
		return mSegmentedHomeColor;
	}

	public int getSegmentedTextColor() {
		return mSegmentedTextColor;
	}

	/**
	 * Refreshes only the photo and name from the session; branch, account and session labels keep
	 * their built text. mClientImage and mLblName must already exist, from a build or the setters,
	 * because both are dereferenced here.
	 */
	public void reloadUserProfile() {
		configureImage(mClientImage);

		if (ApplicationSession.isLoggedIn()) {
			mLblName.setText(ApplicationSession.getInstance().getAccount().getClientName());
		} else {
			mLblName.setText("");
		}

	}

	/**
	 * Replaces the reference only. The new view is not added to any layout, but reloadUserProfile
	 * will update it from then on.
	 */
	public void setClientImage(BBCircleImageView clientImage) {
		mClientImage = clientImage;
	}

	/**
	 * Define o label do nome do cliente
	 * 
	 * @param lblName
	 */
	public void setLblName(TextView lblName) {
		// Same as setClientImage: reloadUserProfile writes the name into this view from then on.
		mLblName = lblName;
	}

	/**
	 * Must be a drawable resource id, read when buildBottomPart runs.
	 */
	public void setSegmentedHomeColor(int segmentedHomeColor) {
		mSegmentedHomeColor = segmentedHomeColor;
	}

	/**
	 * Must be a colour resource id, read when the upper-part builds run.
	 */
	public void setSegmentedTextColor(int segmentedTextColor) {
		mSegmentedTextColor = segmentedTextColor;
	}

}
