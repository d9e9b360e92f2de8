/*
 * Shows a Component's options in an Android spinner and keeps the component's value in step with
 * the chosen option. Options come in two ways: directly through onOptionsPropertyChanged, or from
 * a data source string that a protocol handler resolves; its async callback parses the result and
 * rebuilds the adapter through configureSpinnerInlineAdapter. Both ways rebuild the adapter and
 * select the position that matches the component's current value, so setComponent must be called
 * before either runs. Events go to observer lists kept per event type. Open and close are tracked
 * with a flag: performClick sets it, and regaining window focus while it is set fires the closed
 * event.
 */
package br.com.bb.android.api.components;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatSpinner;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.R;
import br.com.bb.android.api.components.event.BBEventClickListener;
import br.com.bb.android.api.components.event.listener.DataSourcePropertyChangeListener;
import br.com.bb.android.api.components.event.listener.OptionsPropertyChangeListener;
import br.com.bb.android.api.components.factory.OptionListItem;
import br.com.bb.android.api.components.factory.adapter.BBSpinnerAdapter;
import br.com.bb.android.api.components.handler.BBFocusChangeValidator;
import br.com.bb.android.api.components.handler.DataSource;
import br.com.bb.android.api.components.handler.DataSourceParser;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Option;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.LoadingDialogProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.utils.StringUtil;

