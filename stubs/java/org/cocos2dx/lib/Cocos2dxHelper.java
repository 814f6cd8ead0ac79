// Stand-in for the Cocos2d-x engine's Cocos2dxHelper: keeps the sound-stream limit the game sets.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    private static int maxSimultaneousStreams;

    public static void setMaxSimultaneousStreams(int max) {
        maxSimultaneousStreams = max;
    }

    public static int getMaxSimultaneousStreams() {
        return maxSimultaneousStreams;
    }
}
