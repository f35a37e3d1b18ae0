package com.soldalor.common.gson;

import com.google.gson.j;
import com.google.gson.r;
import com.soldalor.common.api.ApiRequest;
import com.soldalor.common.api.ApiResponse;
import com.soldalor.common.data.AppKey;
import com.soldalor.common.data.BaseMessage;
import com.soldalor.common.data.BatchId;
import com.soldalor.common.data.ChangeEvent;
import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.DeviceId;
import com.soldalor.common.data.ExternalUser;
import com.soldalor.common.data.GeoPoint;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.ImageMeta;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.MultiColumn;
import com.soldalor.common.data.PhoneNumber;
import com.soldalor.common.data.PoiId;
import com.soldalor.common.data.ProviderPoiId;
import com.soldalor.common.data.RecommendId;
import com.soldalor.common.data.RecommendMessage;
import com.soldalor.common.data.SessionId;
import com.soldalor.common.data.SharedId;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.TopicMessage;
import com.soldalor.common.data.UserKey;
import com.soldalor.common.data.VendorAccount;
import com.soldalor.common.data.VendorKey;
import com.soldalor.common.data.mutation.BaseMutation;
import com.soldalor.common.data.mutation.BaseMutationResponse;
import com.soldalor.common.data.mutation.message.BaseMessageMutation;
import com.soldalor.common.data.mutation.story.BaseStoryMutation;
import com.soldalor.common.data.mutation.user.BaseUserMutation;

import java.util.Date;

import com.google.gson.b_2;
import com.google.gson.c;

/**
 * Builds one configured instance at construction; both getters return that same object every call,
 * never a new one.
 */
public class GsonFactory {

    public static class SoldalorExclusionStrategy implements b_2 {

        /**
         * Only Throwable itself returns true, because equals is used rather than isAssignableFrom,
         * so subclasses such as IOException are not matched here.
         */
        public boolean shouldSkipClass(Class<?> clazz) {
            return Throwable.class.equals(clazz);
        }

        /**
         * No field is skipped by this strategy; skipping depends solely on shouldSkipClass.
         */
        public boolean shouldSkipField(c f) {
            return false;
        }
    }

    private final r gsonBuiler;
    private final j gson;

    public GsonFactory() {
        // Extra packages searched for ApiRequest and ApiResponse subtypes, for example basePackage
        // + ".user"; SubclassAdapter always adds the base class's own package as well.
        String basePackage = ApiRequest.class.getPackage().getName();
    	String[] packageNames = {
                basePackage, basePackage + ".message",
                basePackage + ".shared", basePackage + ".user" };
        // Second search list, used only for BaseMutationResponse subtypes.
        String basePackage2 = BaseMutation.class.getPackage().getName();
        String[] packageNames2 = {
                basePackage2, basePackage2 + ".message",
                basePackage2 + ".user", basePackage2 + ".story" };
        // Primitive and boxed forms share one adapter each, so int and Integer fields are written
        // alike. Each IdAdapter.of call looks up a single-String constructor and throws
        // IllegalArgumentException here if the class lacks one.
        gsonBuiler = new r().a().a(new SoldalorExclusionStrategy())
                .a(String.class, PrimitiveTypeAdapters.STRING_ADAPTER)
                .a(Long.class, PrimitiveTypeAdapters.LONG_ADAPTER)
                .a(long.class, PrimitiveTypeAdapters.LONG_ADAPTER)
                .a(Integer.class, PrimitiveTypeAdapters.INT_ADAPTER)
                .a(int.class, PrimitiveTypeAdapters.INT_ADAPTER)
                .a(Boolean.class, PrimitiveTypeAdapters.BOOLEAN_ADAPTER)
                .a(boolean.class, PrimitiveTypeAdapters.BOOLEAN_ADAPTER)
                .a(byte[].class, new Base64TypeAdapter())
                .a(MultiColumn.class, new MultiColumnAdapter())
                .a(GeoPoint.class, new GeoPointAdapter())
                .a(ProviderPoiId.class, IdAdapter.of(ProviderPoiId.class))
                .a(PoiId.class, IdAdapter.of(PoiId.class))
                .a(Date.class, new TimestampTypeAdapter())
                .a(MessageId.class, IdAdapter.of(MessageId.class))
                .a(VendorKey.class, IdAdapter.of(VendorKey.class))
                .a(IfriendId.class, IdAdapter.of(IfriendId.class))
                .a(SharedId.class, IdAdapter.of(SharedId.class))
                .a(StoryId.class, new StoryIdAdapter())
                .a(DeviceId.class, IdAdapter.of(DeviceId.class))
                .a(SessionId.class, IdAdapter.of(SessionId.class))
                .a(CircleId.class, IdAdapter.of(CircleId.class))
                .a(ImageId.class, IdAdapter.of(ImageId.class))
                .a(AppKey.class, IdAdapter.of(AppKey.class))
                .a(RecommendId.class, IdAdapter.of(RecommendId.class))
                .a(BatchId.class, IdAdapter.of(BatchId.class))
                .a(SharedId.class, IdAdapter.of(SharedId.class))
                .a(
                        BaseMessage.class,
                        SubclassAdapter.create(BaseMessage.class))
                .a(TopicMessage.class,
                        SubclassAdapter.create(TopicMessage.class))
                .a(RecommendMessage.class,
                        SubclassAdapter.create(RecommendMessage.class))
                .a(VendorAccount.class,
                        SubclassAdapter.create(VendorAccount.class))
                .a(BaseUserMutation.class,
                        SubclassAdapter.create(BaseUserMutation.class))
                .a(BaseStoryMutation.class,
                		SubclassAdapter.create(BaseStoryMutation.class))
                .a(BaseMutationResponse.class,
                		SubclassAdapter.create(BaseMutationResponse.class, packageNames2))
                .a(ChangeEvent.class,
                        SubclassAdapter.create(ChangeEvent.class))
                .a(BaseMessageMutation.class,
                        SubclassAdapter.create(BaseMessageMutation.class))
                .a(ApiRequest.class,
                        SubclassAdapter.create(ApiRequest.class, packageNames))
                .a(ApiResponse.class,
                        SubclassAdapter.create(ApiResponse.class, packageNames))
                .a(PhoneNumber.class, new PhoneNumberAdapter())
                .a(ExternalUser.class, new ExternalUserAdapter())
                .a(UserKey.class, new UserKeyAdapter())
                .a(ImageMeta.class, new ImageMetaAdapter());
        gson = gsonBuiler.b();
    }

    public j getGson() {
        return gson;
    }

    /**
     * Returns the same object the gson instance was produced from.
     */
    public r getGsonBuilder() {
        return gsonBuiler;
    }
}
