/*
 * Holds the pieces of a transfer-limit control: a seekbar, plus and minus image views with their
 * containers, left and right keys and colors, and a handler. Other code injects all of these
 * through setters; this class builds none of them. Name, value and option lists are read from and
 * written to the parsed Component set with setComponent, and `hasName()` gates the single name and
 * value. Observers are kept per event type and are called synchronously when `notifyAll` is given
 * that type.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import br.com.bb.android.api.components.handler.BBLimitTransferHandler;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObservable;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Option;
import br.com.bb.android.api.utils.StringUtil;

import logging.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBLimitTransfer extends LinearLayout implements BBViewComponent, BBObservable,
        BBGroupView, BBInputView {

  public static final String TAG = "BBLimitTransfer";

  private Component mComponent;

  private BBErrorView mErrorView;

  private Validation mValidation;

  private BBImageView mMinusSymbol;

  private BBImageView mPlusSymbol;

  private BBLinearLayout mPlusSymbolContainer;

  private BBLinearLayout mMinusSymbolContainer;

  private BBSeekbar mBBSeekBar;

  private String mLeftKey;

  private String mRightKey;

  private String mLeftColor;

  private String mRightColor;

  private BBLimitTransferHandler limitTransferHandler;

  private boolean mSegmented = false;

  /**
   * One list of observers per event type, keyed by what each observer's `registerTo()` returns. A
   * list is created on the first add for its type, and because it is an ArrayList, the same
   * observer can be added twice.
   */
  private Map<BBEventType, List<BBObserver>> mObservers = new HashMap<>();

  private boolean mHasBBValueChangedObserver = false;

  public BBLimitTransfer(final Context context) {
    super(context);
  }

  public BBLimitTransfer(final Context context, final AttributeSet attrs) {
    super(context, attrs);
  }

  public BBLimitTransfer(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public void addObserver(final BBObserver observer) {
    try {
      // Any exception here, such as from a null observer, is caught and only logged, so the
      // observer is simply not registered.
      if (!mObservers.containsKey(observer.registerTo())) {
        mObservers.put(observer.registerTo(), new ArrayList<BBObserver>());
      }

      mObservers.get(observer.registerTo()).add(observer);
    } catch (Exception e) {
      Logger.debugChunked(TAG, e.getMessage() + "");
    }
  }

  public BBSeekbar getBBSeekBar() {
    return this.mBBSeekBar;
  }

  @Override
  public Component getComponent() {
    return this.mComponent;
  }

  @Override
  public BBErrorView getErrorView() {
    return this.mErrorView;
  }

  public String getLeftColor() {
    return this.mLeftColor;
  }

  public String getLeftKey() {
    return this.mLeftKey;
  }

  public BBLimitTransferHandler getLimitTransferHandler() {
    return this.limitTransferHandler;
  }

  public BBImageView getMinusSymbol() {
    return this.mMinusSymbol;
  }

  public BBLinearLayout getMinusSymbolContainer() {
    return this.mMinusSymbolContainer;
  }

  @Override
  public String getName() {
    // Returns null when no component is set or its name is empty, instead of an empty string.
    return hasName() ? getComponent().getName() : null;
  }

  @Override
  public List<String> getNames() {
    List<String> list = new ArrayList<String>();
    // Requires a component to be set, because `getComponent()` is dereferenced without a check.
    // One name is returned per option, in the component's option order.
    List<Option> options = getComponent().getOptions();
    for (Option option : options) {
      list.add(option.getName());
    }
    return list;
  }

  public BBImageView getPlusSymbol() {
    return this.mPlusSymbol;
  }

  public BBLinearLayout getPlusSymbolContainer() {
    return this.mPlusSymbolContainer;
  }

  public String getRightColor() {
    return this.mRightColor;
  }

  public String getRightKey() {
    return this.mRightKey;
  }

  @Override
  public Validation getValidation() {
    return mValidation;
  }

  @Override
  public String getValue() {
    // Like `getName`, this returns null unless the component has a non-empty name, even if the
    // component holds a value.
    return hasName() ? getComponent().getValue() : null;
  }

  @Override
  public List<String> getValues() {
    List<String> list = new ArrayList<String>();
    List<Option> options = getComponent().getOptions();
    // Built in the same option order as `getNames`, so index i in both lists refers to the same
    // option.
    for (Option option : options) {
      list.add(option.getValue());
    }
    return list;
  }

  @Override
  public boolean hasName() {
    return getComponent() != null && !StringUtil.isEmptyString(getComponent().getName());
  }

  @Override
  public boolean isSegmented() {
    return this.mSegmented;
  }

  @Override
  public void notifyAll(final View view, final BBEventType eventType, final Bundle data) {
    // Only observers registered for exactly this event type are called, in the order they were
    // added. A type that no one registered for finds no list, and nothing happens.
    List<BBObserver> observers = mObservers.get(eventType);

    if (observers != null) {
      for (BBObserver observer : observers) {
        observer.update(view, data);
      }
    }
  }

  @Override
  public void removeObserver(final BBObserver observer) {
    try {
      if (mObservers.containsKey(observer.registerTo())) {
        // `List.remove` drops only the first equal entry, so an observer added twice stays
        // registered once. An empty list left behind is kept in the map.
        mObservers.get(observer.registerTo()).remove(observer);
      }
    } catch (Exception e) {
      Logger.debugChunked(TAG, e.getMessage() + "");
    }
  }

  public void setBbSeekBar(final BBSeekbar bbSeekBar) {
    mBBSeekBar = bbSeekBar;
  }

  @Override
  public void setComponent(Component component) {
    this.mComponent = component;
  }

  @Override
  public void setErrorView(final BBErrorView errorView) {
    this.mErrorView = errorView;
  }

  public void setLeftColor(final String leftColor) {
    this.mLeftColor = leftColor;
  }

  public void setLeftKey(final String leftKey) {
    this.mLeftKey = leftKey;
  }

  public void setLimitTransferHandler(final BBLimitTransferHandler limitTransferHandler) {
    this.limitTransferHandler = limitTransferHandler;
  }

  public void setMinusSymbol(final BBImageView minus) {
    this.mMinusSymbol = minus;
  }

  public void setMinusSymbolContainer(final BBLinearLayout BBMinusSymbolContainer) {
    this.mMinusSymbolContainer = BBMinusSymbolContainer;
  }

  public void setPlusSymbol(final BBImageView plus) {
    this.mPlusSymbol = plus;
  }

  public void setPlusSymbolContainer(final BBLinearLayout BBPlusSymbolContainer) {
    this.mPlusSymbolContainer = BBPlusSymbolContainer;
  }

  public void setRightColor(final String rightColor) {
    this.mRightColor = rightColor;
  }

  public void setRightKey(final String rightKey) {
    this.mRightKey = rightKey;
  }

  @Override
  public void setSegmented(boolean segmented) {
    mSegmented = segmented;
  }

  @Override
  public void setValidation(Validation validation) {
    mValidation = validation;
  }

  public void setValue(String value) {
    // The write is silently ignored when the component is missing or unnamed. Otherwise the value
    // goes into the component, so a later `getValue()` reads it back.
    if (hasName()) {
      getComponent().setValue(value);
    }
  }
}
