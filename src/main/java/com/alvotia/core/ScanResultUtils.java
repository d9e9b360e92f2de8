/*
 * Static lookups over collections of scan results. Two of them return the first result whose
 * isActive is true, either as the object itself or as a Pair2 of its bssid and scan id. The third
 * reports whether any result's scan id contains any of a list of names, ignoring case. Each walks
 * its iterator with a do-while loop that returns as soon as the iterator is exhausted.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ScanResultUtils {
   @Nullable
   public static ScanResultInfo findConnectedNetwork(@NonNull Collection<ScanResultInfo> networks) {
      Iterator<ScanResultInfo> iterator = networks.iterator();

      ScanResultInfo network;
      do {
         if(!iterator.hasNext()) {
            return null;
         }

         network = iterator.next();
      } while(!network.isActive());

      return network;
   }

   /**
    * Matches substrings, not whole strings: "HomeNet-5G" with list ["net"] lowercases to
    * "homenet-5g", which contains "net", so the result is true. Both sides use the default
    * locale's lowercase rules.
    */
   private static boolean containsIgnoreCase(@NonNull String str, @NonNull List<String> list) {
      Locale defaultLocale = Locale.getDefault();
      Iterator<String> iterator = list.iterator();

      String item;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         item = iterator.next().toLowerCase(defaultLocale);
      } while(!str.toLowerCase(defaultLocale).contains(item));

      return true;
   }

   public static boolean anyNameMatches(@NonNull Collection<ScanResultInfo> scanResults, @NonNull List<String> namesToFind) {
      Iterator<ScanResultInfo> iterator = scanResults.iterator();

      String ssid;
      do {
         if(!iterator.hasNext()) {
            return false;
         }

         ScanResultInfo scanResult = iterator.next();
         // Results with a null scan id are passed over rather than matched.
         ssid = scanResult.getScanId();
      } while(ssid == null || !containsIgnoreCase(ssid, namesToFind));

      return true;
   }

   @Nullable
   public static Pair2 connectedNetworkInfo(@NonNull Collection<ScanResultInfo> scanResults) {
      Iterator<ScanResultInfo> iterator = scanResults.iterator();

      ScanResultInfo network;
      do {
         if(!iterator.hasNext()) {
            return null;
         }

         network = iterator.next();
      } while(!network.isActive());

      return new Pair2(network.getBssid(), network.getScanId());
   }
}
