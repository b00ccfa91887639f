package lib.skin.core.model;

/** A span of a text that takes a skin colour: characters start..end, of the given type (1 = text colour). */
public class SkinSpan {
    public int type;
    public int start;
    public int end;
    /** The colour resource the span takes. */
    public int colorRes;
}
