package br.com.bb.android.api.facetracker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import logging.Logger;

/**
 * Shows the selfie just taken (the file in the "imagePath" extra) so the user accepts it
 * (RESULT_OK) or takes another (RESULT_CANCELED, also on back).
 */
public class PreviewActivity extends AppCompatActivity {

	private static final String TAG = PreviewActivity.class.getSimpleName();

	private static final String EXTRA_IMAGE_PATH = "imagePath";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String imagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);
		Bitmap picture = imagePath != null ? BitmapFactory.decodeFile(imagePath) : null;
		if (picture == null) {
			Logger.error(TAG, "Nenhuma imagem para pré-visualizar: " + imagePath);
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageBitmap(picture);
		root.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button retake = new Button(this);
		retake.setText(android.R.string.cancel);
		retake.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		});
		Button accept = new Button(this);
		accept.setText(android.R.string.ok);
		accept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		});
		buttons.addView(retake, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		buttons.addView(accept, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}
}
