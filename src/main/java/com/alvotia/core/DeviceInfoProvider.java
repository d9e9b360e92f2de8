/*
 * Contract for reading device, package and environment facts, and for a few actions such as
 * enabling a component or setting a callback. Almost every object-returning accessor is @Nullable,
 * so callers must treat null as "not available". Boxed returns such as Boolean, Integer and Long
 * use null for the same purpose. Several package lookups declare
 * PackageManager.NameNotFoundException, which callers must catch or pass on.
 */
package com.alvotia.core;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;
import java.util.Set;

public interface DeviceInfoProvider {
    @Nullable
    public Intent getIntent();
    
    @Nullable
    public String getSettingValue(final String intentAction);
    
    /**
     * Declares NameNotFoundException in addition to being nullable, so a caller has to handle both
     * the checked exception and a null result.
     */
    @Nullable
    public String getPackageName() throws PackageManager.NameNotFoundException;
    
    @Nullable
    public Boolean getFlag();
    
    @Nullable
    public List<String> getValues(@NonNull final String networkType);
    
    @Nullable
    public Set<String> getNames(final boolean enabledInterfaces);
    
    @Nullable
    public File getCacheDir();
    
    /**
     * Primitive boolean result, so an implementation has to settle on true or false and cannot
     * report "unknown" with null.
     */
    public boolean isPathAccessible(@NonNull final String path);
    
    @Nullable
    public InstallSource getPackageInfo() throws PackageManager.NameNotFoundException;
    
    @Nullable
    public Integer getVersionCode();
    
    public Bundle getMetaData();
    
    @Nullable
    public String getVersionName();
    
    @Nullable
    public List<String> getInstalledNames();
    
    @Nullable
    public String getInstallerName(final String packageName) throws PackageManager.NameNotFoundException;
    
    @Nullable
    public Long getFirstInstallTime();
    
    @Nullable
    public Long getLastUpdateTime();
    
    @Nullable
    public PackageInfoSnapshot getNetworkInfo();
    
    public boolean hasPermission(String permission);
    
    /**
     * The int flags are passed through to the implementation; this contract attaches no meaning to
     * particular values.
     */
    @Nullable
    public PackageInfoSnapshot getEntryFor(final String packageName, final int flags);
    
    @Nullable
    public List<PackageInfoSnapshot> getEntries(final boolean includeSystemApps);
    
    @Nullable
    public List<PackageInfoSnapshot> getFilteredEntries(final boolean excludeSystem, final boolean runningOnly, final int flags);

    @Nullable
    public Set<String> getFilteredNames(final boolean runningOnly, final boolean includeConfigValue);
    
    public void setListener(StringCallback callback);
    
    public void setComponentEnabled(final boolean fullyQualifiedClassName, final Class<?> componentClass);

    public boolean canHandle(@NonNull Intent intent);
    
    boolean isServiceRunning(@NonNull Class<? extends Service> status);
    
    public boolean isAvailable(String state);
    
    @Nullable
    String[] getSupportedAbis();
    
    @Nullable
    Boolean getBooleanFlag(String permission);
    
    @Nullable
    String getAndroidId();
}
