/*
 * Adapts an HTTP completion callback to a script function: when results arrive, the named function
 * is invoked through the bridge with the HttpResults as its only argument.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.api.HttpCallback;
import com.galvitix.electroserver5.extensions.api.value.HttpResults;

public class ScriptHttpCallback implements HttpCallback {

    private BaseBridge bridge;
    private String functionName;

    public ScriptHttpCallback(BaseBridge bridge, String functionName) {
        this.bridge = bridge;
        this.functionName = functionName;
    }

    @Override
    public void httpCallback(HttpResults results) {
        bridge.invokeCallbackMethod(functionName, results);
    }
}
