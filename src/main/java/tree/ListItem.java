/*
 * Base for list rows in a declarative view tree that can find the rows next to them. Each sibling
 * lookup takes the parent's child list, finds this item in it, and returns the neighbour only if
 * that neighbour is also a ListItem. Subclasses get plain Attr and Event objects.
 */
package tree;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import jalderel.view.BaseKRView;
import com.tencent.kuikly.core.base.DeclarativeBaseView;
import com.tencent.kuikly.core.base.Attr;
import com.tencent.kuikly.core.base.ViewContainer;

import com.tencent.kuikly.core.base.Event;

public abstract class ListItem extends BaseKRView<Attr, Event> {

    @Nullable
    public final ListItem getNextSibling() {
        // A parent that is not a ViewContainer counts as having no siblings.
        ViewContainer currentParentViewGroup = (ViewContainer) (!(getParent() instanceof ViewContainer) ? null : getParent());
        List<DeclarativeBaseView> sList = currentParentViewGroup == null ? null : currentParentViewGroup.getChildren();

        if (sList == null || sList.isEmpty()) {
            return null;
        }

        int index = sList.indexOf(this);
        // An item that is absent or already last has no next sibling; for example, at index 2 of 3
        // children the last index is 2, so the result is null.
        if (index < 0 || index == CollectionsKt.getLastIndex(sList)) {
            return null;
        }

        // A neighbour of another view type yields null rather than skipping ahead to a later
        // ListItem.
        DeclarativeBaseView nextJsPlugin = sList.get(index + 1);

        if (nextJsPlugin instanceof ListItem) {
            return (ListItem) nextJsPlugin;
        }
        return null;
    }

    @Nullable
    public final ListItem getPreviousSibling() {
        ViewContainer currentParentViewGroup = (ViewContainer) (!(getParent() instanceof ViewContainer) ? null : getParent());
        List<DeclarativeBaseView> sList = currentParentViewGroup == null ? null : currentParentViewGroup.getChildren();

        if (sList == null || sList.isEmpty()) {
            return null;
        }

        int index = sList.indexOf(this);

        // Covers both the first position and indexOf returning -1 when this item is absent.
        if (index - 1 < 0) {
            return null;
        }

        DeclarativeBaseView preJsPlugin = sList.get(index - 1);

        if(preJsPlugin instanceof ListItem) {
            return (ListItem) preJsPlugin;
        }
        return null;
    }

    @Override
    @NotNull
    public Attr createAttr() {
        return new Attr();
    }

    @Override
    @NotNull
    public Event createEvent() {
        return new Event();
    }
}
