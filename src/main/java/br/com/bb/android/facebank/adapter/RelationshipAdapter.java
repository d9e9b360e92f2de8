/*
 * Feeds a list of Friend entries into a list view and builds each row in code, not from a layout
 * file. getView assembles a RelativeLayout holding a BBCircleImageView given a per-position color,
 * an alias line, a line built from the friend's origin dependency and contract number, and a
 * right-hand arrow. Each row is tagged with its position. That tag drives both recycling and the
 * click handler, which looks the friend up again and hands its action and the stored
 * ActionCallback to an OnLayoutItemClickListener.
 */
package br.com.bb.android.facebank.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bb.android.api.components.BBCircleImageView;
import br.com.bb.android.api.listener.OnLayoutItemClickListener;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.facebank.FacebankFragment;
import br.com.bb.android.facebank.R;
import br.com.bb.android.parser.facebank.Friend;

import java.util.ArrayList;
import java.util.List;

public class RelationshipAdapter extends ArrayAdapter<Friend> {

	/**
	 * Holds the same list object passed to the superclass constructor, so getCount and the click
	 * handler read the caller's list directly; the empty ArrayList initializer is replaced in the
	 * constructor.
	 */
	private List<Friend> mFriends = new ArrayList<Friend>();
	/**
	 * Eleven-entry palette keyed 0 to 10; rows pick from it by position modulo its size.
	 */
	private SparseIntArray mColors;

	protected ActionCallback mActionCallback;

	public RelationshipAdapter(Context context, int textViewResourceId,
			List<Friend> objects, ActionCallback mActionCallback) {
		super(context, textViewResourceId, objects);
		mFriends = objects;

		mColors = new SparseIntArray();
		mColors.put(0, Color.BLACK);
		mColors.put(1, Color.BLUE);
		mColors.put(2, Color.CYAN);
		mColors.put(3, Color.DKGRAY);
		mColors.put(4, Color.GRAY);
		mColors.put(5, Color.GREEN);
		mColors.put(6, Color.LTGRAY);
		mColors.put(7, Color.MAGENTA);
		mColors.put(8, Color.RED);
		mColors.put(9, Color.WHITE);
		mColors.put(10, Color.YELLOW);

		this.mActionCallback = mActionCallback;
	}
	
	@Override
	public int getCount() {
		return mFriends.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout itemLayout = (RelativeLayout) convertView;
		try {
			Friend amigo = mFriends.get(position);

			// A recycled row is kept only when its tag equals this position; otherwise a fresh row
			// is built, so a row object is never rebound to a different friend.
			if (itemLayout != null && !itemLayout.getTag().equals(position))
				itemLayout = null;

			if (itemLayout == null) {
				itemLayout = new RelativeLayout(getContext());
				// The position tag is read back both by the recycling check above and by the click
				// listener below.
				itemLayout.setTag(position);
				itemLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) AndroidUtil.convertDipToPixel(100, getContext())));
				int padding = (int) AndroidUtil.convertDipToPixel(23, getContext());
				itemLayout.setPadding(0, padding, 0, padding);

				// Example: position 13 with 11 colors gives 13 % 11 = 2, which maps to Color.CYAN.
				int listColorPosition = position % mColors.size();

				BBCircleImageView pictureFriend = new BBCircleImageView(
						getContext(), null, 0, mColors.get(listColorPosition));
				int square = (int) AndroidUtil.convertDipToPixel(54, getContext());
				RelativeLayout.LayoutParams paramPicture = new RelativeLayout.LayoutParams(
						square, square);
				paramPicture.addRule(RelativeLayout.CENTER_VERTICAL);
				
				pictureFriend.setImageDrawable(new BitmapDrawable(
						GraphicsUtil.convertBase64ToBitmapOrGetAvatar(
								getContext(), amigo.getFotoEmBase64())));
				pictureFriend.setLayoutParams(paramPicture);
				// Ids come from hashCode so the text views' RIGHT_OF and BELOW rules can point at
				// the picture and alias views.
				pictureFriend.setId(pictureFriend.hashCode());

