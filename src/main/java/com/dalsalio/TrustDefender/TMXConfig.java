package com.dalsalio.TrustDefender;

import android.content.Context;

import java.util.concurrent.TimeUnit;

/**
 * Settings given to {@link TMXProfiling#init(TMXConfig)}.
 */
public class TMXConfig {

    String orgId;
    String fpServer;
    Context context;
    TMXProfilingConnectionsInterface profilingConnections;
    long profileTimeoutMillis;
    boolean registerForLocationServices = true;

    public TMXConfig setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public TMXConfig setFPServer(String fpServer) {
        this.fpServer = fpServer;
        return this;
    }

    public TMXConfig setContext(Context context) {
        this.context = context;
        return this;
    }

    public TMXConfig setProfilingConnections(TMXProfilingConnectionsInterface profilingConnections) {
        this.profilingConnections = profilingConnections;
        return this;
    }

    public TMXConfig setProfileTimeout(int timeout, TimeUnit unit) {
        this.profileTimeoutMillis = unit.toMillis(timeout);
        return this;
    }

    public TMXConfig setRegisterForLocationServices(boolean register) {
        this.registerForLocationServices = register;
        return this;
    }
}
