/*
 * Turns a map of named tasks into a start order. linkTasks makes each parent and child link
 * two-way, drops tasks whose parents are unregistered along with their descendants, and fills
 * indegree with each survivor's parent count. checkCycles then rejects any cycle with an
 * IllegalArgumentException that names its path. topologicalOrder consumes indegree with a queue of
 * ready tasks. The passed map and the Task2 parent and child lists are edited in place, so
 * sortTasks must call these three steps in this order.
 */
package app.dispatch;

import android.util.Log;

import app.modular.ModularDispatcher;
import app.startup2.IntHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

public class DependencyResolver {
    public static List<Task2> sortTasks(Map<String, Task2> tasks, ModularDispatcher dispatcher) {
        // 1. 初始化数据结构
        HashMap<String, IntHolder> indegree = new HashMap<>();
        // Must run first: it removes unusable tasks and leaves only registered child names, which
        // detectCycle and topologicalOrder look up without null checks.
        linkTasks(tasks, indegree, dispatcher);
        checkCycles(tasks);
        return topologicalOrder(tasks,indegree, dispatcher);
    }

    public static void checkCycles(Map<String, Task2> tasks) {
        for (String taskName : tasks.keySet()) {
            detectCycle(tasks, taskName, new HashSet<>(), new LinkedList<>());
        }
    }

    // DFS检测循环
    public static void detectCycle(Map<String, Task2> tasks,String taskName,Set<String> visited, LinkedList<String> stack) {
        // visited holds exactly the names on the current path, since each name is removed on the
        // way back out, so meeting one again means the path loops back to it; with stack [A, B]
        // and A reached again, the message reads A -> B -> A.
        if (!visited.add(taskName)) {

            int startIndex = stack.indexOf(taskName);
            StringBuilder path = new StringBuilder("检测到循环依赖: ");
            for (int idx = startIndex; idx < stack.size(); idx++) {
                path.append(stack.get(idx)).append(" -> ");
            }
            path.append(taskName);
            throw new IllegalArgumentException(path.toString());
        }


        stack.addLast(taskName);
       List<String> children = tasks.get(taskName).getChildren();
        for (String childName : children) {
            detectCycle(tasks, childName, visited, stack);
        }
        stack.removeLast();
        // Removing the name lets diamond shapes such as A->B->D and A->C->D reach D twice without
        // a false cycle report.
        visited.remove(taskName);
    }

    public static List<Task2> topologicalOrder(Map<String, Task2> tasks,HashMap<String, IntHolder> indegree,ModularDispatcher dispatcher) {
        // 拓扑排序结果
        List<Task2> result = new ArrayList<>();
        Queue<Task2> queue = new LinkedList<>();

        // 入度为0的任务入队
        for (Task2 task : tasks.values()) {
            // Counts are the parent counts set by linkTasks, so only tasks with no parents seed
            // the queue.
            if (indegree.get(task.getName()).getValue() == 0) {
                queue.add(task);
            }
        }

        // 处理队列
        while (!queue.isEmpty()) {
            Task2<?> current = queue.poll();
            result.add(current);

            // 处理当前任务的依赖
            for (String childName : current.getChildren()) {
                Task2 child = tasks.get(childName );

                // 更新依赖计数
                IntHolder counter = indegree.get(childName);
                // Each placed parent lowers the child's count by one, and the child is queued only
                // when its last parent is placed, so a task follows all of its parents in the
                // result.
                counter.setValue(counter.getValue() - 1);

                if (counter.getValue() == 0) {
                    queue.add(child);
                }
            }
        }

        return result;
    }

    public static void linkTasks(Map<String, Task2> tasks,HashMap<String, IntHolder> indegree,ModularDispatcher dispatcher) {
        // Iterating a copy lets tasks.remove run inside the loop without disturbing the iteration.
        Map<String,Task2> originTasks = new HashMap<>();
        originTasks.putAll(tasks);
        taskLoop:
        for (Task2<?> task : originTasks.values()) {
            for(String parent : task.getParents()) {
                Task2 parentTask = tasks.get(parent);
                if(parentTask == null) {
                    String p = "进程：" + dispatcher.getScheduler().getProcessName();
                    String c = "条件集：" + dispatcher.getConditions().toString();
                    String pC = "任务：" + task.getName() + "的父任务：" + parent + "没有注册！";
                    Log.w("ModularDispatcher", p + "\n" + c + "\n" + pC);
                    // Links this task already added to earlier parents' children lists are left
                    // here and cleared later by retainAll.
                    tasks.remove(task.getName());
                    // 父任务缺失时跳过该任务的子任务处理
                    continue taskLoop;
                }
                if(!parentTask.getChildren().contains(task.getName())) {
                    parentTask.getChildren().add(task.getName());
                }
            }
            // Children are walked from a copy because unregistered names are removed from the live
            // list inside the loop.
            List<String> list = new ArrayList<>();
            list.addAll(task.getChildren());
            for (String child : list) {
                Task2 childTask = tasks.get(child);
                if(childTask == null) {
                    String p = "进程：" + dispatcher.getScheduler().getProcessName();
                    String c = "条件集：" + dispatcher.getConditions().toString();
                    String pC = "任务：" + task.getName() + "的子任务：" + child + "没有注册！";
                    Log.w("ModularDispatcher", p + "\n" + c + "\n" + pC);
                    task.getChildren().remove(child);
                    continue;
                }
                if(!childTask.getParents().contains(task.getName())) {
                    childTask.getParents().add(task.getName());
                }
            }

        }
        // A task whose parent was dropped is dropped too, whichever order the loop above met them in.
        boolean dropped = true;
        // Each pass removes tasks with any parent missing from the map: with C under B and B under
        // an unregistered A, one pass may keep C and only a later pass, after B is gone, removes
        // it.
        while (dropped) {
            dropped = false;
            for (Iterator<Task2> it = tasks.values().iterator(); it.hasNext(); ) {
                if (!tasks.keySet().containsAll(it.next().getParents())) {
                    it.remove();
                    dropped = true;
                }
            }
        }
        for (Task2 task : tasks.values()) {
            // Links to dropped children are cleared so every name left in the graph is registered.
            task.getChildren().retainAll(tasks.keySet());
            // The latch is sized after pruning, so it matches the indegree value stored next to
            // it.
            task.initLatch();
            indegree.put(task.getName(), new IntHolder(task.getParents().size()));
        }
        if(dispatcher.isDebug()) {
            StringBuilder b = new StringBuilder();
            b.append("收集父子:" + "\n");
            for (Task2 task : tasks.values()) {
                b.append("task:" + task.getClass().getSimpleName()).append(" parents:").append(task.getParents()).append(" children:").append(task.getChildren()).append("\n");
            }
            Log.i("DependencyResolver",b.toString());
        }
    }
}
