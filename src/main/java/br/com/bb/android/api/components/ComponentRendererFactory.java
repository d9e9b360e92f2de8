/*
 * Builds the Android view tree for one parsed form component and wraps it in the layouts that
 * carry its label, error text and borders. Two static maps, filled once when the class loads, link
 * each component type string to a renderer factory class and, for some types, a behaviour handler
 * class. renderComponent looks up the factory, creates the view and turns the component's
 * validation settings into Validation rules. It registers inputs and groups in the ScreenTree,
 * wraps the view by its runtime class, then runs the matching handler. Private helpers build the
 * spinner, date picker and text-input layouts, and the spinner-arrow helpers rely on the child
 * order those builders create.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import androidx.annotation.NonNull;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.factory.AbstractComponentRendererFactory;
import br.com.bb.android.api.components.factory.BBButtonFactory;
import br.com.bb.android.api.components.factory.BBButtonGroupFactory;
import br.com.bb.android.api.components.factory.BBCardHTMLFactory;
import br.com.bb.android.api.components.factory.BBCellLinearLayoutFactory;
import br.com.bb.android.api.components.factory.BBContactsFactory;
import br.com.bb.android.api.components.factory.BBDatePickerFactory;
import br.com.bb.android.api.components.factory.BBEditTextFactory;
import br.com.bb.android.api.components.factory.BBImageSelectorFactory;
import br.com.bb.android.api.components.factory.BBImageViewFactory;
import br.com.bb.android.api.components.factory.BBLimitDefinitionBarFactory;
import br.com.bb.android.api.components.factory.BBLimitTransferFactory;
import br.com.bb.android.api.components.factory.BBLinearLayoutFactory;
import br.com.bb.android.api.components.factory.BBMapMultipointFactory;
import br.com.bb.android.api.components.factory.BBProgressIndicatorFactory;
import br.com.bb.android.api.components.factory.BBRelativeLayoutFactory;
import br.com.bb.android.api.components.factory.BBSelfieFactory;
import br.com.bb.android.api.components.factory.BBSignatureFactory;
import br.com.bb.android.api.components.factory.BBSpinnerFactory;
import br.com.bb.android.api.components.factory.BBSwitchFactory;
import br.com.bb.android.api.components.factory.BBTableLayoutFactory;
import br.com.bb.android.api.components.factory.BBTextViewFactory;
import br.com.bb.android.api.components.factory.BBValueTransferBarFactory;
import br.com.bb.android.api.components.factory.BBWebViewFactory;
import br.com.bb.android.api.components.factory.BBWebViewForTextFactory;
import br.com.bb.android.api.components.handler.BBButtonHandler;
import br.com.bb.android.api.components.handler.BBCellLinearLayoutHandler;
import br.com.bb.android.api.components.handler.BBContactsHandler;
import br.com.bb.android.api.components.handler.BBDatePickerHandler;
import br.com.bb.android.api.components.handler.BBEditTextHandler;
import br.com.bb.android.api.components.handler.BBImageViewHandler;
import br.com.bb.android.api.components.handler.BBLimitTransferHandler;
import br.com.bb.android.api.components.handler.BBLinearLayoutHandler;
import br.com.bb.android.api.components.handler.BBSelfieHandler;
import br.com.bb.android.api.components.handler.BBSpinnerHandler;
import br.com.bb.android.api.components.handler.BBSwitchHandler;
import br.com.bb.android.api.components.handler.BBTextViewHandler;
import br.com.bb.android.api.components.handler.ComponentHandlerInterface;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.LabelLayoutParameters;
import br.com.bb.android.api.parser.Operator;
import br.com.bb.android.api.parser.Position;
import br.com.bb.android.api.parser.Validation;
import br.com.bb.android.api.parser.layout.Form;
import br.com.bb.android.api.parser.layout.UIStyle;
import br.com.bb.android.api.renderer.RendererException;
import br.com.bb.android.api.segmentation.SegmentationUtil;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.api.utils.StyleUtils;

import com.google.android.material.textfield.TextInputLayout;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stateless apart from the static maps, so one eagerly built instance serves every caller through
 * getInstance.
 */
public final class ComponentRendererFactory {

	/**
	 * Created when the class is initialised, so getInstance never returns null.
	 */
	private static final ComponentRendererFactory SINGLETON = new ComponentRendererFactory();
	/**
	 * Tag placed on each spinner arrow so setColorArrow can tell the arrow apart from the other
	 * children of the spinner container.
	 */
	private static final String ARROW_IMAGE = "ARROW_IMAGE";
    /**
     * Compared with the component text: an image whose text equals this value gets a negative top
     * padding on its cell in renderComponent.
     */
    private static final String TRANSACAO_FINALIZADA = "transacaoTesteira";

	/**
	 * Keyed by the type string from ComponentType.getType(); renderComponent instantiates the
	 * class with newInstance(), so every factory here needs an accessible no-arg constructor.
	 */
	private static final Map<String, Class<? extends ComponentRenderInterface>> mMapComponents = new HashMap<String, Class<? extends ComponentRenderInterface>>();
	/**
	 * Types without an entry get no handler; renderComponent calls handleBehavior only after this
	 * lookup, and getHandler returns null for them.
	 */
	private static final Map<String, Class<? extends ComponentHandlerInterface>> mMapHandler = new HashMap<String, Class<? extends ComponentHandlerInterface>>();

