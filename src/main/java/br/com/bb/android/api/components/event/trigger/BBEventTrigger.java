/*
 * Connects server-defined screen events to the views that show them. On first need, getTargetsView
 * walks the root view tree with bindViews and records each named component or session under its
 * name. EventBus handlers turn click, change and option messages into BBEventMessage objects. They
 * optionally test each event's condition, then either start an async protocol request or apply the
 * event to its targets at once. When a request finishes, onAsyncProtocolExecuted feeds the
 * response through the same shootAtTargets path, where shootAtUniqueTarget writes each new value
 * into the target's Component model and notifies the view.
 */
package br.com.bb.android.api.components.event.trigger;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import br.com.bb.android.api.R;
import br.com.bb.android.api.components.BBCellLinearLayout;
import br.com.bb.android.api.components.BBSessionLinearLayout;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenFormValidatorHandler;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.Utils;
import br.com.bb.android.api.components.event.config.BBEventParser;
import br.com.bb.android.api.components.event.config.BBEventUtil;
import br.com.bb.android.api.components.event.listener.ActionPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.ActivePropertyChangeListener;
import br.com.bb.android.api.components.event.listener.CellsPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.ColorPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.DataSourcePropertyChangeListener;
import br.com.bb.android.api.components.event.listener.HashInHexaPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.InformationTextPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.MaskPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.OptionsPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.OriginPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.SelectedPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.TextColorPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.TextPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.ValidationsPropertyChangeListener;
import br.com.bb.android.api.components.event.listener.ValuePropertyChangeListener;
import br.com.bb.android.api.components.event.listener.VisiblePropertyChangeListener;
import br.com.bb.android.api.components.event.listener.basic.ActivePropertyChangeDefaultListener;
import br.com.bb.android.api.components.event.listener.basic.VisiblePropertyChangeDefaultListener;
import br.com.bb.android.api.components.event.protocol.EventAsyncProtocolService;
import br.com.bb.android.api.components.event.protocol.message.AsyncProtocolExecutedMessage;
import br.com.bb.android.api.components.event.trigger.message.BBViewComponentChangedMessage;
import br.com.bb.android.api.components.event.trigger.message.BBViewComponentClickedMessage;
import br.com.bb.android.api.components.event.trigger.message.BBViewComponentClickedWithConditionMessage;
import br.com.bb.android.api.components.event.trigger.message.BBViewComponentOptionChangedMessage;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.error.DialogErrorMessage;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.parser.Cell;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Event;
import br.com.bb.android.api.parser.Operator;
import br.com.bb.android.api.parser.Option;
import br.com.bb.android.api.parser.Session;
import br.com.bb.android.api.parser.Target;
import br.com.bb.android.api.parser.Validation;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.utils.StringUtil;

import com.jayway.jsonpath.TypeRef;

