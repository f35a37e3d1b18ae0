/*
 * Builds a single Gson in the constructor and keeps the GsonBuilder that produced it. The builder
 * registers custom adapters for the project's id types, geo, phone, image and multi-column values,
 * dates, byte arrays, and boxed or primitive numbers, strings and booleans. It also registers
 * subtype-aware adapters for abstract message, mutation, request and response hierarchies. Package
 * lists derived from ApiRequest and BaseMutation are passed to SubclassAdapter, so a JSON type
 * name can be looked up in sibling packages as well as the base type's own package.
 */
package com.soldalor.common.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class GsonFactory {

    /**
     * Gson consults this strategy for both declared field types and classes, so anything typed
     * exactly Throwable is left out of the JSON.
     */
    public static class SoldalorExclusionStrategy implements ExclusionStrategy {

        /**
         * Uses equals rather than isAssignableFrom, so only the exact Throwable class matches; a
         * field typed as an Exception subclass is still serialized.
         */
        public boolean shouldSkipClass(Class<?> clazz) {
            return Throwable.class.equals(clazz);
        }

        /**
         * No field is excluded individually; exclusion here comes only from shouldSkipClass.
         */
        public boolean shouldSkipField(FieldAttributes f) {
            return false;
        }
    }

    /**
     * Kept after create() so callers can build further Gson instances with the same registrations;
     * changes made through it do not reach the gson field, which is already created.
     */
    private final GsonBuilder gsonBuilder;
    private final Gson gson;

    public GsonFactory() {
        // The request/response packages are ApiRequest's package plus its message, shared and user
        // subpackages; SubclassAdapter appends the trailing dot itself.
        String basePackage = ApiRequest.class.getPackage().getName();
    	String[] packageNames = {
                basePackage, basePackage + ".message",
                basePackage + ".shared", basePackage + ".user" };
        String mutationBasePackage = BaseMutation.class.getPackage().getName();
        String[] mutationPackageNames = {
                mutationBasePackage, mutationBasePackage + ".message",
                mutationBasePackage + ".user", mutationBasePackage + ".story" };
        // Complex map key serialization writes maps with non-string keys as arrays of key/value
        // pairs instead of using key.toString(). Primitive and boxed types get the same adapter,
        // so an int field and an Integer field behave identically. Every SubclassAdapter.create
        // and IdAdapter.of call validates its type on the spot and can throw
        // IllegalArgumentException, so this constructor fails outright if a registered type does
        // not meet those rules.
        gsonBuilder = new GsonBuilder().enableComplexMapKeySerialization().setExclusionStrategies(new SoldalorExclusionStrategy())
                .registerTypeAdapter(String.class, PrimitiveTypeAdapters.STRING_ADAPTER)
                .registerTypeAdapter(Long.class, PrimitiveTypeAdapters.LONG_ADAPTER)
                .registerTypeAdapter(long.class, PrimitiveTypeAdapters.LONG_ADAPTER)
                .registerTypeAdapter(Integer.class, PrimitiveTypeAdapters.INT_ADAPTER)
                .registerTypeAdapter(int.class, PrimitiveTypeAdapters.INT_ADAPTER)
                .registerTypeAdapter(Boolean.class, PrimitiveTypeAdapters.BOOLEAN_ADAPTER)
                .registerTypeAdapter(boolean.class, PrimitiveTypeAdapters.BOOLEAN_ADAPTER)
                .registerTypeAdapter(byte[].class, new Base64TypeAdapter())
                .registerTypeAdapter(MultiColumn.class, new MultiColumnAdapter())
                .registerTypeAdapter(GeoPoint.class, new GeoPointAdapter())
                .registerTypeAdapter(ProviderPoiId.class, IdAdapter.of(ProviderPoiId.class))
                .registerTypeAdapter(PoiId.class, IdAdapter.of(PoiId.class))
                .registerTypeAdapter(Date.class, new TimestampTypeAdapter())
                .registerTypeAdapter(MessageId.class, IdAdapter.of(MessageId.class))
                .registerTypeAdapter(VendorKey.class, IdAdapter.of(VendorKey.class))
                .registerTypeAdapter(IfriendId.class, IdAdapter.of(IfriendId.class))
                .registerTypeAdapter(SharedId.class, IdAdapter.of(SharedId.class))
                .registerTypeAdapter(StoryId.class, new StoryIdAdapter())
                .registerTypeAdapter(DeviceId.class, IdAdapter.of(DeviceId.class))
                .registerTypeAdapter(SessionId.class, IdAdapter.of(SessionId.class))
                .registerTypeAdapter(CircleId.class, IdAdapter.of(CircleId.class))
                .registerTypeAdapter(ImageId.class, IdAdapter.of(ImageId.class))
                .registerTypeAdapter(AppKey.class, IdAdapter.of(AppKey.class))
                .registerTypeAdapter(RecommendId.class, IdAdapter.of(RecommendId.class))
                .registerTypeAdapter(BatchId.class, IdAdapter.of(BatchId.class))
                .registerTypeAdapter(SharedId.class, IdAdapter.of(SharedId.class))
                .registerTypeAdapter(
                        BaseMessage.class,
                        SubclassAdapter.create(BaseMessage.class))
                .registerTypeAdapter(TopicMessage.class,
                        SubclassAdapter.create(TopicMessage.class))
                .registerTypeAdapter(RecommendMessage.class,
                        SubclassAdapter.create(RecommendMessage.class))
                .registerTypeAdapter(VendorAccount.class,
                        SubclassAdapter.create(VendorAccount.class))
                .registerTypeAdapter(BaseUserMutation.class,
                        SubclassAdapter.create(BaseUserMutation.class))
                .registerTypeAdapter(BaseStoryMutation.class,
                		SubclassAdapter.create(BaseStoryMutation.class))
                .registerTypeAdapter(BaseMutationResponse.class,
                		SubclassAdapter.create(BaseMutationResponse.class, mutationPackageNames))
                .registerTypeAdapter(ChangeEvent.class,
                        SubclassAdapter.create(ChangeEvent.class))
                .registerTypeAdapter(BaseMessageMutation.class,
                        SubclassAdapter.create(BaseMessageMutation.class))
                .registerTypeAdapter(ApiRequest.class,
                        SubclassAdapter.create(ApiRequest.class, packageNames))
                .registerTypeAdapter(ApiResponse.class,
                        SubclassAdapter.create(ApiResponse.class, packageNames))
                .registerTypeAdapter(PhoneNumber.class, new PhoneNumberAdapter())
                .registerTypeAdapter(ExternalUser.class, new ExternalUserAdapter())
                .registerTypeAdapter(UserKey.class, new UserKeyAdapter())
                .registerTypeAdapter(ImageMeta.class, new ImageMetaAdapter());
        // Created once; getGson hands out this same instance on every call.
        gson = gsonBuilder.create();
    }

    public Gson getGson() {
        return gson;
    }

    public GsonBuilder getGsonBuilder() {
        return gsonBuilder;
    }
}
