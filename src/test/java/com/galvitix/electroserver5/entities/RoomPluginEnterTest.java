/*
 * Calls a PluginBridge directly with a plugin that refuses one user name, checking both the
 * ChainAction returned by userEnter and the bridge's list of users. NO_API, defined here, is also
 * used by PublicMessageChainTest to build bridges whose extensions never call the server.
 */
package com.galvitix.electroserver5.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvitix.electroserver5.extensions.BasePlugin;
import com.galvitix.electroserver5.extensions.ChainAction;
import com.galvitix.electroserver5.extensions.api.ElectroServerApiImpl;
import com.galvitix.electroserver5.extensions.api.value.UserEnterContext;

import java.util.Arrays;

import org.junit.Test;

/**
 * A room plugin decides who may enter its room, and the bridge tracks only the users it let in.
 */
public class RoomPluginEnterTest {

    /** Builds no API: the plugins here do not call the server. */
    static final ApiFactory NO_API = new ApiFactory(null) {
        // Returns null for every API class, so a plugin that did call the server would receive no
        // API object.
        @Override
        public <T extends ElectroServerApiImpl> T newInstance(Class<T> clazz, BaseBridge bridge) {
            return null;
        }
    };

    /**
     * Refuses entry to the user name "intruder" and lets any other name through.
     */
    static class Doorman extends BasePlugin {
        @Override
        public ChainAction userEnter(UserEnterContext context) {
            return "intruder".equals(context.getUserName()) ? ChainAction.Fail : ChainAction.OkAndContinue;
        }
    }

    @Test
    public void roomPluginRefusesAUser() {
        PluginBridge bridge = new PluginBridge("ext", "doorman", "doorman", null, new JavaPluginEngine(new Doorman()),
                null, true, false, 3, 2, -1, null, null, NO_API);
        ConnectedUser intruder = new ConnectedUser(new User("intruder", 1, "Java", "1"), null);
        ConnectedUser guest = new ConnectedUser(new User("guest", 2, "Java", "1"), null);

        // The refused user is not recorded by the bridge; only the admitted guest appears in
        // getUsers.
        assertEquals(ChainAction.Fail, bridge.userEnter(intruder, new UserEnterContext("intruder")));
        assertEquals(ChainAction.OkAndContinue, bridge.userEnter(guest, new UserEnterContext("guest")));
        assertEquals(Arrays.asList(guest), bridge.getUsers());

        // After the guest exits, the bridge tracks no users at all.
        bridge.userExit(guest);
        assertTrue(bridge.getUsers().isEmpty());
    }
}
