/*
 * Holds per-message engagement counts keyed by a MessageId, with a MultiColumn for extra string
 * properties. There is no constructor taking values, so a new counter starts with a null id, a
 * null multiColumn and every count at zero, and each field is then set on its own through setters.
 * The CounterType enum names the six counts, but no code here maps a constant to its field.
 */
package com.soldalor.common.data;

import java.io.Serializable;

public class MessageCounter implements WithId<MessageId>, Serializable {
    /**
     * Each constant has the same name as one of the six int fields below, so renaming either side
     * breaks that match.
     */
    public enum CounterType {
        replies, forwards, views, weiboForwards, favorites, emotions;
    }

    private static final long serialVersionUID = 1L;

    private int emotions;

    private int favorites;

    private int forwards;

    private MessageId id;

    private MultiColumn multiColumn;

    private int replies;

    private int views;

    private int weiboForwards;

    public int getEmotions() {
        return emotions;
    }

    public int getFavorites() {
        return favorites;
    }

    public int getForwards() {
        return forwards;
    }

    @Override
    public MessageId getId() {
        return id;
    }

    public MultiColumn getMultiColumn() {
        return multiColumn;
    }

    public int getReplies() {
        return replies;
    }

    public int getViews() {
        return views;
    }

    public int getWeiboForwards() {
        return weiboForwards;
    }

    public void setEmotions(int emotions) {
        this.emotions = emotions;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public void setForwards(int forwards) {
        this.forwards = forwards;
    }

    public void setId(MessageId id) {
        this.id = id;
    }

    public void setMultiColumn(MultiColumn multiColumn) {
        this.multiColumn = multiColumn;
    }

    public void setReplies(int replies) {
        this.replies = replies;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public void setWeiboForwards(int weiboForwards) {
        this.weiboForwards = weiboForwards;
    }
}