import app.http2.ViewHelper;
import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBSpinner extends AppCompatSpinner implements BBBaseSpinner, OptionsPropertyChangeListener,
		DataSourcePropertyChangeListener {

	private static final String TAG = "BBSpinner";

	private Component mComponent;
	private BBErrorView mErrorView;
	private ViewGroup layoutBorderErrorView;
	/**
	 * A list is created the first time an event type is registered; notifyAll does nothing for
	 * types that never had an observer.
	 */
	private Map<BBEventType, List<BBObserver>> mObservers = new HashMap<BBEventType, List<BBObserver>>();
	/**
	 * Keeps the click listener from being attached to the view more than once, however many
	 * ON_CLICK observers register.
	 */
	private boolean mHasOnClickListener = false;
	private boolean mSegmented = false;
	private Validation mValidation;
	private String mDataSource;

	private OnSpinnerEventsListener mListener;
	/**
	 * Lets onWindowFocusChanged tell that the popup was open when focus comes back.
	 */
	private boolean mOpenInitiated = false;

	public BBSpinner(Context context) {
		// Passes null attrs and the primary_spinner style attribute; the other constructors hand
		// their arguments straight to AppCompatSpinner, so the (context, mode) form does not get
		// this style.
		this(context, null, R.attr.primary_spinner);
	}

	public BBSpinner(Context context, int mode) {
		super(context, mode);
	}

	public BBSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BBSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BBSpinner(Context context, AttributeSet attrs, int defStyle, int mode) {
		super(context, attrs, defStyle, mode);
	}

	/**
	 * Unlike onOptionsPropertyChanged, this stores the new options on the component and resets a
	 * missing value. Example: values A, B, C with component value B select position 1; with value
	 * Z the value becomes A and position 0 is selected. An empty list leaves the value unchanged,
	 * builds an empty adapter and still calls setSelection(0).
	 */
	private void configureSpinnerInlineAdapter(List<Option> options) {
		boolean isFound = false;
		int optionPosition = 0;
		List<OptionListItem> optionListItems = new ArrayList<OptionListItem>();

		for (Option option : options) {
			optionListItems.add(new OptionListItem(option.getValue(), option.getText()));

			// An option with a null value never matches, as in onOptionsPropertyChanged.
			if (option.getValue() != null && option.getValue().equals(mComponent.getValue())) {
				// Zero-based adapter position of the matched option.
				optionPosition = optionListItems.size() - 1;
				isFound = true;
			}
		}

		mComponent.setOptions(options);
		// Fall back to the first option when the current value is not among the new options
		if (!isFound && !options.isEmpty()) {
			mComponent.setValue(options.get(0).getValue());
		}
		setComponent(mComponent);

		// The adapter is built from every new option in order, so the matched position selects the
		// kept value, and position 0 matches options.get(0), the fallback value above.
		setAdapter(new BBSpinnerAdapter(getContext(), optionListItems));
		setSelection(optionPosition);
	}

	@Override
	public void addObserver(BBObserver listener) {
		// Any exception during registration is logged at debug level and swallowed, so the
		// observer may end up not added.
		try {
			if (!mObservers.containsKey(listener.registerTo())) {
				mObservers.put(listener.registerTo(), new ArrayList<BBObserver>());
			}

			if (!mHasOnClickListener && listener.registerTo().equals(BBEventType.ON_CLICK)) {
				ViewHelper.addClickListener(this, new BBEventClickListener(this));
				mHasOnClickListener = true;
			}

			// The list accepts the same observer twice, and it is then notified twice per event.
			mObservers.get(listener.registerTo()).add(listener);
		} catch (Exception e) {
			Logger.debugChunked(TAG, "" + e.getMessage());
		}
	}

	@Override
	public Component getComponent() {
		return mComponent;
	}

	@Override
	public BBErrorView getErrorView() {
		return mErrorView;
	}

	public ViewGroup getLayoutBorderErrorView() {
		return layoutBorderErrorView;
	}

	@Override
	public String getName() {
		// Null when there is no component or its name is empty, so an unnamed spinner reports no
		// name or value even if its component holds a value.
		return hasName() ? getComponent().getName() : null;
	}

	@Override
	public Validation getValidation() {
		return mValidation;
	}

	@Override
	public String getValue() {
		return hasName() ? getComponent().getValue() : null;
	}

	public boolean hasBeenOpened() {
		return mOpenInitiated;
	}

	@Override
	public boolean hasName() {
		return getComponent() != null && !StringUtil.isEmptyString(getComponent().getName());
	}

	@Override
	public boolean isSegmented() {
		return mSegmented;
	}

	@Override
	public void notifyAll(View view, BBEventType eventType, Bundle extras) {
		// Each observer gets the same view and extras, in registration order.
		List<BBObserver> tmpList = mObservers.get(eventType);
		if (tmpList != null) {
			for (BBObserver listener : tmpList) {
				listener.update(view, extras);
			}
		}
	}

	@Override
	public void onDataSourcePropertyChanged(String newValue) {
		try {
			// Runs when the protocol handler finishes. A null result or null payload is ignored,
			// and a parse failure is logged and leaves the current adapter in place.
			ActionCallback<String, Activity> action = new ActionCallback<String, Activity>() {
				@Override public void updateContextActivity(Activity activity) {
				}

				@Override public void actionDone(AsyncResult<String> result) {
					DataSourceParser dataSourceParser = new DataSourceParser();
					if (result != null && result.getResult() != null) {
						try {
							DataSource ds = dataSourceParser.parse(result.getResult());
							configureSpinnerInlineAdapter(ds.getOptions());
						} catch (Exception e) {
							Logger.errorWithThrowable(TAG, "", e);
						}
					}
				}
			};

			// newValue both picks the handler and is sent as the request, with empty parameters. A
			// configuration exception is logged and no request is made.
			ProtocolHandler pHandler = new ProtocolAccessor(newValue, this.getContext()).getProtocolHandler();
			pHandler.handle(this.getContext(), action, newValue, new HashMap<String, Object>(), null);

			// Applies only to handlers that show a loading dialog, asking for it to be dismissed
			// when the request finishes.
			if (pHandler instanceof LoadingDialogProtocolHandler)
				((LoadingDialogProtocolHandler) pHandler).setDismissLoadingDialogOnFinish(true);
		} catch (ProtocolExecutorConfigException e) {
			Logger.errorWithThrowable(TAG, "", e);
		}
	}

	@Override
	public void onOptionsPropertyChanged(List<Option> options) {
		// Neither stores the options on the component nor changes its value when nothing matches.
		// Example: values A, B with component value Z select position 0, so A is displayed while
		// the component still holds Z.
		List<OptionListItem> optionListItems = new ArrayList<OptionListItem>();
		int optionPosition = 0;

		for (Option option : options) {
			optionListItems.add(new OptionListItem(option.getValue(), option.getText()));

			// With duplicate values the last match wins, because optionPosition is overwritten on
			// each match; the same holds in configureSpinnerInlineAdapter.
			if (option.getValue() != null && option.getValue().equals(mComponent.getValue())) {
				mComponent.setValue(option.getValue());
				optionPosition = optionListItems.size() - 1;
			}
		}

		setAdapter(new BBSpinnerAdapter(getContext(), optionListItems));
		setSelection(optionPosition);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		Logger.debugChunked(TAG, "onWindowFocusChanged");
		super.onWindowFocusChanged(hasWindowFocus);

		// Regaining focus after the popup was opened means the popup has been closed
		if (hasBeenOpened() && hasWindowFocus) {
			Logger.info(TAG, "closing popup");
			performClosedEvent();
		}
	}

	@Override
	public boolean performClick() {
		// The flag is set before the listener and the popup call, so the listener already sees the
		// spinner as opened.
		mOpenInitiated = true;
		if (mListener != null)
			mListener.onSpinnerOpened();

		return super.performClick();
	}

	/**
	 * Clearing the flag stops later focus gains from firing the closed event again.
	 */
	public void performClosedEvent() {
		mOpenInitiated = false;
		if (mListener != null)
			mListener.onSpinnerClosed();
	}

	@Override
	public void removeObserver(BBObserver listener) {
		try {
			if (mObservers.containsKey(listener.registerTo())) {
				mObservers.get(listener.registerTo()).remove(listener);
			}
		} catch (Exception e) {
			Logger.debugChunked(TAG, "" + e.getMessage());
		}
	}

	@Override
	public void setBBOnFocusChangeListener(BBFocusChangeValidator listener) {
		ViewHelper.setFocusChangeValidator(this, listener);
	}

	@Override
	public void setComponent(Component component) {
		this.mComponent = component;
	}

	@Override
	public void setErrorView(BBErrorView errorView) {
		this.mErrorView = errorView;
	}

	public void setLayoutBorderErrorView(ViewGroup layoutBorderErrorView) {
		this.layoutBorderErrorView = layoutBorderErrorView;
	}

	@Override
	public void setSegmented(boolean segmented) {
		this.mSegmented = segmented;
	}

	public void setSpinnerEventsListener(OnSpinnerEventsListener listener) {
		mListener = listener;
	}

	@Override
	public void setValidation(Validation validation) {
		this.mValidation = validation;
	}

	/**
	 * Changes only the component's value; the displayed selection is not moved.
	 */
	public void setValue(String value) {
		mComponent.setValue(value);
	}

	/**
	 * Receives the open and close notifications from performClick and performClosedEvent.
	 */
	public interface OnSpinnerEventsListener {
		public void onSpinnerClosed();

		public void onSpinnerOpened();
	}

}
