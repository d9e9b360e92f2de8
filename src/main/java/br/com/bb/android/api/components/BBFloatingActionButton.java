package br.com.bb.android.api.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import br.com.bb.android.api.R;

/**
 * Round action button: a circle of the button color with an icon in its centre.
 */
public class BBFloatingActionButton extends ImageButton {

	private final Paint mButtonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mDrawablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private Bitmap mBitmap;

	public BBFloatingActionButton(Context context) {
		this(context, null);
	}

	public BBFloatingActionButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BBFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setBackgroundColor(Color.TRANSPARENT);
		mButtonPaint.setStyle(Paint.Style.FILL);
		mButtonPaint.setColor(Color.WHITE);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BBFloatingActionButton);
			Drawable d = a.getDrawable(R.styleable.BBFloatingActionButton_fabDrawable);
			if (d instanceof BitmapDrawable) {
				mBitmap = ((BitmapDrawable) d).getBitmap();
			}
			a.recycle();
		}
	}

	public void setColor(int color) {
		mButtonPaint.setColor(color);
		invalidate();
	}

	/**
	 * Uses the drawable (a bitmap) as the icon, tinted with the given color.
	 */
	public void setDrawableWithColor(Drawable d, int color) {
		Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
		Bitmap tinted = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tinted);
		Paint paint = new Paint();
		paint.setColorFilter(new LightingColorFilter(0, color));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		mBitmap = tinted;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mButtonPaint);
		if (mBitmap != null) {
			canvas.drawBitmap(mBitmap, (getWidth() - mBitmap.getWidth()) / 2f,
					(getHeight() - mBitmap.getHeight()) / 2f, mDrawablePaint);
		}
	}
}
