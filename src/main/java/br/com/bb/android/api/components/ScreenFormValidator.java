/*
 * Validates the input components registered on a screen and marks the ones that fail. Components
 * enter through addToValidate, which keeps only those that have a required message or parsed
 * validation rules. execute walks that list in registration order and applies a type-specific
 * check to each one. Plain required-value failures are collected, scrolled to, and handed to the
 * configured error displayer. Operator-based rules go through handleValidations, which shows the
 * error on the component itself and changes its width and border. The collected messages persist
 * until the next execute or clear, and execute returns true only when none were produced.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import br.com.bb.android.api.components.factory.BBViewComponentFactoryUtil;
import br.com.bb.android.api.config.ValidatorErrorDisplayerBehaviorConfig;
import br.com.bb.android.api.parser.BorderParameters;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Operator;
import br.com.bb.android.api.parser.Position;
import br.com.bb.android.api.segmentation.SegmentationUtil;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.api.utils.TipoDadoDV11;
import br.com.bb.android.util.parser.InputRule;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScreenFormValidator {

	/**
	 * Maps a failing component to the view that shows its error. It is filled by
	 * handleRequiredValueValidation and addErrorInfoView, and is created lazily by
	 * getErrorInfoViews.
	 */
	private Map<BBViewComponent, BBViewComponent> mErrorInfoViews;

	/**
	 * Holds the messages produced by the latest execute. It is reset at the start of each run and
	 * set to null by clear.
	 */
	private List<String> mMessageListResult;

	/**
	 * Holds the registered components in the order they were added. That order decides which error
	 * is scrolled to first.
	 */
	private List<BBViewComponent> mScreenComponents;

	/**
	 * Puts a bottom-only border in a fixed colour behind the component's border layout to flag an
	 * error. hideErrorStyleBorder restores the neutral version.
	 */
	private void applyErrorStyleBorder(Context context, ViewGroup viewComponent) {
		List<Position> list = new ArrayList<Position>();
		list.add(Position.ABAIXO);
		BorderParameters borderParameters = new BorderParameters();
		borderParameters.setPosition(list);
		borderParameters.setColor("#FF8282");
		AndroidUtil.setBackgroundDrawable(new BBShapeDrawable(borderParameters,
				context), viewComponent);
	}

	/**
	 * A component qualifies if its own Validation has a non-empty required message, or if its
	 * parsed Component has at least one validation rule. Otherwise addToValidate ignores it.
	 */
	private boolean checkAddToValidate(BBViewComponent component) {
		if ((component.getValidation() != null)
				&& (!StringUtil.isEmptyString(component.getValidation()
						.getRequiredMessage())))
			return true;
		else if ((component.getComponent() != null)
				&& (component.getComponent().getValidations() != null)
				&& (!component.getComponent().getValidations().isEmpty()))
			return true;
		else
			return false;
	}

	/**
	 * Narrows the field by the error icon's size plus its margin so the icon fits beside it. For
	 * example, a 600px field with a 48px icon and 8px margin becomes 544px. It does this only
	 * while the error view is not yet visible, so repeated failures do not keep shrinking the
	 * field. It skips a non-positive result and any parent that is not a LinearLayout.
	 */
	private void fixWidthForError(BBViewComponent component,
			BBErrorView erroView) {
		LinearLayout.LayoutParams layoutParams;
		int height;
		int width;
		if ((component instanceof BBEditText)
				&& (erroView.getVisibility() != View.VISIBLE)) {
			BBEditText bbEditText = (BBEditText) component;

			height = bbEditText.getHeight();
			width = bbEditText.getWidth()
					- (BBViewComponentFactoryUtil.getErroViewSize(bbEditText
							.getContext()) + BBViewComponentFactoryUtil
							.getErrorViewMargin(bbEditText.getContext()));

			if ((width <= 0) || (!(bbEditText.getParent() instanceof LinearLayout)))
				return;

			layoutParams = new LinearLayout.LayoutParams(width, height);
			bbEditText.setLayoutParams(layoutParams);
		} else if ((component instanceof BBSpinnerDialog)
				&& (erroView.getVisibility() != View.VISIBLE)) {
			BBSpinnerDialog spinnerDialog = (BBSpinnerDialog) component;

			height = spinnerDialog.getHeight();
			width = spinnerDialog.getWidth()
					- (BBViewComponentFactoryUtil
							.getErroViewSize(spinnerDialog.getContext()) + BBViewComponentFactoryUtil
							.getErrorViewMargin(spinnerDialog.getContext()));

			if ((width <= 0) || (!(spinnerDialog.getParent() instanceof LinearLayout)))
				return;

			layoutParams = new LinearLayout.LayoutParams(width, height);
			spinnerDialog.setLayoutParams(layoutParams);
		} else if ((component instanceof BBSpinner)
				&& (erroView.getVisibility() != View.VISIBLE)) {
			BBSpinner bbSpinner = (BBSpinner) component;

			height = bbSpinner.getHeight();
			width = bbSpinner.getWidth()
					- (BBViewComponentFactoryUtil.getErroViewSize(bbSpinner
							.getContext()) + BBViewComponentFactoryUtil
							.getErrorViewMargin(bbSpinner.getContext()));

			if ((width <= 0) || (!(bbSpinner.getParent() instanceof LinearLayout)))
				return;

			layoutParams = new LinearLayout.LayoutParams(width, height);
			bbSpinner.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Checks the field's stored component value with a modulo-11 check digit. A missing or invalid
	 * digit is reported through the required-message path. Any exception thrown here is swallowed,
	 * which leaves the component unmarked.
	 */
	private void handleMod11Validation(List<BBViewComponent> pWithErrors,
			BBViewComponent viewComponent, BBEditText txtViewComponent) {
		try {

			String numConvenioCpf = txtViewComponent.getComponent().getValue();

			boolean isValid = false;

			if ((numConvenioCpf != null) && (RendererUtils
					.keepOnlyNumbersOrXForMode11(numConvenioCpf).length() > 0)) {

				numConvenioCpf = RendererUtils
						.keepOnlyNumbersOrXForMode11(numConvenioCpf);

				// The last character is taken as the check digit and the rest as the base; a null
				// value or one that reduces to an empty string is treated as invalid.
				String cpfSemDV = numConvenioCpf.subSequence(0,
						numConvenioCpf.length() - 1).toString();

				// For the filtered value "12345", the base is "1234" and the check digit is "5".
				String digVerificador = numConvenioCpf.subSequence(
						numConvenioCpf.length() - 1, numConvenioCpf.length())
						.toString();

				isValid = TipoDadoDV11.isDVCorrect(cpfSemDV, digVerificador);

			}

			if (!isValid)
				this.handleRequiredValueValidation(pWithErrors, viewComponent);

		} catch (Exception pE) {

		}
	}

	/**
	 * Records the component's required message and adds the component to the failure list that
	 * execute later displays. It assumes getValidation() is non-null.
	 */
	private void handleRequiredValueValidation(
			List<BBViewComponent> pWithErrors, BBViewComponent viewComponent) {
		getMessageListResult().add(
				viewComponent.getValidation().getRequiredMessage());
		pWithErrors.add(viewComponent);

		if ((viewComponent instanceof BBInputView))
			getErrorInfoViews().put(viewComponent,
					((BBInputView) viewComponent).getErrorView());
	}

	/**
	 * Uses the segmentation border colour at alpha 12 instead of the error colour.
	 */
	private void hideErrorStyleBorder(Context context, ViewGroup viewComponent) {
		List<Position> list = new ArrayList<Position>();
		list.add(Position.ABAIXO);
		BorderParameters borderParameters = new BorderParameters();
		borderParameters.setPosition(list);
		borderParameters.setColorInt(SegmentationUtil
				.getInputLayoutBottomBorderColor(context));
		borderParameters.setAlpha(12);
		AndroidUtil.setBackgroundDrawable(new BBShapeDrawable(borderParameters,
				context), viewComponent);
	}

	/**
	 * Shows the message on the component's own error view and also adds it to the result list, so
	 * execute returns false.
	 */
	private void markAsError(BBErrorView bbErrorView, final String message) {
		bbErrorView.updateError(message);
		bbErrorView.showError();
		getMessageListResult().add(message);
	}

	/**
	 * The search for an enclosing ScrollView starts at the view's grandparent and stops at the
	 * first match. Focus is requested even when no ScrollView is found.
	 */
	private void scroolToTop(View view) {

		ViewParent parent = view.getParent();
		ScrollView scrollView = null;

		while ((parent = parent.getParent()) != null) {

			if (parent instanceof ScrollView) {

				scrollView = (ScrollView) parent;

				break;
			}
		}

		if (scrollView != null) {
			scrollView.fullScroll(View.FOCUS_UP);
		}

		view.requestFocus();
	}

	/**
	 * The mapping is stored only for components that are already registered, so addToValidate must
	 * be called first. Returns this so calls can be chained.
	 */
	public ScreenFormValidator addErrorInfoView(BBViewComponent component,
			BBViewComponent errorInfoView) {
		if (getValidationComponents().contains(component))
			getErrorInfoViews().put(component, errorInfoView);
		return this;
	}

	public ScreenFormValidator addToValidate(BBViewComponent viewComponent) {
		if (this.checkAddToValidate(viewComponent))
			getValidationComponents().add(viewComponent);
		return this;
	}

	/**
	 * Drops the message list entirely. The next getMessageListResult call creates an empty one.
	 */
	public void clear() {
		if (mMessageListResult != null) {
			mMessageListResult.clear();
			mMessageListResult = null;
		}
	}

	/**
	 * An empty registry counts as valid, and the message list is left untouched in that case.
	 */
	public boolean execute() {
		if (!this.hasValidation()) {
			return true;
		}

		getMessageListResult().clear();

		final List<BBViewComponent> viewsComponentWithError = new ArrayList<BBViewComponent>();

		// Each type has its own rule: edit texts need a value or a valid check digit, image
		// selectors need an image of valid size, and button groups and signatures need a value.
		// Any other active component goes through handleValidations.
		for (final BBViewComponent viewComponent : getValidationComponents()) {

			if (viewComponent instanceof BBEditText) {

				final BBEditText txtViewComponent = (BBEditText) viewComponent;

				// Disabled or hidden edit texts are skipped entirely, so they never fail.
				if (txtViewComponent.isEnabled() && txtViewComponent.isVisible()) {
					if (InputRule.isMod11(txtViewComponent.getComponent().getRule())) {
						this.handleMod11Validation(viewsComponentWithError, viewComponent, txtViewComponent);
					} else {
						final String value = txtViewComponent.getText().toString();
						// This check reads the widget's current text, while the mod-11 path reads
						// the parsed component's value.
						if (StringUtil.isEmptyString(value) && (viewComponent.getValidation() != null)) {
							this.handleRequiredValueValidation(viewsComponentWithError, viewComponent);
						}
					}
				}

			} else if (viewComponent instanceof BBImageSelector) {
				BBImageSelector _imageSelector = (BBImageSelector) viewComponent;

				if ((_imageSelector.getValue() == null)
						|| (_imageSelector.getValue().isEmpty())) {
					getMessageListResult().add(
							_imageSelector.getRequiredMessage());
					viewsComponentWithError.add(viewComponent);
					_imageSelector.showErrorMessage(
							_imageSelector.getRequiredMessage(), true);
				} else if (!_imageSelector.isImageSizeValid()) {
					getMessageListResult().add("Tamanho da imagem inv\u00e1lido");
					viewsComponentWithError.add(viewComponent);
					_imageSelector.showErrorMessage(
							"Tamanho da imagem inv\u00e1lido", true);
				}

			}

			else if (viewComponent instanceof BBButtonGroup) {
				BBButtonGroup _buttonGroup = (BBButtonGroup) viewComponent;
				if ((_buttonGroup.getValue() == null)
						|| (_buttonGroup.getValue().isEmpty())) {
					getMessageListResult().add(
							_buttonGroup.getRequiredMessage().getText()
									.toString());
					viewsComponentWithError.add(viewComponent);
					_buttonGroup.showErrorMessage(
							_buttonGroup.getRequiredMessage().getText()
									.toString(), true);
				}
			} else if (viewComponent instanceof BBSignature) {

				BBSignature _Signature = (BBSignature) viewComponent;

				if ((_Signature.getValue() == null)
						|| (_Signature.getValue().isEmpty())) {
					getMessageListResult().add(
							_Signature.getComponent().getRequiredMessage());
					viewsComponentWithError.add(viewComponent);
					_Signature.showErrorMessage(_Signature.getComponent()
							.getRequiredMessage(), true);
				}

			} else if (viewComponent.getComponent().isActive()){
				// Failures here add messages but not entries in viewsComponentWithError. They
				// affect the return value but do not trigger the scroll or the displayer below.
				this.handleValidations(viewComponent, viewComponent.getComponent().getValue());
			}
		}

		ValidatorErrorDisplayerBehavior _errorBehavior = ValidatorErrorDisplayerBehaviorConfig
				.getInstance().newValidatorErrorDisplayerBehavior();

		// The first failing component in registration order is scrolled to and focused before the
		// displayer receives the full list.
		if ((_errorBehavior != null) && (!viewsComponentWithError.isEmpty())) {
			scroolToTop((View) viewsComponentWithError.get(0));
			_errorBehavior.displayValidatorError(this, viewsComponentWithError);
		}

		// The result depends on the message list, so handleValidations failures also make this
		// false.
		return getMessageListResult().isEmpty();
	}

	/**
	 * Gets the errorInfoViews map
	 * 
	 * @return errorInfoViews map
	 */
	public Map<BBViewComponent, BBViewComponent> getErrorInfoViews() {
		if (mErrorInfoViews == null)
			mErrorInfoViews = new HashMap<BBViewComponent, BBViewComponent>();
		return mErrorInfoViews;
	}

	/**
	 * Lazily creates the list, so callers always receive a non-null list, even after clear.
	 */
	public List<String> getMessageListResult() {

		if (mMessageListResult == null) {
			mMessageListResult = new ArrayList<String>();
		}

		return mMessageListResult;
	}

	public List<BBViewComponent> getValidationComponents() {	
		if (mScreenComponents == null) {
			mScreenComponents = new ArrayList<BBViewComponent>();
		}
		return mScreenComponents;
	}

	/**
	 * Applies the component's parsed rules in order and stops at the first failure. It then shows
	 * or hides the error state. Only BBInputView components that have an error view are handled;
	 * anything else returns without changes.
	 */
	public void handleValidations(BBViewComponent bbViewComponent,
			String componentValue) {

		if (!(bbViewComponent instanceof BBInputView))
			return;

		BBInputView bbInputView = (BBInputView) bbViewComponent;
		BBErrorView bbErrorView = bbInputView.getErrorView();

		if (bbErrorView == null) {
			return;
		}

		Component component = bbViewComponent.getComponent();

		String strComponentValue = componentValue == null ? ""
				: componentValue;

		boolean validationError = false;

		for (br.com.bb.android.api.parser.Validation validation : component
				.getValidations()) {

			final Operator operator = validation.getOperator();

			// The comparison value is the rule's condition string, with null treated as empty.
			String strCampoDeValidacaoValue = (validation.getCondition() == null || validation
					.getCondition().isEmpty()) ? "" : validation.getCondition();

			// If the rule names another component, that component's current value replaces the
			// condition. It is looked up only among registered components. If several share the
			// name, the last one wins, and a null value becomes "".
			if (!StringUtil.isEmptyString(validation.getConditionComponent())) {
				for (final BBViewComponent iBBViewComponent : getValidationComponents()) {
					if (validation.getConditionComponent().equals(
							iBBViewComponent.getComponent().getName())) {

						if (iBBViewComponent.getComponent().getValue() == null) {
							strCampoDeValidacaoValue = "";
							continue;
						}

						strCampoDeValidacaoValue = iBBViewComponent
								.getComponent().getValue();
					}
				}
			}

			if (operator == null)
				continue;

			// Each case uses the same required-flag pattern: a non-empty value is compared, while
			// an empty value fails only when the rule is required. A break inside a case leaves
			// only the switch; the check after it ends the loop.
			switch (operator) {
			case EQUALS:

				// Fails when the value differs from the comparison value. An empty value fails
				// only if it is required and the comparison value is non-empty.
				if ((!strComponentValue.isEmpty() && !strCampoDeValidacaoValue
						.equals(strComponentValue))
						|| (strComponentValue.isEmpty()
								&& validation.isRequired() && !strCampoDeValidacaoValue
								.isEmpty())) {
					this.fixWidthForError(bbViewComponent, bbErrorView);
					this.markAsError(bbErrorView, validation.getMessage());

					validationError = true;

					break;
				}
				break;
			case DIFFERENT:
				// Fails when the value equals the comparison value. An empty value fails only if
				// it is required and the comparison value is also empty.
				if ((!strComponentValue.isEmpty() && strCampoDeValidacaoValue
						.equals(strComponentValue))
						|| (strComponentValue.isEmpty()
								&& validation.isRequired() && strCampoDeValidacaoValue
								.isEmpty())) {
					this.fixWidthForError(bbViewComponent, bbErrorView);
					this.markAsError(bbErrorView, validation.getMessage());

					validationError = true;

					break;
				}
				break;
			case REGEX:
				// String.matches needs the whole value to match the pattern, not just a substring.
				if ((!strComponentValue.isEmpty() && !strComponentValue
						.matches(strCampoDeValidacaoValue))
						|| (strComponentValue.isEmpty() && validation
								.isRequired())) {
					this.fixWidthForError(bbViewComponent, bbErrorView);
					this.markAsError(bbErrorView, validation.getMessage());

					validationError = true;

					break;
				}
				break;
			// The value must be strictly greater than the comparison number. Empty strings count
			// as "0". A zero value fails only when the rule is required; for example, "0" against
			// "5" passes unless required.
			case BIGGER:
				if (StringUtil.isEmptyString(strComponentValue)) {
					strComponentValue = "0";
				}
				if (StringUtil.isEmptyString(strCampoDeValidacaoValue)) {
					strCampoDeValidacaoValue = "0";
				}

				// pt-BR parsing treats "," as the decimal mark and "." as the grouping mark, so
				// "1.234,5" is 1234.5. A ParseException is printed and the rule passes.
				NumberFormat format = NumberFormat.getInstance(new Locale("pt",
						"BR"));
				try {
					Number number = format.parse(strComponentValue);
					Number campoDeValidacaoNumber = format
							.parse(strCampoDeValidacaoValue);

					boolean isNumberZero = (number.doubleValue() == 0);
					boolean isLessThenWatched = number.doubleValue() <= campoDeValidacaoNumber
							.doubleValue();

					if ((!isNumberZero && isLessThenWatched)
							|| (isNumberZero && validation.isRequired() && isLessThenWatched)) {
						this.fixWidthForError(bbViewComponent, bbErrorView);
						this.markAsError(bbErrorView, validation.getMessage());

						validationError = true;

						break;
					}

				} catch (ParseException e) {
					e.printStackTrace();
				}

				break;
			// The value must be strictly smaller than the comparison number. Empty values count as
			// "0", and a zero value fails only when the rule is required.
			case SMALLER:
				if (StringUtil.isEmptyString(strComponentValue)) {
					strComponentValue = "0";
				}
				if (StringUtil.isEmptyString(strCampoDeValidacaoValue)) {
					strCampoDeValidacaoValue = "0";
				}

				NumberFormat decimalFormat = NumberFormat.getInstance(new Locale(
						"pt", "BR"));
				try {
					Number number = decimalFormat.parse(strComponentValue);
					Number campoDeValidacaoNumber = decimalFormat
							.parse(strCampoDeValidacaoValue);

					boolean isNumberZero = (number.doubleValue() == 0);
					boolean isGreaterThenWatched = number.doubleValue() >= campoDeValidacaoNumber
							.doubleValue();

					if ((!isNumberZero && isGreaterThenWatched)
							|| (isNumberZero && validation.isRequired() && isGreaterThenWatched)) {
						this.fixWidthForError(bbViewComponent, bbErrorView);
						this.markAsError(bbErrorView, validation.getMessage());

						validationError = true;

						break;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}

			// stop at the first failing validation
			if (validationError)
				break;
		}

		// On success, the edit text's width goes back to MATCH_PARENT, undoing fixWidthForError,
		// and the neutral border is restored. On failure, the error border is applied instead.
		if (!validationError) {
			bbErrorView.hideError();

			if (bbViewComponent instanceof BBEditText) {
				BBEditText textoView = (BBEditText) bbViewComponent;
				if (textoView.getParent() instanceof LinearLayout) {
					final LinearLayout.LayoutParams newLayoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, textoView.getHeight());
					textoView.setLayoutParams(newLayoutParams);
				}
				hideErrorStyleBorder(textoView.getContext(),
						textoView.getLayoutBorderErrorView());
			} else if (bbViewComponent instanceof BBSpinnerDialog) {
				BBSpinnerDialog spinnerDialog = (BBSpinnerDialog) bbViewComponent;
				hideErrorStyleBorder(spinnerDialog.getContext(),
						spinnerDialog.getLayoutBorderErrorView());
			} else if (bbViewComponent instanceof BBSpinner) {
				BBSpinner spinner = (BBSpinner) bbViewComponent;
				hideErrorStyleBorder(spinner.getContext(),
						spinner.getLayoutBorderErrorView());
			}
		} else {
			if (bbViewComponent instanceof BBEditText) {
				BBEditText textoView = (BBEditText) bbViewComponent;
				applyErrorStyleBorder(textoView.getContext(),
						textoView.getLayoutBorderErrorView());
			} else if (bbViewComponent instanceof BBSpinnerDialog) {
				BBSpinnerDialog spinnerDialog = (BBSpinnerDialog) bbViewComponent;
				applyErrorStyleBorder(spinnerDialog.getContext(),
						spinnerDialog.getLayoutBorderErrorView());
			} else if (bbViewComponent instanceof BBSpinner) {
				BBSpinner spinner = (BBSpinner) bbViewComponent;
				applyErrorStyleBorder(spinner.getContext(),
						spinner.getLayoutBorderErrorView());
			}
		}

	}

	/**
	 * True once at least one component has passed the addToValidate filter.
	 */
	public boolean hasValidation() {
		return !getValidationComponents().isEmpty();
	}

}
