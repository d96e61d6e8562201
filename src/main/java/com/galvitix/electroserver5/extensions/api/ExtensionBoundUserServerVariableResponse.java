package com.galvitix.electroserver5.extensions.api;

/**
 * The outcome of a call on a user server variable bound to one extension. The value is any
 * object the extension stored; it stays null until set.
 */
public class ExtensionBoundUserServerVariableResponse extends PluginApiResponse {

    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
