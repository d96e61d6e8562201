package com.galvitix.electroserver5.extensions.api;

import com.galvitix.electroserver5.extensions.api.value.HttpResults;

/**
 * This interface defines the method to implement when you are using the <code>callUrl</code> method.
 */
public interface HttpCallback {

    /**
     * The Method that will be invoked when <code>callUrl()</code> is used.
     */
    public void httpCallback(HttpResults results);
}
