/*
 * Forwards failures to an SdkErrorLogger with a fixed tag and source module, passing false as the
 * last argument.
 */
package com.alvotia.core;

public class ErrorReporter3 implements ErrorCallback {
  private SdkErrorLogger reporter;
  private SdkModule source;
  private String tag;

  public ErrorReporter3(SdkErrorLogger reporter, CommonComponents.Component2 source, String tag) {
    this.reporter = reporter;
    this.source = source;
    this.tag = tag;
  }

  @Override
  public void onFailure(Throwable error) {
    // With a null reporter the error is silently dropped.
    if (reporter != null) {
      reporter.log(tag, error, source, false);
    }
  }
}
