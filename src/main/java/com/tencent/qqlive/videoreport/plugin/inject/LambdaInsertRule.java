package com.tencent.qqlive.videoreport.plugin.inject;

/**
 * The plugin's table of lambda rules: a lambda or method reference made for an interface method
 * (its interface, the method reference's parameter descriptor and the interface method's name) gets
 * the statement in the method it points to, its {@code $n} arguments taken from the first
 * {@code paramSize} parameters. The table's entries are not in the tree (they call the report SDK,
 * which is not here either), so it holds none and {@link LambdaHandleInjector} changes no class.
 */
public enum LambdaInsertRule {
    ;

    private final String interfaceClassName;
    private final String interfaceParam;
    private final String interfaceMethodName;
    private final int paramSize;
    private final String insertStatement;
    private final int insertPosition;

    LambdaInsertRule(String interfaceClassName, String interfaceParam, String interfaceMethodName, int paramSize,
            String insertStatement, int insertPosition) {
        this.interfaceClassName = interfaceClassName;
        this.interfaceParam = interfaceParam;
        this.interfaceMethodName = interfaceMethodName;
        this.paramSize = paramSize;
        this.insertStatement = insertStatement;
        this.insertPosition = insertPosition;
    }

    public String getInterfaceClassName() {
        return interfaceClassName;
    }

    public String getInterfaceParam() {
        return interfaceParam;
    }

    public String getInterfaceMethodName() {
        return interfaceMethodName;
    }

    public int getParamSize() {
        return paramSize;
    }

    public String getInsertStatement() {
        return insertStatement;
    }

    public int getInsertPosition() {
        return insertPosition;
    }
}
