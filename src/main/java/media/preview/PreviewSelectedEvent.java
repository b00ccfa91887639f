/*
 * An immutable event that carries a preview's last position, whether its selected state changed,
 * and a picture type. Equality, hashing and the text form are all built from these three fields.
 */
package media.preview;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PreviewSelectedEvent {
    public final int lastPosition;
    public final boolean selectedStateChange;
    public final int picType;

    public PreviewSelectedEvent(int lastPosition, boolean selectedStateChange, int picType) {
        this.lastPosition = lastPosition;
        this.selectedStateChange = selectedStateChange;
        this.picType = picType;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Equal only to another PreviewSelectedEvent whose three fields all match.
        if (this == obj) return true;
        if (!(obj instanceof PreviewSelectedEvent)) return false;
        PreviewSelectedEvent other = (PreviewSelectedEvent) obj;
        if (this.lastPosition != other.lastPosition) return false;
        if (this.selectedStateChange != other.selectedStateChange) return false;
        if (this.picType != other.picType) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.lastPosition;
        // Each field is folded in with the factor 31. For example, position 2, changed true and
        // type 3 give (2*31+1)*31+3 = 1956.
        result = result * 31 + (selectedStateChange ? 1 : 0);
        result = result * 31 + this.picType;
        return result;
    }

    @NotNull
    @Override
    public String toString() {
        return "PreviewSelectedEvent(" +
                "lastPosition=" + this.lastPosition +
                ", selectedStateChange=" + this.selectedStateChange +
                ", picType=" + this.picType +
                ")";
    }
}
