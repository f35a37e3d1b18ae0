/*
 * Serializable holder of nine activity counts for one IfriendId, plus a MultiColumn. The nine
 * CounterType constants match the nine int fields name for name. All counts start at zero, and the
 * setters store any int, negatives included, without checks.
 */
package com.soldalor.common.data;

import java.io.Serializable;

public class IfriendCounter implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Lowercase names mirror the count fields exactly, from posts to privateStories; keep both lists
   * in step when adding a counter.
   */
  public enum CounterType {
    posts, replies, recommends, forwards, weiboForwards, selfPosts, favorites, stories, privateStories;
  }

  /**
   * Null until setMultiColumn is called; no method here reads or derives it.
   */
  private MultiColumn multiColumn;
  /**
   * Null until setId is called; the counter carries no identity otherwise.
   */
  private IfriendId id;
  private int posts;
  private int replies;
  private int recommends;
  private int forwards;
  private int weiboForwards;
  private int selfPosts;
  private int favorites;
  private int stories;
  private int privateStories;

  public int getFavorites() {
    return favorites;
  }

  public int getForwards() {
    return forwards;
  }

  public IfriendId getId() {
    return id;
  }

  public MultiColumn getMultiColumn() {
    return multiColumn;
  }

  public int getPosts() {
    return posts;
  }

  public int getPrivateStories() {
    return privateStories;
  }

  public int getRecommends() {
    return recommends;
  }

  public int getReplies() {
    return replies;
  }

  public int getSelfPosts() {
    return selfPosts;
  }

  public int getStories() {
    return stories;
  }

  public int getWeiboForwards() {
    return weiboForwards;
  }

  public void setFavorites(int favorites) {
    this.favorites = favorites;
  }

  public void setForwards(int forwards) {
    this.forwards = forwards;
  }

  public void setId(IfriendId id) {
    this.id = id;
  }

  public void setMultiColumn(MultiColumn multiColumn) {
    this.multiColumn = multiColumn;
  }

  public void setPosts(int posts) {
    this.posts = posts;
  }

  public void setPrivateStories(int privateStories) {
    this.privateStories = privateStories;
  }

  public void setRecommends(int recommends) {
    this.recommends = recommends;
  }

  public void setReplies(int replies) {
    this.replies = replies;
  }

  public void setSelfPosts(int selfPosts) {
    this.selfPosts = selfPosts;
  }

  public void setStories(int stories) {
    this.stories = stories;
  }

  public void setWeiboForwards(int weiboForwards) {
    this.weiboForwards = weiboForwards;
  }
}
