/*
 * Recommendation message for a book, adding author, translator, publisher, publication date,
 * price, score, summary and an API url to RecommendMessage. The constructor sets the author,
 * publisher and date, and the remaining fields come through setters. Book id and book name map
 * onto the parent's target id and name.
 */
package com.soldalor.common.data;

public class BookRecommendMessage extends RecommendMessage {

    private static final long serialVersionUID = 1L;

    /** 译者 */
    @SizeLimit(128)
    private String translator;

    /** 作者 */
    @SizeLimit(128)
    private String author;

    /** 价格 */
    private double price;

    /** 出版商 */
    @SizeLimit(128)
    private String publisher;

    /** 出版日期 */
    @SizeLimit(128)
    private String pubDate;

    /** 图书的评分 */
    private float score;

    /** 摘要信息 */
    @SizeLimit(3072)
    private String summary;

    /**
     * Kept apart from the message url and held to the same url size limit.
     */
    @SizeLimit(SizeLimit.SIZE_URL)
    private String apiUrl;

    /**
     * Sets only the recommend type to BOOK; every book field stays null or zero.
     */
    BookRecommendMessage() {
        setRecommendType(RecommendType.BOOK);
    }

    /**
     * Unlike the app recommendation, the source is passed in here rather than fixed.
     */
    public BookRecommendMessage(long timestamp, IfriendId sender, String wall, RecommendSource from,
            String url, String bookName, String author, String publisher, String pubDate) {
        super(timestamp, sender, wall, from, RecommendType.BOOK, url);
        setName(bookName);
        this.author = author;
        this.publisher = publisher;
        this.pubDate = pubDate;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getAuthor() {
        return author;
    }

    /**
     * The book id is the recommendation's generic target id.
     */
    public String getBookId() {
        return getTargetId();
    }

    public String getBookName() {
        return getName();
    }

    public double getPrice() {
        return price;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getPublisher() {
        return publisher;
    }

    /**
     * Zero until setScore is called.
     */
    public float getScore() {
        return score;
    }

    public String getSummary() {
        return summary;
    }

    public String getTranslator() {
        return translator;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTranslator(String translator) {
        this.translator = translator;
    }
}