import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BBEventTrigger {

    private static final String TAG = "BBEventTrigger";
    /**
     * Held weakly so this trigger does not keep the screen's context alive; get() returns null
     * once the context has been collected.
     */
    private final WeakReference<Context> mContext;
    /**
     * Used only when an ORIGEM target changes, where it is passed to OriginPropertyChangeListener.
     */
    private final int mTargetAreaWidth;
    private final ScreenTree mScreenTree;
    /**
     * Starting point of the tree walk in getTargetsView; while it is null or collected, no target
     * map is built.
     */
    private final WeakReference<View> mViewRoot;

    /**
     * Maps a name to its view. getTargetsView builds it lazily, and bindComponent and bindSession
     * add to it. It stays null until the root view is available, and until then bindComponent and
     * bindSession do nothing.
     */
    private HashMap<String, WeakReference<BBViewComponent>> mTargetsView;

    public BBEventTrigger(WeakReference<Context> context, ScreenTree screenTree, int targetAreaWidth, WeakReference<View> viewRoot) {
        mContext = context;
        mScreenTree = screenTree;
        mTargetAreaWidth = targetAreaWidth;
        mViewRoot = viewRoot;
    }

    /**
     * Depth-first walk that registers every session layout under its session name, every cell or
     * component group under its component name, and every component leaf likewise, then descends
     * into children; when a name appears twice, the view found last wins.
     */
    private void bindViews(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            if (viewGroup instanceof BBSessionLinearLayout) {
                bindSession((BBSessionLinearLayout) view);
            } else if (view instanceof BBCellLinearLayout || view instanceof BBViewComponent) {
                bindComponent((BBViewComponent) view);
            }
            for (int i = 0; i <= viewGroup.getChildCount(); ++i) {
                View child = viewGroup.getChildAt(i);
                bindViews(child);
            }
        } else if (view instanceof BBViewComponent) {
            BBViewComponent component = (BBViewComponent) view;
            bindComponent(component);
        }
    }

    /**
     * Compares the configured condition with the current value of the condition attribute; a
     * missing operator means EQUALS. For example, with conditionAttribute "selecionado", condition
     * "true" and a selected component, the value is "true", so EQUALS passes and DIFFERENT fails.
     * SMALLER and BIGGER pass the current value first to BBEventUtil, and REGEX must match the
     * whole current value.
     */
    private boolean checkEventContition(BBEventMessage eventMessage) {
        Operator operator = eventMessage.getEvent().getOperator() == null ? Operator.EQUALS : eventMessage.getEvent().getOperator();
        String value = getConditionAttributeValue(eventMessage.getEvent(), eventMessage.getComponent());
        switch (operator) {
            case EQUALS:
                return eventMessage.getEvent().getCondition().equals(value);
            case DIFFERENT:
                return !eventMessage.getEvent().getCondition().equals(value);
            case SMALLER:
                return BBEventUtil.isSmaller(value, eventMessage.getEvent().getCondition());
            case BIGGER:
                return BBEventUtil.isBigger(value, eventMessage.getEvent().getCondition());
            case REGEX:
                return value.matches(eventMessage.getEvent().getCondition());
            default:
                return false;
        }
    }

    /**
     * A form-validating component starts the request only when it has a validator and execute()
     * returns true; otherwise nothing happens and no target is updated. Other components start the
     * request directly, and the service gets the current target map.
     */
    private void executeAsyncProtocol(BBEventMessage eventMessage) {
        BBViewComponent bbViewComponent = eventMessage.getBbViewComponent().get();
        if (bbViewComponent instanceof ScreenFormValidatorHandler) {
            ScreenFormValidatorHandler screenFormValidator = (ScreenFormValidatorHandler) bbViewComponent;
            if (screenFormValidator.getScreenFormValidator() != null && screenFormValidator.getScreenFormValidator().execute()) {
                new EventAsyncProtocolService(mContext, eventMessage, getTargetsView()).execute();
            }
        } else {
            new EventAsyncProtocolService(mContext, eventMessage, getTargetsView()).execute();
        }
    }

    /**
     * Events that declare an async protocol go to the request path, whose targets are updated in
     * onAsyncProtocolExecuted; all others update their targets immediately.
     */
    private void executeEvent(BBEventMessage eventMessage) {
        if (BBEventUtil.hasAsyncProtocol(eventMessage.getEvent())) {
            executeAsyncProtocol(eventMessage);
        } else {
            shootAtTargets(eventMessage);
        }
    }

    /**
     * Because && binds tighter than ||, an event with no operator, no condition and no condition
     * attribute runs without calling checkEventContition; an event with any of these set must pass
     * the check.
     */
    private void executeEventCondition(BBEventMessage eventMessage) {
        if ((eventMessage.getEvent().getOperator() == null) && (StringUtil.isEmptyString(eventMessage.getEvent().getCondition())) && (StringUtil.isEmptyString(eventMessage.getEvent().getConditionAttribute()))
                || checkEventContition(eventMessage)) {
            executeEvent(eventMessage);
        }
    }

    /**
     * Runs a protocol returned in the async response with its action callback; any exception is
     * only logged, so onAsyncProtocolExecuted still goes on to shootAtTargets.
     */
    private void executeProtocolAfterRequest(BBProtocol bbProtocol) {
        try {
            ProtocolsConfig mConfig = ProtocolsConfig.getInstance();

            ProtocolAccessor mProto = new ProtocolAccessor<>(null, bbProtocol, mContext.get());
            mProto.getProtocolHandler().handle(mContext.get(), mConfig.getProtocol(null, bbProtocol).getActionCallback(mContext.get(), null), null, null, null);

        } catch (Exception ex) {
            Logger.errorWithThrowable(TAG, "", ex);
        }
    }

    /**
     * Reads the attribute named by the event's conditionAttribute from the model. Booleans become
     * "true" or "false", and an unmapped name leaves the empty string, which the operators then
     * compare against.
     */
    private String getConditionAttributeValue(Event event, Component component) {
        String value = "";
        ComponentAttributeType componentAttributeType = ComponentAttributeType.getComponentAttributeType(event.getConditionAttribute());

        switch (componentAttributeType) {
            case VALOR:
                value = component.getValue();
                break;
            case SELECIONADO:
                value = String.valueOf(component.isSelected());
                break;
            case COLAPSADO:
                if(component instanceof Cell){
                    value = String.valueOf(((Cell) component).isColapsed());
                    break;
                }
                // a component that is not a cell is reported as unmapped
            case UNDEFINED:
                Logger.debugChunked(TAG, String.format("Condition attribute value named '%s' not mapped", event.getConditionAttribute()));
        }

        return value;
    }

    /**
     * Returns null when the map is unavailable, the name is not registered or the view has been
     * collected, so callers must skip null.
     */
    private BBViewComponent getTargetBbViewComponentByName(String componentName) {
        BBViewComponent target = null;
        if (getTargetsView() != null && getTargetsView().containsKey(componentName)) {
            WeakReference<BBViewComponent> targetWeakReference = getTargetsView().get(componentName);
            target = targetWeakReference != null ? targetWeakReference.get() : null;
        }
        return target;
    }

    /**
     * Merges the single componentName with the componentsNames list, single name first; duplicates
     * are kept, so a name given in both places is updated twice.
     */
    private List<String> getTargetsNames(Target target) {
        List<String> targetsNames = new ArrayList<>();

        if (!StringUtil.isEmptyString(target.getComponentName())) {
            targetsNames.add(target.getComponentName());
        }
        if (!Utils.isEmpty(target.getComponentsNames())) {
            targetsNames.addAll(target.getComponentsNames());
        }
        return targetsNames;
    }

    /**
     * The map is assigned before bindViews runs because bindComponent and bindSession call back
     * into this method; assigning it afterwards would make them return early and leave the map
     * empty. If the root is gone, null is returned and the next call tries again.
     */
    private HashMap<String, WeakReference<BBViewComponent>> getTargetsView() {
        if (mTargetsView == null) {
            if (mViewRoot != null && mViewRoot.get() != null) {
                mTargetsView = new HashMap<>();
                bindViews(mViewRoot.get());
            }
        }
        return mTargetsView;
    }

    /**
     * One message is reused for all targets. Its target and target view are overwritten before
     * each shootAtUniqueTarget call, so that call must be done with them before the loop moves on.
     * Invalid targets and names missing from the map are skipped.
     */
    private void shootAtTargets(BBEventMessage eventMessage) {
        for (Target target : eventMessage.getEvent().getTargets()) {
            if (BBEventUtil.isValidTarget(target)) {
                List<String> targetsNames = getTargetsNames(target);

                if (!Utils.isEmpty(targetsNames)) {
                    for (String targetName : targetsNames) {
                        BBViewComponent bbViewComponent = getTargetBbViewComponentByName(targetName);
                        if (bbViewComponent != null) {
                            eventMessage.setTarget(target);
                            eventMessage.setTargetBbViewComponent(new WeakReference<>(bbViewComponent));
                            shootAtUniqueTarget(eventMessage);
                        }
                    }
                }
            }
        }
    }

    /**
     * For each attribute type, BBEventParser reads the new value from the message as the needed
     * Java type, the value is stored in the Component model, and the view is notified if it
     * implements the matching listener. Some cases ignore a null result, while the plain string
     * cases store null as it is.
     */
    private void shootAtUniqueTarget(BBEventMessage eventMessage) {
        BBViewComponent bbViewComponent = eventMessage.getTargetBbViewComponent().get();
        ComponentAttributeType componentAttributeType = ComponentAttributeType.getComponentAttributeType(eventMessage.getTarget().getAttributeName());

        switch (componentAttributeType) {
            case VALOR:
                String newValue = BBEventParser.getInstance().read(eventMessage, new TypeRef<String>() {
                });
                bbViewComponent.getComponent().setValue(newValue);
                if (bbViewComponent instanceof ValuePropertyChangeListener) {
                    ((ValuePropertyChangeListener) bbViewComponent).onValuePropertyChanged(newValue);
                }
                break;
            case TEXTO_INFORMATIVO:
                String newInformationText = BBEventParser.getInstance().read(eventMessage, new TypeRef<String>() {
                });
                bbViewComponent.getComponent().setInformationText(newInformationText);
                if (bbViewComponent instanceof InformationTextPropertyChangeListener) {
                    ((InformationTextPropertyChangeListener) bbViewComponent).onInformationTextPropertyChanged(newInformationText);
                }
                break;
            case VISIVEL:
                Boolean newViewable = BBEventParser.getInstance().read(eventMessage, new TypeRef<Boolean>() {
                });
                // A null result leaves visibility unchanged. A view without its own listener gets
                // the default behaviour directly, and a view with one receives the default
                // listener so it can delegate.
                if (newViewable != null) {
                    bbViewComponent.getComponent().setViewable(newViewable);
                    VisiblePropertyChangeDefaultListener visiblePropertyChangeDefaultListener = new VisiblePropertyChangeDefaultListener(bbViewComponent);
                    if (bbViewComponent instanceof VisiblePropertyChangeListener) {
                        ((VisiblePropertyChangeListener) bbViewComponent).onVisiblePropertyChanged(visiblePropertyChangeDefaultListener, newViewable);
                    } else {
                        visiblePropertyChangeDefaultListener.onVisiblePropertyChanged(newViewable);
                    }
                }
                break;
            case MASCARA:
                String newMask = BBEventParser.getInstance().read(eventMessage, new TypeRef<String>() {
                });
                bbViewComponent.getComponent().setMask(newMask);
                if (bbViewComponent instanceof MaskPropertyChangeListener) {
                    ((MaskPropertyChangeListener) bbViewComponent).onMaskPropertyChanged(newMask);
                }
                break;
            case ATIVO:
                Boolean newActive = BBEventParser.getInstance().read(eventMessage, new TypeRef<Boolean>() {
                });
                // Follows the VISIVEL pattern, with a default listener for views that do not
                // handle the active state themselves.
                if (newActive != null) {
                    bbViewComponent.getComponent().setActive(newActive);
                    ActivePropertyChangeDefaultListener activePropertyChangeDefaultListener = new ActivePropertyChangeDefaultListener(bbViewComponent);
                    if (bbViewComponent instanceof ActivePropertyChangeListener) {
                        ((ActivePropertyChangeListener) bbViewComponent).onActivePropertyChanged(activePropertyChangeDefaultListener, newActive);
                    } else {
                        activePropertyChangeDefaultListener.onViewablePropertyChanged(newActive);
                    }
                }
                break;
            case ACAO:
                String newAction = BBEventParser.getInstance().read(eventMessage, new TypeRef<String>() {
                });
                bbViewComponent.getComponent().setAction(newAction);
                if (bbViewComponent instanceof ActionPropertyChangeListener) {
                    ((ActionPropertyChangeListener) bbViewComponent).onActionPropertyChanged(newAction);
                }
                break;
            case TEXTO:
                String newText = BBEventParser.getInstance().read(eventMessage, new TypeRef<String>() {
                });
                bbViewComponent.getComponent().setText(newText);
                if (bbViewComponent instanceof TextPropertyChangeListener) {
                    ((TextPropertyChangeListener) bbViewComponent).onTextPropertyChanged(newText);
                }
                break;
            case COR_DO_TEXTO:
                String newTextColor = BBEventParser.getInstance().read(eventMessage, new TypeRef<String>() {
                });
                bbViewComponent.getComponent().setTextColor(newTextColor);
                if (bbViewComponent instanceof TextColorPropertyChangeListener) {
                    ((TextColorPropertyChangeListener) bbViewComponent).onTextColorPropertyChanged(newTextColor);
                }
                break;
            case OPCOES:
                List<Option> newOptions = BBEventParser.getInstance().read(eventMessage, new TypeRef<List<Option>>() {
                });
                if (newOptions != null) {
                    bbViewComponent.getComponent().setOptions(newOptions);
                    if (bbViewComponent instanceof OptionsPropertyChangeListener) {
                        ((OptionsPropertyChangeListener) bbViewComponent).onOptionsPropertyChanged(newOptions);
                    }
                }
                break;
            case SELECIONADO:
                Boolean newSelected = BBEventParser.getInstance().read(eventMessage, new TypeRef<Boolean>() {
                });
                if (newSelected != null) {
                    bbViewComponent.getComponent().setSelected(newSelected);
                    if (bbViewComponent instanceof SelectedPropertyChangeListener) {
                        ((SelectedPropertyChangeListener) bbViewComponent).onSelectedPropertyChanged(newSelected);
                    }
                }
                break;
            case COR:
                String newColor = BBEventParser.getInstance().read(eventMessage, new TypeRef<String>() {
                });
                // An empty or null colour is ignored instead of being stored.
                if (!StringUtil.isEmptyString(newColor)) {
                    bbViewComponent.getComponent().setColor(newColor);
                    if (bbViewComponent instanceof ColorPropertyChangeListener) {
                        ((ColorPropertyChangeListener) bbViewComponent).onColorPropertyChanged(newColor);
                    }
                }
                break;
            case VALIDACOES:
                List<Validation> newValidations = BBEventParser.getInstance().read(eventMessage, new TypeRef<List<Validation>>() {
                });
                bbViewComponent.getComponent().setValidations(newValidations);
                // The component with new validations is handed to the screen's form validator so
                // that later validation covers it.
                if (mScreenTree != null && mScreenTree.getScreenFormValidator() != null) {
                    mScreenTree.getScreenFormValidator().addToValidate(bbViewComponent);
                }
                if (bbViewComponent instanceof ValidationsPropertyChangeListener) {
                    ((ValidationsPropertyChangeListener) bbViewComponent).onValidationsPropertyChanged(newValidations);
                }
                break;
            case ORIGEM:
                String newOrigin = BBEventParser.getInstance().read(eventMessage, new TypeRef<String>() {
                });
                bbViewComponent.getComponent().setOrigin(newOrigin);
                if (bbViewComponent instanceof OriginPropertyChangeListener) {
                    ((OriginPropertyChangeListener) bbViewComponent).onOriginPropertyChanged(newOrigin, mTargetAreaWidth);
                }
                break;
            case HASH_EM_HEXA:
                String newHash = BBEventParser.getInstance().read(eventMessage, new TypeRef<String>() {
                });
                bbViewComponent.getComponent().setHashInHexa(newHash);
                if (bbViewComponent instanceof HashInHexaPropertyChangeListener) {
                    ((HashInHexaPropertyChangeListener) bbViewComponent).onHashInHexaPropertyChanged(newHash);
                }
                break;
            case ORIGEM_DE_DADOS:
                // Takes the raw attribute value from the target instead of parsing the message,
                // and leaves the model untouched.
                String dataSourceName = eventMessage.getTarget().getAttributeValue();
                if (bbViewComponent instanceof DataSourcePropertyChangeListener) {
                    ((DataSourcePropertyChangeListener) bbViewComponent).onDataSourcePropertyChanged(dataSourceName);
                }
                break;
            case CELULAS:
                List<Cell> newCells = BBEventParser.getInstance().read(eventMessage, new TypeRef<List<Cell>>() {
                });
                // The cell list only reaches the view; it is not stored in the Component model.
                if (newCells != null) {
                    if (bbViewComponent instanceof CellsPropertyChangeListener) {
                        ((CellsPropertyChangeListener) bbViewComponent).onCellsPropertyChanged(newCells);
                    }
                }
                break;
            case UNDEFINED:
                // An unmapped attribute name is logged and the target is otherwise left alone.
                Logger.error(TAG, String.format("Target attribute named '%s' not mapped. See ComponentAttributeType.java ...", eventMessage.getTarget().getAttributeName()));
                break;
            case COLAPSADO:
                // Reuses the newValue local declared in the VALOR case, which Java allows inside
                // one switch block. Boolean.valueOf gives true only for "true" in any letter case,
                // so null or other text sets collapsed to false. The view is told through the
                // value listener.
                newValue = BBEventParser.getInstance().read(eventMessage, new TypeRef<String>() {
                });
                if(bbViewComponent.getComponent() instanceof Cell){
                    ((Cell)bbViewComponent.getComponent()).setColapsed(Boolean.valueOf(newValue));
                }
                if (bbViewComponent instanceof ValuePropertyChangeListener) {
                    ((ValuePropertyChangeListener) bbViewComponent).onValuePropertyChanged(newValue);
                }
        }
    }

    /**
     * Public so that views created after the first walk can be added. Does nothing when there is
     * no root view, skips unnamed components, and replaces any entry with the same name.
     */
    public void bindComponent(BBViewComponent bbViewComponent) {
        if (getTargetsView() == null) {
            return;
        }

        if (bbViewComponent != null && bbViewComponent.getComponent() != null && !StringUtil.isEmptyString(bbViewComponent.getComponent().getName())) {
            getTargetsView().put(bbViewComponent.getComponent().getName(), new WeakReference<>(bbViewComponent));
        }
    }

    /**
     * Sessions are keyed by session name in the same map as components, so a session and a
     * component with the same name overwrite each other.
     */
    public void bindSession(BBSessionLinearLayout bbViewComponent) {
        Session session = bbViewComponent.getSession();
        if (getTargetsView() == null) {
            return;
        }

        if (session != null && !StringUtil.isEmptyString(session.getName())) {
            getTargetsView().put(session.getName(), new WeakReference<>(bbViewComponent));
        }
    }

    /**
     * Runs on the main thread because it may show a dialog and change views. A non-empty error
     * shows an alert and stops. Otherwise a message is rebuilt from the original event and the
     * response JSON, with no source view. Any protocol found in the response runs first, and then
     * the targets are updated from the JSON.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAsyncProtocolExecuted(AsyncProtocolExecutedMessage message) {
        if (!StringUtil.isEmptyString(message.getError())) {
            new DialogErrorMessage().showMessage(mContext.get(), mContext.get().getString(R.string.api_alert), message.getError());
            return;
        }
        BBEventMessage eventMessage = new BBEventMessage.Builder()
                .withEvent(message.getEvent())
                .withJson(message.getJson())
                .create();
        BBProtocol bbProtocol = BBEventParser.getInstance().readProtocol(eventMessage, new TypeRef<BBProtocol>() {
        });
        if (bbProtocol != null) {
            executeProtocolAfterRequest(bbProtocol);
        }
        shootAtTargets(eventMessage);
    }

    @Subscribe
    public void onComponentChangedEvent(BBViewComponentChangedMessage message) {
        BBViewComponent bbViewComponent = message.getBBViewComponent();

        // Stops when no targets are registered, since nothing could be updated.
        if (Utils.isEmpty(getTargetsView())) {
            return;
        }

        // Each valid event of the changed component is run through its condition check.
        Component component = bbViewComponent.getComponent();
        if (!Utils.isEmpty(component.getEvents())) {
            for (Event event : component.getEvents()) {
                if (BBEventUtil.isValidEvent(event)) {
                    BBEventMessage eventMsg = new BBEventMessage.Builder().withEvent(event).withBbViewComponent(bbViewComponent).create();
                    executeEventCondition(eventMsg);
                }
            }
        }
    }

    /**
     * Sticky, so a click posted before this trigger registers is still delivered once it
     * registers. Clicks run their events without any condition check, unlike
     * onComponentClickedEventWithCondition.
     */
    @Subscribe(sticky = true)
    public void onComponentClickedEvent(BBViewComponentClickedMessage message) {
        BBViewComponent bbViewComponent = message.getBBViewComponent();

        if (Utils.isEmpty(getTargetsView())) {
            return;
        }

        if (bbViewComponent.getComponent().getEvents() == null) {
            return;
        }

        for (Event event : bbViewComponent.getComponent().getEvents()) {
            if (BBEventUtil.isValidEvent(event)) {
                BBEventMessage eventMsg = new BBEventMessage.Builder().withEvent(event).withBbViewComponent(bbViewComponent).create();
                executeEvent(eventMsg);
            }
        }
    }

    /**
     * Works like onComponentClickedEvent, except that each event must pass executeEventCondition
     * and the subscription is not sticky.
     */
    @Subscribe
    public void onComponentClickedEventWithCondition(BBViewComponentClickedWithConditionMessage message) {
        BBViewComponent bbViewComponent = message.getBBViewComponent();

        if (Utils.isEmpty(getTargetsView())) {
            return;
        }

        if (bbViewComponent.getComponent().getEvents() == null) {
            return;
        }

        for (Event event : bbViewComponent.getComponent().getEvents()) {
            if (BBEventUtil.isValidEvent(event)) {
                BBEventMessage eventMsg = new BBEventMessage.Builder().withEvent(event).withBbViewComponent(bbViewComponent).create();
                executeEventCondition(eventMsg);
            }
        }
    }

    /**
     * Runs the events attached to the chosen option rather than to the component; the message
     * decides whether the condition check is skipped.
     */
    @Subscribe
    public void onOptionChangedEvent(BBViewComponentOptionChangedMessage message) {
        BBViewComponent bbViewComponent = message.getBBViewComponent();

        if (Utils.isEmpty(getTargetsView())) {
            return;
        }

        List<Event> events = message.getOption().getEvents();
        for (Event event : events) {
            if (BBEventUtil.isValidEvent(event)) {
                BBEventMessage eventMsg = new BBEventMessage.Builder().withEvent(event).withBbViewComponent(bbViewComponent).create();
                if (message.isSkipEventCondition()) {
                    executeEvent(eventMsg);
                } else {
                    executeEventCondition(eventMsg);
                }
            }
        }
    }
}
