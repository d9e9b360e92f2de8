/*
 * Builds a button-group view from a parsed component. It is either a row of identical icons, where
 * a tap lights every icon up to the tapped one, or a set of labelled sub-buttons, where a tap
 * lights only the tapped one. componentFactory inflates the group, fills in a default function,
 * hands off to one of the two builders, then wires validation. Both builders store each icon in
 * imagesFromGroup at its loop index and give it that index as its id. The click handlers read that
 * list and the bbButtonGroup field, so they act on the state left by the last build on this
 * instance.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.BBButtonGroup;
import br.com.bb.android.api.components.BBImageView;
import br.com.bb.android.api.components.BBLinearLayout;
import br.com.bb.android.api.components.BBSubButtonGroup;
import br.com.bb.android.api.components.BBTextView;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

import app.http2.ViewHelper;

public class BBButtonGroupFactory extends AbstractComponentRendererFactory {

	private final String MULTIPLE_SELECTION = "SELECAO_MULTIPLA";
	private final String SINGLE_SELECTION = "SELECAO_UNICA";
	private final String ORIENTATION_VERTICAL = "VERTICAL";

	/**
	 * Set by componentFactory and read later by the builders and the click handlers, so it must be
	 * assigned before either builder runs.
	 */
	private BBButtonGroup bbButtonGroup;
	/**
	 * Icons in creation order: position i holds the icon whose id is i. The click handlers rely on
	 * this to map a tapped index back to its icon and, for single selection, to sub-button i.
	 */
	private ArrayList<BBImageView> imagesFromGroup = new ArrayList<>();

	@Override
	public BBViewComponent componentFactory(final Context context, Component component, ScreenTree screenTree, UIStyle style) {

		bbButtonGroup = (BBButtonGroup) LayoutInflater.from(context).inflate(R.layout.bb_button_group_landscape, null, false);
		bbButtonGroup.setComponent(component);
		bbButtonGroup.setFactory(this);
		bbButtonGroup.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Only the first validation's message is shown in the required-message text view; further
		// validations are not displayed here.
		if (component.getValidations().size() != 0) {

			BBTextView bbTextViewMessageRequired = bbButtonGroup.findViewById(R.id.txv_message_required);
			bbTextViewMessageRequired.setText((component.getValidations().get(0)).getMessage());
			bbButtonGroup.setRequiredMessage(bbTextViewMessageRequired);
		}

		final LinearLayout buttonsGroup = bbButtonGroup.findViewById(R.id.groupButtons);

		if(ORIENTATION_VERTICAL.equals(component.getOrientation())){
			buttonsGroup.setOrientation(LinearLayout.VERTICAL);
		} else {
			buttonsGroup.setOrientation(LinearLayout.HORIZONTAL);
		}

		// An empty function is filled in before the branch below: no sub-buttons means multiple
		// selection, any sub-buttons means single selection. Any function other than the
		// multiple-selection value goes to the single-selection builder.
		if (component.getFunction().isEmpty()) {
			if (component.getSubButtons().isEmpty())
				component.setFunction(MULTIPLE_SELECTION);
			else
				component.setFunction(SINGLE_SELECTION);
		}

		// Bound again after the default function may have been written onto the component.
		bbButtonGroup.setComponent(component);

		if (MULTIPLE_SELECTION.equals(component.getFunction()))
			addMultiSelectionGroup(context, component, buttonsGroup);
		else
			addSingleSelectionGroup(context, component, buttonsGroup);

		// Runs after the icons are added, so validation sees the fully built group.
		BBViewComponentFactoryUtil.handleValidation(component, screenTree.getScreenFormValidator(), bbButtonGroup, context);
		return bbButtonGroup;
	}
	
	private void addMultiSelectionGroup(Context context, Component component, LinearLayout buttonsGroup) {

		final Context mContext = context;
		// The icon side is the screen width split into quantity + 2 slots, capped at 150 px. For
		// example, 1080 px and 5 icons gives 1080 / 7 = 154, which is cut to 150. A quantity of 0
		// divides by 2 and the loop below adds nothing.
		int width = (int) AndroidUtil.getScreenWidthInPixels(context) / (component.getQuantity() + 2);

		if (width > 150) {
			width = 150;
		}

		RelativeLayout.LayoutParams layoutIcons = new RelativeLayout.LayoutParams(width, width);
		layoutIcons.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// set title
		TextView textViewTitle = (TextView) bbButtonGroup.findViewById(R.id.groupTitle);
		textViewTitle.setText(component.getText());

		LinearLayout subtitles = (LinearLayout) bbButtonGroup.findViewById(R.id.subtitles);

		// The subtitle row is shown when either subtitle is set; a missing one is passed to
		// setText as null.
		if (component.getSubtitleMin() == null && component.getSubtitleMax() == null) {
			if (subtitles.getVisibility() != View.GONE) {
				subtitles.setVisibility(View.GONE);
			}

		} else {

			subtitles.setVisibility(View.VISIBLE);

			TextView leftSubtitle = (TextView) bbButtonGroup.findViewById(R.id.leftSubtitle);
			TextView rightSubtitle = (TextView) bbButtonGroup.findViewById(R.id.rightSubtitle);

			leftSubtitle.setText(component.getSubtitleMin());
			rightSubtitle.setText(component.getSubtitleMax());
		}

		for (int i = 0; i < component.getQuantity(); i++) {
			final BBImageView imageView = new BBImageView(mContext);
			// The id is the loop index, so the click listener can hand the icon's position to
			// onClickMultipleSelection.
			imageView.setId(i);
			imageView.setLayoutParams(layoutIcons);
			imageView.setBackgroundColor(0xFFFFFFFF);
			// Every icon uses the same drawable, looked up by name at runtime. getIdentifier
			// yields 0 for an unknown name, and getDrawable then throws
			// Resources.NotFoundException.
			imageView.setImageDrawable(
					mContext.getResources().getDrawable(
							(mContext.getResources().getIdentifier(component.getIcon(), "drawable",
									mContext.getPackageName())
							)));

			imageView.setClickable(true);
			imageView.setFocusable(true);
			imageView.setEnabled(true);
			imageView.setPadding(0, 0, 30, 0);
			ViewHelper.bindClickListener(imageView, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickMultipleSelection(imageView.getId());
				}
			});
			// Icons start in the inactive colour; parseColor throws IllegalArgumentException on a
			// malformed colour string.
			imageView.setColorFilter(Color.parseColor(component.getInactiveColor()));
			imagesFromGroup.add(imageView.getId(), imageView);
			buttonsGroup.addView(imageView);
		}
	}

	private void addSingleSelectionGroup(Context context, Component component, LinearLayout buttonsGroup) {

		final Context mContext = context;
		LinearLayout subtitles = (LinearLayout) bbButtonGroup.findViewById(R.id.subtitles);
		if (subtitles.getVisibility() != View.GONE) {
			subtitles.setVisibility(View.GONE);
		}

		final List<BBSubButtonGroup> buttons = component.getSubButtons();
		// The weight sum equals the button count and each row gets weight 1, so the rows share the
		// group's space equally.
		buttonsGroup.setWeightSum(buttons.size());
		// The icon side is the screen width divided by the button count, capped at 140 px. For
		// example, 1080 px and 4 buttons gives 270, which is cut to 140.
		int width = (int) AndroidUtil.getScreenWidthInPixels(context) / buttons.size();

		if (width > 140) {
			width = 140;
		}

		RelativeLayout.LayoutParams layoutIcons = new RelativeLayout.LayoutParams(width,	width);
		layoutIcons.addRule(RelativeLayout.CENTER_HORIZONTAL);

		for(int i = 0 ; i < buttons.size() ; i++) {

			final BBSubButtonGroup button = buttons.get(i);
			BBLinearLayout bbLinearLayout = new BBLinearLayout(mContext);
			bbLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			bbLinearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1f));
			bbLinearLayout.setGravity(Gravity.CENTER);

			BBTextView textView = new BBTextView(mContext);
			textView.setText(button.getText());
			textView.setGravity(Gravity.CENTER);
			textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			textView.setPadding(50, 2, 2, 2);

			final BBImageView bbImageView = new BBImageView(mContext);
			bbImageView.setId(i);
			bbImageView.setImageDrawable(
					mContext.getResources().getDrawable(
							(mContext.getResources().getIdentifier(button.getInactiveIcon(), "drawable",
									mContext.getPackageName())
							)));
			bbImageView.setColorFilter(Color.parseColor(button.getInactiveColor()), PorterDuff.Mode.SRC_IN);

			bbImageView.setLayoutParams(layoutIcons);
			bbImageView.setBackgroundColor(0xFFFFFFFF);
			bbImageView.setClickable(true);
			bbImageView.setFocusable(true);
			bbImageView.setEnabled(true);
			ViewHelper.bindClickListener(bbImageView, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickSingleSelection(bbImageView.getId());
				}
			});

			// Stored at index i so onClickSingleSelection can pair icon i with sub-button i.
			imagesFromGroup.add(i, bbImageView);

			// DIREITA puts the icon before the text and ESQUERDA puts the text first. Any other
			// value adds neither view, leaving the row empty.
			if ("DIREITA".equals(button.getTextAlign())) {
				bbLinearLayout.addView(bbImageView);
				bbLinearLayout.addView(textView);
			} else if ("ESQUERDA".equals(button.getTextAlign())) {
				bbLinearLayout.addView(textView);
				bbLinearLayout.addView(bbImageView);
			}

			// The whole row also selects, so a tap on the label acts like a tap on the icon.
			ViewHelper.bindClickListener(bbLinearLayout, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickSingleSelection(bbImageView.getId());
				}
			});

			buttonsGroup.addView(bbLinearLayout);
		}
	}

	// Paints every icon up to the selected index with the active color.
	private void onClickMultipleSelection(int selectedIndex) {

		// The selected position is stored as the component value in decimal, e.g. "2".
		bbButtonGroup.getComponent().setValue(String.valueOf(selectedIndex));

		// With 5 icons and index 2 selected, icons 0 to 2 take the active colour and icons 3 and 4
		// the inactive one, like a rating scale.
		for (int i = 0; i < imagesFromGroup.size(); i++) {
			BBImageView imageView = imagesFromGroup.get(i);
			Component selectedComponent = bbButtonGroup.getComponent();

			imageView.setColorFilter(Color.parseColor(
					i <= selectedIndex ?
							selectedComponent.getActiveColor() :
							selectedComponent.getInactiveColor()),
					PorterDuff.Mode.SRC_IN);
		}
	}

	// Paints only the selected icon with its active color.
	private void onClickSingleSelection(int selectedIndex) {

		// The value is the zero-based position of the sub-button, e.g. "1" for the second.
		bbButtonGroup.getComponent().setValue(String.valueOf(selectedIndex));

		BBImageView imageView;
		BBSubButtonGroup componentSubButton;

		for (int i = 0; i < imagesFromGroup.size(); i++) {
			imageView = imagesFromGroup.get(i);
			// Colours come from sub-button i, so the sub-button list must be in the same order as
			// imagesFromGroup and at least as long.
			componentSubButton = bbButtonGroup.getComponent().getSubButtons().get(i);

			imageView.setColorFilter(Color.parseColor(
					i == selectedIndex
							? componentSubButton.getActiveColor()
							: componentSubButton.getInactiveColor()),
					PorterDuff.Mode.SRC_IN);
		}
	}
}
