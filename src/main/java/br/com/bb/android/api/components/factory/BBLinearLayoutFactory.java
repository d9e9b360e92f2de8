/*
 * Builds the Android LinearLayout containers (BBLinearLayout and a few plain layouts) that make up
 * a screen described by the parsed screen model: root, head, form, sessions, row cells, division
 * columns, and helper containers for edit texts, spinners, web views and error indicators. Column
 * and session widths start from the transactional area width and, for card-view sessions that are
 * not segmented, are reduced by the form-level session padding through
 * adaptAccordingToSessionInfo. Views bound to a model object get it through setComponent first and
 * then receive a behavior handler from configureHandler, which looks the handler up under the
 * DIVISION type. Row cells defer their minimum-height enforcement with post so it runs once the
 * cell has been measured.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.BBErrorView;
import br.com.bb.android.api.components.BBImageView;
import br.com.bb.android.api.components.BBLinearLayout;
import br.com.bb.android.api.components.BBShapeDrawable;
import br.com.bb.android.api.components.BBTextFormat;
import br.com.bb.android.api.components.BBTextView;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ComponentRendererFactory;
import br.com.bb.android.api.components.ComponentType;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.handler.ComponentHandlerInterface;
import br.com.bb.android.api.parser.BorderParameters;
import br.com.bb.android.api.parser.Cell;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.MarginParameters;
import br.com.bb.android.api.parser.Position;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.parser.Session;
import br.com.bb.android.api.parser.layout.Body;
import br.com.bb.android.api.parser.layout.Form;
import br.com.bb.android.api.parser.layout.Head;
import br.com.bb.android.api.parser.layout.Row;
import br.com.bb.android.api.parser.layout.SessionHeader;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.segmentation.SegmentationUtil;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Factory para gerar os componentes do tipo BBLinearLayout a partir da estrutura da tela XML.
 */
public class BBLinearLayoutFactory extends AbstractComponentRendererFactory
{

	/**
	 * Recursive check used for the card-view decision: a component passes only if it is a button
	 * or monospaced text and matches none of the excluded types; when it passes and has children,
	 * the children are checked too. Examples: a childless button gives true, an edit text gives
	 * false, and a button whose children are an edit text followed by a button gives true.
	 */
	private boolean onlyHasComponentsThatDoNotSupportCardViews(Component component)
	{
		String typeComponent = component.getType();
		
		// Plain text views are excluded, but monospaced text is not, because monospaced formats
		// are counted as accepted on the next lines instead.
		boolean isTextView = ComponentType.isTextView(typeComponent) && !BBTextFormat.isMonospace(component.getFormat());
		boolean isMonospaced = BBTextFormat.isMonospace(component.getFormat());
		boolean isButtonOrMonospaced = ComponentType.isButton(typeComponent) || isMonospaced;
		boolean isNotAcceptableComponent = ComponentType.isDatePicker(typeComponent) ||
				ComponentType.isEditText(typeComponent) ||
				ComponentType.isImage(typeComponent) ||
				ComponentType.isImageIcon(typeComponent) ||
				ComponentType.isImageLocalResource(typeComponent) ||
				ComponentType.isImagePhoto(typeComponent) ||
				ComponentType.isSpinner(typeComponent) ||
				isTextView;
        
		// A component must be in the accepted group and in no excluded group, so a type that
		// matches both, such as an image with a monospace format, is rejected.
		boolean result = isButtonOrMonospaced && !isNotAcceptableComponent;
		// Children are only visited when the component itself passed; a rejected parent returns
		// false without looking at its children.
		if (result && component.hasChildren()){
			for (Component subComponent : component.getComponents()){
				// Each child's result replaces the previous one, so with several children the
				// value returned comes from the last child visited.
				result = onlyHasComponentsThatDoNotSupportCardViews(subComponent);
			}
		}
		
		return result;
	}
	
