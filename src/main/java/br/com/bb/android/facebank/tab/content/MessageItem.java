/*
 * Builds one list row: a circular client image on the left, a coloured balloon with the last
 * message and its date and time, and an arrow icon on the right. The constructor sizes the
 * children from the parent's current width, so the balloon width depends on that value. The
 * balloon is an anonymous LinearLayout whose onDraw paints a rounded body plus a small triangular
 * pointer on its left, using the paint, path and rect fields. update fills the texts and decodes
 * the Base64 image each time the row is bound.
 */
package br.com.bb.android.facebank.tab.content;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.api.components.BBCircleImageView;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.facebank.R;
import br.com.bb.android.parser.facebank.BBFaceBankMessage;

/**
 * The Class MessageItem.
 */
public class MessageItem extends LinearLayout {
	
	/** The m msg. */
	private TextView mMsg;
	
	/** The m img. */
	private BBCircleImageView mImg;
	
	/** The m time span. */
	private TextView mTimeSpan;
	
	/**
	 * Also used as the left edge of the rounded body, so the pointer sits beside it, not over it.
	 */
	private float baloon_arrow_width = AndroidUtil.convertDipToPixel(12.0F, getContext());
	
	private float baloon_arrow_height = AndroidUtil.convertDipToPixel(14.0F, getContext());
	
	/**
	 * Only the left edge is fixed; right and bottom are set on every draw.
	 */
	private RectF baloon_rectF = new RectF(baloon_arrow_width, 0, 0, 0); 
	
	private float baloon_round = AndroidUtil.convertDipToPixel(8.0F, getContext());
	
	private int baloon_color = Color.parseColor(getContext().getResources().getString(R.color.bb_blue_color));
	
	private Paint mPaintBackground = new Paint();
	
	private Path mPath;

	/**
	 * Instantiates a new message item.
	 *
	 * @param context the context
	 * @param parent the parent
	 */
	public MessageItem(Context context, ViewGroup parent) {
		super(context);
		
		
		mPaintBackground.setStrokeWidth(2);
		mPath = new Path();
		
		setWillNotDraw(false);
		
		// Configure item container.
		int messageItemHeight = (int)AndroidUtil.convertDipToPixel(100F, getContext());
		AbsListView.LayoutParams containerLayout = new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, messageItemHeight);
		setBackgroundColor(Color.parseColor(getResources().getString(R.color.gray_color)));
		setLayoutParams(containerLayout);
		setOrientation(  LinearLayout.HORIZONTAL );
		
		// Creates the user image.
		int sizeSquareImg = (int)AndroidUtil.convertDipToPixel(54F, getContext());
		LinearLayout.LayoutParams clientImageLayout = new LayoutParams(sizeSquareImg, sizeSquareImg);
		clientImageLayout.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		
		int imgRigthMargin = (int)AndroidUtil.convertDipToPixel(10F, getContext());
		// Counted only in the balloon width sum below. It equals the left padding the fragment
		// sets on the list.
		int imgLeftMargin = (int)(parent.getWidth()*0.045f);
		
		clientImageLayout.setMargins(0, 0, imgRigthMargin, 0);
		mImg = new BBCircleImageView(context, null, 0, Color.parseColor(getContext().getResources().getString(R.color.dark_gray_color)));
		mImg.setLayoutParams(clientImageLayout);
		
