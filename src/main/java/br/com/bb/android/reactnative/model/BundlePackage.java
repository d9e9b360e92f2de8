/*
 * Holds a bundle package's name and build variant as plain mutable values with no validation; both
 * stay null until set.
 */
package br.com.bb.android.reactnative.model;

public class BundlePackage {

    /*
        Variante de compilação do projeto
    */
    private String buildType;

    private String name;

    public String getBuildType() {
        return buildType;
    }

    public String getName() {
        return name;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public void setName(String name) {
        this.name = name;
    }

}
