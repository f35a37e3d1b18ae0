/*
 * An abstract message that carries a story and its media, its audience and its reply bookkeeping.
 * Pictures sit in up to four ImageInfo slots and video in a VideoInfo, while the deprecated flat
 * fields (image, imageId, imageMeta and the video fields) are kept in step with them. postLoad
 * copies from the info objects into the flat fields, the deprecated image setters write into the
 * first ImageInfo, and validate folds leftover flat bytes into new info objects before it checks
 * the message. The audience is built from circles, ifriends and the with-lists, and
 * getReferencedIfriends merges these with the sender.
 */
package com.soldalor.common.data;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.ImmutableList;
import com.soldalor.common.util.CollectionUtil;
import com.soldalor.common.util.IfriendIdUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@InheritanceMeta(defaultType = Message.class, fallbackType = Message.class)
public abstract class TopicMessage extends BaseMessage implements PostLoad, WithAudio, WithImage, WithSharedId {
    public TopicMessage() {
    }

    /**
     * If the receiver is a normal user other than the sender, that receiver becomes the only
     * ifriend and, when no circle has been set by then, the circles default to CIRCLE_ME. Sending
     * to oneself or to a receiver that is not a normal user leaves ifriends and circles unset.
     */
    public TopicMessage(long timestamp, IfriendId sender, IfriendId receiver, String story) {
        super(timestamp, sender, receiver, story);
        if (!sender.equals(receiver) && IfriendIdUtil.isNormalUser(receiver)) {
            setIfriends(Lists.newArrayList(new IfriendId[] { receiver }));
            // If there was no circle ids, then use my circle
            if (getCircles() == null || getCircles().isEmpty()) {
                setCircles(Lists.newArrayList(new CircleId[] { CircleId.CIRCLE_ME }));
            }
        }
    }

    public TopicMessage(long timestamp, IfriendId sender, String story) {
        super(timestamp, sender, story);
    }

    /**
     * Moves id to the front of the list and trims it to maxSize, changing the given list in place;
     * a null list becomes a new one. Example with maxSize 3: [a,b,c] plus b gives [b,a,c], and
     * [a,b,c] plus d gives [d,a,b,c] and then [d,a,b]. Only one element is dropped per call, which
     * is enough when each call adds one.
     */
    private <T extends BaseId> List<T> addIdList(List<T> list, T id, int maxSize) {
        if (list == null) {
            list = new ArrayList<T>();
        } else {
            list.remove(id);
        }

        list.add(0, id);
        if (list.size() > maxSize) {
            list.remove(maxSize);
        }
        return list;
    }

    private static final long serialVersionUID = 1L;

    public void addLastReplyMessageId(MessageId messageId) {
        // Keeps the ten most recent reply ids, newest first, with no duplicates.
        lastReplyIds = addIdList(lastReplyIds, messageId, 10);
    }

    @Override
    public byte[] getAudio() {
        return audio;
    }

    @Override
    public ImageId getAudioId() {
        return audioId;
    }

    public BatchId getBatchId() {
        return batchId;
    }

    /**
     * Shortcut to get the first circle.
     */
    public CircleId getCircle() {
        // Returns null both when circles is null and when it is empty.
        return circles == null || circles.isEmpty() ? null : circles.get(0);
    }

    public List<CircleId> getCircles() {
        return circles;
    }

    public MessageId getFirstReplyId() {
        return firstReplyId;
    }

    public List<Vendor> getForwardToVendors() {
        return forwardToVendors;
    }

    public GeoPoint getGeoPoint() {
        // Null when there is no location info; TravelMessage overrides this to return its own
        // point.
        return locationInfo == null ? null : locationInfo.getGeoPoint();
    }

    public List<IfriendId> getIfriends() {
        return ifriends;
    }

    @Override
    @Deprecated
    public byte[] getImage() {
        // The deprecated image getters prefer the first ImageInfo and fall back to the flat field
        // only when there is none.
        return imageInfo == null ? image : imageInfo.getImage();
    }

