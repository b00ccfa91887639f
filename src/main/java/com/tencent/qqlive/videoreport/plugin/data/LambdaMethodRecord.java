package com.tencent.qqlive.videoreport.plugin.data;

/** A lambda's bootstrap entry in a class: the method it refers to and the interface it implements. */
public class LambdaMethodRecord {
    public String methodClassName;
    public String methodRefName;
    public String methodRefType;
    public String interfaceClassName;
    public String interfaceMethodName;

    @Override
    public String toString() {
        return "LambdaMethodRecord{" + methodClassName + "." + methodRefName + methodRefType
                + " as " + interfaceClassName + "." + interfaceMethodName + "}";
    }
}
