/*
 * Recommendation message of type WEIBO that adds an author and the original content to
 * RecommendMessage, storing the weibo message id as the target id.
 */
package com.soldalor.common.data;

public class WeiboRecommendMessage extends RecommendMessage {

  private static final long serialVersionUID = 1L;

  @SizeLimit(128)
  private String author;

  @SizeLimit(SizeLimit.SIZE_CONTENT)
  private String originalContent;

  WeiboRecommendMessage() {
    // Instances made without arguments still report type WEIBO.
    setRecommendType(RecommendType.WEIBO);
  }

  public WeiboRecommendMessage(long timestamp, IfriendId senderId, String author, String content,
      String originalContent, RecommendSource sourceType, String weiboId) {
    super(timestamp, senderId, content, sourceType, RecommendType.WEIBO, weiboId);
    this.originalContent = originalContent;
    this.author = author;
  }

  public String getAuthor() {
    return author;
  }

  public String getOriginalContent() {
    return originalContent;
  }

  public String getWeiboMessageId() {
    return getTargetId();
  }

  @Override
  public void validate() {
    super.validate();
    Asserts.assertNotNull("originalContent", originalContent);
    Asserts.assertNotNull("author", author);
    // Besides the base checks and the two required fields, fails when Vendor.fromRecommendSource
    // finds no vendor for the source type.
    Asserts.assertNotNull("unknown sourceType for weibo", Vendor.fromRecommendSource(getSourceType()));
  }
}