	static {

		// Registration order does not matter except for repeated keys, where the last put wins.
		mMapComponents.put(ComponentType.BUTTON_GROUP.getType(), BBButtonGroupFactory.class);
		mMapComponents.put(ComponentType.BUTTON.getType(), BBButtonFactory.class);
		mMapComponents.put(ComponentType.DATE_PICKER.getType(), BBDatePickerFactory.class);
		mMapComponents.put(ComponentType.EDIT_TEXT.getType(), BBEditTextFactory.class);
		mMapComponents.put(ComponentType.SPINNER.getType(), BBSpinnerFactory.class);
		mMapComponents.put(ComponentType.TEXT_VIEW.getType(), BBTextViewFactory.class);

		// Imagens
		mMapComponents.put(ComponentType.IMAGE.getType(), BBImageViewFactory.class);
		// IMAGE, ICON, PHOTO and IMAGE_LOCAL_RESOURCE all share one factory; the factory receives
		// the Component and can tell them apart by its type.
		mMapComponents.put(ComponentType.ICON.getType(), BBImageViewFactory.class);
		mMapComponents.put(ComponentType.PHOTO.getType(), BBImageViewFactory.class);
		mMapComponents.put(ComponentType.IMAGE_SELECTOR.getType(), BBImageSelectorFactory.class);
		mMapComponents.put(ComponentType.SIGNATURE.getType(), BBSignatureFactory.class);
		mMapComponents.put(ComponentType.IMAGE_LOCAL_RESOURCE.getType(),BBImageViewFactory.class);

		// Layout
		mMapComponents.put(ComponentType.TABLE.getType(), BBTableLayoutFactory.class);
		mMapComponents.put(ComponentType.DIVISION.getType(), BBLinearLayoutFactory.class);
		mMapComponents.put(ComponentType.CELL.getType(), BBCellLinearLayoutFactory.class);

        // Other Components
		mMapComponents.put(ComponentType.SWITCH.getType(), BBSwitchFactory.class);
		mMapComponents.put(ComponentType.PROGRESS_INDICATOR.getType(), BBProgressIndicatorFactory.class);
		mMapComponents.put(ComponentType.VALUE_TRANSFER_BAR.getType(), BBValueTransferBarFactory.class);
		mMapComponents.put(ComponentType.WEBVIEW.getType(), BBWebViewFactory.class);
		mMapComponents.put(ComponentType.LIMIT_TRANSFER_BAR.getType(), BBLimitTransferFactory.class);
		mMapComponents.put(ComponentType.SIGNATURE.getType(), BBSignatureFactory.class);
		mMapComponents.put(ComponentType.MAPS_MULTIPOINT.getType(), BBMapMultipointFactory.class);
		mMapComponents.put(ComponentType.BB_SELFIE.getType(), BBSelfieFactory.class);
		mMapComponents.put(ComponentType.CARD_HTML.getType(), BBCardHTMLFactory.class);
        mMapComponents.put(ComponentType.BB_CONTACTS.getType(), BBContactsFactory.class);
        mMapComponents.put(ComponentType.LIMIT_DEFINITION_BAR.getType(), BBLimitDefinitionBarFactory.class);
        mMapComponents.put(ComponentType.WEBVIEW_FOR_TEXT.getType(), BBWebViewForTextFactory.class);

		// Handlers
		mMapHandler.put(ComponentType.BUTTON.getType(), BBButtonHandler.class);
		mMapHandler.put(ComponentType.DATE_PICKER.getType(),BBDatePickerHandler.class);
		mMapHandler.put(ComponentType.EDIT_TEXT.getType(), BBEditTextHandler.class);
		mMapHandler.put(ComponentType.CELL.getType(), BBCellLinearLayoutHandler.class);
		mMapHandler.put(ComponentType.DIVISION.getType(), BBLinearLayoutHandler.class);
		mMapHandler.put(ComponentType.SPINNER.getType(), BBSpinnerHandler.class);
		mMapHandler.put(ComponentType.IMAGE.getType(),
				BBImageViewHandler.class);
		mMapHandler.put(ComponentType.ICON.getType(), BBImageViewHandler.class);
		mMapHandler.put(ComponentType.PHOTO.getType(), BBImageViewHandler.class);
		mMapHandler.put(ComponentType.TEXT_VIEW.getType(),
				BBTextViewHandler.class);
		mMapHandler.put(ComponentType.SWITCH.getType(), BBSwitchHandler.class);
		mMapHandler.put(ComponentType.LIMIT_TRANSFER_BAR.getType(), BBLimitTransferHandler.class);
		mMapHandler.put(ComponentType.BB_SELFIE.getType(), BBSelfieHandler.class);
		mMapHandler.put(ComponentType.BB_CONTACTS.getType(), BBContactsHandler.class);

	}

	/**
	 * Private so the only instance is SINGLETON.
	 */
	private ComponentRendererFactory() {
	}
	
	/**
	 * Returns null when the type has no handler, for example TABLE or WEBVIEW; a null component
	 * throws NullPointerException.
	 */
	public Class<? extends ComponentHandlerInterface> getHandler(ComponentType component) {
		
		return mMapHandler.get(component.getType());
	}

    /**
     * Turns the view's validation settings into Validation rules and appends them to the
     * component's own list, so later validation reads them from the Component. Nothing is added
     * when getValidation() is null, and the list is changed in place.
     */
    private void prepareValidations(BBViewComponent viewComponent, Context ctx) {
        List<Validation> validations =
                viewComponent.getComponent().getValidations();

        // A required message adds a "required" rule; a validator expression adds a regex rule;
        // either, both or neither may be added.
        if (viewComponent.getValidation() != null) {
            String messageRequired = viewComponent.getValidation()
                    .getRequiredMessage();
            if (!StringUtil.isEmptyString(messageRequired)) {
                Validation validationRequired =
                        new Validation();

                validationRequired.setMessage(messageRequired);

                validationRequired.setRequired(true);

                // The required rule uses DIFFERENT with the condition set below, and its message
                // is the configured required message.
                validationRequired.setOperator(Operator.DIFFERENT);

                validationRequired.setCondition("");


                validations.add(validationRequired);
            }

            String validatorExpression = viewComponent.getValidation()
                    .getValidatorExpression();
            // The regex rule is built only when an expression exists, and its message comes from a
            // string resource rather than from the validation settings.
            if (!StringUtil.isEmptyString(validatorExpression)) {

                Validation validationRegex =
                        new Validation();

                // Fills the format resource with the information text plus "!" (or blank when
                // null) and the mask; for example, information text "Amount" and mask "###" give
                // the arguments "Amount!" and "###".
                String messageRegex = String.format(ctx.getResources()
                        .getString(R.string.api_renderer_incorrect_format),
                        viewComponent.getComponent().getInformationText() != null ? viewComponent.getComponent()
                                .getInformationText() + "!" : "", viewComponent.getComponent().getMask());

                validationRegex.setMessage(messageRegex);

                // The regex rule is marked required only when a required message was also
                // configured, so an empty optional field is not held to the pattern.
                validationRegex.setRequired(!StringUtil
                        .isEmptyString(messageRequired));

                validationRegex.setOperator(Operator.REGEX);

                validationRegex.setCondition(validatorExpression);
                validations.add(validationRegex);
            }

        }
    }

