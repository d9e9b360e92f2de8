// Stand-in for the Adjust attribution SDK (not served by any registry): called members only; records locally, sends nothing.
package com.adjust.sdk;

/**
 * How much the SDK logs.
 */
public enum LogLevel {
	VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT, SUPRESS
}
