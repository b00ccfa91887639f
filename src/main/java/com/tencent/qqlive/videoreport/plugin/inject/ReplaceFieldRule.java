package com.tencent.qqlive.videoreport.plugin.inject;

/**
 * The plugin's table of fields to replace: in each entry's class the field of that name is removed
 * and declared again from source, with an initializer when one is given. The table's entries are
 * not in the tree, so it holds none and {@link ReplaceFieldInjector} changes no class.
 */
public enum ReplaceFieldRule {
    ;

    private final String className;
    private final String fieldName;
    private final String fieldSourceCode;
    private final String initSourceCode;

    ReplaceFieldRule(String className, String fieldName, String fieldSourceCode, String initSourceCode) {
        this.className = className;
        this.fieldName = fieldName;
        this.fieldSourceCode = fieldSourceCode;
        this.initSourceCode = initSourceCode;
    }

    public String getClassName() {
        return className;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldSourceCode() {
        return fieldSourceCode;
    }

    public String getInitSourceCode() {
        return initSourceCode;
    }

    public boolean hasInitSourceCode() {
        return initSourceCode != null;
    }
}
