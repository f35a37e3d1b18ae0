/*
 * A RecommendMessage about a movie. The movie id and name are stored in the inherited target id
 * and name, and the movie's own details sit in size-limited string fields plus a float score. The
 * public constructor fills id, name, director, casts and publication date. The remaining details
 * come from setters, while director, casts and pubDate have no setters.
 */
package com.soldalor.common.data;

public class MovieRecommendMessage extends RecommendMessage {
  private static final long serialVersionUID = 1L;

  @SizeLimit(SizeLimit.SIZE_URL)
  private String apiUrl;

  @SizeLimit(128)
  private String genre;

  @SizeLimit(128)
  private String language;

  @SizeLimit(128)
  private String duration;

  /**
   * There is no size limit here; the score is 0 until setScore is called.
   */
  private float score;

  @SizeLimit(3072)
  private String summary;

  @SizeLimit(128)
  private String director;

  @SizeLimit(512)
  private String casts;

  @SizeLimit(128)
  private String pubDate;

  /**
   * The recommend type is set even though no other field is filled, so an instance built this way
   * still reports MOVIE.
   */
  MovieRecommendMessage() {
    setRecommendType(RecommendType.MOVIE);
  }

  public MovieRecommendMessage(long timestamp, IfriendId sender, String comment, RecommendSource recommendSource,
      String movieId, String movieName, String director, String casts, String pubDate) {
    super(timestamp, sender, comment, recommendSource, RecommendType.MOVIE, movieId);
    setName(movieName);
    this.director = director;
    this.casts = casts;
    this.pubDate = pubDate;
  }

  public String getApiUrl() {
    return apiUrl;
  }

  public String getCasts() {
    return casts;
  }

  public String getDirector() {
    return director;
  }

  public String getDuration() {
    return duration;
  }

  public String getGenre() {
    return genre;
  }

  public String getLanguage() {
    return language;
  }

  /**
   * Returns the same value as getTargetId, which the constructor fills from movieId.
   */
  public String getMovieId() {
    return getTargetId();
  }

  public String getMovieName() {
    return getName();
  }

  public String getPubDate() {
    return pubDate;
  }

  public float getScore() {
    return score;
  }

  public String getSummary() {
    return summary;
  }

  public void setApiUrl(String apiUrl) {
    this.apiUrl = apiUrl;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public void setGenre(String genre) {
    this.genre = genre;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public void setScore(float score) {
    this.score = score;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }
}
