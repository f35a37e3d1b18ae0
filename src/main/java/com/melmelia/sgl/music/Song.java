/*
 * Holds the details of one song as filled in by SongTask and SearchTask, with package-private
 * setters so only this package writes them. Every field has a public getter except location, which
 * MusicPlayer.playSong reads directly. getCoverUrl derives a large-cover address from the logo.
 */
package com.melmelia.sgl.music;

/**
 * 歌曲对象
 *
 */
public final class Song {
    /**
     * 歌曲ID
     */
    int id;
    /**
     * 歌曲名
     */
    String name;
    /**
     * 歌手名
     */
    String artistName;
    /**
     * 歌手ID
     */
    int artistId;
    /**
     * 专辑名
     */
    String albumName;
    /**
     * 专辑ID
     */
    int albumId;
    /**
     * 专辑小图logo地址
     */
    String logo;
    /**
     * 歌曲地址
     */
    String location;

    public final int getId() {
        return id;
    }

    final void setId(int id) {
        this.id = id;
    }

    final void setName(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    final void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    public final int getArtistId() {
        return artistId;
    }

    final void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public final String getArtistName() {
        return artistName;
    }

    final void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public final int getAlbumId() {
        return albumId;
    }

    final void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public final String getAlbumName() {
        return albumName;
    }

    final void setLogo(String logo) {
        this.logo = logo;
    }

    public final String getLogo() {
        return logo;
    }

    /**
     * 获取专辑大图
     *
     * @return coverUrl
     */
    public final String getCoverUrl() {
        // Returns null when the logo has no underscore-digit suffix, e.g. "x.jpg"; "x_2.jpg"
        // becomes "x_1.jpg".
        return MusicPlayer.toLargeCoverUrl(logo);
    }

    final void setLocation(String location) {
        this.location = location;
    }
}
