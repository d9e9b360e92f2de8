/*
 * A form field that shows the chosen option's text and, when its row is tapped, opens a
 * full-screen dialog listing the component's options in sections, with a search box when there are
 * more than ten. configureSpinnerDialog builds the label and dialog, then
 * configureSpinnerDialogAdapter groups the options into sections, picks the initial selection and
 * installs the adapter. A remote data source can later rerun that adapter step with freshly parsed
 * options. Picking an item goes through changeValue, which updates the label and component value,
 * posts change messages on the default EventBus and notifies ON_ITEM_SELECTED observers. The
 * Component given to setComponent is shared state read while building, selecting and grouping, so
 * it must be set before buildDialog runs.
 */
package br.com.bb.android.api.components;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.R;
import br.com.bb.android.api.components.adapter.SectionListAdapter;
import br.com.bb.android.api.components.adapter.SectionListItem;
import br.com.bb.android.api.components.adapter.SectionListView;
import br.com.bb.android.api.components.adapter.StandardArrayAdapter;
import br.com.bb.android.api.components.event.config.BBEventUtil;
import br.com.bb.android.api.components.event.listener.DataSourcePropertyChangeListener;
import br.com.bb.android.api.components.event.trigger.message.BBViewComponentChangedMessage;
import br.com.bb.android.api.components.event.trigger.message.BBViewComponentOptionChangedMessage;
import br.com.bb.android.api.components.handler.BBFocusChangeValidator;
import br.com.bb.android.api.components.handler.DataSource;
import br.com.bb.android.api.components.handler.DataSourceParser;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.observer.BBEventType;
import br.com.bb.android.api.observer.BBObserver;
import br.com.bb.android.api.parser.BorderParameters;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Option;
import br.com.bb.android.api.parser.Position;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.LoadingDialogProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.api.utils.StyleUtils;

import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.http2.ViewHelper;

import org.greenrobot.eventbus.EventBus;

public class BBSpinnerDialog extends BBLinearLayout implements BBBaseSpinner, DataSourcePropertyChangeListener {
    private final static String TAG = "BBSpinnerDialog";
    private ViewGroup layoutBorderErrorView;
    private BBErrorView mErrorView;
    private BBLinearLayout llInfoError;
    private Component mComponent;
    private Validation mValidation;
    /**
     * Becomes true once any ON_ITEM_SELECTED observer is added; removeObserver does not reset it.
     */
    private boolean mHasOnItemSelectedListener = false;
    /**
     * Observers keyed by the event type they register to; notifyAll walks only the list for the
     * fired type.
     */
    private Map<BBEventType, List<BBObserver>> mObservers = new HashMap<>();
    private boolean mSegmented = false;
    private TextView tvList;
    private BBFocusChangeValidator mBBFocusChangeListener;
    private SectionListView listView;
    /**
     * Created in prepareDialog, so it is null until buildDialog runs; the click and item listeners
     * rely on that order.
     */
    private Dialog mDialog;
    private Context mContext;
    private EditText etSearchFilter;
    /**
     * Set by setAdapter; while it is null or empty, tapping the field shows a toast instead of
     * opening the dialog.
     */
    private SectionListAdapter mSectionAdapter;

    public BBSpinnerDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Creates the per-type list on first use, then appends, so an observer added twice is notified
     * twice. Any exception, such as from a null observer, is logged and swallowed.
     */
    @Override
    public void addObserver(BBObserver observer) {
        try {
            if (!mObservers.containsKey(observer.registerTo())) {
                mObservers.put(observer.registerTo(), new ArrayList<BBObserver>());
            }
            if (!mHasOnItemSelectedListener && observer.registerTo().equals(BBEventType.ON_ITEM_SELECTED)) {
                mHasOnItemSelectedListener = true;
            }
            mObservers.get(observer.registerTo()).add(observer);
        } catch (Exception e) {
            Logger.debugChunked(TAG, e.getMessage() + "");
        }
    }

    /**
     * Draws only a bottom border (Position.ABAIXO) in the theme's input border color with alpha
     * 12, replacing the target view's background.
     */
    private void applyStyleBorder(View margin) {
        List<Position> positions = new ArrayList<>();
        positions.add(Position.ABAIXO);
        BorderParameters borderParameters = new BorderParameters();
        borderParameters.setPosition(positions);
        borderParameters.setColorInt(StyleUtils.getColorFromCurrentTheme(mContext, R.attr.input_bottom_border_color));
        borderParameters.setAlpha(12);
        BBShapeDrawable shapeDrawable = new BBShapeDrawable(borderParameters, mContext);
        AndroidUtil.setBackgroundDrawable(shapeDrawable, margin);
    }

