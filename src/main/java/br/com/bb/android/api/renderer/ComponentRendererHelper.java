/*
 * Static helpers that decide how a rendered view is wrapped and laid out inside a column, and that
 * build the small views around rows. configNewComponentInstance is the central step: it wraps text
 * views in a horizontal container, turns image icons that have text into a captioned block, and
 * adds any other view directly. It then adjusts column and container gravity and size for buttons
 * and monospace text. adaptLayoutByChildType runs after a column is filled, while createSeparator,
 * buildImageViewIndicator and containDivisions serve the surrounding row rendering.
 */
package br.com.bb.android.api.renderer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.BBImageView;
import br.com.bb.android.api.components.BBLinearLayout;
import br.com.bb.android.api.components.BBSpinnerDialog;
import br.com.bb.android.api.components.BBSwitch;
import br.com.bb.android.api.components.BBTextFormat;
import br.com.bb.android.api.components.BBTextView;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ComponentType;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.Utils;
import br.com.bb.android.api.components.factory.BBImageViewFactory;
import br.com.bb.android.api.components.factory.BBLinearLayoutFactory;
import br.com.bb.android.api.components.factory.BBTextViewFactory;
import br.com.bb.android.api.parser.Cell;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Session;
import br.com.bb.android.api.parser.layout.Form;
import br.com.bb.android.api.segmentation.SegmentationUtil;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;

import logging.Logger;

final class ComponentRendererHelper {
	/**
	 * Extra top margin, in pixels, that createSeparator adds to each separator.
	 */
	private static final int ADJUST_FOR_REACT_MARGIN = 10;

	private static final String TAG = ComponentRendererHelper.class.getName();

	private ComponentRendererHelper() {
		super();
	}

