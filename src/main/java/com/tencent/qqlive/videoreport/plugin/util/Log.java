package com.tencent.qqlive.videoreport.plugin.util;

import groovy.lang.Closure;

/** The plugin's build log: a debug message is built (by its closure) only when the level lets it through. */
public class Log {
    public enum Level { DEBUG, INFO }

    private static Level level = Level.INFO;

    public static void setLevel(Level newLevel) {
        level = newLevel;
    }

    public static void d(Closure<?> message) {
        if (level == Level.DEBUG) {
            System.out.println(message.call());
        }
    }

    public static void i(String message) {
        System.out.println(message);
    }
}
