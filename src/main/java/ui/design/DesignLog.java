/*
 * Static logging facade over the Logger taken from DesignConfig once, when the class initializes.
 * Every method except debug prefixes the tag with "[DESIGN]-" before delegating.
 */
package ui.design;

import androidx.annotation.RestrictTo;

import app.resources2.DesignConfig;

import logging.Logger;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class DesignLog {

    public static final Logger logger = DesignConfig.getLogDelegate();

    public static void info(String cls,String msg) {
        logger.i("[DESIGN]-" + cls, msg);
    }

    public static void error(String cls,String msg) {
        logger.e("[DESIGN]-" + cls, msg);
    }

    public static void debug(String cls,String msg) {
        // The tag goes through without the prefix, so filters on "[DESIGN]-" miss debug output.
        logger.d(cls,msg);
    }

    public static void warn(String cls,String msg) {
        logger.w("[DESIGN]-" + cls, msg);
    }

    public static void exception(String cls, Throwable throwable){
        logger.e("[DESIGN]-" + cls, throwable);
    }


}
