/*
 * Subclasses MeizuPushReceiver unchanged, inheriting all its push handling.
 */
package cn.zenrevik.tingshu.lite;

import org.android.agoo.mezu.MeizuPushReceiver;

public class MZPushReceiver extends MeizuPushReceiver {

}
