package br.com.bb.android.reactnative;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parametros de configuração para o package do React Native.
 */

public class ReactNativeBundle implements Parcelable {

    /**
     * Creator required by Parcelable; it rebuilds the object in the order that writeToParcel
     * writes the fields.
     */
    public static final Creator<ReactNativeBundle> CREATOR = new Creator<ReactNativeBundle>() {
        @Override
        public ReactNativeBundle createFromParcel(Parcel source) {
            return new ReactNativeBundle(source);
        }

        @Override
        public ReactNativeBundle[] newArray(int size) {
            return new ReactNativeBundle[size];
        }
    };

    private Boolean isDebuggable;
    private String bundlePath;

    /**
     * The read order must match writeToParcel exactly: application, asset, module, parameters,
     * path, then one byte for the debug flag.
     */
    protected ReactNativeBundle(Parcel parcel) {
        this.applicationName = parcel.readString();
        this.assetName = parcel.readString();
        this.mainModuleName = parcel.readString();
        this.parameterBundle = parcel.readBundle();
        this.bundlePath = parcel.readString();
        this.isDebuggable = parcel.readByte() != 0;
    }

    /**
     * Cria a classe para montagem do component do React Native.
     *
     * @param applicationName String que indica o nome do app.
     * @param assetName       String que indica o nome do app.
     * @param mainModuleName  String que indica o nome do aplicativo principal.
     */
    public ReactNativeBundle(String applicationName, String assetName, String mainModuleName) {
        // Replaces the null parameter bundle with an empty Bundle, so getParameterBundle is
        // non-null for objects made by this constructor.
        this(applicationName, assetName, mainModuleName, null);
        this.parameterBundle = new Bundle();
    }

    /**
     * Cria a classe para montagem do component do React Native, usando um Bundle para passagem de chaves e valores iniciais para o JS.
     *
     * @param applicationName String que indica o nome do app.
     * @param assetName       String que indica o nome do app.
     * @param mainModuleName  String que indica o nome do aplicativo principal.
     */
    public ReactNativeBundle(String applicationName, String assetName, String mainModuleName, Bundle parameterBundle) {
        // Defaults to an empty path and a non-debuggable bundle.
        this(applicationName, assetName, mainModuleName, parameterBundle, "", false);
    }

    /**
     * CRia a classe para montangem do component do React Native usando um Bundle para passagem de chaves e balores iniciais para o JS.
     * Se a aplicação é ou não Debugável
     * 
     * @param applicationName String que indica o nome do app.
     * @param assetName String que indica o casminho do Asset dentro da APK ou AAR
     * @param mainModuleName String que indica o nome do aplicativo pricipal 
     */
    public ReactNativeBundle(String applicationName, String assetName, String mainModuleName, Bundle parameterBundle, String filePath, Boolean isDebuggable) {
        this.applicationName = applicationName;
        this.assetName = assetName;
        this.mainModuleName = mainModuleName;
        this.parameterBundle = parameterBundle;
        this.bundlePath = filePath;
        this.isDebuggable = isDebuggable;
    }

    private String applicationName;
    private String assetName;
    private String mainModuleName;
    private Bundle parameterBundle;

    @Override
    public int describeContents() {
        return 0;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getAssetName() {
        return assetName;
    }


    public String getBundlePath() {
        return bundlePath;
    }

    public Boolean getIsDebuggable() {
        return isDebuggable;
    }

    public String getMainModuleName() {
        return mainModuleName;
    }

    public Bundle getParameterBundle() {
        return parameterBundle;
    }

    public void setBundlePath(String bundlePath) {
        this.bundlePath = bundlePath;
    }

    public void setParameterBundle(Bundle bundle) {
        this.parameterBundle = bundle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(applicationName);
        dest.writeString(assetName);
        dest.writeString(mainModuleName);
        dest.writeBundle(parameterBundle);
        dest.writeString(bundlePath);
        // This unboxes isDebuggable, so a null value from the last constructor throws here. After
        // a parcel round trip the flag is never null.
        dest.writeByte((byte) (isDebuggable ? 1 : 0));
    }
}
