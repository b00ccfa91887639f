/*
 * Empty abstract base, generic over two JceStruct types, declaring no members.
 */
package app.wns.agent;

import com.qq.taf.jce.JceStruct;

public abstract class JceRequestAgent<R extends JceStruct, Q extends JceStruct> {

}
