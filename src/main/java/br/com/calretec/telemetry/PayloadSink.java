/*
 * Callback interface that receives a payload map of string keys to arbitrary values.
 */
package br.com.calretec.telemetry;

import java.util.HashMap;

public interface PayloadSink {
    void accept(HashMap<String,Object> payload);
}
