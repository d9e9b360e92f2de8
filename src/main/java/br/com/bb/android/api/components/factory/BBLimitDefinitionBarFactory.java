/*
 * Builds a vertical BBLimitDefinitionBar with one seekbar row per option in the component's bars.
 * Each row has a value label that follows the thumb and minus/plus buttons that keep stepping
 * while held. Drags and button steps both go through addProgressToSeekbar. That method rounds to
 * the option step, checks bounds, shrinks other bars through calcMaxValue so the sum fits the
 * total limit, repositions the label and rewrites the component value. Component, context, bar
 * lists and the running timer live in the factory's fields, and all listeners read them from
 * there.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.R;
import br.com.bb.android.api.components.BBImageView;
import br.com.bb.android.api.components.BBLimitDefinitionBar;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.RendererUtils;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.imageloader.DownloadImageTask;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Option;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.utils.AndroidUtil;

import java.util.ArrayList;

/**
 * Fabrica do componente {@link BBLimitDefinitionBar}.
 * 
 * 
 */
public class BBLimitDefinitionBarFactory extends AbstractComponentRendererFactory {

	private Context mContext;
	private Component mComponent;
	/**
	 * Parallel to mBBTextViews: index i of each list belongs to the same row, and calcMaxValue
	 * relies on this to find a bar's label.
	 */
	private ArrayList<SeekBar> mBBSeekbars;
	private ArrayList<TextView> mBBTextViews;
	/**
	 * One timer shared by every button of every bar; whichever press started it, a release cancels
	 * the one stored here.
	 */
	private CountDownTimer mTimer;
	/**
	 * Total limit cached at build time for calcMaxValue; addProgressToSeekbar and setMaskedValue
	 * read getTotalLimit directly.
	 */
	private int mTotal;

	
	
	@Override
	public BBViewComponent componentFactory(final Context context,
			final Component component, ScreenTree screenTree, UIStyle uiStyle) {
		
		/*
		 * Atributos do componente como totalLimit, bars, etc
		 * ficam em campos para uso nos callbacks e nos calculos
		 */
		mContext = context;
		mComponent = component;
		mTotal = mComponent.getTotalLimit();
		
		final BBLimitDefinitionBar bbLimitDefinitionBar = new BBLimitDefinitionBar(mContext, mComponent);
		bbLimitDefinitionBar.setOrientation(LinearLayout.VERTICAL);
		
		if (mComponent.getBars() != null) {
			for (final Option option : mComponent.getBars()) {
				// Step for the buttons and for rounding; roundedProgress divides by it, so it must
				// be nonzero.
				final int incrementalValue = option.getIncrementalValue();
				int barProgress = 0;
				try {
					// A missing or non-numeric value leaves the bar starting at 0.
					barProgress = Integer.parseInt(option.getValue());
				} catch (NumberFormatException e) {
					//noop;
				}
				
				View contentView = LayoutInflater.from(mContext).inflate(
						R.layout.bb_seekbar, bbLimitDefinitionBar, false);
				
				SeekBar seekbar = (SeekBar) contentView.findViewById(R.id.seekbar);
				final View seekbarContainer = contentView.findViewById(R.id.seekbar_container);
				
				final TextView valueTextView = (TextView)
						contentView.findViewById(R.id.value);
				TextView titleTextView = (TextView)
						contentView.findViewById(R.id.title);
				final View minusButton = contentView.findViewById(R.id.button_minus);
				final View plusButton = contentView.findViewById(R.id.button_plus);
				
				// A press starts a repeating timer with the negated step, and a release or cancel
				// stops it; both return true so the button keeps receiving the gesture.
				minusButton.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int action = event.getAction();
						switch(action) {
						case MotionEvent.ACTION_DOWN:
							final int decrementalValue = - incrementalValue;
							getTimer(seekbar, option, decrementalValue, seekbarContainer, valueTextView).start();
							return true;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							mTimer.cancel();
							return true;
						default:
							return false;
						}
					}
				});
				
