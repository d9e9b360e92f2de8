/*
 * Builds a swipeable card carousel with a dot indicator from a parsed component. Once the card is
 * attached, it is moved out of its place so that it replaces the enclosing scroll view inside that
 * view's parent. A page-change listener recolours card buttons as the visible page changes. It
 * tracks the last page in mCurrentPosition, which starts at 0 and is kept per factory instance.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.BBCardHTML;
import br.com.bb.android.api.components.BBPageContainer;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.RendererUtils;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.adapter.BBCardHTMLAdapter;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.viewpagerindicator.CirclePageIndicator;

public class BBCardHTMLFactory extends AbstractComponentRendererFactory {

	/**
	 * Index of the page whose buttons currently hold the on colours. It is compared on every
	 * scroll callback, so recolouring happens once per page change.
	 */
	private int mCurrentPosition = 0;

	@SuppressWarnings("deprecation")
	@Override
	public BBViewComponent componentFactory(final Context context, final Component component, ScreenTree screenTree, UIStyle style) {

		final BBCardHTML cardHTML = (BBCardHTML) LayoutInflater.from(context).inflate(R.layout.bb_card_view, null, false);

		CirclePageIndicator indicator = (CirclePageIndicator) cardHTML.findViewById(R.id.tutorial_indicator);
		indicator.setFillColor(context.getResources().getColor(R.color.dark_gray_color));
		indicator.setStrokeColor(context.getResources().getColor(R.color.separator_color));
		indicator.setPageColor(context.getResources().getColor(R.color.separator_color));

		// Deferred with post so it runs after the card has been attached under a scroll view;
		// before that, the parent lookups here would find nothing.
		cardHTML.post(new Runnable() {
			@Override
			public void run() {
				// The scroll view's parent is emptied, which removes the scroll view and
				// everything in it, and then the card is detached from its own parent. The detach
				// must come before addView, which throws IllegalStateException for a view that
				// still has a parent.
				ViewGroup originalParent = (ViewGroup) RendererUtils.getScrollViewRecursivelly(cardHTML).getParent();
				originalParent.removeAllViews();
				ViewGroup cardParent = (ViewGroup) cardHTML.getParent();
				cardParent.removeAllViews();
				cardHTML.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				cardHTML.setVisibility(View.VISIBLE);
				originalParent.addView(cardHTML);
			}
		});

		final ViewPager viewPager = ((BBPageContainer) cardHTML.findViewById(R.id.pager_container)).getViewPager();
		final BBCardHTMLAdapter adapter = new BBCardHTMLAdapter(context, component);
		viewPager.setAdapter(adapter);
		// The offscreen limit equals the page count, so every page stays created while the
		// carousel is shown.
		viewPager.setOffscreenPageLimit(adapter.getCount());
		viewPager.setPageMargin(10);
		viewPager.setClipChildren(false);
		indicator.setViewPager(viewPager);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly during a swipe, and this check limits the work
                // to the moment the reported page differs. Swiping from 0 to 1 turns page 1's
                // buttons on, turns page 0's off, then stores 1. Both colour pairs are read from
                // the card at the new position.
                if(mCurrentPosition != position) {
                    String primaryColor = component.getCards().get(position).getTextButtonColor();
                    String secondaryColor = component.getCards().get(position).getButtonOnColor();
                    adapter.setButtonColors(adapter.getView(position), null, primaryColor, secondaryColor);

                    View lastView = adapter.getView(mCurrentPosition);
                    primaryColor = component.getCards().get(position).getTextButtonOffColor();
                    secondaryColor = component.getCards().get(position).getButtonOffColor();
                    adapter.setButtonColors(lastView, null, primaryColor, secondaryColor);

                    mCurrentPosition = position;
                }
            }

            @Override
            public void onPageSelected(int position) {}

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

		return cardHTML;
	}
}