	/**
	 * Only a BBSpinnerDialog gets a new row here; for any other component the incoming viewComp is
	 * returned unchanged, and in renderComponent that is still null.
	 */
	private View rendererBBDialogSpinner(Context ctx, Form form, BBViewComponent bbViewComponent, BBLinearLayout viewComp, Component componentJson) {

		if (bbViewComponent instanceof BBSpinnerDialog) {

			BBSpinnerDialog spinner = (BBSpinnerDialog) bbViewComponent;



			// This row is cleared by configLayoutForSpinnerAndArrow below, so anything the factory
			// put in it is replaced by the spinner and arrow containers.
			BBLinearLayout bbLinearLayoutRowSpinner = new BBLinearLayoutFactory().rowSpinnerComponentFactory(ctx, componentJson);
			bbLinearLayoutRowSpinner.setTag("ROW SPINNER");

			RelativeLayout layoutToUnderlineBorder = this.createLayoutToUnderlineBorder(ctx, form, spinner);

			// The static type BBSpinnerDialog selects the dialog overload, which builds a
			// horizontal spinner-plus-arrow row.
			configLayoutForSpinnerAndArrow(ctx, spinner, bbLinearLayoutRowSpinner);



			// Added last so the empty spacer sits after the spinner and arrow containers.
			bbLinearLayoutRowSpinner.addView(layoutToUnderlineBorder);

			return bbLinearLayoutRowSpinner;
		}

		// renderComponent later replaces this result for dialog spinners with an outer container
		// that also holds the error text.
		return viewComp;
	}

	/**
	 * Child order matters: label at index 0, spinner-and-arrow container at index 1, spacer at
	 * index 2; setColorArrow reads index 1, assuming the factory row starts empty.
	 */
	private BBLinearLayout rendererSpinner(final Context ctx, Form form, BBSpinner spinner, LabelLayoutParameters labelLayoutParameters, Component componentJson) {


		final BBLinearLayout bbLinearLayoutRowSpinner = new BBLinearLayoutFactory().rowSpinnerComponentFactory(ctx, componentJson);
		bbLinearLayoutRowSpinner.setTag("ROW SPINNER");

		// The label text comes from the form's information text, not from the component.
		RelativeLayout relativeLabelSpinner = this.createLabelSpinner(ctx, form, spinner, labelLayoutParameters);
		RelativeLayout layoutToUnderlineBorder = this.createLayoutToUnderlineBorder(ctx, form, spinner);

		bbLinearLayoutRowSpinner.addView(relativeLabelSpinner);

		// Must run after the label is added so the spinner container lands at index 1, where
		// setColorArrow looks for it.
		configLayoutForSpinnerAndArrow(ctx, spinner, bbLinearLayoutRowSpinner);

		bbLinearLayoutRowSpinner.addView(layoutToUnderlineBorder);


		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String selectedItem = (String) parent.getItemAtPosition(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Open and close events recolour and rotate the arrow inside this row; the row is captured
		// as final for the anonymous listener.
		spinner.setSpinnerEventsListener(new BBSpinner.OnSpinnerEventsListener() {

			@Override
			public void onSpinnerOpened() {
				// 180 degrees turns the arrow upside down while the list is open.
				setColorArrow(ctx, bbLinearLayoutRowSpinner, StyleUtils.getColorFromCurrentTheme(ctx, R.attr.spinner_arrow_up_color), 180.f);
			}

			@Override
			public void onSpinnerClosed() {
				// 360 degrees is a full turn, so the arrow is drawn as it was before opening.
				setColorArrow(ctx, bbLinearLayoutRowSpinner, StyleUtils.getColorFromCurrentTheme(ctx, R.attr.spinner_arrow_down_color), 360.f);
			}
		});


		return bbLinearLayoutRowSpinner;
	}

	/**
	 * The edit text fills the new TextInputLayout, which is 160 pixels high; the raw number is in
	 * pixels, not dp.
	 */
	@NonNull
	private TextInputLayout createTextInputLayout(Context ctx, BBEditText editText) {
		//Configura Layout para o editText ter 100% de ambos
		editText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		//Configura LayoutParams para altura do componente
		LinearLayout.LayoutParams layoutParamsTextInputLayout = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 160);

		//Construção do TextInputLayout e inserção da EditText
		TextInputLayout textInputLayout = new TextInputLayout(ctx, null, R.attr.text_input_layout);
		// The edit text becomes the TextInputLayout's child, so it must not already have another
		// parent or addView throws.
		textInputLayout.addView(editText);

		//Configura componentes para TextInputLayout
		textInputLayout.setHint(getHint(editText));
		textInputLayout.setLayoutParams(layoutParamsTextInputLayout);
		// Enabling errors lets the layout show an error message below the field when the edit text
		// is flagged later.
		textInputLayout.setErrorEnabled(true);
		return textInputLayout;
	}

