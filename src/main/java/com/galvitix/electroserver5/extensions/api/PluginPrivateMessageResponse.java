/*
 * Collects user names marked as invalid for a private plugin message, in the order they were
 * added, with duplicates kept. getInvalidNames returns the backing list itself.
 */
package com.galvitix.electroserver5.extensions.api;

import java.util.ArrayList;
import java.util.Collection;

public class PluginPrivateMessageResponse extends PluginApiResponse {

    private final Collection<String> invalidNames = new ArrayList<String>();

    public void addName(String userName) {
        invalidNames.add(userName);
    }

    public void addNames(Collection<String> invalidUserNames) {
        invalidNames.addAll(invalidUserNames);
    }

    public Collection<String> getInvalidNames() {
        return invalidNames;
    }
}
