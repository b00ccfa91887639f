package module.app.core.vip;

/** The pay model of listening to and downloading songs: qualities, rights and operations. */
public final class DownloadModel {
    private DownloadModel() {
    }

    /** Qualities a right is granted for, lowest first: low, high, super, flac. */
    public enum AuthQuality {
        L, H, S, F
    }

    /**
     * What a song needs, or what the user holds, to play or download it. VIP is declared before
     * ALBUM and SONG: sorting the held rights puts the membership first.
     */
    public enum AuthType {
        FREE, VIP, ALBUM, SONG, VIP_BUY, ALBUM_BUY, SONG_BUY, ALBUM_VIP, SONG_VIP
    }

    public enum OperationType {
        PLAY, DOWNLOAD
    }

    /**
     * What a charge was asked for: listening to a song, downloading one or a batch, paying for a
     * song, or exporting; the pay page goes on with that job once the payment succeeds.
     */
    public enum DownloadedAlbumPresenter {
        SINGLE_LISTEN, SINGLE_DOWNLOAD, BATCH_DOWNLOAD, SINGLE_PAY, EXPORT
    }
}
