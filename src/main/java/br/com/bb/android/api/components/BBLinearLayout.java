/*
 * A LinearLayout bound to a parsed Component that serves as a cell, section or section header. It
 * keeps an ordered list of header/section pairs, an optional set of four separator views, and a
 * header flag. Collapse state is stored in the component's selected flag. Observers are grouped by
 * event type, and a click listener is installed only when the first ON_CLICK observer arrives. On
 * each size change, it reapplies each child BBLinearLayout's component padding, converted from dip
 * to pixels.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.event.BBEventClickListener;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObservable;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;

import logging.Logger;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import app.http2.ViewHelper;

public class BBLinearLayout extends LinearLayout implements BBViewComponent, BBHeader,
    BBObservable {

  private static final String TAG = "BBLinearLayout";

  private Component mComponent;

  private Separators mSeparators;

  private boolean mHeader = false;

  /**
   * Header/section pairs in registration order. The indexes used by `getRegistedSessions` and
   * `getRegistedHeaderSessions` follow this order.
   */
  private List<Entry<BBTextView, BBLinearLayout>> mSessionHeader =
      new ArrayList<Entry<BBTextView, BBLinearLayout>>();

  private Map<BBEventType, List<BBObserver>> mObservers = new HashMap<>();

  private boolean mHasOnClickListener = false;

  private Validation mValidation;

  private boolean mSegmented = false;

  public void registerSession(final BBTextView header, final BBLinearLayout view) {
    Entry<BBTextView, BBLinearLayout> entry = new AbstractMap.SimpleEntry<BBTextView, BBLinearLayout>(header, view);
    mSessionHeader.add(entry);
  }

  public void setSeparators(final View topLeft, final View topRight, final View bottomLeft, final View bottomRight) {
    mSeparators = new Separators(topLeft, topRight, bottomLeft, bottomRight);
  }

  public BBLinearLayout(final Context context) {
    // Built with no attributes, using the `cell_background` theme attribute as the default style.
    super(context, null, R.attr.cell_background);
  }

  public BBLinearLayout(final Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void registerSession(final Entry<BBTextView, BBLinearLayout> entry) {
    mSessionHeader.add(entry);
  }

  public void setSeparators(final Separators separators) {
    mSeparators = separators;
  }

  public BBLinearLayout(final Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public BBLinearLayout(final Context context, boolean header) {
    // The boolean is not read. This constructor always uses the session-header background style
    // and does not set `mHeader`, so `isHeader()` stays false until `setHeader` is called.
    this(context, null, R.attr.default_session_header_background);
  }

  @Override
  public void addObserver(BBObserver observer) {
    try {
      if (!mObservers.containsKey(observer.registerTo())) {
        mObservers.put(observer.registerTo(), new ArrayList<BBObserver>());
      }

      // The first ON_CLICK observer installs one BBEventClickListener through ViewHelper, and the
      // flag keeps later ON_CLICK observers from installing another. Removing observers does not
      // uninstall the listener.
      if (!mHasOnClickListener && observer.registerTo().equals(BBEventType.ON_CLICK)) {
        ViewHelper.setOnClickListener(this, new BBEventClickListener(this));
        mHasOnClickListener = true;
      }

      mObservers.get(observer.registerTo()).add(observer);

    } catch (Exception e) {
      Logger.debugChunked(TAG, e.getMessage() + "");
    }
  }

  @Override
  public Component getComponent() {
    return mComponent;
  }

  public int getNumberOfRegisteredSessions() {
    return mSessionHeader.size();
  }

  public BBTextView getRegistedHeaderSessions(int index) {
    // The index must lie between 0 and `getNumberOfRegisteredSessions() - 1`; otherwise the list
    // throws IndexOutOfBoundsException.
    return mSessionHeader.get(index).getKey();
  }

  public Entry<BBTextView, BBLinearLayout> getRegistedSessions(final int index) {
    return mSessionHeader.get(index);
  }

  public Separators getSeparators() {
    return mSeparators;
  }

  @Override
  public Validation getValidation() {
    return mValidation;
  }

  @Override
  public boolean hasName() {
    return getComponent() != null && !StringUtil.isEmptyString(getComponent().getName());
  }

  public boolean isColapsed() {
    // The collapse state lives in the component's selected flag. Without a component, this falls
    // back to the view's own selected state, which `setColapsed` never changes.
    return this.mComponent != null ? this.mComponent.isSelected() : super.isSelected();
  }

  @Override
  public boolean isHeader() {
    return this.mHeader;
  }

  @Override
  public boolean isSegmented() {
    return mSegmented;
  }

  @Override
  public void notifyAll(View view, BBEventType eventType, Bundle data) {
    List<BBObserver> observers = mObservers.get(eventType);

    if (observers != null) {
      for (BBObserver observer : observers) {
        observer.update(view, data);
      }
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // Only direct children that are BBLinearLayouts whose component has padding parameters are
    // adjusted. All other children are left untouched.
    for (int i = 0; i < getChildCount(); i++) {
      final View view = getChildAt(i);

      synchronized (view) {
        if (view instanceof BBViewComponent) {
          BBViewComponent child = (BBViewComponent) view;

          if (child instanceof BBLinearLayout) {
            if (child.getComponent() != null
                && child.getComponent().getPaddingParameters() != null) {
              // A child not yet measured (width 0) keeps its layout params. Otherwise the params
              // are replaced by new LinearLayout params with a fixed width equal to the child's
              // current width and its existing height.
              if (view.getWidth() != 0) {
                LayoutParams params = new LayoutParams(view.getWidth(), view.getLayoutParams()
                    .height);
                view.setLayoutParams(params);
              }

              // The component's padding is given in dip and converted to pixels with the child's
              // own context. The int cast drops any fractional pixel.
              view.setPadding(
                  (int) AndroidUtil.convertDipToPixel(child.getComponent().getPaddingParameters().getLeft(),
                      view.getContext()),
                  (int) AndroidUtil.convertDipToPixel(child.getComponent().getPaddingParameters().getTop(),
                      view.getContext()),
                  (int) AndroidUtil.convertDipToPixel(child.getComponent().getPaddingParameters().getRight(),
                      view.getContext()),
                  (int) AndroidUtil.convertDipToPixel(child.getComponent().getPaddingParameters().getBottom(),
                      view.getContext()));

              // The new padding and params take effect only after a redraw and a fresh layout
              // pass, so both are requested on the child.
              view.invalidate();
              view.requestLayout();
            }
          }
        }
      }
    }
  }

  @Override
  public void removeObserver(BBObserver observer) {
    try {
      if (mObservers.containsKey(observer.registerTo())) {
        mObservers.get(observer.registerTo()).remove(observer);
      }
    } catch (Exception e) {
      Logger.debugChunked(TAG, e.getMessage() + "");
    }
  }

  /**
   * Metodo utilizado pra colapsar as Se\u00e7\u00f5es.
   *
   * @param colapse
   */
  public void setColapsed(boolean colapse) {
    if (mComponent != null) {
      // Without a component, this call has no effect, and `isColapsed()` keeps reporting the
      // view's selected state.
      mComponent.setSelected(colapse);
    }
  }

  @Override
  public void setComponent(Component component) {
    mComponent = component;
  }

  @Override
  public void setHeader(boolean header) {
    this.mHeader = header;
  }

  @Override
  public void setSegmented(boolean segmented) {
    mSegmented = segmented;
  }

  @Override
  public void setValidation(Validation validation) {
    mValidation = validation;
  }
}
