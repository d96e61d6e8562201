/*
 * Adapts a scheduled callback to a script function: each time it fires, the named function is
 * invoked through the bridge with no arguments.
 */
package com.galvitix.electroserver5.entities;

import com.galvitix.electroserver5.extensions.api.ScheduledCallback;

public class ScriptScheduledCallback implements ScheduledCallback {

    private BaseBridge bridge;
    private String functionName;

    public ScriptScheduledCallback(BaseBridge bridge, String functionName) {
        this.bridge = bridge;
        this.functionName = functionName;
    }

    @Override
    public void scheduledCallback() {
        bridge.invokeCallbackMethod(functionName);
    }
}
