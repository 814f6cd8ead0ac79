/*
 * Checks that payment commands with no completed payment end as recharge_failed_ret, or with no
 * reply at all, and that each failure text reaches the game. ORDER holds the fields the diamond
 * and coin commands share, and only sends one command and asserts it produced exactly one reply.
 */
package com.alritra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alritra.host.GameTest;

import org.cocos2dx.lib.GameCalls;
import org.junit.Test;

public class PaymentTest extends GameTest {
    private static final String ORDER = "\"diamondId\":\"d1\",\"diamondName\":\"Diamonds\",\"diamondCount\":\"10\","
            + "\"diamondPrice\":\"6\",\"appInfo\":\"info\",\"sdkName\":\"alritra\",\"userId\":\"10001\"";

    /**
     * Clears GameCalls.LINES, sends one command, asserts exactly one reply and returns that
     * reply's cmd; the command JSON labels a failed count.
     */
    private String only(String json) throws Exception {
        GameCalls.LINES.clear();
        sdk(json);
        assertEquals(json, 1, replies().size());
        return replies().get(0).getString("cmd");
    }

    @Test
    public void unpaidPayDiamondReachesGameAsRechargeFailed() throws Exception {
        assertEquals("recharge_failed_ret", only("{\"cmd\":\"payDiamond\"," + ORDER + "}"));
    }

    @Test
    public void otherPayCommands() throws Exception {
        assertEquals("recharge_failed_ret", only("{\"cmd\":\"consumeDiamond\"," + ORDER + "}"));
        assertEquals("recharge_failed_ret", only("{\"cmd\":\"buyCoinDirect\"," + ORDER + "}"));
        // buyCoinDirectH5 answers when appId is given; the same command without appId, below, gets
        // no reply.
        assertEquals("recharge_failed_ret", only("{\"cmd\":\"buyCoinDirectH5\"," + ORDER + ",\"appId\":\"7\",\"payData\":\"p\"}"));

        GameCalls.LINES.clear();
        sdk("{\"cmd\":\"buyCoinDirectH5\"," + ORDER + ",\"payData\":\"p\"}");
        String prod = "\"prodId\":\"p1\",\"prodName\":\"Pack\",\"prodPrice\":\"6\",\"payCode\":\"c\"";
        sdk("{\"cmd\":\"buy\"," + prod + "}");
        sdk("{\"cmd\":\"buyDanjiProduct\"," + prod + "}");
        // buy, buyDanjiProduct and getProductlist give no reply either.
        sdk("{\"cmd\":\"getProductlist\"}");
        assertTrue(replies().isEmpty());
    }

    @Test
    public void unpaidAnswersCarryTheirMessageToTheGame() throws Exception {
        sdk("{\"cmd\":\"payDiamond\"," + ORDER + "}");
        // Both commands answer with the same cmd but different info texts; reply returns the
        // newest match, so the second check reads consumeDiamond's answer.
        assertEquals("payment is not available: the order was not paid", reply("recharge_failed_ret").getString("info"));
        sdk("{\"cmd\":\"consumeDiamond\"," + ORDER + "}");
        assertEquals("consume is not available: nothing was paid", reply("recharge_failed_ret").getString("info"));
    }
}
