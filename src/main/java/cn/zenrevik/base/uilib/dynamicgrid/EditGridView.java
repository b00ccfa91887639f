/*
 * A GridView with an edit-mode flag that callers set, clear and read, and an optional listener
 * told when a touch is released over no item.
 */
package cn.zenrevik.base.uilib.dynamicgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class EditGridView extends GridView {
    boolean editMode = false;

    public EditGridView(Context context) {
        super(context);
    }

    public EditGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void enterEditMode() {
        editMode = true;
    }

    public void exitEditMode() {
        editMode = false;
    }

    public interface OnTouchBlankListener {
        public boolean onTouchBlank();
    }

    OnTouchBlankListener blankTouchListener = null;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // listen touch blank event
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                && null != blankTouchListener) {
            // pointToPosition gives -1 when no item lies under the point.
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            if (position == -1) {
                // The listener's result becomes the event result and the superclass never sees
                // this release; without a listener, or over an item, the event goes to the
                // superclass.
                return blankTouchListener.onTouchBlank();
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankListener listener) {
        blankTouchListener = listener;
    }
}
