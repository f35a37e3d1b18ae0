/*
 * Abstract message carrying a recommendation: the kind of item, where it came from, the id of its
 * target, and an optional name and gender that only the setters fill in. validate() adds checks
 * that tie these fields to each other on top of the superclass rules.
 */
package com.soldalor.common.data;

import com.google.common.base.Strings;


@InheritanceMeta(defaultType = UrlRecommendMessage.class)
public abstract class RecommendMessage extends TopicMessage {

  private static final long serialVersionUID = 1L;
  
  @SizeLimit(SizeLimit.SIZE_LONG_ID)
  private String name;
  
  @SizeLimit(1)
  private String gender;
  
  private RecommendSource sourceType;
  
  private RecommendType recommendType;
  
  @SizeLimit(SizeLimit.SIZE_ID)
  private String targetId;
  
  public RecommendMessage() {
  }
  
  public RecommendMessage(long timestamp, IfriendId source, String content, RecommendSource sourceType,
      RecommendType recommendType, String targetId) {
    // The same source id fills two of the superclass constructor's arguments.
    super(timestamp, source, source, content);
    this.sourceType = sourceType;
    this.recommendType = recommendType;
    this.targetId = targetId;
  }

  public String getGender() {
    return gender;
  }

  public String getName() {
    return name;
  }

  public RecommendType getRecommendType() {
    return recommendType;
  }

  public RecommendSource getSourceType() {
    return sourceType;
  }

  public String getTargetId() {
    return targetId;
  }

  public void setGender(String gender) {
    this.gender = gender;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setRecommendType(RecommendType recommendType) {
    this.recommendType = recommendType;
  }

  public void setTargetId(String targetId) {
    this.targetId = targetId;
  }

  @Override
  public void validate() {
    super.validate();
    Asserts.assertNotNull("recommendType", recommendType);
    Asserts.assertNotNull("sourceType", sourceType);
    // Only URL recommendations may omit targetId; for example MUSIC with a null targetId fails
    // here.
    if (!RecommendType.URL.equals(recommendType)) {
      Asserts.assertNotNull("targetId", targetId);
    }
    // INTERNET sources need a non-empty url from the superclass; every other source passes
    // whatever the url is.
    Asserts.assertTrue("url", sourceType != RecommendSource.INTERNET || !Strings.isNullOrEmpty(getUrl()));
  }
  
}