	/**
	 * Only the child at index 1 is checked for a switch. With one child or none, a web view
	 * anywhere below the column makes its height wrap content instead. A column with a switch is
	 * widened to match its parent while keeping its height, and right gravity pushes the switch to
	 * the end.
	 */
	public static void adaptLayoutByChildType(BBLinearLayout column) {
		if (column.getChildCount() > 1) {
			if (column.getChildAt(1) instanceof BBSwitch) {
				try {
					// Atualiza componentes para que seja alinhado a direita
					android.view.ViewGroup.LayoutParams params = column.getLayoutParams();
					column.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, params.height));
					column.setGravity(Gravity.RIGHT);
				} catch (Exception e) {
					// Failures, such as a column without layout params, are only logged, so
					// rendering carries on.
					Logger.debugChunked(TAG, e.getMessage()+"");
				}
			}
		} else if (Utils.findWebViewInChild(column) != null) {
			android.view.ViewGroup.LayoutParams params = column.getLayoutParams();
			column.setLayoutParams(new ViewGroup.LayoutParams(params.width, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Builds a square debit or credit icon sized from the form's text font. For example, a font
	 * size of 10 scaled to 20 px gives a left padding of 10 px and a 30 by 30 px icon.
	 */
	public static BBImageView buildImageViewIndicator(final Context context, final ScreenTree screenTree,
													  final Form form, final BBTextView oldView) {
		Component component = new Component();

		BBImageView imageView = (BBImageView) new BBImageViewFactory().componentFactory(context, component,
				screenTree, form);
		float pd = AndroidUtil.scaleDip(form.getText().getFontSize(), context);
		imageView.setPadding((int) (pd / 2), 0, 0, 0);
		imageView.setImageResource(oldView.isDebitIndicator() ? R.drawable.operacao_debito
				: R.drawable.operacao_credito);
		imageView.setLayoutParams(new ViewGroup.LayoutParams((int) (pd * 1.5f), (int) (pd * 1.5f)));

		return imageView;
	}

	public static void configNewComponentInstance(final Context context, final ScreenTree screenTree,
			final Form form, final BBLinearLayout column, final BBLinearLayout container,
			final BBViewComponent newView, final Session session) {

		// A null view means nothing was rendered, so the column is left untouched.
		if (newView == null) {
			return;
		}

		boolean adicionado = false;
		boolean isButton = false;

		if (newView.getComponent() != null && ComponentType.isButton(newView.getComponent().getType())) {
			isButton = true;
		}

		if (newView instanceof BBTextView) {
			// region TextView

			final BBTextView bbTextView = (BBTextView) newView;

			// Atualiza o valor caso seja débito
			adicionado = configureIndicator(bbTextView);

			// configureIndicator only prefixes debit values and returns false, so every text view
			// reaches this branch and ends up in its own full-width horizontal wrapper.
			if (!adicionado) {
				bbTextView.setPadding(0, 0, (int) AndroidUtil.scaleDip(3f, context), 0);

				// Cria um container horizontal e adiciona a textview
				final BBLinearLayout newViewContainer = new BBLinearLayout(context);
				newViewContainer.setLayoutParams(
						new android.view.ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				// Vertical centering is combined with the text view's own gravity so that its
				// horizontal alignment carries over to the wrapper.
				newViewContainer.setGravity(Gravity.CENTER_VERTICAL
						| bbTextView.getGravity());
				newViewContainer.setOrientation(LinearLayout.HORIZONTAL);
				newViewContainer.addView(bbTextView);

				column.addView(newViewContainer);
				adicionado = true;
			}

			// endregion
		} else if (newView.getComponent() != null && ComponentType.isImageIcon(newView.getComponent().getType())
				&& !StringUtil.isEmptyString(newView.getComponent().getText())) {

			// Only icons that carry text get the captioned block; an icon without text falls
			// through and is added directly below.
			adicionado = configureIconContainer(context, (BBImageView) newView, column);

		}

		if (!adicionado) {
			// The parent check avoids adding a view that already belongs to another group, which
			// Android rejects with an exception.
			if (((View) newView).getParent() == null) {
				column.addView((View) newView);
			}
		}

		// A button takes precedence over the monospace check. Monospace text makes both the column
		// and the outer container fill their parents and center, replacing any size set earlier by
		// the factories.
		if (isButton) {
			column.setGravity(Gravity.CENTER);
		} else if (newView.getComponent() != null && BBTextFormat.isMonospace(newView.getComponent().getFormat())) {
			column.setLayoutParams(new android.view.ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			column.setGravity(Gravity.CENTER);
			// Altera altura
			container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			container.setGravity(Gravity.CENTER);
		}

	}

	/**
	 * Builds a grey-backed vertical block with 8 dp margins: the image sits on top, and below it a
	 * text view built from the component's text, aligned bottom-center with 8 dp bottom padding.
	 * Returns true so the caller does not add the image a second time.
	 */
	public static boolean configureIconContainer(final Context context, final BBImageView imageView, BBLinearLayout column) {

		// Container com margens
		LayoutParams dataConstraintLayoutParams = new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		dataConstraintLayoutParams.setMargins((int) AndroidUtil.scaleDip(8, context),
				(int) AndroidUtil.scaleDip(8, context),
				(int) AndroidUtil.scaleDip(8, context),
				(int) AndroidUtil.scaleDip(8, context));

		BBLinearLayout container = new BBLinearLayoutFactory().componentFactoryVerticalContainer(context, dataConstraintLayoutParams);

		container.setBackgroundColor(Color.parseColor("#80eeeeee"));

		// region Linearlayout
		BBLinearLayout linearLayoutImg = new BBLinearLayoutFactory().componentFactoryVerticalContainer(context, new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		linearLayoutImg.addView(imageView);

		// endregion

		// region Linearlayout texto
		BBLinearLayout linearLayoutTxt = new BBLinearLayoutFactory().componentFactoryVerticalContainer(context, new LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		linearLayoutTxt.setGravity(Gravity.BOTTOM | Gravity.CENTER);
		linearLayoutTxt.setPadding(0, 0, 0, (int) AndroidUtil.scaleDip(8, context));

		linearLayoutTxt.addView(new BBTextViewFactory().componentFactory(context, imageView.getComponent()
				.getText()));
		// endregion

		// region Adiciona o texto embaixo da imagem
		container.addView(linearLayoutImg);
		container.addView(linearLayoutTxt);

		column.addView(container);
		return true;

	}

	/**
	 * Prefixes a debit value with a minus sign, so 150,00 becomes - 150,00. The result is always
	 * false, so the caller still wraps and adds the view.
	 */
	public static boolean configureIndicator(final BBTextView newView) {
		boolean adicionado = false;
		if (newView.isDebitIndicator()) {
			newView.setText("- " + newView.getText());
		}
		return adicionado;
	}

	/**
	 * True only when the cell exists, has components and its first component is a division; later
	 * components are not checked.
	 */
	public static boolean containDivisions(Cell cell) {
		return (cell != null)
				&& !cell.getComponents().isEmpty()
				&& ComponentType.isDivision(cell.getComponents().get(0).getType());
	}

	public static BBLinearLayout createSeparator(final Context context, final Form form, final Cell cell) {
		final BBLinearLayout separatorContainer = new BBLinearLayout(context);
		LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The extra margin is added on top of the default top margin of freshly created layout
		// params.
		params.setMargins(params.leftMargin, params.topMargin + ADJUST_FOR_REACT_MARGIN, params.rightMargin, params.bottomMargin);
		separatorContainer.setLayoutParams(params);

		// Without a line, the separator is only a transparent full-width spacer. With one, padding
		// taken from each row border's density, scaled to dip, gives it thickness, and the low
		// alpha keeps the line faint.
		if (cell.isDrawLine()) {

			separatorContainer.setPadding(
					(int) AndroidUtil.scaleDip(form.getRow().getBorders().getLeft().getDensity(), context),
					(int) AndroidUtil.scaleDip(form.getRow().getBorders().getTop().getDensity(),  context),
					(int) AndroidUtil.scaleDip(form.getRow().getBorders().getRight().getDensity(), context),
					(int) AndroidUtil.scaleDip(form.getRow().getBorders().getBottom().getDensity(), context) );

			separatorContainer.setBackgroundColor(SegmentationUtil.getSeparatorColor(context));
			separatorContainer.setAlpha(0.12f);
		}
		return separatorContainer;
	}

	private static boolean isBBSpinner(BBViewComponent view) {
		if (view instanceof BBLinearLayout) {
			ViewGroup vg = ((ViewGroup) view);
			if (vg.getChildAt(0) != null
					&& vg.getChildAt(0) instanceof ViewGroup
					&& ((ViewGroup) vg.getChildAt(0)).getChildAt(0) != null
					&& ((ViewGroup) vg.getChildAt(0)).getChildAt(0) instanceof BBSpinnerDialog) {
				return true;
			}
		}

		return false;
	}
}
