/*
 * Story record owned by an IfriendId: a name, a cover given as raw bytes or an ImageId, item
 * counters, visibility, status and an optional built-in Type whose presence marks a default story.
 * increaseOwnerCount and decreaseCount keep the counters, rename keeps prior names in usedNames
 * until clear drops them, and the first-story and last-updated getters fall back to timestamp
 * while their fields are 0. The nested Type gives each built-in kind a cover id, a color tag id, a
 * default visibility and a mandatory flag.
 */
package com.soldalor.common.data;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.soldalor.common.util.SystemClock;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Story implements WithId<StoryId>,
WithSharedId, Serializable {

  private static final long serialVersionUID = 1L;

  private IfriendId owner;

  private String name;

  @ApiField
  private byte[] coverImage;

  private ImageId coverImageId;

  private ImageId coverTagImageId;

  private long timestamp;

  private int cowriteCount;

  /**
   * Raised by increaseOwnerCount only when visibleToOthers is true.
   */
  private int privateCount;

  /**
   * Counts every item added, whatever its visibility.
   */
  private int totalCount;

  private StoryId id;

  private Status status;
  
  private long firstStoryTimestamp;

  private String sharedId;
  
  /**
   * Stays null until the first rename.
   */
  private List<String> usedNames;
  
  private Visibility visibility;
  
  private String title;
  
  private long lastUpdated;
  
  /**
   * Null for user-made stories; non-null marks a default story.
   */
  private Type type;
  
  private boolean isDefaultSelected;

  Story() {
  }

  public Story(IfriendId owner, String name, ImageId coverImageId) {
    this.owner = owner;
    this.name = name;
    this.coverImageId = coverImageId;
    // Creation time comes from SystemClock; the StoryId and name-only constructors below leave it
    // 0.
    this.timestamp = SystemClock.currentTimeMillis();
  }

  public Story(IfriendId owner, String name, byte[] coverImage) {
    this.owner = owner;
    this.name = name;
    this.coverImage = coverImage;
    this.timestamp = SystemClock.currentTimeMillis();
  }

  public Story(StoryId id) {
    this.id = id;
  }

  public Story(String name) {
    this.name = name;
  }

  /**
   * A null id gives false. Every Type cover uses this prefix.
   */
  public static boolean isDefaultStoryCover(ImageId imageId) {
    // Type covers and the StoryCoverColor and StoryCoverTexture ids all share the prefix, so
    // LOVE's prefix + "love" and BLUE's prefix + "blue" both return true.
    return imageId != null && imageId.getId().startsWith(StoryConstants.DEFAULT_STORY_COVER_IMAGE_ID_PREFIX);
  }
  
  public void clear() {
    // Drops only the rename history; name and counters are untouched.
    usedNames = null;
  }
  
  public void decreaseCount(boolean visibleToOthers) {
    // With visibleToOthers, both counters fall only while privateCount > 0: totalCount 3 and
    // privateCount 1 become 2 and 0, then a second call changes nothing.
    if (visibleToOthers) { 
      if (privateCount > 0) {
        privateCount--;
        totalCount--;
      }
    } else {
      // Otherwise only totalCount falls, stopping at 0.
      if (totalCount > 0) {
        totalCount--;
      }
    }
  }

  public byte[] getCoverImage() {
    return coverImage;
  }

  public ImageId getCoverImageId() {
    return coverImageId;
  }

  public ImageId getCoverTagImageId() {
    return coverTagImageId;
  }

  public int getCowriteCount() {
    return cowriteCount;
  }
  
  public long getFirstStoryTimestamp() {
    // For example firstStoryTimestamp 0 and timestamp 1000 give 1000.
    return firstStoryTimestamp > 0 ? firstStoryTimestamp : timestamp;
  }

  @Override
  public StoryId getId() {
    return id;
  }

  public long getLastUpdated() {
    // A lastUpdated of 0 is treated as unset and falls back to the creation timestamp.
    return lastUpdated == 0 ? getTimestamp() : lastUpdated;
  }

  public String getName() {
    return name;
  }

  public IfriendId getOwner() {
    return owner;
  }

  public int getPrivateCount() {
    return privateCount;
  }

  @Override
  public String getSharedId() {
    return sharedId;
  }

  public Status getStatus() {
    return status;
  }

  public long getTimestamp() {
    return timestamp;
  }
  
  public String getTitle() {
    return title;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public Type getType() {
    return type;
  }
  
  public List<String> getUsedNames() {
    return usedNames;
  }

  public Visibility getVisibility() {
    return visibility;
  }

  public void increaseOwnerCount(boolean visibleToOthers) {
    this.totalCount++;
    // Mirrors decreaseCount: visibleToOthers raises privateCount as well as totalCount.
    if (visibleToOthers) {
      this.privateCount++;
    }
  }
  
  public boolean isDefaultSelected() {
    // Any story with an id counts as selected, whatever setSelected stored.
    return isMustSelected() || isDefaultSelected;
  }
  
  public boolean isDefaultStory() {
    return type != null;
  }
  
  public boolean isMustSelected() {
    // True once an id is assigned, whether by setId or by the StoryId constructor.
    return getId() != null;
  }

  public void rename(String newName) {
    Preconditions.checkNotNull(newName);
    // name must be non-null here or equals throws NullPointerException; renaming to the current
    // name throws IllegalArgumentException.
    Preconditions.checkArgument(!name.equals(newName));
    if (usedNames == null) {
      usedNames = new ArrayList<String>();
    }
    // The old name is recorded before being replaced, so renaming A to B to C leaves usedNames [A,
    // B].
    usedNames.add(name);
    name = newName;
  }
  
  public void setCoverImage(byte[] coverImage) {
    this.coverImage = coverImage;
  }

  public void setCoverImageId(ImageId coverImageId) {
    this.coverImageId = coverImageId;
  }

  public void setCoverTagImageId(ImageId coverTagImageId) {
    this.coverTagImageId = coverTagImageId;
  }

  public void setCowriteCount(int cowriteCount) {
    this.cowriteCount = cowriteCount;
  }
  
  public void setFirstStoryTimestamp(long firstStoryTimestamp) {
    this.firstStoryTimestamp = firstStoryTimestamp;
  }
  
  public void setId(StoryId id) {
    // The id can be set once: null or a different id throws IllegalArgumentException, while
    // setting the same id again is accepted.
    Preconditions.checkArgument(id != null && (getId() == null || this.id.equals(id)));
    this.id = id;
  }

  public void setLastUpdated(long lastUpdated) {
    this.lastUpdated = lastUpdated;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOwner(IfriendId owner) {
    this.owner = owner;
  }

  public void setPrivateCount(int privateCount) {
    this.privateCount = privateCount;
  }
  
  public void setSelected(boolean isSelected) {
    // Only the stored flag changes; isDefaultSelected still reports true when an id exists.
    this.isDefaultSelected = isSelected;
  }

  @Override
  public void setSharedId(String sharedId) {
    this.sharedId = sharedId;
  }

  public void setStatus(Status status) {
    this.status = status;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }

  public void setType(Type type) {
    this.type = type;
  }

  public void setVisibility(Visibility visibleToOthers) {
    this.visibility = visibleToOthers;
  }

  @Override
  public String toString() {
    // omitNullValues hides unset object fields; the int counters are always printed.
    return MoreObjects.toStringHelper(this).omitNullValues()
        .add("id", id)
        .add("owner", owner)
        .add("name", name)
        .add("type", type)
        .add("privateCount", privateCount)
        .add("totalCount", totalCount)
        .add("cowriteCount", cowriteCount)
        .add("coverImageId", coverImageId)
        .add("visibility", visibility)
        .add("title", title)
        .toString();
  }

  /**
   * Built-in story kinds; unless a constructor argument says otherwise, visibility is FRIENDS and
   * mandatory is false, so only DIARY (OWNER) and MUSIC (mandatory) differ.
   */
  public enum Type {

    TRAVEL(StoryConstants.StoryCoverColor.BROWN), // 旅行
    LOVE(StoryConstants.StoryCoverColor.RED), // 爱情
    FOOD(StoryConstants.StoryCoverColor.RED), // 美食
    ALBUM(StoryConstants.StoryCoverColor.BLUE), // 相册
    PET(StoryConstants.StoryCoverColor.BLACK), // 宠物
    DIARY(StoryConstants.StoryCoverColor.RED, Visibility.OWNER), // 日记
    SHOW(StoryConstants.StoryCoverColor.YELLOW), // 演出
    BABY(StoryConstants.StoryCoverColor.YELLOW), // 宝贝
    LIFE(StoryConstants.StoryCoverColor.BLUE), // 生活
    MUSIC(StoryConstants.StoryCoverColor.GRAY, Visibility.FRIENDS, true), // 音乐，必须可见
    PARTY(StoryConstants.StoryCoverColor.BLUE), // 聚会
    READING(StoryConstants.StoryCoverColor.RED), // 阅读
    SHOPPING(StoryConstants.StoryCoverColor.GREEN), // 购物
    MOVIE(StoryConstants.StoryCoverColor.BLUE), // 电影
    SCHOOL(StoryConstants.StoryCoverColor.GREEN);	// 校园
    
    private final ImageId coverImageId;
    
    private final ImageId coverTagImageId;
    
    private final Visibility visibility;
    
    private final boolean mandatory;
    
    private Type(StoryConstants.StoryCoverColor coverColor) {
      this(coverColor, Visibility.FRIENDS);
    }

    private Type(StoryConstants.StoryCoverColor coverColor, Visibility visibility) {
      this(coverColor, visibility, false);
    }
    
    private Type(StoryConstants.StoryCoverColor coverColor, Visibility visibility, boolean mandatory) {
      // Cover id is the prefix plus the lowercased constant name, e.g. TRAVEL gives prefix +
      // "travel"; the tag id comes from the chosen color.
      this.coverImageId = new ImageId(StoryConstants.DEFAULT_STORY_COVER_IMAGE_ID_PREFIX + this.name().toLowerCase());
      this.coverTagImageId = coverColor.getCoverImageId();
      this.visibility = visibility;
      this.mandatory = mandatory;
    }

    public final ImageId getCoverImageId() {
      return coverImageId;
    }

    public final ImageId getCoverTagImageId() {
      return coverTagImageId;
    }

    public final Visibility getVisibility() {
      return visibility;
    }

    public final boolean isMandatory() {
      return mandatory;
    }
  }
}