	/**
	 * Sets TextInputLayout's private hint colours by reflection, because the colour comes from
	 * SegmentationUtil at runtime. If the bundled Material library has no field with these names,
	 * NoSuchFieldException reaches the caller.
	 */
	private void setInputTextLayoutColor(TextInputLayout textInputLayout, Context ctx)
			throws IllegalAccessException, NoSuchFieldException
	{
		//use reflection to set the hint text color.

		int cor = SegmentationUtil.getTextInputLayoutHintColor(ctx);
		// setAccessible is needed because the fields are private; without it set() throws
		// IllegalAccessException.
		Field field = TextInputLayout.class.getDeclaredField("mDefaultTextColor");
		field.setAccessible(true);
		// A one-entry ColorStateList whose state set is {0}, holding only the segmentation colour.
		field.set(textInputLayout, new ColorStateList(new int[][] { {0} }, new int[] { cor } ));
		field = TextInputLayout.class.getDeclaredField("mFocusedTextColor");
		field.setAccessible(true);
		field.set(textInputLayout, new ColorStateList(new int[][] { {0} }, new int[] { cor } ));


	}

	/**
	 * The hint is the component's information text when present, otherwise the component's own
	 * hint, which may be null.
	 */
	private CharSequence getHint(BBEditText editText) {

		BBEditText bbEditText = editText;
		String colorLabel = bbEditText.getComponent().getInformationText();

		if (colorLabel != null) {
			colorLabel = bbEditText.getComponent().getInformationText();
			return colorLabel;
		}
		Component component = bbEditText.getComponent();
		return component.getHint();
	}

	/**
	 * Builds a wrap-content RelativeLayout holding the spinner's label, drawn at 70% opacity so it
	 * reads as secondary text.
	 */
	@NonNull
	private RelativeLayout createLabelSpinner(Context ctx, Form form, BBBaseSpinner spinner, LabelLayoutParameters labelLayoutParameters) {
		RelativeLayout relativeLabelSpinner;
		LayoutParams relativeLabelSpinnerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		relativeLabelSpinnerParams.addRule(RelativeLayout.LEFT_OF);

		relativeLabelSpinner = new RelativeLayout(ctx);
		relativeLabelSpinner.setLayoutParams(relativeLabelSpinnerParams);

		// The label text view is created by the text-view factory from the form's information text
		// and the label layout parameters.
		View createTextView = new BBTextViewFactory().componentSpinnerLabel(ctx, spinner, form.getInformationText(), labelLayoutParameters);
		createTextView.setAlpha(0.7f);

		relativeLabelSpinner.addView(createTextView);
		return relativeLabelSpinner;
	}

