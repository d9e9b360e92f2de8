// Stand-in for the React Native bridge (not served by any registry): called members only.
package com.facebook.react.bridge;

/** Names a module a package can make on demand. */
public class ModuleHolder {

    private final String name;

    public ModuleHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
