// Stand-in for the Hermes JavaScript engine (not served by any registry; no engine runs here).
package com.facebook.hermes.reactexecutor;

import com.facebook.react.bridge.JavaScriptExecutorFactory;

public class HermesExecutorFactory implements JavaScriptExecutorFactory {
}
