package com.alvotia.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public class BleScanner {

  private static final String TAG = Logger.tagFor(BleScanner.class);

  private final DelegatingScanCallback callback;

  @VisibleForTesting public ScanSettings scanSettings;
  @VisibleForTesting public BluetoothLeScanner scanner;
  @VisibleForTesting public BluetoothAdapter adapter;
  @VisibleForTesting public boolean scanning;
  @VisibleForTesting public Map<String, ScanResult> scanResults;

  private final Listener errorHandler;

  private static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

  private String bytesToHex(byte[] bytes) {
    char[] hexChars = new char[bytes.length * 2];
    for (int j = 0; j < bytes.length; j++) {
      int v = bytes[j] & 0xFF;
      hexChars[j * 2] = HEX_CHARS[v >>> 4];
      hexChars[j * 2 + 1] = HEX_CHARS[v & 0x0F];
    }
    return new String(hexChars);
  }

  private void parseIBeacon(byte[] scanRecord, DeviceSnapshot.DeviceSnapshotBuilder builder) {
    if (scanRecord == null) {
      return;
    }
    boolean isIBeacon = false;
    int startByte = 2;
    for (int i = 2; i <= 5 && i + 23 < scanRecord.length; i++) {
      if ((scanRecord[i + 2] & 0xff) == 0x02 && //Identifies an iBeacon
          (scanRecord[i + 3] & 0xff) == 0x15) { //Identifies correct data length
        isIBeacon = true;
        startByte = i;
        break;
      }
    }

    if (isIBeacon) {
      byte[] uuidBytes = new byte[16];
      System.arraycopy(scanRecord, startByte + 4, uuidBytes, 0, 16);
      String hexString = bytesToHex(uuidBytes);

      StringBuilder uuid = new StringBuilder(hexString.substring(0, 8));
      uuid.append("-")
          .append(hexString.substring(8, 12))
          .append("-")
          .append(hexString.substring(12, 16))
          .append("-")
          .append(hexString.substring(16, 20))
          .append("-")
          .append(hexString.substring(20, 32));

      int major = (scanRecord[startByte + 20] & 0xff) * 0x100 + (scanRecord[startByte + 21] & 0xff);
      int minor = (scanRecord[startByte + 22] & 0xff) * 0x100 + (scanRecord[startByte + 23] & 0xff);

      builder.setSource(uuid.toString())
          .setScore(major)
          .setCount(minor);
    }
  }

  private boolean isReady() {
    return adapter != null && scanner != null && adapter.isEnabled() && adapter.getState() == BluetoothAdapter.STATE_ON;
  }

  public BleScanner(DelegatingScanCallback callback, Listener errorHandler) {
    this.callback = callback;
    this.scanResults = new HashMap<>();
    this.errorHandler = errorHandler;
    this.callback.setDelegate(new ScanCallback() {
      @Override public void onScanResult(int callbackType, ScanResult result) {
        if(result.getDevice() != null && result.getDevice().getAddress() != null){
          scanResults.put(result.getDevice().getAddress(), result);
        }
      }

      @Override public void onBatchScanResults(List<ScanResult> results) {
        for (ScanResult result : results) {
          if(result.getDevice() != null && result.getDevice().getAddress() != null){
            scanResults.put(result.getDevice().getAddress(), result);
          }
        }
      }

      @Override public void onScanFailed(int i) {
        if(i != SCAN_FAILED_ALREADY_STARTED){
          errorHandler.onResult(SystemError.systemService(10));
          scanning = false;
        }
      }
    });
  }

  public void stopScan() {
    if (scanning) {
      if (isReady()) {
        scanner.stopScan(callback);
      }
      scanning = false;
    }
  }

  public boolean startScan() {
    if (!scanning) {
      if (scanner == null) {
        if (adapter != null) {
          scanner = adapter.getBluetoothLeScanner();
        } else {
          errorHandler.onResult(SystemError.systemService(10));
          return false;
        }
      }
      if (isReady()) {
        scanResults.clear();
        scanning = true;
        scanner.startScan(new ArrayList<ScanFilter>(), scanSettings, callback);
        return true;
      } else {
        errorHandler.onResult(SystemError.systemService(10));
        return false;
      }
    }
    return false;
  }

  public void initAdapter(){
    BluetoothManager btManager =
        (BluetoothManager) ContextHolder.getAppContext().getSystemService(Context.BLUETOOTH_SERVICE);
    if (btManager != null) {
      adapter = btManager.getAdapter();
    }
    if (null == adapter) return;
    scanSettings = new ScanSettings.Builder().
        setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).
        build();
    scanner = adapter.getBluetoothLeScanner();
  }

  public Set<DeviceSnapshot> collectDevices() {
    Set<DeviceSnapshot> devices = new HashSet<>();
    for (ScanResult scanResult : scanResults.values()) {
      DeviceSnapshot.DeviceSnapshotBuilder deviceBuilder = new DeviceSnapshot.DeviceSnapshotBuilder()
          .setTag(scanResult.getDevice().getName())
          .setLabel(scanResult.getDevice().getAddress())
          .setLevel(scanResult.getRssi());
      parseIBeacon(scanResult.getScanRecord() != null ? scanResult.getScanRecord().getBytes() : null, deviceBuilder);
      devices.add(deviceBuilder.build());
    }
    scanResults.clear();
    return devices;
  }
}
