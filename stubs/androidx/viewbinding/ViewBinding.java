// Stand-in for AndroidX view binding's runtime (androidx.databinding:viewbinding), which the
// registries here don't serve: the interface that generated bindings implement.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
