// Stand-in for the image viewer library's start margins (mojito.MojitoMarginParams), written from
// this project's callers: the thumbnail's bounds that the viewer opens from.
package mojito;

public class MojitoMarginParams {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
