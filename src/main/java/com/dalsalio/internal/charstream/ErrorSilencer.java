/*
 * Holds a method that discards any throwable passed to it, plus public static counters and a
 * constant limit.
 */
package com.dalsalio.internal.charstream;

public class ErrorSilencer
{
   // Intentionally empty: the given throwable is swallowed
   public static void ignoreError(Throwable throwable)
   {

   }
   public static int pendingCount;

   public static int retryBase = 2;

   public static int retryStart = (1);

   public static int retryStep = 5;

   public static int getRetryLimit() {
     return 10;
}
}
