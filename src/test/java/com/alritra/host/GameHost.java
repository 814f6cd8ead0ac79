/*
 * Drives one running app from a line-based script. run starts the app once and feeds each line to
 * call; call finds a public static method by reflection, converts its arguments with convert, and
 * runs it on the GL thread through GameApp.onGL. A failing line is reported and does not stop the
 * lines after it. GameApp.idle runs after every line, so queued work settles before the next call.
 */
package com.alritra.host;

import com.ads.adbox.AdboxJSBridge;
import com.alritra.main.FrameworkHelper;
import com.alritra.main.GameActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app, then reads the game's calls from standard input, one a line:
 * "FrameworkHelper.method args" or "AdboxJSBridge.method args". With one parameter the rest of
 * the line is the argument; with more, arguments are split on spaces and the last one takes the
 * rest. Each call runs on the GL thread; its return value is printed as "=> value" (an array as
 * its items).
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {

    @Test
    public void run() throws Exception {
        // The app starts once, and every input line acts on this same GameActivity.
        GameActivity activity = GameApp.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            // Skipping "#" lines lets a script carry notes between calls.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                call(activity, line);
            } catch (Exception e) {
                // The innermost cause is the game's own error: Method.invoke wraps it in
                // InvocationTargetException, and FutureTask.get wraps that in ExecutionException.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                System.out.println("!! " + line + ": " + cause);
            }
            // This also runs after a failed line, so work queued by that call drains before the
            // next one.
            GameApp.idle();
        }
    }

    private static void call(GameActivity activity, String line) throws Exception {
        // The target is split from the arguments at the first space.
        // "FrameworkHelper.hideSplashView" alone gives an empty rest.
        int space = line.indexOf(' ');
        String target = space < 0 ? line : line.substring(0, space);
        String rest = space < 0 ? "" : line.substring(space + 1);
        int dot = target.indexOf('.');
        // A target without a dot gives dot = -1, so substring(0, -1) throws, and run reports it
        // for that line.
        String owner = target.substring(0, dot);
        Class<?> type = "AdboxJSBridge".equals(owner) ? AdboxJSBridge.class
                : "FrameworkHelper".equals(owner) ? FrameworkHelper.class : null;
        if (type == null) {
            throw new IllegalArgumentException("unknown class " + owner);
        }
        String name = target.substring(dot + 1);
        // getMethods includes inherited public methods. Overloads are tried in whatever order it
        // returns them, and the first that fits is used.
        for (Method method : type.getMethods()) {
            int count = method.getParameterCount();
            // A candidate must be static, not native, and have the same name. It must also take
            // zero parameters exactly when the line has no argument text.
            if (!method.getName().equals(name) || !Modifier.isStatic(method.getModifiers())
                    || (count == 0) != rest.isEmpty() || Modifier.isNative(method.getModifiers())) {
                continue;
            }
            // With the split limit, extra spaces stay in the last argument: "a b c d" for three
            // parameters gives "a", "b" and "c d". Doubled spaces yield empty parts.
            String[] parts = count <= 1 ? new String[] {rest} : rest.split(" ", count);
            // A line with too few words for this overload moves on to the next one. A
            // zero-parameter method has a single empty part, which the count > 0 test lets
            // through.
            if (parts.length != count && count > 0) {
                continue;
            }
            Object[] args = new Object[count];
            for (int i = 0; i < count; i++) {
                // A conversion error such as "abc" for an int throws out of call and does not try
                // another overload.
                args[i] = convert(method.getParameterTypes()[i], parts[i]);
            }
            // onGL blocks until the GL thread has run the call, then rethrows any failure in
            // wrapped form.
            Object result = GameApp.onGL(activity, () -> method.invoke(null, args));
            if (method.getReturnType() != void.class) {
                // Object arrays print as their items. Primitive arrays are not Object[] and print
                // in their default form, and a null result prints "=> null".
                System.out.println("=> " + (result instanceof Object[]
                        ? Arrays.toString((Object[]) result) : result));
            }
            return;
        }
        // Reached when no public static method matched the name, the modifiers and the argument
        // count.
        throw new IllegalArgumentException("no such call " + target + " with these arguments");
    }

    /**
     * Only int, long, double and boolean are parsed, and parseBoolean gives false for anything but
     * "true", e.g. "yes". Any other parameter type, even Integer, gets the raw string, and invoke
     * then fails with a type mismatch.
     */
    private static Object convert(Class<?> type, String value) {
        if (type == int.class) {
            return Integer.parseInt(value);
        } else if (type == long.class) {
            return Long.parseLong(value);
        } else if (type == double.class) {
            return Double.parseDouble(value);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(value);
        }
        return value;
    }
}
