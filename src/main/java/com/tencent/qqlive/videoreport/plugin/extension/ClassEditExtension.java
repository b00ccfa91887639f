/*
 * Holds a Gradle container of named code insertion rules created from the project. A build script
 * fills it through the insertRules block, and the plugin reads it back as a plain iterable.
 */
package com.tencent.qqlive.videoreport.plugin.extension;

import com.tencent.qqlive.videoreport.plugin.inject.CodeInsertRule;

import org.gradle.api.Action;
import org.gradle.api.NamedDomainObjectContainer;
import org.gradle.api.Project;

public class ClassEditExtension {

    private final NamedDomainObjectContainer<CodeInsertRule> insertRules;

    public ClassEditExtension(Project project) {
        insertRules = project.container(CodeInsertRule.class);
    }

    public Iterable<CodeInsertRule> getCodeInsertRules() {
        return insertRules;
    }

    /**
     * The closure runs directly on the stored container, so any rule it adds appears in
     * getCodeInsertRules.
     */
    public void insertRules(Action<NamedDomainObjectContainer<CodeInsertRule>> action) {
        action.execute(insertRules);
    }
}