    @Override
    @Deprecated
    public ImageId getImageId() {
        return imageInfo == null ? imageId : imageInfo.getImageId();
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public List<ImageInfo> getImageInfos() {
        // Gathers the four slots in order and returns an immutable copy, so callers cannot change
        // the slots through the result.
        return ImmutableList.copyOf(CollectionUtil.createNonNullList(new ImageInfo[] { imageInfo, imageInfo2,
                imageInfo3, imageInfo4 }));
    }

    @Override
    @Deprecated
    public ImageMeta getImageMeta() {
        return imageInfo == null ? imageMeta : imageInfo.getImageMeta();
    }

    public String getImageUrl1() {
        return imageUrl1;
    }

    public String getImageUrl2() {
        return imageUrl2;
    }

    public String getImageUrl3() {
        return imageUrl3;
    }

    public List<MessageId> getLastEmotionIds() {
        return lastEmotionIds;
    }

    public List<MessageId> getLastReplyIds() {
        return lastReplyIds;
    }

    public LocationInfo getLocationInfo() {
        return locationInfo;
    }

    /**
     * The set removes duplicates, and the sender is always present. Example: sender A, ifriends
     * [B] and withIfriends [A,C] give {A,B,C}.
     */
    public Set<IfriendId> getReferencedIfriends() {
        Set<IfriendId> referencedIfriends = new HashSet<IfriendId>();
        referencedIfriends.add(getSender()); // sender will always be included.

        List<IfriendId> ifriends = getIfriends();
        if (ifriends != null && !ifriends.isEmpty()) {
            referencedIfriends.addAll(ifriends);
        }

        List<IfriendId> withIfriends = getWithIfriends();
        if (withIfriends != null && !withIfriends.isEmpty()) {
            referencedIfriends.addAll(withIfriends);
        }

        return referencedIfriends;
    }

    @Override
    public String getSharedId() {
        return sharedId;
    }

    public String getStory() {
        return story;
    }

    public StoryId getStoryId() {
        return storyId;
    }

    public List<UserInfo> getUserInfos() {
        return userInfos;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public WeatherForecast getWeatherForecast() {
        return weatherForecast;
    }

    public List<ExternalUser> getWithExternalUsers() {
        return withExternalUsers;
    }

    public List<IfriendId> getWithIfriends() {
        return withIfriends;
    }

    public List<VendorKey> getWithVendorKeys() {
        return withVendorKeys;
    }

    public String getYesService() {
        return yesService;
    }

    /**
     * Do we have an image, a video or an image URL?
     */
    public boolean hasMedia() {
        // Checks only the flat imageId and videoId plus the URLs, so media held in imageInfo or
        // videoInfo counts once postLoad or setImageId has copied the ids across.
        return imageId != null || videoId != null || imageUrl1 != null || imageUrl2 != null
                || imageUrl3 != null;
    }

    public boolean isCircleAll() {
        return isCircleAll;
    }

    public boolean isForwardToWeibo() {
        // True for the legacy flag or for any vendor in forwardToVendors.
        return forwardToWeibo || !CollectionUtil.isEmpty(forwardToVendors);
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isPublic() {
        return isPublic;
    }

    @Override
    public void postLoad() {
        // Mirrors the info objects into the deprecated flat fields after loading. The video block
        // runs second, so its thumbnail meta replaces the image meta if both infos exist.
        if (imageInfo != null) {
            image = imageInfo.getImage();
            imageId = imageInfo.getImageId();
            imageMeta = imageInfo.getImageMeta();
        }

        if (videoInfo != null) {
            videoId = videoInfo.getVideoId();
            videoFormat = videoInfo.getVideoFormat();
            videoRotation = videoInfo.getVideoRotation();
            imageMeta = videoInfo.getVideoThumbnailImageMeta();
        }
    }

    @Override
    public void setAudio(byte[] audio) {
        this.audio = audio;
    }

    @Override
    public void setAudioId(ImageId audioId) {
        this.audioId = audioId;
    }

    public void setBatchId(BatchId batchId) {
        this.batchId = batchId;
    }

    /**
     * Sets a single circle; the public circle also marks the message as circle-all.
     */
    public void setCircle(CircleId circleId) {
        setCircles(Lists.newArrayList(new CircleId[] { circleId }));
        // Only CIRCLE_PUBLIC sets circle-all; any other circle, or null, clears it.
        setCircleAll(CircleId.CIRCLE_PUBLIC.equals(circleId));
    }

    public void setCircleAll(boolean isCircleAll) {
        this.isCircleAll = isCircleAll;
    }

    public void setCircles(List<CircleId> circles) {
        this.circles = circles;
    }

    public void setFirstReplyId(MessageId firstReplyId) {
        this.firstReplyId = firstReplyId;
    }

    public void setForwardToVendors(List<Vendor> forwardToVendors) {
        this.forwardToVendors = forwardToVendors;
    }

    /**
     * Legacy flag; {@link #forwardToVendors} is the newer form.
     */
    public void setForwardToWeibo(boolean forwardToWeibo) {
        this.forwardToWeibo = forwardToWeibo;
    }

    public void setIfriends(List<IfriendId> ifriends) {
        this.ifriends = ifriends;
    }

    @Override
    @Deprecated
    public void setImage(byte[] image) {
        // A non-null image goes into the first ImageInfo, creating it if needed, while null clears
        // only the flat field and leaves the ImageInfo as it was.
        if (image != null) {
            getOrCreateImageInfo().setImage(image);
        }
        this.image = image;
    }

    @Override
    @Deprecated
    public void setImageId(ImageId imageId) {
        if (imageId != null) {
            getOrCreateImageInfo().setImageId(imageId);
        }
        this.imageId = imageId;
    }

    /**
     * Null clears all four slots, and more than four entries throws IllegalArgumentException. The
     * slots are reset first, so a shorter list leaves the later slots empty: [x,y] gives imageInfo
     * x, imageInfo2 y and the last two null.
     */
    public void setImageInfos(List<ImageInfo> imageInfoList) {
        if (imageInfoList == null) {
            imageInfoList = new ArrayList<ImageInfo>();
        } else {
            Preconditions.checkArgument(imageInfoList.size() <= 4);
        }

        imageInfo = null;
        imageInfo2 = null;
        imageInfo3 = null;
        imageInfo4 = null;

        int i = 0;
        for (ImageInfo info : imageInfoList) {
            // Each entry is validated before it is placed, so a failure leaves the earlier entries
            // placed and the later slots empty; a null entry fails here.
            info.validate();
            i++;
            if (i == 1) {
                imageInfo = info;
            } else if (i == 2) {
                imageInfo2 = info;
            } else if (i == 3) {
                imageInfo3 = info;
            } else {
                imageInfo4 = info;
            }
        }
    }

    @Override
    @Deprecated
    public void setImageMeta(ImageMeta imageMeta) {
        // Unlike setImage and setImageId, this writes only the flat field and not the ImageInfo.
        this.imageMeta = imageMeta;
    }

    public void setImageUrl1(String imageUrl1) {
        this.imageUrl1 = imageUrl1;
    }

    public void setImageUrl2(String imageUrl2) {
        this.imageUrl2 = imageUrl2;
    }

    public void setImageUrl3(String imageUrl3) {
        this.imageUrl3 = imageUrl3;
    }

    public void setLastEmotionIds(List<MessageId> lastEmotionIds) {
        this.lastEmotionIds = lastEmotionIds;
    }

    public void setLastReplyIds(List<MessageId> lastReplyIds) {
        this.lastReplyIds = lastReplyIds;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    @Override
    public void setSharedId(String sharedId) {
        this.sharedId = sharedId;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public void setStoryId(StoryId storyId) {
        this.storyId = storyId;
    }

    public void setUserInfos(List<UserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public void setWeatherForecast(WeatherForecast weatherForecast) {
        this.weatherForecast = weatherForecast;
    }

    public void setWithExternalUsers(List<ExternalUser> withExternalUsers) {
        this.withExternalUsers = withExternalUsers;
    }

    public void setWithIfriends(List<IfriendId> withIfriends) {
        this.withIfriends = withIfriends;
    }

    public void setWithVendorKeys(List<VendorKey> withVendorKeys) {
        this.withVendorKeys = withVendorKeys;
    }

    public void setYesService(String yesService) {
        this.yesService = yesService;
    }

    /**
     * Lazily creates the first image slot for the deprecated setters.
     */
    private ImageInfo getOrCreateImageInfo() {
        if (imageInfo == null) {
            imageInfo = new ImageInfo();
        }
        return imageInfo;
    }

    @Override
    public void validate() {
        super.validate();

        // With no ImageInfo, flat image bytes are wrapped in a new one and the flat field is
        // cleared, so the bytes are held only once.
        if (imageInfo == null) {
            if (image != null) {
                imageInfo = new ImageInfo(image);
            }
            image = null;
        } else {
            for (ImageInfo info : getImageInfos()) {
                info.validate();
            }
        }

        // Video follows the same pattern: format and rotation are copied into the new VideoInfo
        // before the flat fields are reset.
        if (videoInfo == null) {
            if (video != null) {
                videoInfo = new VideoInfo(video);
                videoInfo.setVideoFormat(videoFormat);
                videoInfo.setVideoRotation(videoRotation);
            }
            video = null;
            videoFormat = null;
            videoRotation = 0;
        } else {
            videoInfo.validate();
        }

        // A message may carry video or pictures but not both, checked after the flat fields have
        // been folded in.
        Asserts.assertFalse("both video and picture", videoInfo != null && imageInfo != null);

        if (circles != null) {
            Asserts.assertFalse("circles", circles.contains(null));
        }
        if (ifriends != null) {
            Asserts.assertFalse("ifriends", ifriends.contains(null));
        }

        if (locationInfo != null && locationInfo.getGeoPoint() != null) {
            Asserts.assertTrue("geoPoint", GeoPoint.isValid(locationInfo.getGeoPoint()));
        }

        // A batch message must belong to a story.
        if (batchId != null) {
            Asserts.assertTrue("story required of batch message", storyId != null);
        }
    }

    /**
     * Deprecated flat media fields that mirror the first ImageInfo and the VideoInfo; postLoad and
     * the deprecated setters keep them in step.
     */
    @ApiField
    @SizeLimit(SizeLimit.SIZE_PICTURE)
    @Deprecated
    private byte[] image;

    @Deprecated
    private ImageId imageId;

    @Deprecated
    private ImageMeta imageMeta;

    @ApiField
    @SizeLimit(SizeLimit.SIZE_VIDEO)
    @Deprecated
    private byte[] video;

    @ApiField
    @Deprecated
    private WithVideo.VideoFormat videoFormat;

    @Deprecated
    private ImageId videoId;

    @ApiField
    @Deprecated
    private int videoRotation;

    private VideoInfo videoInfo;

    @ApiField
    private String story;

    private List<CircleId> circles;

    private List<IfriendId> ifriends;

    private String sharedId;

    @SizeLimit(128)
    private String yesService;

    private BatchId batchId;

    @Deprecated
    private boolean forwardToWeibo = false;

    /**
     * First picture slot; the deprecated image accessors read through it.
     */
    private ImageInfo imageInfo;

    /**
     * Extra picture slots, filled in order by setImageInfos.
     */
    @EmbeddedMeta(prefix = "img2")
    private ImageInfo imageInfo2;

    @EmbeddedMeta(prefix = "img3")
    private ImageInfo imageInfo3;

    @EmbeddedMeta(prefix = "img4")
    private ImageInfo imageInfo4;

    @SizeLimit(SizeLimit.SIZE_URL)
    private String imageUrl1;

    @SizeLimit(SizeLimit.SIZE_URL)
    private String imageUrl2;

    @SizeLimit(SizeLimit.SIZE_URL)
    private String imageUrl3;

    @ApiField
    @SizeLimit(SizeLimit.SIZE_AUDIO)
    private byte[] audio;

    private ImageId audioId;

    @EmbeddedMeta(prefix = "w")
    private WeatherForecast weatherForecast;

    private LocationInfo locationInfo;

    /**
     * Newest first, at most ten when filled through addLastReplyMessageId.
     */
    private List<MessageId> lastReplyIds;

    private MessageId firstReplyId;

    private List<MessageId> lastEmotionIds;

    private List<IfriendId> withIfriends;

    private List<ExternalUser> withExternalUsers;

    private List<VendorKey> withVendorKeys;

    private List<UserInfo> userInfos;

    private List<Vendor> forwardToVendors;

    private boolean isCircleAll;

    private boolean isPublic;

    private boolean isPrivate;

    private StoryId storyId;
}
