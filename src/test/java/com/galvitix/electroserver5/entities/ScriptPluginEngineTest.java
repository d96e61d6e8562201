/*
 * Checks that a Ruby script and a JavaScript script are each wrapped as a plugin engine whose room
 * user events refuse entry to "intruder" and let anyone else in. Both tests hand their engine to
 * one helper, which asks the loaded plugin twice and compares the returned ChainAction values.
 */
package com.galvitix.electroserver5.entities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvitix.electroserver5.extensions.ChainAction;
import com.galvitix.electroserver5.extensions.api.value.UserEnterContext;

import org.junit.Test;

/**
 * Ruby and JavaScript plugins are loaded through javax.script engines found at run time.
 */
public class ScriptPluginEngineTest {

    /**
     * The script subclasses BasePlugin and its final expression, Doorman.new, creates the plugin
     * instance; userEnter returns Fail only when the user name is exactly "intruder".
     */
    private static final String RUBY = "require 'java'\n"
            + "class Doorman < Java::ComGalvitixElectroserver5Extensions::BasePlugin\n"
            + "  def userEnter(ctx)\n"
            + "    ctx.getUserName == 'intruder' ? Java::ComGalvitixElectroserver5Extensions::ChainAction::Fail"
            + " : Java::ComGalvitixElectroserver5Extensions::ChainAction::OkAndContinue\n"
            + "  end\n"
            + "end\n"
            + "Doorman.new\n";

    /**
     * Only a top-level userEnter function is defined, and ChainAction is used without a package
     * prefix, so the name must be visible inside the script for the constants to resolve.
     */
    private static final String JS = "function userEnter(ctx) {\n"
            + "  return ctx.getUserName() == 'intruder' ? ChainAction.Fail : ChainAction.OkAndContinue;\n"
            + "}\n";

    @Test
    public void rubyPluginIsLoadedAndAsked() {
        assertRefusesIntruder(new RubyPluginEngine(RUBY));
    }

    @Test
    public void javaScriptPluginIsLoadedAndAsked() {
        PluginEngine engine = new ActionScriptPluginEngine(JS);
        assertRefusesIntruder(engine);
        // Only the room user events are implemented by the script.
        assertTrue(!engine.isRequestSupported());
    }

    /**
     * Both answers are asked of the same plugin, so a script that returned one fixed action, or
     * ignored the user name, fails one of the two equality checks.
     */
    private static void assertRefusesIntruder(PluginEngine engine) {
        assertNotNull(engine.getPlugin());
        assertTrue(engine.areRoomUserEventsSupported());
        assertEquals(ChainAction.Fail, engine.getRoomUserEvents().userEnter(new UserEnterContext("intruder")));
        assertEquals(ChainAction.OkAndContinue, engine.getRoomUserEvents().userEnter(new UserEnterContext("guest")));
    }
}
