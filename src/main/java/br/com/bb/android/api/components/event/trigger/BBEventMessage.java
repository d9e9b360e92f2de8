package br.com.bb.android.api.components.event.trigger;

import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.parser.Component;
import br.com.bb.android.api.parser.Event;
import br.com.bb.android.api.parser.Target;

import java.lang.ref.WeakReference;

/**
 * Representa o uma view do framework que irá disparar um evento para outra view
 *
 */
public class BBEventMessage {

    private WeakReference<BBViewComponent> bbViewComponent;
    private WeakReference<BBViewComponent> targetBbViewComponent;
    private Event event;
    /**
     * Describes one event fired by a framework view toward another view. It carries the parsed
     * event, the source and target view components, an optional JSON response and a target. Both
     * views are held through weak references so that a message does not keep them alive, and
     * callers must expect get() to return null once a view has been collected. The nested Builder
     * collects the values through chained calls, and create() passes them to the constructor.
     */
    private String json;
    private Target target;

    public BBEventMessage(Event event, WeakReference<BBViewComponent> bbViewComponent, String json, WeakReference<BBViewComponent> targetBbViewComponent, Target target) {
        this.event = event;
        this.bbViewComponent = bbViewComponent;
        this.json = json;
        this.targetBbViewComponent = targetBbViewComponent;
        this.target = target;
    }

    /**
     * View do componente que irá disparar o evento.
     */
    public WeakReference<BBViewComponent> getBbViewComponent() {
        return bbViewComponent;
    }

    /**
     * Tag componente é representada no xml do BB.
     */
    public Component getComponent() {
        // Returns null once the source view has been garbage-collected instead of dereferencing
        // it. The bbViewComponent field itself must be non-null, or this throws a
        // NullPointerException.
        if(this.bbViewComponent.get() != null){
            return this.bbViewComponent.get().getComponent();
        }
        return null;
    }

    public Event getEvent() {
        return event;
    }

    /**
     * Resposta do protocol em Json
     */
    public String getJson() {
        return json;
    }

    /**
     * Onde o componente quer setar caso ele ocorra
     */
    public Target getTarget() {
        return target;
    }

    /**
     * Alvo do componente que irá disparar o evento.
     */
    public WeakReference<BBViewComponent> getTargetBbViewComponent() {
        return targetBbViewComponent;
    }

    public void setBbViewComponent(WeakReference<BBViewComponent> bbViewComponent) {
        this.bbViewComponent = bbViewComponent;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public void setTargetBbViewComponent(WeakReference<BBViewComponent> targetBbViewComponent) {
        this.targetBbViewComponent = targetBbViewComponent;
    }

    public static class Builder{

        private WeakReference<BBViewComponent> bbViewComponent;
        private WeakReference<BBViewComponent> targetBbViewComponent;
        private Event event;
        private String json;
        private Target target;

        /**
         * Fields that were never set stay null. A message built without withBbViewComponent
         * therefore has a null reference field, and calling getComponent() on it would throw.
         */
        public BBEventMessage create(){
            return new BBEventMessage(event, bbViewComponent, json, targetBbViewComponent, target);
        }

        public Builder withBbViewComponent(BBViewComponent bbViewComponent){
            // Wraps the view in a new weak reference. Passing null gives a reference whose get()
            // returns null, rather than a null field.
            this.bbViewComponent = new WeakReference<BBViewComponent>(bbViewComponent);
            return this;
        }

        public Builder withEvent(Event event){
            this.event = event;
            return this;
        }

        public Builder withJson(String json){
            this.json = json;
            return this;
        }

        public Builder withTarget(Target target){
            this.target = target;
            return this;
        }

        public Builder withTargetBbViewComponent(BBViewComponent targetBbViewComponent){
            // Uses the same wrapping as withBbViewComponent, so the target view can be collected
            // while the message is pending.
            this.targetBbViewComponent = new WeakReference<BBViewComponent>(targetBbViewComponent);
            return this;
        }
    }
}
