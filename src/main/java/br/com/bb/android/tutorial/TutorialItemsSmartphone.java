/*
 * Stores tutorial steps in a hash map keyed by string, and declares string constants that can be
 * passed as those keys. Callers fill it with putStep, or by merging in another instance through
 * putAll.
 */
package br.com.bb.android.tutorial;

import java.util.HashMap;
import java.util.Map;

public class TutorialItemsSmartphone {

    public static final String COMPONENTS = "components";
    public static final String HOME = "home";
    public static final String FULL_MENU = "full menu";
    public static final String NOTIFICATIONS = "notifications";

    public static final String IDENTIFICATION = "identification";
    public static final String EASY_FIND = "easy find";
    public static final String TRANSACTIONS = "transactions";

    public static final String MINHAS_FINANCAS = "minhas_financas";
    public static final String BB_MENSAGENS= "bb mensagens";
    public static final String LOGOUT = "logout";

    private Map<String, TutorialStep> map = new HashMap<String, TutorialStep>();

    public TutorialItemsSmartphone() {
    }

    public Map<String, TutorialStep> getMap() {
        return map;
    }

    /**
     * Returns null when no step was stored under the key.
     */
    public TutorialStep getStepByIndex(String index) {
        return map.get(index);
    }

    public void putStep(String index, TutorialStep step) {
        map.put(index, step);
    }

    /**
     * Copies every entry of the other instance into this map. On a shared key, the other
     * instance's step wins.
     */
    public void putAll(TutorialItemsSmartphone tutorialItemsSmartphone) {
        this.map.putAll(tutorialItemsSmartphone.getMap());
    }

    public void clear() {
        map.clear();
    }
}
