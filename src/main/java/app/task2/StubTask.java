/*
 * Declares a final BaseTask subclass that adds no members of its own.
 */
package app.task2;

import app.core.BaseTask;

public final class StubTask extends BaseTask {
}
