/*
 * Carries the wallet provider, wallet account, device, app and isIDnV values for push
 * provisioning, together with an intent that defaults to mobile provisioning. toGson turns the
 * whole object into JSON.
 */
package br.com.bb.android.api.googlepay;

import com.google.gson.Gson;

public class Provider
{
    /**
     * The two constants separate mobile from on-file provisioning, and the chosen one is part of
     * the JSON output.
     */
    public enum IntentProvider
    {
        PUSH_PROV_MOBILE ,
        PUSH_PROV_ONFILE
    }

    /**
     * The constructor takes no intent, so the field stays PUSH_PROV_MOBILE unless setIntent is
     * called.
     */
    private IntentProvider intent = IntentProvider.PUSH_PROV_MOBILE;
    /** Identificação do provedor da wallet. */
    private String clientWalletProvider;
    /** identificação único da wallet dentro da Provider. */
    private String clientWalletAccountID;
    /** Identificação do device. */
    private String clientDeviceID;
    /** referência do App */
    private String clientAppID;
    /**
     * Held as a String rather than a boolean, so the JSON carries whatever text the caller passed.
     */
    private String isIDnV;

    public Provider(String clientWalletProvider,
             String clientWalletAccountID,
             String clientDeviceID,
             String clientAppID,
             String isIDnV)
    {
        this.clientWalletProvider = clientWalletProvider;
        this.clientWalletAccountID = clientWalletAccountID;
        this.clientDeviceID = clientDeviceID;
        this.clientAppID = clientAppID;
        this.isIDnV = isIDnV;
    }

    public String getClientAppID()
    {
        return clientAppID;
    }

    public String getClientDeviceID()
    {
        return clientDeviceID;
    }

    public String getClientWalletAccountID()
    {
        return clientWalletAccountID;
    }

    public String getClientWalletProvider()
    {
        return clientWalletProvider;
    }

    public IntentProvider getIntent()
    {
        return intent;
    }

    public String getIsIDnV()
    {
        return isIDnV;
    }

    public void setClientAppID(String clientAppID)
    {
        this.clientAppID = clientAppID;
    }

    public void setClientDeviceID(String clientDeviceID)
    {
        this.clientDeviceID = clientDeviceID;
    }

    public void setClientWalletAccountID(String clientWalletAccountID)
    {
        this.clientWalletAccountID = clientWalletAccountID;
    }

    public void setClientWalletProvider(String clientWalletProvider)
    {
        this.clientWalletProvider = clientWalletProvider;
    }

    public void setIntent(IntentProvider intent)
    {
        this.intent = intent;
    }

    public void setIsIDnV(String isIDnV)
    {
        this.isIDnV = isIDnV;
    }

    public String toGson()
	{
		Gson gson = new Gson();
		// Gson uses the Java field names as keys and writes the intent as its constant name, so
		// renaming a field changes the JSON; null fields are left out by default.
		return gson.toJson(this, Provider.class);
	}
}
