/*
 * Declares an empty final class that holds no constants or methods.
 */
package com.lordaren.lib_webbridge.api.tmebase.base;

public final class TmebaseBaseConstants {
}
