/*
 * Base for a task in the dependency graph. The constructor records declared parent and child names
 * except those the dispatcher already reports finished. The resolver then adds the reverse links
 * and calls initLatch. A runner blocks in awaitParents until countDown has run once per parent,
 * then calls execute with the metadata.
 */
package app.dispatch;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.jetbrains.annotations.NotNull;

import app.init.InitTask;
import app.modular.ModularDispatcher;
import app.startup2.AppConfig;

public   abstract class Task2<MetaData> implements   InitTask {
  public MetaData metaData;
  public String name;
  public List<String> parents = new ArrayList<>();
  public List<String> children = new ArrayList<>();
  public CountDownLatch latch;

    public Task2() {
        List<String> parents = getDeclaredParents();
        if (parents != null) {
            // Finished parents are skipped so the latch never waits on a task that has already
            // run.
            for (String parent : parents) {
                if (!ModularDispatcher.isFinished(parent)) {
                    this.parents.add(parent);
                }
            }
        }
        List<String> children = getDeclaredChildren();
        if(children != null) {
            for (String child : children){
                if(!ModularDispatcher.isFinished(child)) {
                    this.children.add(child);
                }
            }
        }
    }

  public   void  awaitParents() {
    try {
      latch.await();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }


    public       abstract      void    execute(@NotNull AppConfig context, MetaData metaData);

    public List<String> getDependencies() {
        return null;
    }

    public List<String> getDeclaredParents() {
        return null;
    }

    public List<String> getDeclaredChildren() {
        return null;
    }

    public List<String> getChildren() {
        return children;
    }

    public MetaData getMetaData() {
        return metaData;
    }

    public List<String> getParents() {
    return parents;
  }

  @NotNull
  public final String getName() {
    return name;
  }

  public boolean isNameEmpty() {
    return ModularDispatcher.isFinished(name);
  }

  public   void  countDown() {
    latch.countDown();
  }

    // 后台线程优先级
    public int getPriority() {
        // Passed to Process.setThreadPriority, where higher numbers mean lower priority.
        return 10;
    }

    public void initLatch() {
        // Must be called once the parents list is final; a zero count lets awaitParents return at
        // once.
        latch = new CountDownLatch(parents.size()); // 初始化倒数锁
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }
}