    /**
     * Returns an empty RelativeLayout 35 pixels high, used as a spacer after the spinner row; its
     * form and spinner arguments are not read.
     */
    private RelativeLayout createLayoutToUnderlineBorder(Context ctx, Form form, BBBaseSpinner spinner) {
        RelativeLayout relativeLayoutToUnderlineBorder;

        LayoutParams relativeLayoutToUnderlineBorderParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 35);
        relativeLayoutToUnderlineBorder = new RelativeLayout(ctx);
        relativeLayoutToUnderlineBorder.setLayoutParams(relativeLayoutToUnderlineBorderParams);
        return relativeLayoutToUnderlineBorder;
    }

    /**
     * GONE rather than INVISIBLE, so a hidden component takes no space in the form.
     */
    private void visibilityFactory(Component component, View view){
        if (component.isVisible()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Renders one component and returns the outermost view to insert into the cell. Returns null
     * for a null component or for a type with no registered factory, since every wrapper and
     * viewComponent then stay null. The component may be changed: HTML text views are retyped, and
     * validations are appended.
     */
    public BBViewComponent renderComponent(Component component, Context ctx, ScreenTree screenTree, UIStyle uiStyle, BBCellLinearLayout bbCellLinearLayout) throws RendererException {
        // A null component returns before any map lookup or form resolution.
        if(component == null) {
            return null;
        }

	    BBViewComponent viewComponent = null;

	    BBLinearLayout viewComp = null;
	    BBLinearLayout llTextInputLayoutAndTextHint = null;
	    BBLinearLayout llFrameImageSelector = null;
	    BBLinearLayout llSignature = null;
	    BBLinearLayout llSelfie = null;
	    BBLinearLayout llSwitch = null;
	    BBLinearLayout llValueTransfer = null;
	    BBLinearLayout llLimitTransfer = null;
	    BBLinearLayout llDatePicker = null;
	    BBLinearLayout llWebView = null;
	    BBLinearLayout linearLayoutError = null;
		
		// Read before the HTML check below, so renderInterface still comes from the original type
		// even if the type is rewritten.
		String type = component.getType();
		Form form = AbstractComponentRendererFactory.getForm(uiStyle);

		Class<? extends ComponentRenderInterface> renderInterface = null;

		try {

			// An unknown type leaves renderInterface null and skips the whole render block.
			renderInterface = mMapComponents.get(type);
			if (renderInterface != null) {

				// Image selector, signature and selfie are built first and wrapped in their own
				// full-size containers; every other type takes the general branch.
				if (component.getType().equals(ComponentType.IMAGE_SELECTOR.getType())){
					viewComponent = renderInterface.newInstance()
							.componentFactory(ctx, component, screenTree, uiStyle);

					// Horizontally centred so the selector view sits in the middle of the
					// full-width frame.
					llFrameImageSelector = new BBLinearLayout(ctx);
					llFrameImageSelector.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					llFrameImageSelector.setGravity(Gravity.CENTER_HORIZONTAL);
					llFrameImageSelector.addView(((BBImageSelector) viewComponent).getView());

				} else if(component.getType().equals(ComponentType.SIGNATURE.getType())){

					// The signature view must be initialised with its container before its handler
					// is set up and before its view is added, so init and initHandler run first.
					viewComponent = renderInterface.newInstance().componentFactory(ctx, component, screenTree, uiStyle);

					llSignature = new BBLinearLayout(ctx);
					llSignature.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					llSignature.setGravity(Gravity.CENTER_HORIZONTAL);

					((BBSignature)viewComponent).init(llSignature);
					((BBSignature)viewComponent).getFactory().initHandler((BBSignature) viewComponent);

					llSignature.addView(((BBSignature) viewComponent).getView());

				} else if(component.getType().equals(ComponentType.BB_SELFIE.getType())){

					viewComponent = renderInterface.newInstance().componentFactory(ctx, component, screenTree, uiStyle);

					llSelfie = new BBLinearLayout(ctx);
					llSelfie.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
					// The selfie frame aligns to the start edge instead of centring.
					llSelfie.setGravity(Gravity.START);

					llSelfie.addView(((BBSelfie) viewComponent).getView());

				} else {

					// The format is compared with "HTML" case-sensitively; any other value renders
					// a normal text view.
					if(component.getType().equals(ComponentType.TEXT_VIEW.getType()) && component.getFormat().equals("HTML")){
						//transformar textView em WebViewForText
						component.setType(ComponentType.WEBVIEW_FOR_TEXT.getType());
						component.setHTML(component.getText());
						component.setActive(false);
					}

					// Looks up the factory again by the possibly rewritten type, so an HTML text
					// view gets the WEBVIEW_FOR_TEXT factory instead of renderInterface; the
					// handler lookup later also uses the new type, which has no entry.
					viewComponent = mMapComponents.get(component.getType()).newInstance().componentFactory(ctx, component, screenTree, uiStyle);

					viewComponent.setComponent(component);
				}
				// Runs for every rendered type, after the component is attached to the view,
				// because it reads getComponent() and getValidation().
				prepareValidations(viewComponent, ctx);

				// Inputs and buttons are registered with their cell so the screen tree can reach
				// them later; buttons also lose the cell padding.
				if (viewComponent instanceof BBInputView
						|| viewComponent instanceof BBButton) {
					screenTree.addInputComponent(viewComponent, bbCellLinearLayout);

					if(viewComponent instanceof BBButton) {
						bbCellLinearLayout.setPadding(0,0,0,0);
					}
				}

				// Only images whose text matches TRANSACAO_FINALIZADA get the -20 top padding,
				// which pulls the image up into the space above the cell.
				if (viewComponent instanceof BBImageView && TRANSACAO_FINALIZADA.equals(component.getText())) {
					bbCellLinearLayout.setPadding(0, -20, 0, 0);
				}

				// A view may be registered as both an input and a group if it implements both
				// types.
				if (viewComponent instanceof BBGroupView) {
					screenTree.addGroupViewComponent(viewComponent, bbCellLinearLayout);
				}
	    	
                // Prepare data view específica para o calendario.
                if (viewComponent instanceof BBDatePicker) {
                    // Tested before the plain BBEditText branch, and the date picker is then used
                    // as a BBEditText, so it gets a calendar-icon layout instead of the plain text
                    // row.
                    BBImageView bbImageViewCalendar = new BBImageView(ctx, true);

                    bbImageViewCalendar.setImageDrawable(ctx.getResources().getDrawable(R.drawable.calendar));

                    // The 70 by 70 pixel calendar icon is pinned to the right edge and centred
                    // vertically, over the text field's right side.
                    RelativeLayout.LayoutParams paramsImageCalendar = new RelativeLayout.LayoutParams(70, 70);
                    paramsImageCalendar.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    paramsImageCalendar.addRule(RelativeLayout.CENTER_VERTICAL);

                    bbImageViewCalendar.setTag("imageFromDatePicker");

                    BBLinearLayoutFactory bbLinearLayoutFactoryVerticalContainer
                            = new BBLinearLayoutFactory();

                    llDatePicker = bbLinearLayoutFactoryVerticalContainer
                            .componentFactoryVerticalContainer(ctx);

                    // The cast requires every BBDatePicker to be a BBEditText; otherwise it throws
                    // ClassCastException here.
                    BBEditText bbEditText = (BBEditText) viewComponent;

					// The edit text is moved into the TextInputLayout, which is then placed in the
					// date holder next to the icon.
					TextInputLayout textInputLayout = createTextInputLayout(ctx, bbEditText);

					textInputLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 160);

                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                    // Child 0 of the info-error layout is the error view the edit text shows
                    // validation messages in.
                    BBLinearLayout bbLinearLayoutInformationError = new BBLinearLayoutFactory()
                            .componentInfoReactErrorFactory(ctx,
                                    bbEditText.getComponent());

                    ((BBEditText) viewComponent).setErrorView((BBErrorView) bbLinearLayoutInformationError.getChildAt(0));
	                bbEditText.setErrorTextInputLayout(textInputLayout);

                    // The holder is cleared before the icon and field are added, so only these two
                    // children remain whatever the factory put in it.
                    BBRelativeLayout bbRelativeLayoutData = new BBRelativeLayoutFactory()
                            .datePickerHolderComponentFactory(ctx);

                    bbRelativeLayoutData.removeAllViews();

                    bbRelativeLayoutData.addView(bbImageViewCalendar, paramsImageCalendar);

                    bbRelativeLayoutData.addView(textInputLayout, params);

                    // The holder, not the field alone, is the view whose border marks an error.
                    bbEditText.setLayoutBorderErrorView(bbRelativeLayoutData);

                    llDatePicker.removeAllViews();

                    llDatePicker.addView(bbRelativeLayoutData);

                    llDatePicker.addView(bbLinearLayoutInformationError);

                } else if (viewComponent instanceof BBEditText) {

					// Plain edit texts get a row, an optional label-error block and an info-error
					// line stacked in a vertical container.
					BBEditText bbEditText = (BBEditText) viewComponent;
					bbEditText.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
					// The edit text keeps its cell so it can reach the cell later.
					bbEditText.setBBCellLinearLayout(bbCellLinearLayout);

					BBLinearLayoutFactory bbLinearLayoutFactoryVerticalContainer = new BBLinearLayoutFactory();

					llTextInputLayoutAndTextHint = bbLinearLayoutFactoryVerticalContainer
							.componentFactoryVerticalContainer(ctx);

					// The row is built from the form's row settings and the component.
					BBLinearLayout bbLinearLayoutHorizontalEditText = new BBLinearLayoutFactory()
							.rowEditTextComponentFactory(ctx, form.getRow(), component);

					BBLinearLayout bbLinearLayoutInformationError = new BBLinearLayoutFactory()
							.componentInfoReactErrorFactory(ctx,
									bbEditText.getComponent());

					BBRelativeLayout bbRelativeLayoutLabelError = null;
					// The label-error block is used only when the label position list has at least
					// two entries and includes ACIMA; for example [ACIMA] alone uses the
					// info-error view, while [ACIMA, another] uses child 1 of the label-error
					// block.
					if (component.getLabelLayoutParameters() == null
							|| component.getLabelLayoutParameters().getPosition() == null
							|| component.getLabelLayoutParameters().getPosition().size() <= 1
							|| !(component.getLabelLayoutParameters().getPosition().indexOf(Position.ACIMA) > -1)) {
						((BBEditText)viewComponent).setErrorView((BBErrorView) bbLinearLayoutInformationError.getChildAt(0));
						((BBEditText)viewComponent).setLayoutBorderErrorView(bbLinearLayoutHorizontalEditText);
					}else{
						// Child 1 of this block is the error view; child 0 is not used here.
						bbRelativeLayoutLabelError = new BBRelativeLayoutFactory()
								.componentInfoErrorFactory(ctx, bbEditText.getComponent());

						bbLinearLayoutHorizontalEditText.addView(bbRelativeLayoutLabelError);
						((BBEditText)viewComponent).setErrorView((BBErrorView) bbRelativeLayoutLabelError.getChildAt(1));
						((BBEditText)viewComponent).setLayoutBorderErrorView(bbLinearLayoutHorizontalEditText);
					}

					TextInputLayout textInputLayout = createTextInputLayout(ctx, bbEditText);
					// The row is cleared so the text input layout becomes its first child; the
					// label-error layout, when built above, is added back after it.
					bbLinearLayoutHorizontalEditText.removeAllViews();
					bbLinearLayoutHorizontalEditText.addView(textInputLayout, 0);
					if (bbRelativeLayoutLabelError != null) {
						bbLinearLayoutHorizontalEditText.addView(bbRelativeLayoutLabelError);
					}

					llTextInputLayoutAndTextHint.addView(bbLinearLayoutHorizontalEditText);

					llTextInputLayoutAndTextHint.addView(bbLinearLayoutInformationError);
				}

                // For non-dialog components this returns viewComp unchanged, which is still null;
                // for a dialog spinner it returns the new spinner row.
                viewComp = (BBLinearLayout) rendererBBDialogSpinner(ctx, form, viewComponent, viewComp, component);

                // Verifica se é Spinner
                if (viewComponent instanceof BBSpinner) {

                    // Child 0 of the info-error layout becomes the spinner's error view.
                    BBLinearLayout bbLinearLayoutInformationError = new BBLinearLayoutFactory()
                            .componentInfoReactErrorFactory(ctx, component);

                    ((BBSpinner) viewComponent).setErrorView((BBErrorView) bbLinearLayoutInformationError.getChildAt(0));


                    // The outer row stacks the labelled spinner row and the error line, while the
                    // inner row alone is the error border view.
                    final BBLinearLayout bbLinearLayoutVerticalSpinner = new BBLinearLayoutFactory().rowSpinnerComponentFactory(ctx, component);

                    BBLinearLayout rendererSpinner = this.rendererSpinner(ctx, form, (BBSpinner) viewComponent, viewComponent.getComponent().getLabelLayoutParameters(), component);
	                bbLinearLayoutVerticalSpinner.addView(rendererSpinner);
	                bbLinearLayoutVerticalSpinner.addView(bbLinearLayoutInformationError);
                    ((BBSpinner) viewComponent).setLayoutBorderErrorView(rendererSpinner);
	                viewComp = bbLinearLayoutVerticalSpinner;


                } else if (viewComponent instanceof BBSpinnerDialog){

	                // The component is set again here because the dialog spinner's row and error
	                // container depend on it.
	                viewComponent.setComponent(component);

                    BBLinearLayout componentInfoErrorFactory = new BBLinearLayoutFactory()
                            .componentInfoReactErrorFactory(ctx, component);

                    ((BBSpinnerDialog) viewComponent).setErrorView((BBErrorView) componentInfoErrorFactory.getChildAt(0));


                    BBLinearLayout bbLinearLayoutErroTextViewPrincpal = new BBLinearLayoutFactory()
                            .componentFactoryVerticalContainer(ctx);

					((BBSpinnerDialog) viewComponent).setInfoErro(componentInfoErrorFactory);

                    // Climbs two parents from the spinner: first the horizontal container
                    // configLayoutForSpinnerAndArrow added it to, then the row returned by
                    // rendererBBDialogSpinner. That row is moved into the vertical container with
                    // the error text below it.
                    BBLinearLayout componentFactoryPrincipal = (BBLinearLayout) ( (LinearLayout) ((BBSpinnerDialog) viewComponent).getParent()).getParent();
                    bbLinearLayoutErroTextViewPrincpal.addView(componentFactoryPrincipal);
                    bbLinearLayoutErroTextViewPrincpal.addView(componentInfoErrorFactory);
                    ((BBSpinnerDialog) viewComponent).setLayoutBorderErrorView(componentFactoryPrincipal);

                    // Replaces the row assigned from rendererBBDialogSpinner, so the returned view
                    // also holds the error line.
                    viewComp = bbLinearLayoutErroTextViewPrincpal;

                } else if (viewComponent instanceof BBWebView) {
                	BBWebView bbWebView = (BBWebView) viewComponent;
	                // The web view sits in a wrap-content container so its height follows its
	                // content.
	                llWebView = new BBLinearLayoutFactory().bbWebViewComponentFactory(ctx, LayoutParams.WRAP_CONTENT);

	                llWebView.addView(bbWebView);
                }else if (viewComponent instanceof BBValueTransferBar) {
	                // The bar goes at index 0 of the row inside a fill layout, and the error
	                // layout is appended after it, so the error follows the bar.
	                llValueTransfer = new BBLinearLayoutFactory().rowValueTransferBarComponentFactory(ctx, form.getRow());

	                linearLayoutError = new BBLinearLayoutFactory().componentInfoErrorFactory(ctx, component);
	                ((BBInputView) viewComponent).setErrorView((BBErrorView) linearLayoutError.getChildAt(0));

	                BBLinearLayout bbRelativeLayoutFill = new BBLinearLayoutFactory()
			                .bbComponentFillFactory(ctx);

	                BBLinearLayout bbRelativeError = new BBLinearLayoutFactory()
			                .bbComponentRelativeError(ctx);

	                // The cast to View requires every BBValueTransferBar to be a View.
	                bbRelativeLayoutFill.addView((View) viewComponent);
	                bbRelativeError.addView(linearLayoutError);

	                // Index 0 keeps the bar ahead of any children the row factory already added.
	                llValueTransfer.addView(bbRelativeLayoutFill, 0);
	                llValueTransfer.addView(bbRelativeError);

                } else if (viewComponent instanceof BBSwitch) {

	                // The row's child 0 must be a BBLinearLayout that receives the switch and then
	                // its label; the error layout is appended to the row after it.
	                llSwitch = new BBLinearLayoutFactory().rowSwitchComponentFactory(ctx, form.getRow());

	                linearLayoutError = new BBLinearLayoutFactory().componentInfoErrorFactory(ctx, component);

	                llSwitch.addView(linearLayoutError);
	                ((BBInputView)viewComponent).setErrorView((BBErrorView) linearLayoutError.getChildAt(0));

	                // The label uses the component's information text and gets 3dp of right
	                // padding, scaled to pixels for the screen density.
	                TextView textView = new BBTextViewFactory().componentFactory(ctx, viewComponent.getComponent().getInformationText());
	                textView.setPadding(0, 0, (int) AndroidUtil.scaleDip(3f, ctx), 0);

	                ((BBLinearLayout)llSwitch.getChildAt(0)).addView((View) viewComponent);
	                ((BBLinearLayout)llSwitch.getChildAt(0)).addView(textView);

                } else if (viewComponent instanceof BBLimitTransfer){

					// Same layout as the value transfer bar: fill layout with the bar at index 0,
					// then the error container.
					llLimitTransfer = new BBLinearLayoutFactory().rowLimitTransferComponentFactory(ctx, form.getRow());

					linearLayoutError = new BBLinearLayoutFactory().componentInfoErrorFactory(ctx, component);
					((BBInputView) viewComponent).setErrorView((BBErrorView) linearLayoutError.getChildAt(0));

					BBLinearLayout bbRelativeLayoutFill = new BBLinearLayoutFactory()
							.bbComponentFillFactory(ctx);

					BBLinearLayout bbRelativeError = new BBLinearLayoutFactory()
							.bbComponentRelativeError(ctx);

					bbRelativeLayoutFill.addView((View) viewComponent);
					bbRelativeError.addView(linearLayoutError);

					// Inserting at index 0 puts the bar before anything the row factory added.
					llLimitTransfer.addView(bbRelativeLayoutFill, 0);
					llLimitTransfer.addView(bbRelativeError);

                }

	            // Verify if view is visible wrapper if necessary wrapper view
				if (llTextInputLayoutAndTextHint != null) {
					// For other wrappers (date picker, switch, value and limit bars, spinners)
					// visibility is set on the inner component, not on the returned wrapper.
					visibilityFactory(component, llTextInputLayoutAndTextHint);
				} else if(llFrameImageSelector != null) {
					visibilityFactory(component, llFrameImageSelector);
				} else if(llWebView != null) {
                    visibilityFactory(component, llWebView);
                } else if (llSignature != null) {
	                visibilityFactory(component, llSignature);
                } else if (llSelfie != null){
	                visibilityFactory(component, llSelfie);
				} else {
					visibilityFactory(component, (View) viewComponent);
				}

				// Verify if component is handler and set gets configuration
				if ( (component.causeAction() || component.hasEvents()) && mMapHandler.get(component.getType()) != null  ||
						(ComponentType.isDatePicker(component.getType()) || ComponentType.isEditText(component.getType()) || ComponentType.isSwitch(component.getType()) || ComponentType.isSelfie(component.getType())
						  || ComponentType.isContacts(component.getType()) || ComponentType.isSpinner(component.getType())) ) {

						// Runs when the component causes an action or has events and a handler is
						// registered, or when the type is one of the listed input types whatever
						// its events; the lookup is then dereferenced, so a listed type with no
						// handler throws NullPointerException.
						mMapHandler
								.get(component.getType())
								.newInstance()
								.handleBehavior(ctx, viewComponent, screenTree);

	            }
            }
        } catch (InstantiationException e) {
        	// Only the exception message is carried into RendererException.
        	throw new RendererException(e.getMessage());
        } catch (IllegalAccessException e) {
        	throw new RendererException(e.getMessage());
        }

		BBViewComponent view;

		// The edit text container comes first; otherwise viewComp wins when set, and only when it
		// is null are the other wrappers checked in a fixed order.
		if (llTextInputLayoutAndTextHint != null) {
			view = llTextInputLayoutAndTextHint;
		} else if (viewComp == null) {
			// At most one of these wrappers is set in one call, since each comes from a separate
			// branch, so the order only decides the fallback to viewComponent.
			if (llWebView != null) {
				view = llWebView;
			} else if(llFrameImageSelector != null) {
				view = llFrameImageSelector;
			} else if (llSignature != null) {
				view = llSignature;
			} else if (llSelfie != null) {
				view = llSelfie;
			} else if (llSwitch != null) {
				view = llSwitch;
			} else if (llValueTransfer != null){
                view = llValueTransfer;
			} else if (llLimitTransfer != null) {
            	view = llLimitTransfer;
			} else if(llDatePicker != null){
                view = llDatePicker;
            }  else {
				// With no wrapper the bare component is returned, or null when no factory matched.
				view = viewComponent;
			}
        } else {
			// Set only for spinner and dialog spinner components.
			view = viewComp;
		}

		// Wrappers are returned as BBViewComponent, so the caller does not know whether it got the
		// component or a container around it.
		return view;
	}


	/**
	 * Puts the spinner and its arrow in one themed RelativeLayout appended to the row; the arrow
	 * is the second child, where setColorArrow expects it.
	 */
	private void configLayoutForSpinnerAndArrow(Context ctx, BBSpinner spinner,
	                                            BBLinearLayout bbLinearLayoutRowSpinner) {
		LayoutParams imageViewDropDownSpinnerP = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		imageViewDropDownSpinnerP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		// R.attr.background_color_spinner is passed as the default style attribute, so the
		// container's background comes from the theme.
		RelativeLayout bbRelativeSpinnerImgViewDown = new BBRelativeLayout(ctx, null , R.attr.background_color_spinner);
		bbRelativeSpinnerImgViewDown.removeAllViews();
		bbRelativeSpinnerImgViewDown.addView(spinner, imageViewDropDownSpinnerP);

		LayoutParams imageViewDropDownSpinnerP2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		imageViewDropDownSpinnerP2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imageViewDropDownSpinnerP2.addRule(RelativeLayout.CENTER_VERTICAL);

		// The arrow is aligned right and centred vertically, on top of the right edge of the
		// full-size spinner.
		bbRelativeSpinnerImgViewDown.addView(createArrowImage(ctx), imageViewDropDownSpinnerP2);

		bbLinearLayoutRowSpinner.addView(bbRelativeSpinnerImgViewDown);
	}

	/**
	 * Rebuilds the row as two horizontal containers, the dialog spinner on the left and the arrow
	 * on the right. Any earlier children of the row are removed.
	 */
	private void configLayoutForSpinnerAndArrow(Context ctx, BBSpinnerDialog spinner,
	                                            BBLinearLayout bbLinearLayoutRowSpinner) {
		LinearLayout linearLayoutContainerMain  = new LinearLayout(ctx);
		LinearLayout.LayoutParams linearLayoutContainerMainParameters = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.1f);
		linearLayoutContainerMain.setLayoutParams(linearLayoutContainerMainParameters);
		linearLayoutContainerMain.setOrientation(LinearLayout.HORIZONTAL);
		linearLayoutContainerMain.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL );

		// A View can have only one parent, so the spinner is detached first; otherwise addView
		// throws IllegalStateException.
		if (spinner.getParent() != null) {
			((ViewGroup) spinner.getParent()).removeView(spinner);
		}
        linearLayoutContainerMain.addView(spinner);


		LinearLayout linearLayoutContainerImageView  = new LinearLayout(ctx);
		// Both containers are MATCH_PARENT wide, so LinearLayout shares the negative leftover
		// space by weight: the spinner side gets about 90% of the width and the arrow side about
		// 10%.
		LinearLayout.LayoutParams linearLayoutContainerImageViewParameters = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.9f);
		linearLayoutContainerImageView.setLayoutParams(linearLayoutContainerImageViewParameters);
		linearLayoutContainerImageView.setGravity(Gravity.RIGHT  | Gravity.CENTER_VERTICAL);

		linearLayoutContainerImageView.addView(createArrowImage(ctx));

		// Clearing the row drops whatever the row factory added, so the row ends up holding
		// exactly these two containers.
		bbLinearLayoutRowSpinner.removeAllViews();
		bbLinearLayoutRowSpinner.setWeightSum(1f);
		bbLinearLayoutRowSpinner.setOrientation(LinearLayout.HORIZONTAL);
        bbLinearLayoutRowSpinner.addView(linearLayoutContainerMain);
        bbLinearLayoutRowSpinner.addView(linearLayoutContainerImageView);
	}

	/**
	 * Each call makes a new arrow view, since one view cannot sit in two parents.
	 */
	@NonNull
	private ImageView createArrowImage(Context ctx) {
		ImageView imageViewDropDownSpinner = new BBImageView(ctx);
		// Starts in the closed colour; setColorArrow changes colour and rotation on open and
		// close.
		imageViewDropDownSpinner.setImageDrawable(ctx.getResources().getDrawable(R.drawable.abc_spinner_dark_alpha));
		imageViewDropDownSpinner.setColorFilter(StyleUtils.getColorFromCurrentTheme(ctx, R.attr.spinner_arrow_down_color));
		// The tag is what setColorArrow checks before changing the image.
		imageViewDropDownSpinner.setTag(ARROW_IMAGE);
		imageViewDropDownSpinner.setPadding(10, 10, 10, 10);
		return imageViewDropDownSpinner;
	}

	/**
	 * Finds the arrow at child 1 of the row's child 1, the layout rendererSpinner builds; it
	 * returns without change when that container is missing or its second child is not tagged
	 * ARROW_IMAGE.
	 */
	private void setColorArrow(Context ctx, BBLinearLayout bbLinearLayoutRowSpinner, int color, Float rotation) {
		// The cast assumes child 1 is a RelativeLayout, which holds for rows built by
		// rendererSpinner.
		RelativeLayout bbRelativeLayout = (RelativeLayout)bbLinearLayoutRowSpinner.getChildAt(1);
		if(bbRelativeLayout == null
				|| !((bbRelativeLayout).getChildAt(1)).getTag().equals(ARROW_IMAGE) )
			return;
		// Safe to cast only after the tag check above, because only createArrowImage sets that
		// tag.
		ImageView imageViewDropDownSpinner = (ImageView)(bbRelativeLayout).getChildAt(1);
		imageViewDropDownSpinner.setColorFilter(color);
		// Rotation is absolute, so repeated opens keep 180 and closes keep 360 rather than adding
		// up.
		imageViewDropDownSpinner.setRotation(rotation);
	}


	/**
	 * Retorna a instância única
	 *
	 * @return retorna o objeto ComponentRendererFactory
	 */
	public static ComponentRendererFactory getInstance() {
		// Eagerly created, so no locking is needed.
		return SINGLETON;
	}

}
