/*
 * A BeePopFrameLayout subclass that stores a dismiss Runnable given through
 * setOnDismissClickRunnable; only subclasses can construct it.
 */
package kk.design.bee.pages;

import android.annotation.SuppressLint;

@SuppressLint("SetTextI18n")
public class ViewEditPanel extends BeePopFrameLayout {

    public Runnable dismissRunnable;

    protected ViewEditPanel(){
        super(null);
    }

    public void setOnDismissClickRunnable(Runnable runnable){
        this.dismissRunnable = runnable;
    }

}
