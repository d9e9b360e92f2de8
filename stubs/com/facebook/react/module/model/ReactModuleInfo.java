// Stand-in for the React Native host (not served by any registry): called members only.
package com.facebook.react.module.model;

/** Describes a module a package can make. */
public class ReactModuleInfo {

    private final String name;
    private final String className;

    public ReactModuleInfo(String name, String className) {
        this.name = name;
        this.className = className;
    }

    public String name() {
        return name;
    }

    public String className() {
        return className;
    }
}
