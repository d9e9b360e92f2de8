/*
 * Describes a deferred action for the React Native layer: an action name, string parameters, a
 * proceed-to-home flag and the strategy class that will carry it out. Builder fills in defaults
 * and makes the chosen strategy validate the operation at build time. executePendingOperation
 * later instantiates that strategy reflectively and runs it with the React context and a
 * JavaScript callback. The object can cross an Intent as a Parcelable, but the Context lives only
 * in memory, so it is checked with isPendingOperationValid and replaced with renew.
 */
package br.com.bb.android.reactnative.pendingoperations;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;

import logging.Logger;

import java.util.HashMap;
import java.util.Map;

public class RNPendingOperation implements Parcelable{
    /**
     * Not written to the parcel; after unparcelling it stays null until renew is called.
     */
    private Context context;

    private String action;

    private Map<String, String> parameters;

    private Boolean proceedToHome;

    /**
     * Instantiated through its no-argument constructor, so every strategy class placed here needs
     * one.
     */
    private Class<? extends RNPendingOperationStrategy> strategyType;

    private RNPendingOperation(Context context, String action, Map<String, String> parameters, Boolean proceedToHome, Class<? extends RNPendingOperationStrategy> strategyType){
        this.context = context;
        this.action = action;
        this.parameters = parameters;
        this.proceedToHome = proceedToHome;
        this.strategyType = strategyType;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: action, parameter map, flag as
     * text, strategy class name.
     */
    public RNPendingOperation(Parcel parcel) {
        this.action = parcel.readString();
        this.parameters = (Map<String, String>) parcel.readSerializable();
        // Boolean.valueOf on the written text restores true or false; any other string yields
        // false.
        this.proceedToHome = Boolean.valueOf(parcel.readString());
        try {
            this.strategyType = (Class<? extends  RNPendingOperationStrategy>) Class.forName(parcel.readString());
        } catch (ClassNotFoundException e) {
            Logger.error(getClass().getName(), "Erro ao recuperar classe da strategia pelo nome");
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final Parcelable.Creator<RNPendingOperation> CREATOR
            = new Parcelable.Creator<RNPendingOperation>() {
        @Override
        public RNPendingOperation createFromParcel(Parcel in) {
            return new RNPendingOperation(in);
        }

        @Override
        public RNPendingOperation[] newArray(int size) {
            return new RNPendingOperation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creates a new strategy instance on every call; any reflection failure is logged and yields
     * null.
     */
    private RNPendingOperationStrategy getStrategy() {
        try {
            return strategyType.newInstance();
        } catch (Exception e){
            Logger.error(getClass().getName(), "Erro ao instanciar RNPendingOperationStrategy");
        }

        return null;
    }

    public void executePendingOperation(ReactApplicationContext reactContext, Callback success) {
        RNPendingOperationStrategy strategy = getStrategy();
        if (strategy != null) {
            strategy.execute(reactContext, success, this);
        }
    }

    public String getAction() {
        return action;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }

    public Class<? extends RNPendingOperationStrategy> getStrategyType() {
        return strategyType;
    }

    /**
     * Compares by identity, not equals: only the exact Context object last given through the
     * builder or renew counts as valid.
     */
    public boolean isPendingOperationValid(Context context) {
        return this.context == context;
    }

    public Boolean isProceedToHome() {
        return proceedToHome;
    }

    /**
     * Como as atividades no Android mudam de contexto durante o seu ciclo de vida, este método
     * serve para fazer a substituição do contexto da pending operation por um contexto VÁLIDO!
     * @param context novo contexto
     */
    public void renew(Context context) {
        this.context = context;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null parameters are swapped for an empty HashMap on this object itself, so writing to a
        // parcel changes the instance.
        if(this.parameters == null){
            this.parameters = new HashMap<>();
        }
        dest.writeString(action);
        // Other Map types are copied into a HashMap before being serialized.
        if(this.parameters instanceof HashMap){
            dest.writeSerializable((HashMap) parameters);
        } else {
            // the reading constructor always expects the parameters map
            dest.writeSerializable(new HashMap<>(parameters));
        }
        dest.writeString(proceedToHome.toString());
        dest.writeString(strategyType.getName());
    }

    /**
     * Names the available strategies; REACT_NAVIGATION and ADDRESSED_TO_REACT_PENDING_OPERATION
     * share ReactNavigationStrategy, and OPEN_RENDERED_SCREEN and RENDERED_SCREEN share
     * OpenRenderedScreenStrategy.
     */
    public enum RNPendingOperationStrategyEnum {
        OPEN_RENDERED_SCREEN(OpenRenderedScreenStrategy.class),
		OPEN_NATIVE_SCREEN(OpenNativeScreenStrategy.class),
        REACT_NAVIGATION(ReactNavigationStrategy.class),
        REACT_NAVIGATION_AND_OPEN_RENDERED_SCREEN(ReactNavigationAndOpenRenderedScreenStrategy.class),
        REACT_NAVIGATION_AND_OPEN_NATIVE_SCREEN(ReactNavigationAndOpenNativeScreenStrategy.class),
        APP_TO_APP_OUROCARD(AppToAppOurocardStrategy.class),
        ADDRESSED_TO_REACT_PENDING_OPERATION(ReactNavigationStrategy.class),
        REACT_METHOD_CALL(ReactMethodCallStrategy.class),
        RENDERED_SCREEN(OpenRenderedScreenStrategy.class);

        private Class<? extends RNPendingOperationStrategy> mStrategyType;

        RNPendingOperationStrategyEnum(Class<? extends RNPendingOperationStrategy> strategy) {
            this.mStrategyType = strategy;
        }

        public Class<? extends RNPendingOperationStrategy> getStrategyType() {
            return this.mStrategyType;
        }
    }

    public static class Builder {

        private Context context;

        private String action;

        private Map<String, String> parameters;

        private Boolean proceedToHome;

        private Class<? extends RNPendingOperationStrategy> strategyType;

        /**
         * Defaults proceedToHome to false and the strategy to OpenRenderedScreenStrategy, then
         * lets that strategy validate, so an invalid operation surfaces as the
         * IllegalArgumentException thrown by validate. Example: building with neither a strategy
         * nor a flag set yields an OpenRenderedScreenStrategy operation with proceedToHome false,
         * which still needs a non-empty action to pass.
         */
        public RNPendingOperation build() {
            if(proceedToHome == null) {
                proceedToHome = Boolean.FALSE;
            }
            if(strategyType == null) {
                strategyType = OpenRenderedScreenStrategy.class;
            }

            RNPendingOperation rnPendingOperation = new RNPendingOperation(context, action, parameters, proceedToHome, strategyType);

            RNPendingOperationStrategy strategy = rnPendingOperation.getStrategy();
            strategy.validate(rnPendingOperation);

            return rnPendingOperation;
        }

        public Builder proceedToHomeAfterExecute(Boolean proceedToHome) {
            this.proceedToHome = proceedToHome;
            return this;
        }

        public Builder withAction(String action) {
            this.action = action;
            return this;
        }

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withParameters(Map<String, String> parameters) {
            this.parameters = parameters;
            return this;
        }

        public Builder withStrategy(Class<? extends RNPendingOperationStrategy> strategyType) {
            this.strategyType = strategyType;
            return this;
        }

    }
}
