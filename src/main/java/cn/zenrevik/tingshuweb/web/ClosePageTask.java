/*
 * Runnable that, when run, has the task's jsInterface close the current page.
 */
package cn.zenrevik.tingshuweb.web;

class ClosePageTask implements Runnable {
    final JsActionTask task;

    ClosePageTask(JsActionTask task) {
        this.task = task;
    }

    public void run() {
        task.jsInterface.closeCurrentPage();
    }
}
