package com.tencent.qqlive.videoreport.plugin.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The method a rule edits: its class, name and parameter class names; a template matches the first
 * declared method of that name whose parameters are subtypes of these.
 */
public class MethodInfo {
    private String className;
    private String methodName;
    private List<String> methodParams = new ArrayList<>();
    private boolean template;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public List<String> getMethodParams() {
        return methodParams;
    }

    public void setMethodParams(List<String> methodParams) {
        this.methodParams = methodParams;
    }

    public boolean isTemplate() {
        return template;
    }

    public void setTemplate(boolean template) {
        this.template = template;
    }
}
