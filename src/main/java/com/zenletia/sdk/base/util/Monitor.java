/*
 * Lazily created singleton that logs each report at warn level, for example "report 3/7 login",
 * with the throwable's stack trace.
 */
package com.zenletia.sdk.base.util;

/**
 * Reports SDK events and exceptions, each with its event and error codes, to the log.
 */
public class Monitor {
    private static Monitor instance;
    private final Logger logger = new Logger("Monitor");

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized Monitor getInstance() {
        if (instance == null) {
            instance = new Monitor();
        }
        return instance;
    }

    public void report(int event, int code, String type, Throwable throwable) {
        logger.warn("report " + event + "/" + code + " " + type, throwable);
    }
}
