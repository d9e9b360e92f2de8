/*
 * Immutable snapshot of a Wi-Fi connection: bssid, ssid, signal strength, frequency and link
 * speed. fromWifiInfo reads these from an Android WifiInfo, optionally removing the quotes around
 * the SSID. It passes them through the nested builder. The private constructor copies the
 * builder's fields through its static getters. equals and hashCode both cover all five fields.
 */
package com.alvotia.core;

import android.net.wifi.WifiInfo;

import androidx.annotation.NonNull;

public class WifiConnectionInfo {
   private final String bssid;
   private final String ssid;
   private final int rssi;
   private final int frequency;
   private final int linkSpeed;

   /**
    * The frequency is read only when Preconditions.isBackgroundAllowed() is true; otherwise -1 is
    * stored in its place.
    */
   public static WifiConnectionInfo fromWifiInfo(@NonNull WifiInfo wifiInfo) {
      return (new WifiConnectionInfo.WifiConnectionInfoBuilder())
         .setBssid(wifiInfo.getBSSID())
         .setSsid(stripQuotes(wifiInfo.getSSID()))
         .setRssi(wifiInfo.getRssi())
         .setFrequency(Preconditions.isBackgroundAllowed()?wifiInfo.getFrequency():-1)
         .setLinkSpeed(wifiInfo.getLinkSpeed())
         .build();
   }

   private static String stripQuotes(String str) {
      // Android wraps SSIDs that decode as UTF-8 in double quotes. Stripping happens only for a
      // non-null value, when Preconditions.isSupportedOnDevice() is true and both ends are quotes,
      // so "\"Home\"" becomes "Home".
      return str != null && Preconditions.isSupportedOnDevice() && str.startsWith("\"") && str.endsWith("\"")?str.substring(1, str.length() - 1):str;
   }

   /**
    * Values are copied into final fields, so later changes to the builder don't affect an object
    * already built.
    */
   private WifiConnectionInfo(@NonNull WifiConnectionInfo.WifiConnectionInfoBuilder wifiConnectionInfoBuilder) {
      this.bssid = WifiConnectionInfo.WifiConnectionInfoBuilder.getBssid(wifiConnectionInfoBuilder);
      this.ssid = WifiConnectionInfo.WifiConnectionInfoBuilder.getSsid(wifiConnectionInfoBuilder);
      this.rssi = WifiConnectionInfo.WifiConnectionInfoBuilder.getRssi(wifiConnectionInfoBuilder);
      this.frequency = WifiConnectionInfo.WifiConnectionInfoBuilder.getFrequency(wifiConnectionInfoBuilder);
      this.linkSpeed = WifiConnectionInfo.WifiConnectionInfoBuilder.getLinkSpeed(wifiConnectionInfoBuilder);
   }

   public String getBssid() {
      return this.bssid;
   }

   public String getSsid() {
      return this.ssid;
   }

   public int getRssi() {
      return this.rssi;
   }

   public int getFrequency() {
      return this.frequency;
   }

   public int getLinkSpeed() {
      return this.linkSpeed;
   }

   @Override
   public boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(o != null && this.getClass() == o.getClass()) {
         WifiConnectionInfo that = (WifiConnectionInfo)o;
         if(this.rssi != that.rssi) {
            return false;
         } else if(this.frequency != that.frequency) {
            return false;
         } else if(this.linkSpeed != that.linkSpeed) {
            return false;
         } else {
            if(this.bssid != null) {
               if(!this.bssid.equals(that.bssid)) {
                  return false;
               }
            } else if(that.bssid != null) {
               return false;
            }

            if(this.ssid != null) {
               return this.ssid.equals(that.ssid);
            } else {
               return that.ssid == null;
            }
         }
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Uses the same five fields as equals, so equal objects hash alike. Each step multiplies the
      // running result by 31 before adding the next field.
      int result = this.bssid != null?this.bssid.hashCode():0;
      result = 31 * result + (this.ssid != null?this.ssid.hashCode():0);
      result = 31 * result + this.rssi;
      result = 31 * result + this.frequency;
      result = 31 * result + this.linkSpeed;
      return result;
   }

   @Override
   @NonNull
   public String toString() {
      // Gives Object's default class-name-and-hash text, not the field values.
      return super.toString();
   }

   /**
    * Fields left unset build as null strings and zero integers; build does no validation.
    */
   public static class WifiConnectionInfoBuilder {
      private String bssid;
      private String ssid;
      private int rssi;
      private int frequency;
      private int linkSpeed;

      public WifiConnectionInfoBuilder setBssid(String bssid) {
         this.bssid = bssid;
         return this;
      }

      public WifiConnectionInfoBuilder setSsid(String ssid) {
         this.ssid = ssid;
         return this;
      }

      public WifiConnectionInfoBuilder setRssi(int rssi) {
         this.rssi = rssi;
         return this;
      }

      public WifiConnectionInfoBuilder setFrequency(int frequency) {
         this.frequency = frequency;
         return this;
      }

      public WifiConnectionInfoBuilder setLinkSpeed(int linkSpeed) {
         this.linkSpeed = linkSpeed;
         return this;
      }

      public WifiConnectionInfo build() {
         return new WifiConnectionInfo(this);
      }

      /**
       * These static getters let the outer class's constructor read the builder's private fields.
       */
      public static String getBssid(WifiConnectionInfo.WifiConnectionInfoBuilder b) {
         return b.bssid;
      }

      public static String getSsid(WifiConnectionInfo.WifiConnectionInfoBuilder b) {
         return b.ssid;
      }

      public static int getFrequency(WifiConnectionInfo.WifiConnectionInfoBuilder b) {
         return b.frequency;
      }

      public static int getLinkSpeed(WifiConnectionInfo.WifiConnectionInfoBuilder b) {
         return b.linkSpeed;
      }

      public static int getRssi(WifiConnectionInfo.WifiConnectionInfoBuilder b) {
         return b.rssi;
      }
   }
}