		// Creates the indicator arrow.
		ImageView imgIndicatorRight = new ImageView(getContext());
		int _12dp = (int)AndroidUtil.convertDipToPixel(12F, getContext());
		LinearLayout.LayoutParams imgIndicatorLayout = new LayoutParams( _12dp, _12dp );
		imgIndicatorLayout.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		// The margins are 8% and 4% of the parent width.
		imgIndicatorLayout.setMargins((int)(parent.getWidth()*0.08), 0, (int)(parent.getWidth()*0.04), 0);
		imgIndicatorRight.setLayoutParams(imgIndicatorLayout);
		imgIndicatorRight.setBackgroundColor(Color.parseColor(getResources().getString(R.color.gray_color)));
		imgIndicatorRight.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow));
		
		// Creates content baloon.
		int paddingTop = (int)AndroidUtil.convertDipToPixel(21F, getContext());
		int widthTotalImgIndicatorRight = imgIndicatorLayout.width + imgIndicatorLayout.leftMargin + imgIndicatorLayout.rightMargin;
		// Example with a 720 px parent at density 2: image 108, margin 20, left share 32. The
		// indicator is 24 + 57 + 28 = 109, so the balloon gets 720 - 160 - 109 = 451. A parent
		// width of 0 makes this negative.
		int widthBaloon = parent.getWidth() - (sizeSquareImg + imgRigthMargin + imgLeftMargin) - widthTotalImgIndicatorRight;
		
		// 21dp is taken off the top and the bottom. For example, 100dp - 42dp leaves 58dp.
		int heightBaloon = messageItemHeight - (paddingTop*2);
		
		// Adds image.
		addView(mImg);
		
		// Built baloon.
		buildBaloon(context, widthBaloon, heightBaloon);
		
		addView(imgIndicatorRight);
		
	}
	
	/**
	 * Builds the baloon.
	 *
	 * @param context the context
	 * @param width the width
	 * @param height the height
	 */
	private void buildBaloon(Context context, int width, int height) {
		LinearLayout baloon = new LinearLayout(context) {
			
			protected void onDraw(Canvas canvas) {
				super.onDraw(canvas);
				float w = getWidth() - 1;
				float h = getHeight() - 1;
				mPaintBackground.setAntiAlias(true);
				mPaintBackground.setColor(baloon_color);
				mPaintBackground.setStyle(Paint.Style.FILL);
				// Centres the pointer vertically, less 2 px. For example, h = 115 with an arrow
				// height of 28 gives (115 - 28) / 2 = 43.5, which truncates to 43, then 41.
				int posy = (int) ((h - baloon_arrow_height)/2) - 2;
				mPath.reset();
				// The path starts at the origin, so this first segment adds no fill area. The
				// filled triangle has corners (0,posy), (arrowWidth,posy) and
				// (arrowWidth,posy+arrowHeight).
				mPath.lineTo(0, posy);
				mPath.lineTo(baloon_arrow_width, posy );
				mPath.lineTo(baloon_arrow_width, posy + baloon_arrow_height);
				mPath.lineTo(0, posy);			
				// Updated every draw to the current size minus one, so the body follows any
				// relayout.
				baloon_rectF.right = (int) w;
				baloon_rectF.bottom = (int) (h);
				canvas.drawRoundRect(baloon_rectF, baloon_round, baloon_round,  mPaintBackground);
				mPath.close();
				canvas.drawPath(mPath, mPaintBackground);
			};
			
		};
		
		LinearLayout.LayoutParams baloonLayout = new LayoutParams(width,height);
		baloon.setOrientation( LinearLayout.VERTICAL );
		baloonLayout.gravity = Gravity.CENTER_VERTICAL;
		baloon.setLayoutParams(baloonLayout);
		
		// Without this, a LinearLayout skips onDraw and the balloon is never painted.
		baloon.setWillNotDraw(false);
		
		// Creates message textview.
		mMsg = new TextView(context);
		mMsg.setTextSize(12);
		mMsg.setTextColor(Color.WHITE);
		mMsg.setGravity(Gravity.LEFT);
		// Message and timestamp each get half the balloon height.
		LinearLayout.LayoutParams msgLayout = new LayoutParams(LayoutParams.MATCH_PARENT, height/2);
		mMsg.setLayoutParams(msgLayout);
		// Margins are set after setLayoutParams, but on the same params object, so they still
		// apply.
		msgLayout.setMargins((int)AndroidUtil.convertDipToPixel(30F, getContext()), 5, 0, 5);
		baloon.addView(mMsg);
		
		// Creates timestamp textview.
		mTimeSpan = new TextView(context);
		LinearLayout.LayoutParams timeSpanLayout = new LayoutParams(LayoutParams.MATCH_PARENT, height/2);
		timeSpanLayout.setMargins((int)AndroidUtil.convertDipToPixel(30F, getContext()), 0, 0, 5);
		mTimeSpan.setTextSize(12);
		mTimeSpan.setLayoutParams(timeSpanLayout);
		mTimeSpan.setTextColor(Color.WHITE);
		mTimeSpan.setGravity(Gravity.LEFT);
		baloon.addView(mTimeSpan);
		
		addView(baloon);
	}

	/**
	 * Update.
	 *
	 * @param msgData the msg data
	 */
	public void update(BBFaceBankMessage msgData) {
		mMsg.setText(msgData.getLastMessage());
		// String concatenation turns a null date or time into the text "null".
		mTimeSpan.setText(msgData.getDate()+" "+msgData.getTime());
		configureImage(msgData.getImageData());
	}
	
	/**
	 * Configure image.
	 *
	 * @param base64 the base64
	 */
	private void configureImage(String base64) {
		// A null image leaves the view unchanged, so a recycled row keeps the previous row's
		// picture.
		if (base64 != null) {
			try {
				byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
				if (bytes != null) {
					// decodeByteArray returns null for bytes it cannot decode, and that null
					// clears the image.
					Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					
					mImg.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				// Decode failures, such as malformed Base64, are logged and the image is left as
				// it was.
				ErrorLogController.saveError(getContext(), getContext().getString(R.string.fb_component_name), getContext().getString(R.string.fb_config_image_error));
			}
		}
	}
}