				ImageView imgIndicatorRight = new ImageView(getContext());
				int _12dp = (int) AndroidUtil.convertDipToPixel(12, getContext());
				RelativeLayout.LayoutParams paramsIndicator = new RelativeLayout.LayoutParams(_12dp, _12dp);
				paramsIndicator.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				paramsIndicator.addRule(RelativeLayout.CENTER_VERTICAL);
				// Both horizontal margins are 4% of the parent's current width, so a parent not
				// yet laid out (width 0) gives zero margins.
				paramsIndicator.setMargins((int) (parent.getWidth() * .04), 0, (int) (parent.getWidth() * .04), 0);
				imgIndicatorRight.setLayoutParams(paramsIndicator);
				imgIndicatorRight.setBackgroundColor(Color.parseColor(getContext().getString(R.color.gray_color)));
				imgIndicatorRight.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_arrow));

				// Width left for the two text lines is the parent width minus the arrow's margins
				// and width, the picture's width (its margins are never set, so 0) and another 10%
				// of the parent width. Example with a 1000 px parent at 1 px per dp: 1000 - (40 +
				// 40 + 12 + 54 + 100) = 754.
				int widthInfo = (int) (parent.getWidth() - (paramsIndicator.leftMargin + paramsIndicator.rightMargin
						+ paramsIndicator.width + paramPicture.leftMargin
						+ paramPicture.rightMargin + paramPicture.width + parent
						.getWidth() * .1f));

				TextView txtAlias = new TextView(getContext());
				txtAlias.setText(amigo.getApelido());
				txtAlias.setId(txtAlias.hashCode());
				int paddingLabelBotTop = (int) AndroidUtil.convertDipToPixel(3, getContext());
				RelativeLayout.LayoutParams paramAlias = new RelativeLayout.LayoutParams(
						widthInfo, RelativeLayout.LayoutParams.WRAP_CONTENT);
				paramAlias.addRule(RelativeLayout.RIGHT_OF, pictureFriend.getId());
				paramAlias.leftMargin = padding;
				paramAlias.topMargin = paddingLabelBotTop;
				paramAlias.bottomMargin = paddingLabelBotTop;

				txtAlias.setLayoutParams(paramAlias);
				txtAlias.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				txtAlias.setTypeface(FacebankFragment.sRobotoThin);
				txtAlias.setTextColor(Color.parseColor(getContext()
						.getResources()
						.getString(R.color.text_dark_gray_color)));
				txtAlias.setId(txtAlias.hashCode());

				RelativeLayout.LayoutParams paramFriendInfo = new RelativeLayout.LayoutParams(
						widthInfo, RelativeLayout.LayoutParams.WRAP_CONTENT);
				paramFriendInfo.addRule(RelativeLayout.BELOW, txtAlias.getId());
				paramFriendInfo.addRule(RelativeLayout.RIGHT_OF,
						pictureFriend.getId());
				paramFriendInfo.leftMargin = padding;
				paramFriendInfo.topMargin = paddingLabelBotTop;
				TextView friendInfo = new TextView(getContext());
				// The second line joins the fb_ag string, the origin dependency, three spaces, the
				// fb_cc string and the origin contract number.
				friendInfo.setText(getContext().getResources().getString(
						R.string.fb_ag)
						+ " "
						+ amigo.getDependenciaOrigem()
						+ "   "
						+ getContext().getResources().getString(R.string.fb_cc)
						+ " " + amigo.getNumeroContratoOrigem());
				friendInfo.setLayoutParams(paramFriendInfo);
				friendInfo.setTypeface(FacebankFragment.sRobotoThin);
				friendInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				friendInfo.setTextColor(Color.parseColor(getContext()
						.getResources().getString(R.color.text_gray_color)));
				friendInfo.setId(friendInfo.hashCode());

				itemLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The friend is looked up by the clicked view's tag at click time, so the
						// click follows whatever mFriends holds at that index then.
						Friend f = mFriends.get((Integer) v.getTag());
						OnLayoutItemClickListener onLayoutItemClickListener = OnLayoutItemClickListener.BUILDER
								.withAction(f.getAcao())
								.withCallbackRenderer(mActionCallback).build();
						onLayoutItemClickListener.onClick(v);
					}

				});

				itemLayout.addView(pictureFriend);
				itemLayout.addView(txtAlias);
				itemLayout.addView(friendInfo);
				itemLayout.addView(imgIndicatorRight);
			}
		} catch (Exception e) {
			// Any exception while building the row is logged and followed by a garbage collection
			// request; the method then returns whatever itemLayout holds at that point.
			BBLog.e(RelationshipAdapter.class.getSimpleName(), "", e);
			System.gc();
		}
		return itemLayout;
	}
}
