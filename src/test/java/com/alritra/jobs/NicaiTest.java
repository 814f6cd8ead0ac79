/*
 * Checks that callNicaiEncode and callNicaiDecode round-trip text, including non-ASCII characters,
 * and that decode hands back input it cannot decode unchanged: null, empty text and text that is
 * not Base64.
 */
package com.alritra.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.alritra.host.GameTest;
import com.alritra.main.FrameworkHelper;

import org.junit.Test;

public class NicaiTest extends GameTest {

    @Test
    public void encodeThenDecodeGivesTheTextBack() throws Exception {
        // Mixed CJK and ASCII characters make the round trip cover multi-byte UTF-8.
        String text = "{\"cmd\":\"login\",\"params\":{\"userId\":10086,\"name\":\"鱼王 fish king\"}}";
        String coded = gl(() -> FrameworkHelper.callNicaiEncode(text));
        assertNotEquals(text, coded);
        assertEquals(text, gl(() -> FrameworkHelper.callNicaiDecode(coded)));
    }

    @Test
    public void emptyAndNonBase64AreReturnedAsTheyAre() throws Exception {
        assertEquals("", gl(() -> FrameworkHelper.callNicaiEncode("")));
        assertNull(gl(() -> FrameworkHelper.callNicaiDecode(null)));
        assertEquals("", gl(() -> FrameworkHelper.callNicaiDecode("")));
        assertEquals("not base64!", gl(() -> FrameworkHelper.callNicaiDecode("not base64!")));
    }
}
