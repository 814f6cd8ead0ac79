// Stand-in for the game's side of the JNI bridge (its C++ engine and JS scripts): each call the app
// makes into the game is printed as one line and kept in LINES for tests to read.
package org.cocos2dx.lib;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public class GameCalls {
    public static final List<String> LINES = Collections.synchronizedList(new ArrayList<String>());

    /** Called by the natives of com.alritra.main.FrameworkHelper with the call's name and arguments. */
    public static void game(String name, Object[] args) {
        StringBuilder line = new StringBuilder("[game] ").append(name).append('(');
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (i > 0) line.append(", ");
            if (arg instanceof byte[]) {
                line.append("byte[").append(((byte[]) arg).length).append(']');
            } else if (arg != null && name.equals("onSDKCallJSFunction")) {
                // The SDK sends its JSON in base64.
                line.append(new String(Base64.getMimeDecoder().decode((String) arg), StandardCharsets.UTF_8));
            } else {
                line.append(arg);
            }
        }
        record(line.append(')').toString());
    }

    public static void js(String script) {
        record("[js] " + script);
    }

    private static void record(String line) {
        System.out.println(line);
        LINES.add(line);
    }
}
