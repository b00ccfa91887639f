package com.tencent.qqlive.videoreport.plugin.inject;

import java.util.Collections;
import java.util.List;

import com.tencent.qqlive.videoreport.plugin.util.MethodInfo;

/**
 * A statement to insert into a method: an entry of the build script's {@code dtAOPConfig.insertRules}
 * container (made by name, its properties set by the script) or of the plugin's own rules.
 */
public class CodeInsertRule {
    public static final int INSERT_BEFORE = 0;
    public static final int INSERT_AFTER = 1;

    private final String name;
    private MethodInfo methodInfo;
    private String insertStatement;
    private int insertPosition = INSERT_BEFORE;
    private boolean active = true;
    private boolean matchChild;
    private boolean matchEmpty;

    /**
     * The plugin's own rules, applied before the build script's. They are not in the tree (they call
     * the report SDK, which is not here either), so there are none.
     */
    public static List<CodeInsertRule> getRules() {
        return Collections.emptyList();
    }

    public CodeInsertRule(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public MethodInfo getMethodInfo() {
        return methodInfo;
    }

    public void setMethodInfo(MethodInfo methodInfo) {
        this.methodInfo = methodInfo;
    }

    public String getInsertStatement() {
        return insertStatement;
    }

    public void setInsertStatement(String insertStatement) {
        this.insertStatement = insertStatement;
    }

    public int getInsertPosition() {
        return insertPosition;
    }

    public void setInsertPosition(int insertPosition) {
        this.insertPosition = insertPosition;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Whether subclasses of the method's class get the statement too. */
    public boolean matchChild() {
        return matchChild;
    }

    public void setMatchChild(boolean matchChild) {
        this.matchChild = matchChild;
    }

    /** Whether a method with an empty body gets the statement too. */
    public boolean matchEmpty() {
        return matchEmpty;
    }

    public void setMatchEmpty(boolean matchEmpty) {
        this.matchEmpty = matchEmpty;
    }
}
