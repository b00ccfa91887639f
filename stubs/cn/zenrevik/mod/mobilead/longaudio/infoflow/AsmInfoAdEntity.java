// Stand-in for an information-flow ad of the play page (cn.zenrevik.mod.mobilead.longaudio.infoflow,
// an ad SDK's loaded ad), written from this project's callers: the chapter it was asked for.
package cn.zenrevik.mod.mobilead.longaudio.infoflow;

public class AsmInfoAdEntity {
    public final long bookId;
    public final long chapterId;

    public AsmInfoAdEntity(long bookId, long chapterId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
    }
}
