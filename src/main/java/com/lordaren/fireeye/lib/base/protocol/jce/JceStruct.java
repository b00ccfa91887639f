package com.lordaren.fireeye.lib.base.protocol.jce;

import com.qq.taf.jce.JceOutputStream;

import java.io.Serializable;

/**
 * Base for serializable JCE structs. toString calls display at level 0, so a subclass's display
 * decides how it prints.
 */
abstract public class JceStruct implements Serializable  {

    /**
     * java jce return toString
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        display(sb, 0);

        return sb.toString();
    }

    /**
     * JavaJce encode
     *
     * @param _os
     *          JceOutputStream object
     */
    abstract public void writeTo(JceOutputStream _os);

    /**
     * JavaJce print
     *
     * @param _os
     *          StringBuilder to append to
     * @param _level
     *          display level
     */
    abstract public void display(StringBuilder _os, int _level);
}
