// Stand-in for the Adjust attribution SDK (not served by any registry): called members only; records locally, sends nothing.
package com.adjust.sdk;

/**
 * Outcome the service reports (success of a tracked event); never produced without the service.
 */
public class AdjustEventSuccess {
}
