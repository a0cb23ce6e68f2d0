/* Replacement for the Ximalaya open SDK (written from its callers in this app): the album that a track belongs to. */
package com.ximalaya.ting.android.opensdk.model.album;

public class SubordinatedAlbum {
    private final long albumId;

    public SubordinatedAlbum(long albumId) {
        this.albumId = albumId;
    }

    public long getAlbumId() {
        return albumId;
    }
}
