/*
 * Builds a BBButton for a parsed Component. componentFactory picks a plain or badged button by the
 * component's counter, sizes and pads it from the Buttom style found in the UIStyle, and attaches
 * validation and click observers. When an icon is present it calls configureIcon, which rebuilds
 * the label as a SpannableStringBuilder holding the decoded icon at the component's icon position.
 * configureIcon therefore has to run after the button text is set.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.widget.LinearLayout;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.BBBadgedButton;
import br.com.bb.android.api.components.BBButton;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.handler.BBObserverOnClickForEvent;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Position;
import br.com.bb.android.api.parser.layout.Buttom;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.renderer.ButtonCollorHandler;
import br.com.bb.android.api.ui.swipe.CenteredImageSpan;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.android.api.utils.StringUtil;

/**
 * 
 * Factory para criar, configurar e parsear um BBButton
 *
 */
public class BBButtonFactory extends AbstractComponentRendererFactory {

	private int MIN_WIDTH_TABLET = 380;

	/**
	 * ACIMA and ABAIXO place the icon on its own line, so they use the smaller height dimension;
	 * every other position uses the default height.
	 */
	private int getIconHeight(Context context, Position position) {
		if (position.equals(Position.ACIMA) || position.equals(Position.ABAIXO)) {
			return context.getResources().getDimensionPixelSize(R.dimen.botao_icone_altura_pequeno);
		}

		return context.getResources().getDimensionPixelSize(R.dimen.botao_icone_altura_padrao);
	}

	/**
	 * The icon is decoded from the component's base64 data at the height for its position.
	 * ESQUERDA and DIREITA, where the icon sits beside the text on one line, get a
	 * CenteredImageSpan; the other positions get a plain ImageSpan.
	 */
	private ImageSpan getImageSpan(Context context, Component component) {
		Bitmap bitmap =
				GraphicsUtil.convertBase64ToBitmapSwipe(component.getIcon(), getIconHeight(context, component.getIconPosition()));

		ImageSpan imageSpan;
		if (!component.getIconPosition().equals(Position.ESQUERDA) && !component.getIconPosition().equals(Position.DIREITA)) {
			imageSpan = new ImageSpan(context, bitmap);
		} else {
			imageSpan = new CenteredImageSpan(context, bitmap);
		}
		return imageSpan;
	}

	@Override
	public BBViewComponent componentFactory(Context context, Component component, ScreenTree screenTree, UIStyle uiStyle) {

		Buttom buttom = this.getButtom(uiStyle);
		BBButton button;
		// A counter of zero gives a plain button; any other value gives a BBBadgedButton showing
		// that count, with the same theme.
		if (component.getCounter() == 0) {
			button =
					new BBButton(context, null, ButtonCollorHandler.getInstance().defineColor()
							.getTheme(context));
		} else {
			final BBBadgedButton bbBadgedButton = new BBBadgedButton(context, null, ButtonCollorHandler.getInstance().defineColor().getTheme(context));
			bbBadgedButton.setCountText(component.getCounter());
			button = bbBadgedButton;
		}

		button.setContentDescription(component.getName());
		button.setClickable(true);
		button.setComponent(component);

		int width = this.getDpLayoutParam(context, buttom.getWidth());
		if (!AndroidUtil.isSmartphone(context)) {
			width =
					Math.max(width,
						(int) AndroidUtil.convertDipToPixel(this.MIN_WIDTH_TABLET,
							context));
		}
		// Width always fills the parent; height comes from the style through getDpLayoutParam, so
		// an empty height also means MATCH_PARENT.
		LinearLayout.LayoutParams bbButtonParams =
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						this.getDpLayoutParam(context, buttom.getHeight()));

		bbButtonParams.weight = AndroidUtil.scaleDip(buttom.getWeight(), context);
		button.setLayoutParams(bbButtonParams);

		// Only vertical padding comes from the style. When an icon is shown, configureIcon later
		// replaces it with horizontal padding and zero vertical padding.
		button.setPadding(0, (int) AndroidUtil.scaleDip(buttom.getPaddingTop(),context), 0,
				(int) AndroidUtil.scaleDip(buttom.getPaddingBottom(), context));

		// The text must be set before configureIcon, which reads it back with getText to build the
		// spanned label.
		String txt = component.getText();
		if (txt != null) {
			button.setText(txt);
		}

		// The screen's form validator is attached only to components that ask for validation.
		if (component.isExecuteValidation()) {
			button.setScreenFormValidator(screenTree.getScreenFormValidator());
		}

		if (!StringUtil.isEmptyString(component.getIcon())) {
			this.configureIcon(context, button, component);
		}

		// A component that causes an action itself gets no event observer. One with events but no
		// action gets a BBObserverOnClickForEvent bound to this button.
		if (!component.causeAction() && component.hasEvents()) {
			button.addObserver(new BBObserverOnClickForEvent(button));
		}

		button.setTypeface(FontManager.Companion.getTypeFace(context, FontFaceType.MEDIUM));

		return button;
	}

	/**
	 * Replaces the button's text with a spanned version in which one placeholder character carries
	 * the icon image. The rest of the text stays as it was.
	 */
	public void configureIcon(final Context context, final BBButton button, final Component component) {

		Position position = component.getIconPosition();

		ImageSpan imageSpan = this.getImageSpan(context, component);

		SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

		button.setPadding(context.getResources().getDimensionPixelSize(R.dimen.botao_padding_horizontal), 0, context.getResources()
				.getDimensionPixelSize(R.dimen.botao_padding_horizontal), 0);
		// Clearing the transformation method makes the button display the spanned text exactly as
		// built, instead of a transformed copy.
		button.setTransformationMethod(null);

		button.setGravity(Gravity.CENTER);

		switch (position) {
			// The icon is placed on the last of three trailing spaces. With "Pagar" the text
			// becomes "Pagar   ", 8 characters, with the span on [7,8). The length is read after
			// both appends, because setSpan's arguments are evaluated once the chain reaches it.
			case DIREITA:
				stringBuilder.append(button.getText()).append("   ")
						.setSpan(imageSpan, stringBuilder.length() - 1, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				break;

			// Icon only: the label becomes a single spanned space, and the button's text is
			// dropped.
			case CENTRO:
				stringBuilder.append(" ").setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				break;

			// The icon sits on a first line by itself at index 0, and the text follows on the line
			// below.
			case ACIMA:
				stringBuilder.append(" \n").append(button.getText()).setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				break;

			// The text comes first, and the icon replaces the space after the newline, which is
			// the final character.
			case ABAIXO:
				stringBuilder.append(button.getText()).append("\n ")
						.setSpan(imageSpan, stringBuilder.length() - 1, stringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				break;

			// The icon takes the first of three leading spaces, and the other two leave a gap
			// before the text. ESQUERDA is also the fallback for any unmatched position.
			case ESQUERDA:
			default:
				stringBuilder.append("   ").append(button.getText()).setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
		}

		button.setText(stringBuilder);
	}
}
