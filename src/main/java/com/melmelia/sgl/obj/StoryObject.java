/*
 * Turns a server Story into a flat, serializable view object through fill, which returns null when
 * required data is missing or the owner's name card cannot be found. The class also holds parallel
 * tables of default cover ImageIds and their matching drawable and string resources. Lookup
 * helpers map an ImageId to a local resource through the shared array index, and
 * randomStoryCoverImageId picks from the color and texture tables. The static initializer reads
 * the application singleton and PengYouQuanManager, so both must be usable by the time this class
 * is first loaded.
 */
package com.melmelia.sgl.obj;

import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.Story.Type;
import com.soldalor.common.data.StoryConstants;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.Visibility;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.manager.PengYouQuanManager;

import java.io.Serializable;
import java.util.Map;
import java.util.Random;

public class StoryObject implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Placeholder entry created in the static block below, with only id, name and owner set. Every
     * other field keeps its default of null or 0.
     */
    public static StoryObject sFakeStoryObject = null; // "我的全部消息"Topic的特殊实体

    public StoryId mId = null;

    public String mName = null;
    public String mTitle = null;

    public ImageId mCoverImageId = null;
    public ImageId mCoverTagImageId = null;

    public long mCreateTimestamp = 0;
    public long mFristMessageTimestamp = 0;
    public long mLastUpdateTimestamp = 0;

    public NameCard mOwner = null;
    public String mSharedId = null;

    public int mCount = 0;
    public Type mType = null;
    public Visibility mVisibility = null;

    /**
     * Private, so instances come only from fill or the static initializer.
     */
    private StoryObject() {

    }

    static {
        // 添加"我的全部消息"Topic
        sFakeStoryObject = new StoryObject();
        // A fixed id that marks this entry apart from stories built by fill. Its name comes from a
        // string resource, and its owner is the current user's card.
        sFakeStoryObject.mId = new StoryId("__FAKE");
        sFakeStoryObject.mName = YouquApplication.getInstance().getString(R.string.str_my_all_topics);
        sFakeStoryObject.mOwner = PengYouQuanManager.getInstance().getMyNameCard();
    }

    /**
     * The do/while(false) gives a single exit: any break leaves storyObject null, and null is
     * returned. Null is returned when the story, its id or inner id, its name, its cover id or
     * inner cover id is missing, when the owner is missing, or when no name card can be found for
     * the owner.
     */
    public static StoryObject fill(Story storyData, Map<IfriendId, NameCard> ifriendCardMap) {
        StoryObject storyObject = null;
        do {
            if (null == storyData || null == storyData.getId() || null == storyData.getId().getId()
                    || null == storyData.getName() || null == storyData.getCoverImageId()
                    || null == storyData.getCoverImageId().getId()) {
                storyObject = null;
                break;
            }
            IfriendId owner = storyData.getOwner();
            if (null == owner || null == owner.getId()) {
                storyObject = null;
                break;
            }
            NameCard ownerNameCard = null;
            // The owner's card comes from the manager when the owner is the current user, and from
            // ifriendCardMap otherwise. If the map is null or has no entry for the owner, the card
            // stays null and the story is rejected.
            if (PengYouQuanManager.getInstance().isMe(owner.getId())) {
                ownerNameCard = PengYouQuanManager.getInstance().getMyNameCard();
            } else if (null != ifriendCardMap) {
                ownerNameCard = ifriendCardMap.get(owner);
            }
            if (null == ownerNameCard) {
                ownerNameCard = null;
                break;
            }
            storyObject = new StoryObject();
            storyObject.mId = storyData.getId();
            storyObject.mName = storyData.getName();

            storyObject.mTitle = storyData.getTitle();

            storyObject.mCoverImageId = storyData.getCoverImageId();
            // A missing tag image, or one with a null inner id, falls back to the blue cover tag.
            // This keeps mCoverTagImageId non-null on every object fill returns.
            if (null != storyData.getCoverTagImageId() && null != storyData.getCoverTagImageId().getId()) {
                storyObject.mCoverTagImageId = storyData.getCoverTagImageId();
            } else {
                storyObject.mCoverTagImageId = StoryConstants.StoryCoverColor.BLUE
                        .getCoverTagImageId();
            }
            storyObject.mCreateTimestamp = storyData.getTimestamp();
            storyObject.mFristMessageTimestamp = storyData.getFirstStoryTimestamp();
            // A first-message time of 0 is read as unset and replaced by the creation time. For
            // example, created 1000 with first 0 gives 1000.
            if (0 == storyObject.mFristMessageTimestamp) {
                storyObject.mFristMessageTimestamp = storyObject.mCreateTimestamp;
            }

            storyObject.mLastUpdateTimestamp = storyData.getLastUpdated();
            storyObject.mOwner = ownerNameCard;
            storyObject.mSharedId = storyData.getSharedId();

            // A negative total is clamped to 0, so -3 becomes 0 and 5 stays 5.
            storyObject.mCount = storyData.getTotalCount() >= 0 ? storyData.getTotalCount() : 0;
            storyObject.mType = storyData.getType();

            // A story with no visibility is treated as FRIENDS.
            storyObject.mVisibility = null == storyData.getVisibility() ? Visibility.FRIENDS
                    : storyData.getVisibility();
        } while (false);

        return storyObject;
    }

    /**
     * 默认的Story封面图片集合(颜色图片)
     */
    public static final ImageId[] DEFAULT_COLOR_IMAGE_IDS = new ImageId[] {
            StoryConstants.StoryCoverColor.RED.getCoverImageId(),
            StoryConstants.StoryCoverColor.GREEN.getCoverImageId(),
            StoryConstants.StoryCoverColor.BLUE.getCoverImageId(),
            StoryConstants.StoryCoverColor.BROWN.getCoverImageId(),
            StoryConstants.StoryCoverColor.YELLOW.getCoverImageId(),
            StoryConstants.StoryCoverColor.PURPLE.getCoverImageId(),
            StoryConstants.StoryCoverColor.BLACK.getCoverImageId(),
            StoryConstants.StoryCoverColor.GRAY.getCoverImageId() };

    /**
     * Same order as DEFAULT_COLOR_IMAGE_IDS: index i here is the drawable for color image i.
     * Reordering one array without the other makes getDefaultStoryCoverResId return the wrong
     * drawable.
     */
    public static final int[] DEFAULT_COLOR_RES_LIST = new int[] {
            R.drawable.story_default_cover_color_red,
            R.drawable.story_default_cover_color_green,
            R.drawable.story_default_cover_color_blue,
            R.drawable.story_default_cover_color_brown,
            R.drawable.story_default_cover_color_yellow,
            R.drawable.story_default_cover_color_purple,
            R.drawable.story_default_cover_color_black,
            R.drawable.story_default_cover_color_gray };

    /**
     * Settings-screen drawables in the same color order as the two arrays above. The lookup
     * methods in this class do not read this array.
     */
    public static final int[] DEFAULT_COLOR_SELECT_RES_LIST = new int[] {
            R.drawable.story_settings_cover_color_red,
            R.drawable.story_settings_cover_color_green,
            R.drawable.story_settings_cover_color_blue,
            R.drawable.story_settings_cover_color_brown,
            R.drawable.story_settings_cover_color_yellow,
            R.drawable.story_settings_cover_color_purple,
            R.drawable.story_settings_cover_color_black,
            R.drawable.story_settings_cover_color_gray };

    /**
     * 默认的Story封面图片集合（纹理图片）
     */
    public static final ImageId[] DEFAULT_TEXTURE_IMAGE_IDS = new ImageId[] {
            StoryConstants.StoryCoverTexture.TEXTURE_1.getCoverImageId(),
            StoryConstants.StoryCoverTexture.TEXTURE_2.getCoverImageId(),
            StoryConstants.StoryCoverTexture.TEXTURE_3.getCoverImageId(),
            StoryConstants.StoryCoverTexture.TEXTURE_4.getCoverImageId(),
            StoryConstants.StoryCoverTexture.TEXTURE_5.getCoverImageId(),
            StoryConstants.StoryCoverTexture.TEXTURE_6.getCoverImageId(),
            StoryConstants.StoryCoverTexture.TEXTURE_7.getCoverImageId(),
            StoryConstants.StoryCoverTexture.TEXTURE_8.getCoverImageId(),
            StoryConstants.StoryCoverTexture.TEXTURE_9.getCoverImageId(),
            StoryConstants.StoryCoverTexture.TEXTURE_10.getCoverImageId() };

    /**
     * Parallel to DEFAULT_TEXTURE_IMAGE_IDS, with 10 entries, where index i is the drawable for
     * TEXTURE_(i+1).
     */
    public static final int[] DEFAULT_TEXTURE_RES_LIST = new int[] {
            R.drawable.story_default_cover_textrue_01,
            R.drawable.story_default_cover_textrue_02,
            R.drawable.story_default_cover_textrue_03,
            R.drawable.story_default_cover_textrue_04,
            R.drawable.story_default_cover_textrue_05,
            R.drawable.story_default_cover_textrue_06,
            R.drawable.story_default_cover_textrue_07,
            R.drawable.story_default_cover_textrue_08,
            R.drawable.story_default_cover_textrue_09,
            R.drawable.story_default_cover_textrue_10 };

    /**
     * 默认的Story封面图片集合（默认图片）
     */
    public static final ImageId[] DEFAULT_STORY_IMAGE_IDS = new ImageId[] {
            Type.TRAVEL.getCoverImageId(), Type.LOVE.getCoverImageId(), Type.FOOD.getCoverImageId(),
            Type.ALBUM.getCoverImageId(),
            Type.PET.getCoverImageId(), Type.DIARY.getCoverImageId(),
            Type.SHOW.getCoverImageId(), Type.BABY.getCoverImageId(),
            Type.LIFE.getCoverImageId(), Type.MUSIC.getCoverImageId(), Type.PARTY.getCoverImageId(),
            Type.READING.getCoverImageId(),
            Type.SHOPPING.getCoverImageId(), Type.MOVIE.getCoverImageId(),
            Type.SCHOOL.getCoverImageId() };

    /**
     * Parallel to DEFAULT_STORY_IMAGE_IDS: 15 entries whose order must match the Type order there,
     * starting with TRAVEL and ending with SCHOOL.
     */
    public static final int[] DEFAULT_STORY_RES_LIST = new int[] {
            R.drawable.story_default_cover_01, R.drawable.story_default_cover_02,
            R.drawable.story_default_cover_03,
            R.drawable.story_default_cover_04, R.drawable.story_default_cover_05,
            R.drawable.story_default_cover_06, R.drawable.story_default_cover_07,
            R.drawable.story_default_cover_08, R.drawable.story_default_cover_09,
            R.drawable.story_default_cover_10, R.drawable.story_default_cover_11,
            R.drawable.story_default_cover_12, R.drawable.story_default_cover_13,
            R.drawable.story_default_cover_14, R.drawable.story_default_cover_15 };

    /**
     * Name strings indexed like DEFAULT_STORY_IMAGE_IDS, read by getDefaultStoryNameResId.
     */
    public static final int[] DEFAULT_STORY_NAME_LIST = new int[] {
            R.string.default_story_name_1, R.string.default_story_name_2,
            R.string.default_story_name_3, R.string.default_story_name_4,
            R.string.default_story_name_5, R.string.default_story_name_6,
            R.string.default_story_name_7, R.string.default_story_name_8,
            R.string.default_story_name_9, R.string.default_story_name_10,
            R.string.default_story_name_11, R.string.default_story_name_12,
            R.string.default_story_name_13, R.string.default_story_name_14,
            R.string.default_story_name_15 };

    /**
     * Title strings indexed like DEFAULT_STORY_IMAGE_IDS, read by getDefaultStoryTitleResId.
     */
    public static final int[] DEFAULT_STORY_TITLE_LIST = new int[] {
            R.string.default_story_title_1, R.string.default_story_title_2,
            R.string.default_story_title_3, R.string.default_story_title_4,
            R.string.default_story_title_5, R.string.default_story_title_6,
            R.string.default_story_title_7, R.string.default_story_title_8,
            R.string.default_story_title_9, R.string.default_story_title_10,
            R.string.default_story_title_11, R.string.default_story_title_12,
            R.string.default_story_title_13, R.string.default_story_title_14,
            R.string.default_story_title_15 };

    /**
     * 根据本地默认集合imageId，转换Story封面图片
     *
     * @param imageId imageId
     * @return 本地的Drawable资源Id
     */
    public static int getDefaultStoryCoverResId(ImageId imageId) {
        // -1 means no match, and it is returned for a null or unknown id. The tables are searched
        // in order color, texture, then story type, and the first equal ImageId wins. Example:
        // GREEN's cover id matches color index 1 and yields story_default_cover_color_green.
        int resId = -1;
        if (null != imageId) {
            for (int i = 0; i < DEFAULT_COLOR_IMAGE_IDS.length; ++i) {
                final ImageId cmp = DEFAULT_COLOR_IMAGE_IDS[i];
                if (imageId.equals(cmp)) {
                    resId = DEFAULT_COLOR_RES_LIST[i];
                    break;
                }
            }

            // Android resource ids are positive, so a negative value means the color search found
            // nothing and the next table is tried.
            if (resId < 0) {
                for (int i = 0; i < DEFAULT_TEXTURE_IMAGE_IDS.length; ++i) {
                    final ImageId cmp = DEFAULT_TEXTURE_IMAGE_IDS[i];
                    if (imageId.equals(cmp)) {
                        resId = DEFAULT_TEXTURE_RES_LIST[i];
                        break;
                    }
                }
            }

            if (resId < 0) {
                for (int i = 0; i < DEFAULT_STORY_IMAGE_IDS.length; ++i) {
                    final ImageId cmp = DEFAULT_STORY_IMAGE_IDS[i];
                    if (imageId.equals(cmp)) {
                        resId = DEFAULT_STORY_RES_LIST[i];
                        break;
                    }
                }
            }
        }
        return resId;
    }

    /**
     * 根据默认集合imageId,获取Story名字
     *
     * @param imageId imageId
     * @return 本地的stringId
     */
    public static int getDefaultStoryNameResId(ImageId imageId) {
        // Only story-type default covers carry names, so a color or texture ImageId returns -1
        // here, just as null does.
        int resId = -1;
        if (null != imageId) {
            for (int i = 0; i < DEFAULT_STORY_IMAGE_IDS.length; ++i) {
                final ImageId cmp = DEFAULT_STORY_IMAGE_IDS[i];
                if (imageId.equals(cmp)) {
                    resId = DEFAULT_STORY_NAME_LIST[i];
                    break;
                }
            }
        }
        return resId;
    }

    /**
     * 根据默认集合imageId,获取Story标题
     *
     * @param imageId imageId
     * @return 本地的stringId
     */
    public static int getDefaultStoryTitleResId(ImageId imageId) {
        // Same search as getDefaultStoryNameResId, but the shared index selects from the title
        // list.
        int resId = -1;
        if (null != imageId) {
            for (int i = 0; i < DEFAULT_STORY_IMAGE_IDS.length; ++i) {
                final ImageId cmp = DEFAULT_STORY_IMAGE_IDS[i];
                if (imageId.equals(cmp)) {
                    resId = DEFAULT_STORY_TITLE_LIST[i];
                    break;
                }
            }
        }
        return resId;
    }

    /**
     * 根据指定StoryTag的样式，获取对应的StoryTag背景图片
     */
    public static int getStoryTagBgResId(ImageId imageId) {
        // Starts at blue, so any ImageId that is not a known color tag, including the blue
        // fallback set in fill, maps to the blue tag background. The argument must be non-null
        // because equals is called on it.
        int resId = R.drawable.stream_storytag_blue;
        if (imageId.equals(StoryConstants.StoryCoverColor.BLUE.getCoverTagImageId())) {
            resId = R.drawable.stream_storytag_blue;
        } else if (imageId.equals(StoryConstants.StoryCoverColor.GREEN.getCoverTagImageId())) {
            resId = R.drawable.stream_storytag_green;
        } else if (imageId.equals(StoryConstants.StoryCoverColor.RED.getCoverTagImageId())) {
            resId = R.drawable.stream_storytag_red;
        } else if (imageId.equals(StoryConstants.StoryCoverColor.BROWN.getCoverTagImageId())) {
            resId = R.drawable.stream_storytag_brown;
        } else if (imageId.equals(StoryConstants.StoryCoverColor.PURPLE.getCoverTagImageId())) {
            resId = R.drawable.stream_storytag_purple;
        } else if (imageId.equals(StoryConstants.StoryCoverColor.YELLOW.getCoverTagImageId())) {
            resId = R.drawable.stream_storytag_yellow;
        } else if (imageId.equals(StoryConstants.StoryCoverColor.BLACK.getCoverTagImageId())) {
            resId = R.drawable.stream_storytag_black;
        } else if (imageId.equals(StoryConstants.StoryCoverColor.GRAY.getCoverTagImageId())) {
            resId = R.drawable.stream_storytag_gray;
        }

        return resId;
    }

    /**
     * Created on first use by randomStoryCoverImageId and reused after that.
     */
    private static Random random = null;

    /**
     * 随机获取一个图片ImageId
     */
    public static ImageId randomStoryCoverImageId() {
        if (null == random) {
            random = new Random();
        }
        // 8 colors plus 10 textures gives 18 choices, so pos falls in 0..17. Values below 8 index
        // the color table, and the rest index textures at pos - 8; for example, pos 11 picks
        // TEXTURE_4. Story-type default covers are never chosen.
        final int imageIdsLen = DEFAULT_COLOR_IMAGE_IDS.length
                + DEFAULT_TEXTURE_IMAGE_IDS.length;
        final int pos = random.nextInt(imageIdsLen);
        return pos < DEFAULT_COLOR_IMAGE_IDS.length ? DEFAULT_COLOR_IMAGE_IDS[pos]
                : DEFAULT_TEXTURE_IMAGE_IDS[pos - DEFAULT_COLOR_IMAGE_IDS.length];
    }

}
