// Stand-in for the React Native bridge (not served by any registry): called members only.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The host's side of a JavaScript callback: no JavaScript runs here, so each invocation is kept
 * with its arguments.
 */
public class CallbackImpl implements Callback {

    private final List<Object[]> invocations = Collections.synchronizedList(new ArrayList<>());

    @Override
    public void invoke(Object... args) {
        invocations.add(args);
    }

    public List<Object[]> getInvocations() {
        return invocations;
    }

    public boolean wasInvoked() {
        return !invocations.isEmpty();
    }

    /** The arguments of the last invocation, or null before any. */
    public Object[] getLastArguments() {
        synchronized (invocations) {
            return invocations.isEmpty() ? null : invocations.get(invocations.size() - 1);
        }
    }
}
