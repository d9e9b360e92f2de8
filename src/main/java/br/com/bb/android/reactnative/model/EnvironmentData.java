/*
 * Immutable record of one environment: its name, whether the build is a release, and the React
 * bundle URL, all fixed by the constructor with no checks or defaults.
 */
package br.com.bb.android.reactnative.model;

public class EnvironmentData {

    private String environment;

    private boolean isReleaseBuild;

    private String bundleReactUrl;

    public EnvironmentData(String environment, boolean isReleaseBuild, String bundleReactUrl) {
        this.environment = environment;
        this.isReleaseBuild = isReleaseBuild;
        this.bundleReactUrl = bundleReactUrl;
    }

    public String getBundleReactUrl() {
        return bundleReactUrl;
    }

    public String getEnvironment() {
        return environment;
    }

    public boolean getIsReleaseBuild() {
        return isReleaseBuild;
    }
}
