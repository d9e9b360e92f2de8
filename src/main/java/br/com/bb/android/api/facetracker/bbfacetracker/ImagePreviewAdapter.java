package br.com.bb.android.api.facetracker.bbfacetracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * List of captured pictures; a click selects one, which is shown highlighted.
 */
public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ViewHolder> {

	private final Context mContext;
	private final ArrayList<Bitmap> mImages;
	private final ViewHolder.OnItemClickListener mListener;
	private int mCheckedPosition = RecyclerView.NO_POSITION;

	public ImagePreviewAdapter(Context context, ArrayList<Bitmap> images, ViewHolder.OnItemClickListener listener) {
		mContext = context;
		mImages = images;
		mListener = listener;
	}

	/**
	 * Marks the picture at the position as the chosen one.
	 */
	public void setCheck(int position) {
		mCheckedPosition = position;
	}

	/**
	 * Removes every picture and the choice.
	 */
	public void clearAll() {
		mImages.clear();
		mCheckedPosition = RecyclerView.NO_POSITION;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ImageView imageView = new ImageView(mContext);
		int size = (int) (96 * mContext.getResources().getDisplayMetrics().density);
		imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		int padding = (int) (4 * mContext.getResources().getDisplayMetrics().density);
		imageView.setPadding(padding, padding, padding, padding);
		return new ViewHolder(imageView, mListener);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.mImageView.setImageBitmap(mImages.get(position));
		holder.mImageView.setBackgroundColor(position == mCheckedPosition ? Color.GREEN : Color.TRANSPARENT);
	}

	@Override
	public int getItemCount() {
		return mImages.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		/**
		 * Told which picture was clicked.
		 */
		public interface OnItemClickListener {
			void onClick(View v, int position);
		}

		private final ImageView mImageView;
		private final OnItemClickListener mListener;

		public ViewHolder(ImageView imageView, OnItemClickListener listener) {
			super(imageView);
			mImageView = imageView;
			mListener = listener;
			imageView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onClick(v, getAdapterPosition());
			}
		}
	}
}
