// Stand-in for the Cocos2d-x engine's Cocos2dxJavascriptJavaBridge: the script the app hands to the
// JS engine is recorded as a "[js]" line instead of being run.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String js) {
        GameCalls.js(js);
    }
}
