/*
 * Contract for a schedulable job: state checks, a run step and a repeat interval.
 */
package com.igexin.push.extension.distribution.gws.task;

public interface Schedulable {

    boolean isDone();

    boolean canRun();

    boolean isRepeating();

    boolean isEnabled();

    void execute();

    long getInterval();
}
