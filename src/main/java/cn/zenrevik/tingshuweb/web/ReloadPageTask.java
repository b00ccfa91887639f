/*
 * Runnable that, when run, has the task's jsInterface reload the page.
 */
package cn.zenrevik.tingshuweb.web;

class ReloadPageTask implements Runnable {
    final JsActionTask task;

    ReloadPageTask(JsActionTask task) {
        this.task = task;
    }

    public void run() {
        task.jsInterface.reloadPage();
    }
}
