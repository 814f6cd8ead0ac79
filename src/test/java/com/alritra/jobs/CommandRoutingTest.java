/*
 * Feeds malformed or incomplete SDK command strings through sdk and checks that none produces a
 * reply, then that a valid getIdentity and a guest login each add exactly one reply, so a rejected
 * command leaves routing usable.
 */
package com.alritra.jobs;

import static org.junit.Assert.assertEquals;

import com.alritra.host.GameTest;

import org.cocos2dx.lib.GameCalls;
import org.junit.Test;

public class CommandRoutingTest extends GameTest {

    @Test
    public void badCommandsReachNothingAndTheNextCommandStillWorks() throws Exception {
        // Clearing GameCalls.LINES first means replies() counts only what this test causes.
        GameCalls.LINES.clear();
        // Covers unknown or mis-cased names, a numeric cmd, no cmd, broken JSON, empty text, a
        // top-level array and known commands with partial payloads.
        for (String bad : new String[] {
                "{\"cmd\":\"noSuchCommand\"}", "{\"cmd\":5}", "{\"type\":\"guest\"}", "{cmd:", "", "[1,2]",
                "{\"cmd\":\"Login\",\"type\":\"guest\"}",
                "{\"cmd\":\"login\"}",
                "{\"cmd\":\"zyy_getTokenByPhoneNumberPassword\",\"phoneNumber\":\"13800000001\",\"autoLogin\":\"1\"}",
                "{\"cmd\":\"payDiamond\",\"diamondId\":\"d1\"}",
                "{\"cmd\":\"zyy_bindUser\",\"phoneNumber\":\"13800000002\",\"code\":\"1\"}"}) {
            sdk(bad);
        }
        assertEquals(0, replies().size());

        sdk("{\"cmd\":\"getIdentity\",\"type\":\"guest\"}");
        assertEquals(1, replies().size());
        assertEquals(0, reply("identity_result").getInt("code"));
        sdk("{\"cmd\":\"login\",\"type\":\"guest\"}");
        assertEquals(2, replies().size());
        // Only reads userId: getInt throws, failing the test, if the field is missing or not a
        // number.
        reply("login_success_ret").getInt("userId");
    }
}
