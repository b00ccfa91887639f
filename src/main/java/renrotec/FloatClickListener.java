/*
 * Single-method callback that receives the view that was clicked.
 */
package renrotec;

import android.view.View;

public interface FloatClickListener {

    public void onViewClick(View view);
}
