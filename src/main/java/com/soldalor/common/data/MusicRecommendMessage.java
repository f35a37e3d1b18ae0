/*
 * A RecommendMessage about a music track. The track id and name live in the inherited target id
 * and name, while artist and album details are size-limited strings. The constructor sets the
 * artist fields, which have no setters; the album fields come only from setters.
 */
package com.soldalor.common.data;

public class MusicRecommendMessage extends RecommendMessage {
  private static final long serialVersionUID = 1L;

  @SizeLimit(128)
  private String albumId;

  @SizeLimit(128)
  private String albumName;

  @SizeLimit(128)
  private String artistId;

  @SizeLimit(128)
  private String artistName;

  /**
   * Built with no arguments, the instance still reports its recommend type as MUSIC.
   */
  MusicRecommendMessage() {
    setRecommendType(RecommendType.MUSIC);
  }

  public MusicRecommendMessage(long timestamp, IfriendId sender, String comment, RecommendSource recommendSource,
      String musicId, String musicName, String artistId, String artistName) {
    super(timestamp, sender, comment, recommendSource, RecommendType.MUSIC, musicId);
    setName(musicName);
    this.artistId = artistId;
    this.artistName = artistName;
  }

  public String getAlbumId() {
    return albumId;
  }

  public String getAlbumName() {
    return albumName;
  }

  public String getArtistId() {
    return artistId;
  }

  public String getArtistName() {
    return artistName;
  }

  public String getMusicId() {
    return getTargetId();
  }

  public String getMusicName() {
    return getName();
  }

  public void setAlbumId(String albumId) {
    this.albumId = albumId;
  }

  public void setAlbumName(String albumName) {
    this.albumName = albumName;
  }
}
