/*
 * Defines an unchecked exception for the design system that also implements RuntimeMarker, so
 * callers can catch it by either type.
 */
package kk.design.contact.exc;

import markers.RuntimeMarker;

//设计系统中的异常标志
public class DesignRuntimeException extends RuntimeException implements RuntimeMarker {

    public DesignRuntimeException(String message) {
        super(message);
    }

    public DesignRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }
}
