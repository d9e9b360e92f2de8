/*
 * Lets React Native run a native app action described by a string. execute first tries to parse
 * the string as a BBProtocol object and run it through the new protocol path. If parsing throws an
 * IOException or UncheckedIOException, it falls back to treating the string as an old-style
 * "aparelho:menu?acao=" action. Both paths look up an ActionCallback in ProtocolsConfig by action
 * type. They then pass that callback, with the request converted to a string map, to a
 * ProtocolHandler bound to the current activity.
 */
package br.com.bb.android.reactnative.nativemodules;

import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.reactnative.Utils.ReactNativeUtils;
import br.com.bb.android.util.parser.ObjectParser;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

public class BBRNRenderer extends ReactContextBaseJavaModule {

    public BBRNRenderer(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public Map<String, Object> getConstants() {
        return new HashMap<>();
    }

    @ReactMethod
    public void closeRenderedScreen() {
    }

    @Override
    public String getName() {
        return "BBRNRenderer";
    }

    @ReactMethod
    public void execute(String action, ReadableMap request) {
        try {
            throwException();
            ObjectParser<BBProtocol> protocolParser = new ObjectParser<>(BBProtocol.class);
            // A parse failure here is what selects the old protocol path; exceptions of other
            // types are not caught and propagate to the bridge.
            BBProtocol formInit = protocolParser.parse(action);
            executeWithNewProtocol(request, formInit);
        } catch (IOException | UncheckedIOException e) {
            executeOldProtocolPattern(action, request);
        }
    }

    // Declares IOException so the parser's undeclared IOException can be caught
    private void throwException() throws IOException {
    }

    private void executeWithNewProtocol(ReadableMap request, BBProtocol formInit) {
        try {
            ProtocolHandler protocolHandler = new ProtocolAccessor<>(null, formInit, getCurrentActivity()).getProtocolHandler();
            ActionCallback callback = ProtocolsConfig.getInstance().getProtocol(formInit.getType()).getActionCallback(getCurrentActivity(), formInit.getAction(), true);
            protocolHandler.handle(getCurrentActivity(), callback, formInit.getType(), ReactNativeUtils.convertReadableMapToMap(request), null);
        } catch (Exception e) {
            // Failures are only printed, so the JS caller gets no error back.
            System.out.print(e.getMessage());
        }
    }

    private void executeOldProtocolPattern(String action, ReadableMap request) {
        try {
            // The prefix is stripped so the rest holds the action type followed by its parameters.
            String extraParameters = action.replace("aparelho:menu?acao=", "");
            Map<String, String> extraMap = ReactNativeUtils.convertReadableMapToMap(request);
            // putAll runs after the request is converted, so a parameter in the action string
            // replaces a request entry with the same key.
            extraMap.putAll(StringUtil.convertActionParameterToMap(extraParameters));
            // The action type is the remaining text with its parameters removed; it keys the
            // protocol lookup, the callback and the ProtocolAccessor.
            String actionType = StringUtil.removeParametersFromQueryString(extraParameters);

            ActionCallback callback = ProtocolsConfig.getInstance().getProtocol(actionType).getActionCallback(getCurrentActivity(), actionType);

            ProtocolAccessor pAccessor = new ProtocolAccessor(actionType, getCurrentActivity());
            pAccessor.getProtocolHandler().handle(getCurrentActivity(), callback, actionType, extraMap, null);
        } catch (ProtocolExecutorConfigException | IllegalAccessException | InstantiationException | ProtocolNotFoundException e) {
            System.out.print(e.getMessage());
        }
    }

}
