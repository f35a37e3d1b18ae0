/*
 * Music recommendation from the XIAMI source carrying track, artist and album ids and names plus a
 * logo. The constructor fixes source XIAMI and type MUSIC, uses the track id as decimal text for
 * the target id, and copies the title into the base name that getMusicName reads.
 */
package com.soldalor.common.data;

/**
 * XiamiMusicRecommendMessage is music sharing from Xiami.
 *
 */
public class XiamiMusicRecommendMessage extends RecommendMessage {

  private static final long serialVersionUID = 1L;

  private int albumId;

  @SizeLimit(128)
  private String album;

  @SizeLimit(128)
  private String artist;

  private int artistId;

  @SizeLimit(128)
  private String logo;

  private int musicId;

  @SizeLimit(128)
  private String title;

  XiamiMusicRecommendMessage() {
    // Instances made without arguments still report type MUSIC; every other field keeps its
    // default.
    setRecommendType(RecommendType.MUSIC);
  }

  public XiamiMusicRecommendMessage(long timestamp, IfriendId senderId, String message,
      int musicId, String title, int artistId, String artist, int albumId, String album, String logo) {
    // Example: musicId 12345 becomes target id "12345".
    super(timestamp, senderId, message, RecommendSource.XIAMI, RecommendType.MUSIC, String.valueOf(musicId));
    setName(title);
    this.musicId = musicId;
    this.title = title;
    this.artistId = artistId;
    this.artist = artist;
    this.albumId = albumId;
    this.album = album;
    this.logo = logo;
  }

  public String getAlbum() {
    return album;
  }

  public int getAlbumId() {
    return albumId;
  }

  public String getArtist() {
    return artist;
  }

  public int getArtistId() {
    return artistId;
  }

  public String getLogo() {
    return logo;
  }

  public int getMusicId() {
    return musicId;
  }

  /**
   * Reads the base name set from the title in the constructor, not the title field.
   */
  public String getMusicName() {
    return getName();
  }

  public String getTitle() {
    return title;
  }
}