	/**
	 * Fabrica para uma coluna de Division.
	 *  
	 * @param context
	 * @return layout de uma coluna da Divisao.
	 */
    public BBLinearLayout columnComponentFactory(Context context, Component component, Body body, ScreenTree screenTree, Double weight, Integer transactionalAreaWidth, Session session)
	{

        // The column is bound to its component and segmentation flag before configureHandler runs,
        // so the handler receives a view that already carries its model.
        final BBLinearLayout bbLinearLayoutDivisionColumn = new BBLinearLayout(context);
        bbLinearLayoutDivisionColumn.setComponent(component);
        bbLinearLayoutDivisionColumn.setSegmented(session.isSegmented());
        configureHandler(context, bbLinearLayoutDivisionColumn, screenTree);

        // An explicit width wins over the width computed from the form; in both cases the result
        // then passes through the session adjustment on the next line.
        float transactionalWidth = transactionalAreaWidth != null ? transactionalAreaWidth.floatValue(): AndroidUtil.getTransactionalAreaWidth(context, body.getForm());
        float width = adaptAccordingToSessionInfo(context, body, session, transactionalWidth);
        

        // DIVISION components become vertical columns sized by weight; any other type becomes a
        // horizontal column.
        final boolean verifyOrientation = component.getType().equals(ComponentType.DIVISION.getType());
        ViewGroup.LayoutParams layoutParams = null;
        bbLinearLayoutDivisionColumn.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        if (verifyOrientation) {
        	bbLinearLayoutDivisionColumn.setOrientation(LinearLayout.VERTICAL);
        	// Like the horizontal branch below, a null weight is treated as zero.
        	if (weight != null && weight.doubleValue() != 0) {
        		// Components that cause no action get a fixed pixel width, while action components
        		// use a zero width with a layout weight so the parent LinearLayout shares out the
        		// space.
        		if(!component.causeAction()){
        			if(component.getPaddingParameters() != null) {
        				// Example: width 1000 px and weight 0.5 give a 500 px column that fills
        				// the parent height. The tag marks the column and the method returns early
        				// with top-left gravity.
        				int division = (int) (width * weight);
        				layoutParams = new LinearLayout.LayoutParams(division, ViewGroup.LayoutParams.MATCH_PARENT);
        				bbLinearLayoutDivisionColumn.setLayoutParams(layoutParams);
        				bbLinearLayoutDivisionColumn.setGravity(Gravity.TOP | Gravity.LEFT);
        				bbLinearLayoutDivisionColumn.setTag("paddingParameters");
        				return bbLinearLayoutDivisionColumn;
        			} else {
        				// Reserves 16 dp before applying the weight. Example: width 1000 px at
        				// density 2 reserves 32 px, so weight 0.5 gives (1000 - 32) * 0.5 = 484
        				// px. The weight is also stored, so a LinearLayout parent may hand out
        				// leftover space on top of that width.
        				int padding = (int) AndroidUtil.convertDipToPixel(16.0f, context);
            			int division = (int) ((width - padding) * weight);
            			layoutParams = new LinearLayout.LayoutParams(division, ViewGroup.LayoutParams.WRAP_CONTENT);
            			((LinearLayout.LayoutParams) layoutParams).weight = weight.floatValue();
            			bbLinearLayoutDivisionColumn.setLayoutParams(layoutParams);
            			return bbLinearLayoutDivisionColumn;
        			}
        		} else {
        			// A zero width with a weight only takes effect when the parent is a
        			// LinearLayout, which divides its free space in proportion to the weights.
        			layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight.floatValue());
        		}
        	} else {
        		// Without a weight the vertical column sizes itself to its content in both
        		// directions.
        		layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        	}
        } else {
        	bbLinearLayoutDivisionColumn.setOrientation(LinearLayout.HORIZONTAL);
        	// For horizontal columns an explicit width goes through
        	// AndroidUtil.adaptTransactionalAreaWidth rather than the session-adjusted width;
        	// without one, the session-adjusted width is used.
        	final float realTransactionalWidth = transactionalAreaWidth != null ? AndroidUtil.adaptTransactionalAreaWidth(context, transactionalAreaWidth): width;
        	if (weight != null && weight.doubleValue() != 0)
        	{
            	// Example: a real width of 720 px and weight 0.25 give a 180 px column; the cast
            	// truncates any fraction.
            	final int division = (int) (realTransactionalWidth * weight);
            	layoutParams = new ViewGroup.LayoutParams(division, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
            	// Without a weight the horizontal column spans the full parent width.
            	layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
		// Reached by the action-weighted and unweighted vertical cases and by both horizontal
		// cases; the two fixed-width vertical cases have already returned.
		bbLinearLayoutDivisionColumn.setLayoutParams(layoutParams);
        return bbLinearLayoutDivisionColumn;
    }
	
	public BBLinearLayout componentFactory(Context context, Session session, Body body, Integer transactionalAreaWidth)
	{
		// Builds the vertical container for one session and, when the session has header text, a
		// header row with a styled text view.
		final BBLinearLayout bbSessionLinearLayout = new BBLinearLayout(context);
		
		// A largura informada e usada diretamente; apenas a largura calculada e ajustada pela sessao
		int width = transactionalAreaWidth == null
				? (int) adaptAccordingToSessionInfo(context, body, session, AndroidUtil.getTransactionalAreaWidth(context, body.getForm()))
				: transactionalAreaWidth.intValue();

		// LinearLayout.LayoutParams is used because configureSessionBackground sets margins on
		// this object; those margins must be in place before the params are applied to the view
		// below.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The card background is applied only when the session style is card view, the session is
		// not segmented and the session check returns false.
		if(session.getStyle().isCardView() && !session.isSegmented() && !onlyHasComponentsThatDoNotSupportCardViews(session)){
			configureSessionBackground(context, body.getForm(), bbSessionLinearLayout, linearLayoutParams);
		}
		
		bbSessionLinearLayout.setLayoutParams(linearLayoutParams);
		bbSessionLinearLayout.setOrientation(LinearLayout.VERTICAL);
		bbSessionLinearLayout.setGravity(Gravity.LEFT | Gravity.TOP);
		
		// The header is built only for a non-empty header string; otherwise the session container
		// stays empty.
		if (!StringUtil.isEmptyString(session.getHeader()))
		{
			// Header padding, font size, type and style come from the form-level SessionHeader,
			// shared by every session of the form.
			final SessionHeader bbSessionHeader = body.getForm().getSessionHeader();
			
			BBLinearLayout headerContainerLayout = new BBLinearLayout(context);
			headerContainerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// Segmented sessions take the header background from the form session colour;
			// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
			if (session.isSegmented())
			{
				headerContainerLayout.setBackgroundColor(Color.parseColor(body.getForm().getSession().getBackgroundColor()));
			}
			
			// Padding
			headerContainerLayout.setPadding((int) AndroidUtil.scaleDip(bbSessionHeader.getPaddingLeft(), context), //padding left
										    (int) AndroidUtil.scaleDip(bbSessionHeader.getPaddingTop(), context), //padding top
										    (int) AndroidUtil.scaleDip(bbSessionHeader.getPaddingRight(), context), //padding right
										    (int) AndroidUtil.scaleDip(bbSessionHeader.getPaddingBottom(), context)); //padding bottom
			
			// Componente View
			BBTextView sessionHeaderTextView = new BBTextViewFactory().componentFactory(context, session.getHeader());
			
			// Texto
			sessionHeaderTextView.setTextColor(Color.parseColor(session.isSegmented() ?
					body.getForm().getSession().getFontColor():
						bbSessionHeader.getFontColor()));
			// The font size is converted to scaled pixels before it is applied.
			sessionHeaderTextView.setTextSize(AndroidUtil.getSizeAsFloatSP(bbSessionHeader.getFontSize(), context));
			// Typeface and style are resolved through the inherited helpers from the header's font
			// type and style names.
			sessionHeaderTextView.setTypeface(this.getTypeface(context, bbSessionHeader.getFontType()), this.getStyle(bbSessionHeader.getFontStyle()));			
			
			headerContainerLayout.addView(sessionHeaderTextView);
			
			bbSessionLinearLayout.addView(headerContainerLayout);
			
			//Registra o component do tipo sessao.
			bbSessionLinearLayout.registerSession(sessionHeaderTextView, bbSessionLinearLayout);
		}
		
		return bbSessionLinearLayout;
	}

	/**
	 * Full-width vertical container that wraps its height, with content pushed to the bottom-left
	 * and any default padding cleared.
	 */
	public BBLinearLayout componentFactoryVerticalContainer(Context context)
	{
		final BBLinearLayout bbLinearLayoutVerticalContainer = new BBLinearLayout(context);
		
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bbLinearLayoutVerticalContainer.setLayoutParams(layoutParams);
		bbLinearLayoutVerticalContainer.setOrientation(LinearLayout.VERTICAL);
		bbLinearLayoutVerticalContainer.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		bbLinearLayoutVerticalContainer.setPadding(0, 0, 0, 0);
		
		return bbLinearLayoutVerticalContainer;
	}
	
	/**
	 * Returns a full-width horizontal row holding one inner container at child index 0 that wraps
	 * its width, fills the row height and places content at the bottom-left.
	 */
	public BBLinearLayout rowSpinnerComponentFactory(Context context)
	{
		final BBLinearLayout bbLinearLayoutRowSpinner = new BBLinearLayout(context);
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bbLinearLayoutRowSpinner.setLayoutParams(layoutParams);
		bbLinearLayoutRowSpinner.setOrientation(LinearLayout.HORIZONTAL);
		
		BBLinearLayout bbLinearLayoutContainerSpinner = new BBLinearLayout(context);
		bbLinearLayoutContainerSpinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		bbLinearLayoutContainerSpinner.setOrientation(LinearLayout.HORIZONTAL);
		bbLinearLayoutContainerSpinner.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		
		bbLinearLayoutRowSpinner.addView(bbLinearLayoutContainerSpinner);
		
		return bbLinearLayoutRowSpinner;
	}
	
	/**
	 * Uses the component's own width value as the column weight, so a null or zero width gives the
	 * unweighted layouts of the main overload.
	 */
	public BBLinearLayout columnComponentFactory(Context context, Component component, Body body, ScreenTree screenTree, Integer transactionalAreaWidth, Session session)
	{
		BBLinearLayout layoutLinear = columnComponentFactory(context, component, body, screenTree, component.getWidth(), transactionalAreaWidth, session);
		return layoutLinear;
	}

	@Override
	public BBViewComponent componentFactory(Context context, Component component, ScreenTree screenTree, UIStyle uiStyle) {
		
		// Generic entry point: builds a full-width, content-height layout bound to the component
		// and its handler.
		final BBLinearLayout linearLayout = new BBLinearLayout(context);
		linearLayout.setComponent(component);
		configureHandler(context, linearLayout, screenTree);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		Double density = component.getWidth();
		// A width of null or -1 leaves the layout unscaled; any other value scales how the view is
		// drawn horizontally, for example 0.8 draws it at 80 percent width, while its layout size
		// stays unchanged.
		if(null != density && density != -1){
			linearLayout.setScaleX(density.floatValue());
		}

		return linearLayout;
	}

	/**
	 * The given params are copied into new LinearLayout.LayoutParams, so only their width and
	 * height are kept. Overload resolution picks this version only for params whose static type is
	 * not LinearLayout.LayoutParams.
	 */
	public BBLinearLayout componentFactoryVerticalContainer(Context context, ViewGroup.LayoutParams layoutParams)
	{
		final BBLinearLayout bbLinearLayoutVerticalContainer = new BBLinearLayout(context);
		bbLinearLayoutVerticalContainer.setLayoutParams(new LinearLayout.LayoutParams(layoutParams));
		bbLinearLayoutVerticalContainer.setOrientation(LinearLayout.VERTICAL);
		bbLinearLayoutVerticalContainer.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		bbLinearLayoutVerticalContainer.setPadding(0, 0, 0, 0);
		return bbLinearLayoutVerticalContainer;
	}

	/**
	 * Returns the result of the last component visited across all cells, or false when there are
	 * no cells or no components.
	 */
	protected boolean onlyHasComponentsThatDoNotSupportCardViews(Session session) {
		boolean hasNotSupportedComponents = false;
		List<Cell> cells = session.getCells();
		if(cells != null) {
			for (Cell cell : session.getCells()) {
				if(cell.getComponents() != null) {
					for (Component component : cell.getComponents()) {
						hasNotSupportedComponents = onlyHasComponentsThatDoNotSupportCardViews(component);
					}
				}
			}
		}
		return hasNotSupportedComponents;
	}

	/**
	 * Vertical full-width row for a spinner with a bottom border; applyStyleBorder replaces the
	 * component's border parameters as a side effect.
	 */
	public BBLinearLayout rowSpinnerComponentFactory(Context context, Component component)
	{
		final BBLinearLayout bbLinearLayoutRowSpinner = new BBLinearLayout(context);
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bbLinearLayoutRowSpinner.setGravity(Gravity.LEFT);
		bbLinearLayoutRowSpinner.setPadding(0,0, 0, 0);
		bbLinearLayoutRowSpinner.setLayoutParams(layoutParams);
		bbLinearLayoutRowSpinner.setOrientation(LinearLayout.VERTICAL);

		applyStyleBorder(context, component, bbLinearLayoutRowSpinner);

		return bbLinearLayoutRowSpinner;
	}

	/**
	 * Keeps the caller's params object as it is, without copying it, and centres the content;
	 * unlike the other overloads it does not reset padding.
	 */
	public BBLinearLayout componentFactoryVerticalContainer(Context context, LinearLayout.LayoutParams layoutParams)
	{
		final BBLinearLayout bbLinearLayoutVerticalContainer = new BBLinearLayout(context);
		bbLinearLayoutVerticalContainer.setLayoutParams(layoutParams);
		bbLinearLayoutVerticalContainer.setGravity(Gravity.CENTER);
		bbLinearLayoutVerticalContainer.setOrientation(LinearLayout.VERTICAL);
		return bbLinearLayoutVerticalContainer;
	}

	/**
	 * Factory para realizar o setWeight em componentes do tipo divisoes.
	 * @param bbLinearLayoutDivisionColumn
	 * @param weight
	 */
	public static void adjustDivisionColumnSize(BBLinearLayout bbLinearLayoutDivisionColumn, Double weight, float width) {

		// Static resize for an existing column: a non-zero weight times width gives a fixed pixel
		// width, for example 0.5 * 800 = 400 px; a null or zero weight makes the column full
		// width. Unlike columnComponentFactory, no padding is reserved and no layout weight is
		// stored.
		if (weight != null && weight.doubleValue() != 0) {
			final int division = (int) (width * weight);
			ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(division, ViewGroup.LayoutParams.WRAP_CONTENT);
			bbLinearLayoutDivisionColumn.setLayoutParams(layoutParams);
		} else {
			ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			bbLinearLayoutDivisionColumn.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * Reuses the component's border parameters when present; otherwise it creates a black bottom
	 * border and stores it on the component before building the drawable from it.
	 */
	private void applyStyleBBClassicBorder(Context context, Component component, BBLinearLayout bbLinearLayout){

		BBShapeDrawable bbShapeDrawable;

		if(component.getBorderParameters() != null){
			bbShapeDrawable = new BBShapeDrawable(component.getBorderParameters(), context);
		}
		else {
			List<Position> positionList = new ArrayList<>();
			positionList.add(Position.ABAIXO);

			BorderParameters borderParameters = new BorderParameters();
			borderParameters.setPosition(positionList);
			borderParameters.setColor("#000000");

			component.setBorderParameters(borderParameters);
			bbShapeDrawable = new BBShapeDrawable(component.getBorderParameters(), context);
		}
		AndroidUtil.setBackgroundDrawable(bbShapeDrawable, bbLinearLayout);
	}

	/**
	 * Always overwrites the component's border parameters with a bottom border whose colour comes
	 * from SegmentationUtil and whose alpha is 12, then draws the layout background from them.
	 */
	private void applyStyleBorder(Context context, Component component, BBLinearLayout bbLinearLayout){

		List<Position> positionList = new ArrayList<>();
		positionList.add(Position.ABAIXO);

		BorderParameters borderParameters = new BorderParameters();
		borderParameters.setPosition(positionList);
		borderParameters.setColorInt(SegmentationUtil.getInputLayoutBottomBorderColor(context));
		borderParameters.setAlpha(12);
		component.setBorderParameters(borderParameters);

		BBShapeDrawable bbShapeDrawable = new BBShapeDrawable(component.getBorderParameters(), context);

		AndroidUtil.setBackgroundDrawable(bbShapeDrawable, bbLinearLayout);
	}

	private BBErrorView colReactErrorTextComponentFactory(Context context, Component component)
	{
		// Error view holding the component's required-field message in the error colour; it starts
		// hidden and is shown by other code when validation fails.
		BBErrorView bbErrorView = new BBErrorView(context);
		
		BBTextView bbTextViewIconError = new BBTextView(context);
		bbTextViewIconError.setText(component.getRequiredMessage());
		bbTextViewIconError.setTextColor(context.getResources().getColor(R.color.error_required_field));

		bbErrorView.addView(bbTextViewIconError);
		bbErrorView.setVisibility(View.GONE);
		
		return bbErrorView;
	}
	
	/**
	 * Every view passed here gets a handler registered under DIVISION, whether it is a column, a
	 * row cell or a generic layout. A new handler instance is created on each call; reflection
	 * failures are only logged, so the view is returned without any behavior attached.
	 */
	private void configureHandler(Context context, BBViewComponent component, ScreenTree screenTree){
		try {
			final Class<ComponentHandlerInterface> handler = 
							(Class<ComponentHandlerInterface>) ComponentRendererFactory.getInstance().getHandler(ComponentType.DIVISION);
			final ComponentHandlerInterface componentHandlerInterface = handler.newInstance();
			componentHandlerInterface.handleBehavior(context, component, screenTree);
		} catch (InstantiationException e) {
			Logger.errorWithThrowable( BBLinearLayoutFactory.class.getSimpleName(), "", e );
		} catch (IllegalAccessException e) {
			Logger.errorWithThrowable( BBLinearLayoutFactory.class.getSimpleName(), "", e );
		}
	}
	
	private BBLinearLayout configureSessionBackground(Context context, Form form, BBLinearLayout bbSessionLinearLayout, LinearLayout.LayoutParams linearLayoutParams){

		// Applies the session background drawable and takes margins and inner padding from the
		// form-level session settings; the margins are written into the caller's params object,
		// and the same layout is returned.
		final br.com.bb.android.api.parser.layout.Session bbSession = form.getSession();
		bbSessionLinearLayout.setBackgroundResource(R.drawable.session_background);
		//Margin Layout
		linearLayoutParams.setMargins((int) AndroidUtil.scaleDip(bbSession.getMarginLeft(), context),
									  (int) AndroidUtil.scaleDip(bbSession.getMarginTop(), context),
									  (int) AndroidUtil.scaleDip(bbSession.getMarginRight(), context),
									  (int) AndroidUtil.scaleDip(bbSession.getMarginBottom(), context));
		
		//Padding Internal
		bbSessionLinearLayout.setPadding((int) AndroidUtil.scaleDip(bbSession.getPaddingLeft(), context),
										    (int) AndroidUtil.scaleDip(bbSession.getPaddingTop(), context),
										    (int) AndroidUtil.scaleDip(bbSession.getPaddingRight(), context),
										    (int) AndroidUtil.scaleDip(bbSession.getPaddingBottom(), context));
		return bbSessionLinearLayout;
	}
	
	/**
	 * Draws a red stroked rectangle as the layout background.
	 */
	private void handleBorder(final BBLinearLayout linearLayout) {
		ShapeDrawable border = new ShapeDrawable(new RectShape());
		border.getPaint().setColor(Color.parseColor("#ec0a0a"));
		border.getPaint().setStyle(Paint.Style.STROKE);
		AndroidUtil.setBackgroundDrawable(border, linearLayout);
	}

	/**
	 * Hides the view with GONE, so it takes no space, when the component is not visible; otherwise
	 * it shows the view.
	 */
	private void visibilityFactory(Component component, View view)
	{
		/*Verifica se o componente deve ser criado com o visible flag setado */
		view.setVisibility(!component.isVisible() ? View.GONE : View.VISIBLE);
	}
	
	public BBLinearLayout bbComponentFillFactory(Context context) {
		// Filler with zero width and weight 1: inside a horizontal LinearLayout it takes whatever
		// width the other children leave free.
		BBLinearLayout bbComponentFill = new BBLinearLayout(context);
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1.0F;
		bbComponentFill.setLayoutParams(layoutParams);
		return bbComponentFill;
	}
	
	public BBLinearLayout bbComponentRelativeError(Context context) {
		// Wraps its width and fills the parent height.
		BBLinearLayout bbLinearLayoutErrorRelative = new BBLinearLayout(context);
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		bbLinearLayoutErrorRelative.setLayoutParams(layoutParams);
		return bbLinearLayoutErrorRelative;
	}
	
	public BBLinearLayout bbWebViewComponentFactory(Context context, int height) {
		BBLinearLayout bbLinearLayoutWeb = new BBLinearLayout(context);
		// A height of zero or less means wrap content; a positive height is used as a raw pixel
		// value, for example 300 gives exactly 300 px.
		int layoutHeight = height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
		bbLinearLayoutWeb.setLayoutParams(layoutParams);
		return bbLinearLayoutWeb;
	}

	public BBLinearLayout colErrorIconComponentFactory(Context context)
	{
		// Square error icon container sized and left-margined through BBViewComponentFactoryUtil;
		// it starts hidden, so callers must make it visible when an error occurs.
		BBErrorView bbErrorView = new BBErrorView(context);
		
		final int SIZE = BBViewComponentFactoryUtil.getErroViewSize(context);
		final int MARGIN_START = BBViewComponentFactoryUtil.getErrorViewMargin(context);
		ViewGroup.MarginLayoutParams marginLayoutParams =
				new LinearLayout.LayoutParams(SIZE, SIZE);
		marginLayoutParams.setMargins(MARGIN_START, 0, 0, 0);
		bbErrorView.setLayoutParams(marginLayoutParams);
		bbErrorView.setOrientation(LinearLayout.HORIZONTAL);
		bbErrorView.setGravity(Gravity.CENTER); 
		BBImageView bbImageViewIconError = new BBImageView(context);
		bbImageViewIconError.setImageResource(R.drawable.input_error);
		
		bbErrorView.addView(bbImageViewIconError);
		bbErrorView.setVisibility(View.GONE);
		
		return bbErrorView;
	}

	public BBLinearLayout columnSpinnerWithDinamicLabelPosition(Context context, BBViewComponent bbViewComponent, Form form) {

		// Inflates the spinner layout and sets the title container gravity from the label
		// positions. The label layout parameters are read without a null check, so a component
		// without them throws NullPointerException.
		LayoutInflater bbLayoutInflater = LayoutInflater.from(context);
		BBLinearLayout bbLinearLayout = (BBLinearLayout) bbLayoutInflater.inflate(R.layout.spinner_dinamic_label_position, null, false);

		BBLinearLayout bbLinearLayoutTitleContainer = (BBLinearLayout) bbLinearLayout.findViewById(R.id.title_container);

		// With an empty position list the gravity stays LEFT.
		int itemPosition = Gravity.LEFT;
		for (Position position : bbViewComponent.getComponent().getLabelLayoutParameters().getPosition()){

			// The entry found first in the list replaces the gravity and later entries are OR-ed
			// in. Examples: [CENTRO_VERTICAL, DIREITA] gives CENTER_VERTICAL | RIGHT, while
			// [DIREITA] alone gives START | END. Because indexOf finds the first occurrence, a
			// repeat of the first value also takes this branch.
			if(bbViewComponent.getComponent().getLabelLayoutParameters().getPosition().indexOf(position) == 0){
				switch (position){
					case CENTRO:
						itemPosition = Gravity.CENTER;
						break;
					case ACIMA:
						itemPosition = Gravity.TOP;
						break;
					case ESQUERDA:
						itemPosition = Gravity.START;
						break;
					case DIREITA:
						itemPosition = Gravity.START | Gravity.END;
						break;
					case CENTRO_VERTICAL:
						itemPosition = Gravity.CENTER_VERTICAL;
						break;
					case CENTRO_HORIZONTAL:
						itemPosition = Gravity.CENTER_HORIZONTAL;
						break;
				}
			}
			else {
				// Positions after the first add bits to the gravity, except ACIMA, which replaces
				// it with TOP; for example [ESQUERDA, ACIMA] gives just TOP. Positions not listed,
				// such as ABAIXO, leave the gravity unchanged.
				switch (position){
					case CENTRO:
						itemPosition |= Gravity.CENTER;
						break;
					case ACIMA:
						itemPosition = Gravity.TOP;
						break;
					case ESQUERDA:
						itemPosition |= Gravity.START;
						break;
					case DIREITA:
						itemPosition |= Gravity.RIGHT;
						break;
					case CENTRO_VERTICAL:
						itemPosition |= Gravity.CENTER_VERTICAL;
						break;
					case CENTRO_HORIZONTAL:
						itemPosition |= Gravity.CENTER_HORIZONTAL;
						break;
				}
			}
		}
		bbLinearLayoutTitleContainer.setGravity(itemPosition);

		return bbLinearLayout;
	}
	
	/**
	 * Layout inferior Factory
	 * 
	 * @param context
	 * @return componente ja formatado
	 */
	public BBLinearLayout componentBottomScreenFactory(Context context)
	{
		// Full-width bottom bar with a fixed height of 50 dp converted to pixels.
		BBLinearLayout layoutBottomScreen = new BBLinearLayout(context, true);
		int height = (int) AndroidUtil.convertDipToPixel(50F, context);
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		layoutBottomScreen.setLayoutParams(layoutParams);
		return layoutBottomScreen;
	}
	
	/**
	 * Informacoes na tela do componente. 
	 * Layout que tem o conteudo dele ajustavel
	 * @param context
	 * @return componente ja formatado
	 */
	public BBLinearLayout componentInfoErrorFactory(Context context, Component component)
	{
		// Row holding the hidden error icon, aligned to the bottom-right.
		BBLinearLayout bbLinearLayoutInfoError = new BBLinearLayout(context);
		
		// If the position list contains ACIMA the row is full width and wraps its height. If the
		// list exists without ACIMA, no params are set here and the parent's defaults apply when
		// the row is added. Without a list the row fills its parent both ways.
		if(component.getLabelLayoutParameters() != null && component.getLabelLayoutParameters().getPosition() != null) {
			for (Position position : component.getLabelLayoutParameters().getPosition()) {
				if (position == Position.ACIMA) {
					bbLinearLayoutInfoError.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
				}
			}
		} else {
			bbLinearLayoutInfoError.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}

		bbLinearLayoutInfoError.setOrientation(LinearLayout.HORIZONTAL);
		bbLinearLayoutInfoError.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
		bbLinearLayoutInfoError.setPadding(0, 0, 0, 0);
		
		// The icon is added hidden, so the row shows nothing until the icon is made visible.
		bbLinearLayoutInfoError.addView(colErrorIconComponentFactory(context));
		return bbLinearLayoutInfoError;
	}
	
	public BBLinearLayout componentInfoReactErrorFactory(Context context,Component component)
	{
		// Horizontal row wrapping the hidden required-message error view.
		BBLinearLayout bbLinearLayoutInfoReactError = new BBLinearLayout(context);
		
		bbLinearLayoutInfoReactError.setOrientation(LinearLayout.HORIZONTAL);
		bbLinearLayoutInfoReactError.setPadding(0, 0, 0, 0);
		
		bbLinearLayoutInfoReactError.addView(colReactErrorTextComponentFactory(context, component));
		return bbLinearLayoutInfoReactError;
	}
	
	public BBLinearLayout componentScreenFormFactory(Context context, Screen screen, Form form)
	{
		// Form container that fills the screen, with vertical padding from the form and no
		// horizontal padding.
		BBLinearLayout layoutScreen = new BBLinearLayout(context, true);
		layoutScreen.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutScreen.setPadding(0, (int) AndroidUtil.scaleDip(form.getPaddingTop(), context), 0, (int) AndroidUtil.scaleDip(form.getPaddingBottom(), context));
		layoutScreen.setLayoutParams(layoutParams);
		layoutScreen.setGravity(Gravity.CENTER);
		
		return layoutScreen;
	}
	
	public BBLinearLayout componentScreenHeadFactory(Context context, Screen screen, Head head)
	{
		
		// Head block: the head margins are applied as inner padding, then come the background
		// colour, the title and a bottom border strip.
		final BBLinearLayout bbLinearLayout = new BBLinearLayout(context);
		
		bbLinearLayout.setOrientation(LinearLayout.VERTICAL);
		bbLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		
		//Padding
        bbLinearLayout.setPadding((int) AndroidUtil.scaleDip(head.getMarginLeft(), context),  //padding left
        								   (int) AndroidUtil.scaleDip(head.getMarginTop(), context),   //padding top
								           (int) AndroidUtil.scaleDip(head.getMarginRight(), context), //padding right
						                  (int) AndroidUtil.scaleDip(head.getMarginBottom(), context
						        ));  //padding bottom
        // The background colour string is parsed with Color.parseColor, so an unparseable value
        // throws IllegalArgumentException.
        bbLinearLayout.setBackgroundColor(Color.parseColor(head.getBackgroundColor()));
		//borda inferior
        bbLinearLayout.addView(new BBTextViewFactory().componentScreenTitleFactory(context, screen, head.getTitle()));
        // The border strip has no content, so its height is its bottom padding, which is the
        // border density scaled through scaleDip; its background colour fills that band.
        final BBLinearLayout bbLayoutForBorder = new BBLinearLayout(context);
        bbLayoutForBorder.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
        bbLayoutForBorder.setPadding(0, 0, 0, 
				                  (int) AndroidUtil.scaleDip(head.getBorders().getBottom().getDensity(), context));
        bbLayoutForBorder.setBackgroundColor(Color.parseColor(head.getBorders().getBottom().getColor())); 
        bbLinearLayout.addView(bbLayoutForBorder);
		
		return bbLinearLayout;
	}
	
	public BBLinearLayout componentScreenRootFactory(Context context, Screen screen, Body body)
	{
		// Root layout filling the screen, centred, with the body background colour.
		BBLinearLayout layoutScreen = new BBLinearLayout(context);
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutScreen.setLayoutParams(layoutParams);
		layoutScreen.setOrientation(LinearLayout.VERTICAL);
		layoutScreen.setGravity(Gravity.CENTER);
		layoutScreen.setBackgroundColor(Color.parseColor(body.getBackgroundColor()));
		return layoutScreen;
	}
	
    public BBLinearLayout divisionComponentFactory(Context context)
    {
    	// Full-width vertical container for a division, with content aligned to the top-left.
    	final BBLinearLayout bbLinearLayoutDivision = new BBLinearLayout(context);
    
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bbLinearLayoutDivision.setLayoutParams(layoutParams);
        bbLinearLayoutDivision.setOrientation(LinearLayout.VERTICAL);
        bbLinearLayoutDivision.setGravity(Gravity.LEFT | Gravity.TOP);
        
        return bbLinearLayoutDivision;
    }

    public BBLinearLayout rowComponentFactory(final Context context, Row row, final Cell cell, final ScreenTree screenTree, Session session)
    {
        // Builds a horizontal row cell bound to the cell model and its handler, with the height
        // taken from the row through getDpLayoutParam.
        final BBLinearLayout bbLinearLayoutCell = new BBLinearLayout(context);
        bbLinearLayoutCell.setComponent(cell);
        bbLinearLayoutCell.setSegmented(session.isSegmented());
        configureHandler(context, bbLinearLayoutCell, screenTree);
        
        final ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getDpLayoutParam(context, row.getHeight()));
        
        bbLinearLayoutCell.setLayoutParams(marginLayoutParams);
        bbLinearLayoutCell.setOrientation(LinearLayout.HORIZONTAL);
        bbLinearLayoutCell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        
        // Cell margin parameters become outer margins; without them the row margins are applied as
        // inner padding instead, so the two never combine.
        if (cell.getMarginParameters() != null) {
            final MarginParameters marginParameters = cell.getMarginParameters();
            marginLayoutParams.setMargins((int) AndroidUtil.scaleDip(marginParameters.getLeft(), context), //padding left
                    (int) AndroidUtil.scaleDip(marginParameters.getTop(), context),   //padding top
                    (int) AndroidUtil.scaleDip(marginParameters.getRight(), context), //padding right
                    (int) AndroidUtil.scaleDip(marginParameters.getBottom(), context));  //padding bottom
        } else {
        	bbLinearLayoutCell.setPadding((int) AndroidUtil.scaleDip(row.getMarginLeft(), context),              //padding left
					              (int) AndroidUtil.scaleDip(row.getMarginTop(), context),                  //padding top
					              (int) AndroidUtil.scaleDip(row.getMarginRight(), context),                //padding right
					              (int) AndroidUtil.scaleDip(row.getMarginBottom(), context));  //padding bottom
        }
        // A weight sum of 1 makes child weights act as fractions of the row, for example a weight
        // of 0.25 takes a quarter.
        bbLinearLayoutCell.setWeightSum((float) 1.0);
        
        visibilityFactory(cell, bbLinearLayoutCell); 
        
        // Deferred with post so the height check runs after the cell has had a chance to be
        // measured; before layout getHeight returns 0.
        bbLinearLayoutCell.post(new Runnable() {
            
            @Override
            public void run() {
                if(!bbLinearLayoutCell.isSegmented()) {
	                // A negative minimum falls back to 48 dp, converted to pixels, for example 144
	                // px at density 3. Since the bound component is this cell, a minimum of -1
	                // yields the fallback, yet the check below keeps it from being applied.
	                int actualHeight = cell.getMinHeight()>=0?cell.getMinHeight(): 48;
	                actualHeight = (int) AndroidUtil.convertDipToPixel(actualHeight, context);
	                if(bbLinearLayoutCell.getHeight() < actualHeight)
	                {
	                    // Raises the cell to the converted minimum height only when the cell sets
	                    // an explicit minimum; the same params object is updated and then
	                    // re-applied.
	                    if(bbLinearLayoutCell.getComponent().getMinHeight() != -1) {
	                        ViewGroup.LayoutParams layoutParams;
	                        if(bbLinearLayoutCell.getLayoutParams() instanceof LinearLayout.LayoutParams)
	                        {
	                        	layoutParams = (LinearLayout.LayoutParams) bbLinearLayoutCell.getLayoutParams();
	                            layoutParams.height = actualHeight;
	                        }else{
	                            layoutParams = bbLinearLayoutCell.getLayoutParams();
	                            layoutParams.height = actualHeight;
	                        }
	                        bbLinearLayoutCell.setLayoutParams(layoutParams);
	                    }
	                } else if(bbLinearLayoutCell.getHeight() < cell.getMinimumHeight()){
	
	                    // Reached only when the cell is at least the converted minimum; the cell's
	                    // minimum height value is then used as a raw pixel height without dp
	                    // conversion.
	                    ViewGroup.LayoutParams layoutParams;
	                    if(bbLinearLayoutCell.getLayoutParams() instanceof LinearLayout.LayoutParams)
	                    {
	                        layoutParams = (LinearLayout.LayoutParams) bbLinearLayoutCell.getLayoutParams();
	                        layoutParams.height = cell.getMinimumHeight();
	                    }else{
	                        layoutParams = bbLinearLayoutCell.getLayoutParams();
	                        layoutParams.height = cell.getMinimumHeight();
	                    }
	                    bbLinearLayoutCell.setLayoutParams(layoutParams);
	                }
	            }
            }
        });
        return bbLinearLayoutCell;
    }

    public BBLinearLayout rowEditTextComponentFactory(Context context, Row row, Component component) {
		// Builds the container for an edit text: it fills its parent and gets a bottom border, and
		// its orientation comes from the label positions.
		BBLinearLayout bbLinearLayoutRowContentEditText = new BBLinearLayout(context);
		
		//Margin Layout
		ViewGroup.MarginLayoutParams marginLayoutParams = 
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		bbLinearLayoutRowContentEditText.setLayoutParams(marginLayoutParams);
		
		BBLinearLayout bbLinearLayoutRowTextContainer = new BBLinearLayout(context);
		bbLinearLayoutRowTextContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		bbLinearLayoutRowTextContainer.setOrientation(LinearLayout.HORIZONTAL);
		bbLinearLayoutRowTextContainer.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		
		// A non-empty information text reserves 20 dp of right padding in the text container.
		if(component.getInformationText() != null && !component.getInformationText().isEmpty()) {
			bbLinearLayoutRowTextContainer.setPadding(0, 0, (int) AndroidUtil.scaleDip(20F, context), 0);
		}
		
		//obtendo a posicao do texto para configurar orientacao
		if(component.getLabelLayoutParameters() != null && 
				component.getLabelLayoutParameters().getPosition() != null && 
				component.getLabelLayoutParameters().getPosition().size() > 1 && 
				component.getLabelLayoutParameters().getPosition().indexOf(Position.ACIMA) > -1){
			// The vertical layout is used only for two or more positions that include ACIMA;
			// [ACIMA] alone takes the horizontal branch. The margins change the params object
			// already set on the row.
			marginLayoutParams.setMargins(0, (int) AndroidUtil.scaleDip(5.0f, context), 0, (int) AndroidUtil.scaleDip(5.0f, context));
			for (Position position : component.getLabelLayoutParameters().getPosition()) {
				// ACIMA stacks the label above the input and makes the text container full width.
				if (position == Position.ACIMA) {
					bbLinearLayoutRowContentEditText.setOrientation(LinearLayout.VERTICAL);
					bbLinearLayoutRowTextContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					continue;
				}
				
				int gravity;
				if (position == Position.CENTRO) {
					gravity = Gravity.CENTER;
				}
				else if (position == Position.DIREITA) {
					gravity = Gravity.RIGHT;
				}
				else if (position == Position.ESQUERDA) {
					gravity = Gravity.LEFT;
				}
				else {
					continue;
				}
				
				// Each horizontal position overwrites the gravity, so the last one wins, for
				// example [ACIMA, ESQUERDA, DIREITA] gives RIGHT; other positions are skipped.
				bbLinearLayoutRowTextContainer.setGravity(gravity);
			}
		}
		else {
			bbLinearLayoutRowContentEditText.setOrientation(LinearLayout.HORIZONTAL);
		}
		
		bbLinearLayoutRowContentEditText.setGravity(Gravity.LEFT | Gravity.BOTTOM);
		bbLinearLayoutRowContentEditText.setPadding(0, 0, 0, 0);

		// The border step replaces the component's border parameters with the standard bottom
		// border.
		applyStyleBorder(context, component, bbLinearLayoutRowContentEditText);
		return bbLinearLayoutRowContentEditText;
	}
	
	public BBLinearLayout rowLimitTransferComponentFactory(Context context, Row row)
	{
		// Returns an empty full-width horizontal row that wraps its height.
		BBLinearLayout bbLinearLayoutRowContentLimitTransfer = new BBLinearLayout(context);
		
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bbLinearLayoutRowContentLimitTransfer.setLayoutParams(layoutParams);
		bbLinearLayoutRowContentLimitTransfer.setOrientation(LinearLayout.HORIZONTAL);
		
		BBLinearLayout bbLinearLayoutRowTextContainer = new BBLinearLayout(context);
		
		bbLinearLayoutRowTextContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		bbLinearLayoutRowTextContainer.setOrientation(LinearLayout.HORIZONTAL);
		bbLinearLayoutRowTextContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		bbLinearLayoutRowTextContainer.setPadding(0, 0, (int) AndroidUtil.scaleDip(20F, context), 0);
		
		return bbLinearLayoutRowContentLimitTransfer;
	}
	
	public RelativeLayout rowSpinnerWithLabelComponentFactory(Context context)
	{
		// Relative layout that wraps its content in both directions.
		RelativeLayout.LayoutParams relativeLayoutParams =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		relativeLayoutParams.addRule(RelativeLayout.LEFT_OF);
		

		RelativeLayout bbRelativeLayoutRowSpinnerWithLabel = new RelativeLayout(context);
		bbRelativeLayoutRowSpinnerWithLabel.setLayoutParams(relativeLayoutParams);

		return bbRelativeLayoutRowSpinnerWithLabel;
	}
	
	public BBLinearLayout rowSwitchComponentFactory(Context context, Row row)
	{
		// Returns an empty full-width horizontal row that wraps its height.
		BBLinearLayout bbLinearLayoutRowContentSwitch = new BBLinearLayout(context);
		
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bbLinearLayoutRowContentSwitch.setLayoutParams(layoutParams);
		bbLinearLayoutRowContentSwitch.setOrientation(LinearLayout.HORIZONTAL);
		
		BBLinearLayout bbLinearLayoutRowTextContainer = new BBLinearLayout(context);
		
		bbLinearLayoutRowTextContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		bbLinearLayoutRowTextContainer.setOrientation(LinearLayout.HORIZONTAL);
		bbLinearLayoutRowTextContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		bbLinearLayoutRowTextContainer.setPadding(0, 0, (int) AndroidUtil.scaleDip(20F, context), 0);
		
		return bbLinearLayoutRowContentSwitch;
	}
	
	public BBLinearLayout rowValueTransferBarComponentFactory(Context context, Row row)
	{
		// Returns an empty full-width horizontal row that wraps its height.
		BBLinearLayout bbLinearLayoutRowContentValueTransferBar = new BBLinearLayout(context);
		
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bbLinearLayoutRowContentValueTransferBar.setLayoutParams(layoutParams);
		bbLinearLayoutRowContentValueTransferBar.setOrientation(LinearLayout.HORIZONTAL);

		BBLinearLayout bbLinearLayoutRowTextContainer = new BBLinearLayout(context);

		bbLinearLayoutRowTextContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		bbLinearLayoutRowTextContainer.setOrientation(LinearLayout.HORIZONTAL);
		bbLinearLayoutRowTextContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		bbLinearLayoutRowTextContainer.setPadding(0, 0, (int) AndroidUtil.scaleDip(20F, context), 0);

		
		return bbLinearLayoutRowContentValueTransferBar;
	}

	protected float adaptAccordingToSessionInfo(Context context, Body body, Session session, float transactionalAreaWith) {
		
		// Card-view sessions that are not segmented lose the form-level session's left and right
		// padding. Example: 1000 px with paddings that scale to 24 px each gives 952 px; other
		// sessions keep the full width.
		float width = transactionalAreaWith;
		if(session.getStyle().isCardView() && !session.isSegmented()){
			br.com.bb.android.api.parser.layout.Session bbSession = body.getForm().getSession();
			width = transactionalAreaWith - (AndroidUtil.scaleDip(bbSession.getPaddingLeft(), context) + AndroidUtil.scaleDip(bbSession.getPaddingRight(), context));
		}
		return width;
	}
}
