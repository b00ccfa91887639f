/*
 * ViewModel holding a LiveData for Configuration values and a list of weak references, which do
 * not keep their targets alive and may be cleared.
 */
package cn.zenrevik.tingshu.sv.component.ui.display;

import android.content.res.Configuration;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class DisplayViewModel extends ViewModel {

    public final MutableLiveData<Configuration> configLiveData = new MutableLiveData<>();
    public final LinkedList<WeakReference<Object>> windowRefs = new LinkedList<>();
}