    /**
     * Builds the single-line label and the dialog, then wires the tap that opens it. setComponent
     * must have been called first, because the label text and prepareDialog read mComponent; the
     * argument only supplies gravity and font style.
     */
    public void buildDialog(Component component) {
        listView = new SectionListView(mContext);
        setTag("dialogLayout");
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // Left alignment is added only when the label layout has no position.
        setGravity(component.getLabelLayoutParameters() != null
                        && component.getLabelLayoutParameters().getPosition() != null
                ? Gravity.CENTER_VERTICAL : Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setLayoutParams(layoutParams);
        tvList = new TextView(mContext);
        tvList.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        tvList.setEllipsize(TextUtils.TruncateAt.END);
        tvList.setSingleLine();

        // Starts from the component's raw value; reset in configureSpinnerDialogAdapter later
        // replaces it with the matched option's text.
        if (mComponent.getValue() != null) {
            tvList.setText(mComponent.getValue());
        }
        tvList.setTextColor(StyleUtils.getColorFromCurrentTheme(mContext, R.attr.primary_text_color));
        tvList.setTypeface(FontManager.Companion.getTypeFace(mContext, FontFaceType.REGULAR));
        // setHeight takes pixels and setTextSize(16) takes scaled pixels.
        tvList.setHeight(90);
        tvList.setTextSize(16);
        // Runs after the REGULAR typeface is applied, so a component font style overrides it.
        configureFontStyle(tvList, component);
        addView(tvList);
        // Needs listView, which was created at the top of this method.
        prepareDialog();
        // Lets onSaveInstanceState and onRestoreInstanceState carry the label text across
        // recreation.
        setSaveEnabled(true);
        setSaveFromParentEnabled(true);

        // The click target is the grandparent if present, else the parent, else this view
        View v = getParent() != null ? ((getParent() != null && ((View) getParent().getParent()) != null)
                ? (View) ((View) getParent()).getParent() : ((View) getParent())) : this;

        // The target is resolved now, so the result depends on whether this view is already
        // attached when buildDialog runs.
        ViewHelper.setOnClickListener(v, (View.OnClickListener) view -> {
            if (mSectionAdapter != null && mSectionAdapter.getCount() > 0) {
                mDialog.show();
            } else {
                Toast.makeText(mContext, R.string.api_bbspinner_dialog_empty_list, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stacks an optional search box above the list in a vertical container and makes the dialog
     * fill the window. Dismissing the dialog clears the filter text and reports focus loss to the
     * validator, so validation runs after every close, whether or not an item was picked.
     */
    private void prepareDialog() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        FrameLayout frameLayout = new FrameLayout(mContext);
        FrameLayout.LayoutParams listLayoutParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(layoutParams);
        frameLayout.addView(listView);
        frameLayout.setLayoutParams(listLayoutParam);

        LinearLayout.LayoutParams dialogParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(dialogParam);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(StyleUtils.getColorFromCurrentTheme(mContext, R.attr.background_color_spinner));

        etSearchFilter = new EditText(mContext);
        etSearchFilter.setHint(R.string.api_bbspinner_dialog_filter);
        etSearchFilter.setHintTextColor(StyleUtils.getColorFromCurrentTheme(mContext, R.attr.primary_text_color));
        etSearchFilter.setTextColor(StyleUtils.getColorFromCurrentTheme(mContext, R.attr.primary_text_color));
        etSearchFilter.setTypeface(FontManager.Companion.getTypeFace(mContext, FontFaceType.REGULAR));

        LinearLayout.LayoutParams editParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        etSearchFilter.setLayoutParams(editParam);
        applyStyleBorder(etSearchFilter);
        // Margins are 10dp left, top and right and 15dp bottom; changing editParam after
        // setLayoutParams still works because the view keeps this same params object.
        editParam.setMargins(
                Math.round(AndroidUtil.convertDipToPixel(10, mContext)),
                Math.round(AndroidUtil.convertDipToPixel(10, mContext)),
                Math.round(AndroidUtil.convertDipToPixel(10, mContext)),
                Math.round(AndroidUtil.convertDipToPixel(15, mContext)));

        // The search box only appears for more than ten options: 11 options show it, 10 hide it.
        // setAdapter still attaches its text watcher either way.
        if (mComponent.getOptions().size() > 10) {
            linearLayout.addView(etSearchFilter);
        }
        linearLayout.addView(frameLayout);

        mDialog = new Dialog(mContext);
        mDialog.setContentView(linearLayout);
        if (mComponent.getInformationText() != null) {
            mDialog.setTitle(mComponent.getInformationText());
        }
        // Applied after setContentView so the dialog window fills the screen in both directions.
        mDialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);

        // Items that are not SectionListItem instances are ignored, and the dialog stays open.
        ViewHelper.setOnItemClickListener(listView, (AdapterView.OnItemClickListener) (parent, view, position, id) -> {
            if (mSectionAdapter != null && mSectionAdapter.getItem(position) instanceof SectionListItem) {
                changeValue(((SectionListItem) mSectionAdapter.getItem(position)).option);
                mDialog.dismiss();
            }
        });

        mDialog.setOnDismissListener(dialog -> {
            etSearchFilter.setText("");
            if (mBBFocusChangeListener != null) {
                mBBFocusChangeListener.onFocusChange(this, false);
            }
        });
    }

    /**
     * Always updates the label, but only writes the component value and posts EventBus messages
     * when the component has options and the option has a non-null value. A component-level event
     * takes precedence over an option-level one, so at most one message is posted. Observers
     * always get ON_ITEM_SELECTED with the option's index, which is -1 if the option is not in the
     * component's list.
     */
    public void changeValue(Option option) {
        tvList.setText(option.getText());
        tvList.setTextColor(StyleUtils.getColorFromCurrentTheme(mContext, R.attr.primary_text_color));
        tvList.setTypeface(FontManager.Companion.getTypeFace(mContext, FontFaceType.REGULAR));
        if (!Utils.isEmpty(mComponent.getOptions()) && option.getValue() != null) {
            mComponent.setValue(option.getValue());

            if (BBEventUtil.hasEvents(mComponent)) {
                // The message holds only a weak reference to this view.
                EventBus.getDefault().post(new BBViewComponentChangedMessage(new WeakReference<BBViewComponent>(this)));
            } else if (BBEventUtil.hasEvents(option)) {
                EventBus.getDefault().post(new BBViewComponentOptionChangedMessage(new WeakReference<BBViewComponent>(this), option, true));
            }
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", mComponent.getOptions().indexOf(option));
        notifyAll(this, BBEventType.ON_ITEM_SELECTED, bundle);
    }

    /**
     * Passes only when the list is non-empty and its first option has non-empty text; later
     * options are not checked.
     */
    public boolean checkOptions(List<Option> options) {
        return options != null && !options.isEmpty() && options.get(0) != null &&
                options.get(0).getText() != null && !options.get(0).getText().isEmpty();
    }

    /**
     * buildDialog must come first, because setAdapter uses the list view and search box it
     * creates.
     */
    public void configureSpinnerDialog(List<Option> options, Component component) {
        buildDialog(component);
        configureSpinnerDialogAdapter(options);
    }

    /**
     * Relabels a placeholder first option, stores the options on the component, selects the
     * initial option and rebuilds the sectioned adapter.
     */
    public void configureSpinnerDialogAdapter(List<Option> options) {
        if (mComponent.getInformationText() != null && options != null && options.size() > 0) {
            // A first option reading "selecione" in any case, or with empty text, is relabelled
            // with the component's information text.
            if ("selecione".equalsIgnoreCase(options.get(0).getText()) || StringUtil.isEmptyString(options.get(0).getText())) {
                options.get(0).setText(mComponent.getInformationText());
            }
        }

        ArrayList<SectionListItem> sectionListItemArrayList = new ArrayList<>();
        Option selectedOption = null;
        boolean isValidOption = checkOptions(options);
        if (isValidOption) {
            for (Option o : options) {
                // The last option whose value matches wins. An option with a null value never
                // matches.
                if (o.getValue() != null && o.getValue().equals(mComponent.getValue())) {
                    selectedOption = o;
                }
            }

            // When checkOptions fails, the component keeps its previous options and reset works
            // against them, while the adapter below is built empty.
            mComponent.setOptions(options);
            setComponent(mComponent);
        }
        reset(selectedOption);

        if (checkOptions(options)) {
            // Sections are the sorted categories, followed by the "all" category for ungrouped options
            HashSet<String> categorySet = new HashSet<>();

            // Only non-null, non-empty group names become categories; the set removes duplicates
            // before sorting.
            for (Option option : options) {
                if (!option.getGroups().isEmpty()) {
                    for (String category : option.getGroups()) {
                        if (category != null && !category.equals("")) {
                            categorySet.add(category);
                        }
                    }
                }
            }

            ArrayList<String> sortedCategories = new ArrayList<>(categorySet);
            Collections.sort(sortedCategories);

            // Insertion order is kept: sorted categories first, then the "all" category last. For
            // example, options grouped {"b"}, {"a"} and ungrouped give sections a, b, all.
            HashMap<String, List<Option>> groupedOptionList = new LinkedHashMap<>();
            for (String category : sortedCategories) {
                groupedOptionList.put(category, new ArrayList<>());
            }

            String categoryAll = mContext.getResources().getString(R.string.api_bbspinner_dialog_all_category);
            groupedOptionList.put(categoryAll, new ArrayList<>());

            // An option with several groups is listed once per group. A null or empty group entry
            // sends it to the "all" category, so it can land there more than once.
            for (Option option : options) {
                if (!option.getGroups().isEmpty()) {
                    for (String category : option.getGroups()) {
                        List<Option> currentGroupOption = null;
                        if (category != null && !category.equals("")) {
                            if (!groupedOptionList.containsKey(category)) {
                                groupedOptionList.put(category, new ArrayList<>());
                            }

                            currentGroupOption = groupedOptionList.get(category);
                        } else {
                            currentGroupOption = groupedOptionList.get(categoryAll);
                        }
                        currentGroupOption.add(option);
                    }
                } else {
                    groupedOptionList.get(categoryAll).add(option);
                }
            }

            // Flattens the map into one item list, tagging each option with its section name.
            for (Map.Entry<String, List<Option>> groupedOption : groupedOptionList.entrySet()) {
                for (Option option : groupedOption.getValue()) {
                    sectionListItemArrayList.add(
                            new SectionListItem(option, groupedOption.getKey(), 0)
                    );
                }
            }
        }

        // The linked adapter is given its wrapping SectionListAdapter as parent before the pair is
        // installed.
        StandardArrayAdapter linkedSpinnerAdapter = new StandardArrayAdapter(mContext, R.id.spinner_dialog_text_view, sectionListItemArrayList);
        SectionListAdapter adapter = new SectionListAdapter(mContext, linkedSpinnerAdapter);
        ((StandardArrayAdapter) adapter.getLinkedAdapter()).setListParent(adapter);
        setAdapter(adapter);
    }

    @Override
    public Component getComponent() {
        return mComponent;
    }

    @Override
    public BBErrorView getErrorView() {
        return mErrorView;
    }

    @Override
    public void setErrorView(BBErrorView errorView) {
        mErrorView = errorView;
    }

    public BBLinearLayout getInfoError() {
        return llInfoError;
    }

    public void setInfoErro(BBLinearLayout infoError) {
        this.llInfoError = infoError;
    }

    public ViewGroup getLayoutBorderErrorView() {
        return layoutBorderErrorView;
    }

    public void setLayoutBorderErrorView(ViewGroup layoutBorderErrorView) {
        this.layoutBorderErrorView = layoutBorderErrorView;
    }

    /**
     * Returns null when the component has no non-empty name, even if a value is set; getValue
     * follows the same rule.
     */
    @Override
    public String getName() {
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

    @Override
    public boolean hasName() {
        return getComponent() != null && !StringUtil.isEmptyString(getComponent().getName());
    }

    @Override
    public boolean isSegmented() {
        return mSegmented;
    }

    /**
     * Calls observers in the order they were added; an event type with no list does nothing.
     */
    @Override
    public void notifyAll(View view, BBEventType eventType, Bundle params) {
        List<BBObserver> list = mObservers.get(eventType);
        if (list != null) {
            for (BBObserver o : list) {
                o.update(view, params);
            }
        }
    }

    /**
     * Treats the new property value as a protocol address and runs its handler. When the async
     * result arrives, it is parsed as a data source and the adapter is rebuilt from its options. A
     * null result, a parse failure or a protocol configuration error leaves the current options in
     * place, and the errors are only logged.
     */
    @Override
    public void onDataSourcePropertyChanged(String newValue) {
        try {
            final ActionCallback callback = new ActionCallback<String, Activity>() {
                @Override
                public void actionDone(AsyncResult<String> param) {
                    final DataSourceParser dataSourceParser = new DataSourceParser();
                    if (param != null && param.getResult() != null) {
                        try {
                            final DataSource dataSource = dataSourceParser.parse(param.getResult());
                            configureSpinnerDialogAdapter(dataSource.getOptions());
                        } catch (Exception e) {
                            Logger.errorWithThrowable(TAG, "", e);
                        }
                    }
                }

                @Override
                public void updateContextActivity(Activity activity) {
                }
            };

            final ProtocolHandler handler = new ProtocolAccessor<>(newValue, mContext)
                    .getProtocolHandler();
            handler.handle(mContext, callback, newValue, new HashMap<>(), null);

            if (handler instanceof LoadingDialogProtocolHandler) {
                ((LoadingDialogProtocolHandler) handler).setDismissLoadingDialogOnFinish(true);
            }
        } catch (ProtocolExecutorConfigException e) {
            Logger.errorWithThrowable(TAG, "", e);
        }
    }

    /**
     * Only a Bundle is unwrapped; any other state goes straight to the superclass. tvList must
     * already exist, so buildDialog has to run before state is restored.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable instanceState = bundle.getParcelable("instanceState");
            CharSequence label = bundle.getCharSequence("label");
            tvList.setText(label);
            state = instanceState;
        }

        super.onRestoreInstanceState(state);
    }

    /**
     * Wraps the superclass state and the label text under "instanceState" and "label";
     * onRestoreInstanceState reads the same keys, so both methods must change together.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle outState = new Bundle();
        outState.putParcelable("instanceState", super.onSaveInstanceState());
        outState.putCharSequence("label", tvList.getText());

        return outState;
    }

    /**
     * Removes one occurrence; the per-type list stays in the map even when it becomes empty.
     */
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
     * Prefers the given option if it is in the component's list, otherwise falls back to the first
     * option when that option has text. With no options the label is cleared. A null selection
     * combined with a textless first option leaves the label unchanged.
     */
    public void reset(Option selectedOption) {
        if (mComponent.getOptions() != null && !mComponent.getOptions().isEmpty()) {
            if (selectedOption != null && mComponent.getOptions().contains(selectedOption)) {
                changeValue(selectedOption);
            } else if (mComponent.getOptions().get(0) != null &&
                    mComponent.getOptions().get(0).getText() != null &&
                    !mComponent.getOptions().get(0).getText().isEmpty()) {
                changeValue(mComponent.getOptions().get(0));
            }
        } else {
            tvList.setText("");
        }
    }

    /**
     * Every call adds another watcher to the search box; each watcher reads mSectionAdapter when
     * text changes, so all of them filter the adapter installed last.
     */
    public void setAdapter(SectionListAdapter adapter) {
        listView.setAdapter(adapter);
        mSectionAdapter = adapter;

        if (mSectionAdapter.getLinkedAdapter() instanceof Filterable) {
            etSearchFilter.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    ((Filterable) mSectionAdapter.getLinkedAdapter()).getFilter().filter(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    @Override
    public void setBBOnFocusChangeListener(BBFocusChangeValidator listener) {
        mBBFocusChangeListener = listener;
    }

    @Override
    public void setComponent(Component component) {
        mComponent = component;
    }

    @Override
    public void setSegmented(boolean segmented) {
        mSegmented = segmented;
    }

    @Override
    public void setValidation(Validation validation) {
        mValidation = validation;
    }

    /**
     * Only updates the component value; unlike changeValue, it does not touch the label or notify
     * observers.
     */
    public void setValue(String newValue) {
        mComponent.setValue(newValue);
    }

    /**
     * Maps each font style to the matching typeface; a null style or an unmatched case keeps the
     * current typeface.
     */
    private void configureFontStyle(TextView tvList, Component component) {
        if (component.getFontStyle() != null) {
            switch (component.getFontStyle()) {
                case BLACK:
                    tvList.setTypeface(FontManager.Companion.getTypeFace(mContext, FontFaceType.BLACK));
                    break;
                case BOLD:
                    tvList.setTypeface(FontManager.Companion.getTypeFace(mContext, FontFaceType.BOLD));
                    break;
                case LIGHT:
                    tvList.setTypeface(FontManager.Companion.getTypeFace(mContext, FontFaceType.LIGHT));
                    break;
                case THIN:
                    tvList.setTypeface(FontManager.Companion.getTypeFace(mContext, FontFaceType.THIN));
                    break;
                case MEDIUM:
                    tvList.setTypeface(FontManager.Companion.getTypeFace(mContext, FontFaceType.MEDIUM));
                    break;
                case REGULAR:
                    tvList.setTypeface(FontManager.Companion.getTypeFace(mContext, FontFaceType.REGULAR));
                    break;
                default:
                    break;
            }
        }
    }
}