				plusButton.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int action = event.getAction();
						switch(action) {
						case MotionEvent.ACTION_DOWN:
							getTimer(seekbar, option, incrementalValue, seekbarContainer, valueTextView).start();
							return true;
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL:
							mTimer.cancel();
							return true;
						default:
							return false;
						}
					}
				});
				
				if (option.getIconURL() != null) {
					BBImageView bbImageView = (BBImageView) contentView
							.findViewById(R.id.icon);
					// The option icon downloads in the background while the row is built.
					new DownloadImageTask().execute(context, option.getIconURL(), bbImageView);
				}
				
				// Fica invisivel ate as posicoes serem calculadas
				contentView.setVisibility(View.INVISIBLE);
				
				final String name = option.getName();
				seekbar.setTag(name);
				
				setMaskedValue(valueTextView, barProgress, option);
				
				seekbar.setMax(option.getMax());
				// The max is set before the progress because SeekBar clamps progress to its
				// current max.
				seekbar.setProgress(barProgress);
				
				titleTextView.setText(option.getBarTitle());
				
				// Widths and thumb bounds are only valid after layout, so the label position is
				// computed in a posted task before the row is shown.
				contentView.post(new Runnable() {
					
					@Override
					public void run() {
						// Isso vai ser feito aqui, apos o layout, para que o calculo nao seja incorreto
						calcPositions(seekbar, seekbarContainer, valueTextView);
						contentView.setVisibility(View.VISIBLE);
					}
				});
				
				seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						//noop();
					}
					
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						//noop();
					}
					
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
							boolean fromUser) {
						// Programmatic setProgress calls from the timer or from calcMaxValue
						// arrive with fromUser false, so this check keeps them from re-entering
						// the update.
						if(fromUser){
							addProgressToSeekbar(
									seekbar, progress, 
									option, valueTextView, seekbarContainer, 
									false);
						}
					}
				});
				
				/*
				 * Guarda as seekbars e os textos de valor
				 * para os calculos entre as barras
				 */
				if (mBBSeekbars == null) {
					mBBSeekbars = new ArrayList<SeekBar>();
				}
				mBBSeekbars.add(seekbar);
				
				if (mBBTextViews == null) {
					mBBTextViews = new ArrayList<TextView>();
				}
				mBBTextViews.add(valueTextView);
				
				bbLimitDefinitionBar.addView(contentView);
			}
		}
		
		// Stores the initial progress of all bars so the component value is filled before any
		// interaction.
		setValueToComponent();
		return bbLimitDefinitionBar;
	}
	
	/**
	 * Rejects values above the total limit or below the option minimum and leaves the bar
	 * unchanged. When isThread is set, the label text is updated through runOnUiThread, which
	 * requires mContext to be a BaseActivity.
	 */
	private void addProgressToSeekbar(
			final SeekBar seekbar, int progress, 
			final Option option, final TextView valueTextView, final View seekbarContainer, 
			final boolean isThread) {
		
		// Integer division truncates toward zero: with step 50, 137 becomes 100 and -30 becomes 0.
		final int setProgress = roundedProgress(progress, option.getIncrementalValue());
		if (setProgress <= mComponent.getTotalLimit()
				&& setProgress >= option.getMin()) {
			seekbar.setProgress(setProgress);
			// Other bars are reduced after the new value is applied, so the sum stays within the
			// total limit.
			calcMaxValue(seekbar, option.getMask(), option.getIncrementalValue());
			if (isThread) {
				((BaseActivity) mContext).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						setMaskedValue(valueTextView, setProgress, option);
					}
				});
			} else {
				setMaskedValue(valueTextView, setProgress, option);
			}
			
			calcPositions(seekbar, seekbarContainer, valueTextView);
			setValueToComponent();
		}
	}
	
	private CountDownTimer getTimer(final SeekBar seekbar, final Option option, final int incrementalValue, final View seekbarContainer, final TextView valueTextView){
		// Each timer spans one 150 ms interval. onFinish stores and starts a fresh one, so a held
		// button steps about every 150 ms until a release cancels the latest timer in mTimer.
		int millis = 150;
		mTimer = new CountDownTimer(millis, millis) {
		
			@Override
			public void onTick(long millisUntilFinished) {
				int newProgress = seekbar.getProgress() + incrementalValue;
				addProgressToSeekbar(seekbar, newProgress, option, valueTextView, seekbarContainer, true);
			}
		
			@Override
			public void onFinish() {
				mTimer = getTimer(seekbar, option, incrementalValue, seekbarContainer, valueTextView);
				mTimer.start();
				
			}
		};
		
		return mTimer;
	}
	
	private int roundedProgress(int progress, int incrementalValue){
		// Rounds toward zero to a multiple of the step, e.g. (260 / 100) * 100 = 200.
		return ( progress / incrementalValue ) * incrementalValue;
	}
	
	/**
	 * The label shows the value clamped to the range from min to total limit: with min 100 and
	 * limit 1000, 1200 shows 1000 and 50 shows 100.
	 */
	private void setMaskedValue(final TextView valueTextView, final int progress, final Option option){
		String formattedValue = "";
		if (progress > mComponent.getTotalLimit()) {
			SpannableStringBuilder unmaskedValue = new SpannableStringBuilder(
					String.valueOf(mComponent.getTotalLimit()));
			formattedValue = RendererUtils.applySimpleMask(unmaskedValue,
					option.getMask(), mComponent);
		} else if (progress >= option.getMin()) {
			SpannableStringBuilder unmaskedValue = new SpannableStringBuilder(
					String.valueOf(progress));
			formattedValue = RendererUtils.applySimpleMask(unmaskedValue,
					option.getMask(), mComponent);
		} else {
			SpannableStringBuilder unmaskedValue = new SpannableStringBuilder(
					String.valueOf(option.getMin()));
			formattedValue = RendererUtils.applySimpleMask(unmaskedValue,
					option.getMask(), mComponent);
		}
				
		valueTextView.setText(mContext.getString(R.string.api_bb_seekbar_value, formattedValue));
		
	}
	
	/**
	 * The summed progress is rounded down to the step. If it exceeds mTotal, the excess comes off
	 * the other bar with the largest progress. Bars are compared by tag, which is the option name,
	 * and a tie keeps the earlier bar. If nothing is left to reduce, the sum can stay above the
	 * limit.
	 */
	private void calcMaxValue(final SeekBar seekbar, final String mask, final int incrementalValue) {
		int allProgresses = getSeekbarSums();
		allProgresses = roundedProgress(allProgresses, incrementalValue);
		
		if (allProgresses > mTotal) {
			int offset = allProgresses - mTotal;
			SeekBar bigger = null;
			int progress = 0;
			for (SeekBar bbSeekbar : mBBSeekbars) {
				if (!bbSeekbar.getTag().equals(seekbar.getTag()) && bbSeekbar.getProgress() > progress) {
					progress = bbSeekbar.getProgress();
					bigger = bbSeekbar;
				}
			}
			if (bigger != null) {
				boolean recursive = false;
				int index = mBBSeekbars.indexOf(bigger);
				TextView valueTextView = mBBTextViews.get(index);
				// Example: limit 1000, moved bar 1000, others 60 and 50 give an excess of 110. The
				// 60 bar would go to -50, so it is set to 0 and the call recurses: the sum is 1050
				// and the 50 bar drops to 0.
				progress -= offset;
				
				if (progress < 0) {
					progress = 0;
					recursive = true;
				}
				
				String formattedValue = "";
				SpannableStringBuilder unmaskedValue = new SpannableStringBuilder(
						String.valueOf(progress));
				formattedValue = RendererUtils.applySimpleMask(unmaskedValue,
						mask, mComponent);
				
				valueTextView.setText(mContext.getString(R.string.api_bb_seekbar_value, formattedValue));
				bigger.setProgress(progress);
				
				// The reduced bar's parent stands in as its container when its label is
				// repositioned.
				calcPositions(bigger, (View) bigger.getParent(), valueTextView);
				
				if (recursive) {
					calcMaxValue(seekbar, mask, incrementalValue);
				} else {
					return;
				}
			}
		}
	}
	
	private int getSeekbarSums() {
		int sum = 0;
		for (SeekBar bbSeekbar : mBBSeekbars) {
			sum += bbSeekbar.getProgress();
		}
		
		return sum;
	}
	
	
	/**
	 * Example: container 400 px and seekbar 360 px give an offset of 20; with thumb left at 100,
	 * 12.5dp as 25 px and a 60 px label, x = 20 + 100 + 25 - 30 = 115.
	 */
	private void calcPositions(SeekBar seekbar, View seekbarContainer, TextView valueTextView) {
		Rect seekbarContainerClip = new Rect();
		Rect seekbarClip = new Rect();
		Rect seekbarThumbClip = seekbar.getThumb().getBounds();
		
		seekbar.getLocalVisibleRect(seekbarClip);
		seekbarContainer.getLocalVisibleRect(seekbarContainerClip);
		
		/*
		 * understanding the next lines:
		 *
		 *  total width of the seekbar container:
		 *   		RectSlide					RectDiameter					RectSlide
		 *     <----------------><------------------------------------><---------------->
		 *
		 *  total width of the seekbar:
		 *   		RectSlide					RectDiameter					RectSlide
		 *                      <------------------------------------>
		 *  
		 *  offset of the actual seekbar is the width of RectSlide for each side
		 *  bounds.left is the position, in px, to the left margin of the seekbar
		 *  
		 *  formule for place the center of the ValueTextView under the center of the thumb is:
		 *  
		 *  	<pre>x = 
		 *  	    seekbarOffsetX
		 *  		+ bounds.left
		 *  		+ (int) (convertDipToPixel(12.5dip) 
		 *  		- (valueTextView.getWidth() / 2))
		 *  	</pre>
		 *  
		 *  	seekbarOffsetX = 
		 *  		RectSlide = 
		 *    	( 	(widthOfSeekbarContainer) 
		 *    	  	- (widthOfSeekbar)	) 
		 *    	 	/ 2  
		 *    		(the (2 * RectSlide) / 2 number get simplified)
		 *      
		 *      the 12.5dip thumb radius is translated to px
		 */
		int seekbarOffsetX = (seekbarContainer.getWidth() - seekbar.getWidth()) / 2;
		seekbarOffsetX += seekbarThumbClip.left;
		float dipSeekbarThumbHalf = AndroidUtil.convertDipToPixel(12.5F, mContext);
			
		int x = seekbarOffsetX + (int) dipSeekbarThumbHalf - valueTextView.getWidth() / 2;
		valueTextView.setX(x);
		
		/*
		 * the next lines are too to avoid the value textview hide
		 * from the edges of seekbar container
		 */
		Rect valueTextrectout = new Rect();
		valueTextView.getHitRect(valueTextrectout);
		// Keeps the label inside the right edge of the container's visible area.
		if (valueTextrectout.right > seekbarContainerClip.right) {
			int width = valueTextView.getWidth();
			x = seekbarContainerClip.right - width;
			valueTextView.setX(x);
			
		} 
		/*
		 * Repete a verificacao da borda direita
		 * depois do proximo layout
		 */
		valueTextView.post(new Runnable() {
			
			@Override
			public void run() {
				// Repeats the right-edge check after the next layout, when a label whose text just
				// changed has its new width.
				Rect valueTextrectout = new Rect();
				valueTextView.getHitRect(valueTextrectout);
				if (valueTextrectout.right > seekbarContainerClip.right) {
					int width = valueTextView.getWidth();
					int x = seekbarContainerClip.right - width;
					valueTextView.setX(x);
				}
			}
		});
		
		// Tests the left edge using the hit rect taken before the right-edge adjustment.
		if (valueTextrectout.left < seekbarContainerClip.left) {
			valueTextView.setX(seekbarContainerClip.left);
		} 
	}
	
	/**
	 * Builds the value in bar order, e.g. bars at 300, 200 and 0 give "300;200;0"; with no bars
	 * the value is left untouched.
	 */
	private void setValueToComponent(){
		if (mBBSeekbars == null) {
			return;
		}
		// Clearing first makes the first bar take the branch without a separator.
		mComponent.setValue("");
		for (SeekBar seekbar : mBBSeekbars) {
			// The progress of every bar is stored in the value, joined with ';'.
			if (mComponent.getValue() == null || mComponent.getValue().isEmpty()) {
				mComponent.setValue(String.valueOf(seekbar.getProgress()));
			} else {
				mComponent.setValue(mComponent.getValue() + ";" + seekbar.getProgress());
			}
		}
	}
}
