/*
 * Request for a fake stream of one of three kinds, built through static factories. music() sets
 * only the type, stream() sets the DEFAULT type with an image size, and story() also requires a
 * story id. The device profile is added afterwards through its setter. The class carries
 * EncryptionRequired with type NO and the NoAuth annotation.
 */
package com.soldalor.common.api.message;

import com.google.common.base.Preconditions;
import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.EncryptionRequired;
import com.soldalor.common.api.NoAuth;
import com.soldalor.common.data.DeviceProfile;
import com.soldalor.common.data.ImageMeta;
import com.soldalor.common.data.StoryId;

@EncryptionRequired(EncryptionRequired.Type.NO)
@NoAuth
public class FakeStreamRequest extends ApiRequest {
    private static final long serialVersionUID = 1;
    private DeviceProfile deviceProfile;
    private ImageMeta.SizeType imageSizeType;
    private StoryId storyId;
    private FakeStreamType type;

    FakeStreamRequest() {
    }

    /**
     * This constructor is private, so from outside the package requests come only from the
     * factories. Each factory fixes the type and decides which of imageSizeType and storyId may be
     * non-null; music leaves both null.
     */
    private FakeStreamRequest(FakeStreamType type, ImageMeta.SizeType imageSizeType, StoryId storyId) {
        this.type = type;
        this.imageSizeType = imageSizeType;
        this.storyId = storyId;
    }

    public static FakeStreamRequest music() {
        return new FakeStreamRequest(FakeStreamType.MUSIC, null, null);
    }

    /**
     * storyId goes through Preconditions.checkNotNull before the request is built. imageSizeType is not checked and may
     * be null.
     */
    public static FakeStreamRequest story(ImageMeta.SizeType imageSizeType, StoryId storyId) {
        Preconditions.checkNotNull(storyId);
        return new FakeStreamRequest(FakeStreamType.STORY, imageSizeType, storyId);
    }

    /**
     * The DEFAULT type carries no story id; imageSizeType is taken as given, null included.
     */
    public static FakeStreamRequest stream(ImageMeta.SizeType imageSizeType) {
        return new FakeStreamRequest(FakeStreamType.DEFAULT, imageSizeType, null);
    }

    public DeviceProfile getDeviceProfile() {
        return this.deviceProfile;
    }

    public ImageMeta.SizeType getImageSizeType() {
        return this.imageSizeType;
    }

    public StoryId getStoryId() {
        return this.storyId;
    }

    public FakeStreamType getType() {
        return this.type;
    }

    public void setDeviceProfile(DeviceProfile deviceProfile) {
        this.deviceProfile = deviceProfile;
    }

    public enum FakeStreamType {
        DEFAULT,
        MUSIC,
        STORY
    }
}
