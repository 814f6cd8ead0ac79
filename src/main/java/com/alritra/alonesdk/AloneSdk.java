/*
 * Holds process-wide singletons: two injectors built when the class loads, a lazily built AloneApi
 * and a log flag. Configs and LogManager are fetched from their own singletons on each call.
 */
package com.alritra.alonesdk;

import com.alritra.alonesdk.internal.config.Configs;
import com.alritra.alonesdk.internal.log.LogManager;

/**
 * Static entry point of the account SDK: the service API, its settings, the lifecycle hooks and
 * the BI logger.
 */
public class AloneSdk {

    /**
     * volatile, so a value set through logEnable on one thread is seen by isLogEnable on other
     * threads.
     */
    private static volatile boolean logEnable = false;
    private static AloneApi aloneApi;
    /**
     * Both injectors are created when the class loads, and every caller gets the same objects.
     */
    private static final AppInjector appInjector = new AppInjector();
    private static final ActInjector actInjector = new ActInjector();

    /**
     * synchronized, so concurrent first calls create only one AloneApi.
     */
    public static synchronized AloneApi getAloneApi() {
        if (aloneApi == null) {
            aloneApi = new AloneApi();
        }
        return aloneApi;
    }

    /**
     * pkg() returns the one shared Configs instance, so settings made here are the ones read
     * elsewhere through pkg() and string().
     */
    public static Configs getConfigs() {
        return Configs.pkg();
    }

    public static AppInjector getAppInjector() {
        return appInjector;
    }

    public static ActInjector getActInjector() {
        return actInjector;
    }

    public static LogManager getBiLogger() {
        return LogManager.get();
    }

    public static void logEnable(boolean enable) {
        logEnable = enable;
    }

    public static boolean isLogEnable() {
        return logEnable;
    }
}
