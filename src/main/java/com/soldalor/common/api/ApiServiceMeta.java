/*
 * Registers every API endpoint as an enum constant that ties a relative uri to its request and
 * response bean classes, plus a flag for form-based submission. Each constructor call reads the
 * request class's NoAuth and EncryptionRequired annotations, so auth and encryption needs come
 * from the bean type rather than from the constant's arguments. After all constants exist, the
 * static block walks values(), rejects any repeated uri, builds two immutable lookups keyed by
 * request class (one for plain requests, one for a fixed set of form variants) and collects the
 * constants whose encryption is ENFORCED. Callers resolve a request object's class to its metadata
 * through the two static lookup methods.
 */
package com.soldalor.common.api;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.soldalor.common.api.geo.AddCustomPoiRequest;
import com.soldalor.common.api.geo.AddCustomPoiResponse;
import com.soldalor.common.api.geo.GetAddressPoiRequest;
import com.soldalor.common.api.geo.GetAddressPoiResponse;
import com.soldalor.common.api.geo.GetLocationInfoRequest;
import com.soldalor.common.api.geo.GetLocationInfoResponse;
import com.soldalor.common.api.geo.GetWeatherForecastRequest;
import com.soldalor.common.api.geo.GetWeatherForecastResponse;
import com.soldalor.common.api.geo.SearchPoiRequest;
import com.soldalor.common.api.geo.SearchPoiResponse;
import com.soldalor.common.api.geo.UpdateLocationRequest;
import com.soldalor.common.api.geo.UpdateLocationResponse;
import com.soldalor.common.api.geo.Wgs2MarsRequest;
import com.soldalor.common.api.geo.Wgs2MarsResponse;
import com.soldalor.common.api.message.BatchMessageRequest;
import com.soldalor.common.api.message.BatchMessageResponse;
import com.soldalor.common.api.message.BatchMessageSyncRequest;
import com.soldalor.common.api.message.BatchMessageSyncResponse;
import com.soldalor.common.api.message.FakeStreamRequest;
import com.soldalor.common.api.message.FakeStreamResponse;
import com.soldalor.common.api.message.GetStoriesRequest;
import com.soldalor.common.api.message.GetStoriesResponse;
import com.soldalor.common.api.message.GetStoryNamesRequest;
import com.soldalor.common.api.message.GetStoryNamesResponse;
import com.soldalor.common.api.message.GetViewedIfriendsRequest;
import com.soldalor.common.api.message.GetViewedIfriendsResponse;
import com.soldalor.common.api.message.MessageManageRequest;
import com.soldalor.common.api.message.MessageManageResponse;
import com.soldalor.common.api.message.MessageSyncRequest;
import com.soldalor.common.api.message.MessageSyncResponse;
import com.soldalor.common.api.message.MessageThreadRequest;
import com.soldalor.common.api.message.MessageThreadResponse;
import com.soldalor.common.api.message.MutateStoryRequest;
import com.soldalor.common.api.message.MutateStoryResponse;
import com.soldalor.common.api.message.MyMessageSyncRequest;
import com.soldalor.common.api.message.MyMessageSyncResponse;
import com.soldalor.common.api.message.RecommendRatingRequest;
import com.soldalor.common.api.message.RecommendRatingResponse;
import com.soldalor.common.api.message.SaveStoryRequest;
import com.soldalor.common.api.message.SaveStoryResponse;
import com.soldalor.common.api.message.SendMessageRequest;
import com.soldalor.common.api.message.SendMessageResponse;
import com.soldalor.common.api.message.ShareWithListRequest;
import com.soldalor.common.api.message.ShareWithListResponse;
import com.soldalor.common.api.message.StatusNotificationRequest;
import com.soldalor.common.api.message.StatusNotificationResponse;
import com.soldalor.common.api.message.StoryHomeRequest;
import com.soldalor.common.api.message.StoryHomeResponse;
import com.soldalor.common.api.message.StoryManageRequest;
import com.soldalor.common.api.message.StoryManageResponse;
import com.soldalor.common.api.message.StoryMessageSyncRequest;
import com.soldalor.common.api.message.StoryMessageSyncResponse;
import com.soldalor.common.api.message.StorySyncRequest;
import com.soldalor.common.api.message.StorySyncResponse;
import com.soldalor.common.api.message.TopicDetailRequest;
import com.soldalor.common.api.message.TopicDetailResponse;
import com.soldalor.common.api.message.UpdateMessageRequest;
import com.soldalor.common.api.message.UpdateMessageResponse;
import com.soldalor.common.api.message.UploadMediaRequest;
import com.soldalor.common.api.message.UploadMediaResponse;
import com.soldalor.common.api.message.WallMessageSyncRequest;
import com.soldalor.common.api.message.WallMessageSyncResponse;
import com.soldalor.common.api.message.WeiboForwardRequest;
import com.soldalor.common.api.message.WeiboForwardResponse;
import com.soldalor.common.api.shared.SharedMessageRequest;
import com.soldalor.common.api.shared.SharedMessageResponse;
import com.soldalor.common.api.shared.SharedStoryRequest;
import com.soldalor.common.api.shared.SharedStoryResponse;
import com.soldalor.common.api.shared.SharedUserHomeRequest;
import com.soldalor.common.api.shared.SharedUserHomeResponse;
import com.soldalor.common.api.status.ClientPreferenceRequest;
import com.soldalor.common.api.status.ClientPreferenceResponse;
import com.soldalor.common.api.status.InitRequest;
import com.soldalor.common.api.status.InitResponse;
import com.soldalor.common.api.status.MessageNotificationRequest;
import com.soldalor.common.api.status.MessageNotificationResponse;
import com.soldalor.common.api.status.StatsReportRequest;
import com.soldalor.common.api.status.StatsReportResponse;
import com.soldalor.common.api.status.SyncStatusRequest;
import com.soldalor.common.api.status.SyncStatusResponse;
import com.soldalor.common.api.status.SystemNotificationRequest;
import com.soldalor.common.api.status.SystemNotificationResponse;
import com.soldalor.common.api.user.ChangeEventSyncRequest;
import com.soldalor.common.api.user.ChangeEventSyncResponse;
import com.soldalor.common.api.user.CheckIfriendRequest;
import com.soldalor.common.api.user.CheckIfriendResponse;
import com.soldalor.common.api.user.CheckSmsRequest;
import com.soldalor.common.api.user.CheckSmsResponse;
import com.soldalor.common.api.user.CheckVerificationCodeRequest;
import com.soldalor.common.api.user.CheckVerificationCodeResponse;
import com.soldalor.common.api.user.ContactSyncRequest;
import com.soldalor.common.api.user.ContactSyncResponse;
import com.soldalor.common.api.user.ContactUploadRequest;
import com.soldalor.common.api.user.ContactUploadResponse;
import com.soldalor.common.api.user.FindSuggestedFriendsRequest;
import com.soldalor.common.api.user.FindSuggestedFriendsResponse;
import com.soldalor.common.api.user.FullFetchRequest;
import com.soldalor.common.api.user.FullFetchResponse;
import com.soldalor.common.api.user.GetCircleRequest;
import com.soldalor.common.api.user.GetCircleResponse;
import com.soldalor.common.api.user.GetFriendListRequest;
import com.soldalor.common.api.user.GetFriendListResponse;
import com.soldalor.common.api.user.GetNameCardRequest;
import com.soldalor.common.api.user.GetNameCardResponse;
import com.soldalor.common.api.user.InvitationRequest;
import com.soldalor.common.api.user.InvitationResponse;
import com.soldalor.common.api.user.LoginRequest;
import com.soldalor.common.api.user.LoginResponse;
import com.soldalor.common.api.user.LogoutRequest;
import com.soldalor.common.api.user.LogoutResponse;
import com.soldalor.common.api.user.NameCardVisibilityRequest;
import com.soldalor.common.api.user.NameCardVisibilityResponse;
import com.soldalor.common.api.user.RegistrationRequest;
import com.soldalor.common.api.user.RegistrationResponse;
import com.soldalor.common.api.user.ResetPasswordRequest;
import com.soldalor.common.api.user.ResetPasswordResponse;
import com.soldalor.common.api.user.SetCallbackRequest;
import com.soldalor.common.api.user.SetCallbackResponse;
import com.soldalor.common.api.user.SetPasswordRequest;
import com.soldalor.common.api.user.SetPasswordResponse;
import com.soldalor.common.api.user.SuggestedFriendsRequest;
import com.soldalor.common.api.user.SuggestedFriendsResponse;
import com.soldalor.common.api.user.TempPasswordRequest;
import com.soldalor.common.api.user.TempPasswordResponse;
import com.soldalor.common.api.user.UpdateNameCardRequest;
import com.soldalor.common.api.user.UpdateNameCardResponse;
import com.soldalor.common.api.user.UserManageRequest;
import com.soldalor.common.api.user.UserManageResponse;
import com.soldalor.common.api.user.UserNotificationRequest;
import com.soldalor.common.api.user.UserNotificationResponse;
import com.soldalor.common.api.user.UserSearchRequest;
import com.soldalor.common.api.user.UserSearchResponse;
import com.soldalor.common.api.user.UserSyncRequest;
import com.soldalor.common.api.user.UserSyncResponse;
import com.soldalor.common.api.user.VendorAccountRequest;
import com.soldalor.common.api.user.VendorAccountResponse;
import com.soldalor.common.api.user.WeiboInvitationRequest;
import com.soldalor.common.api.user.WeiboInvitationResponse;
import com.soldalor.common.api.user.WeiboMutualFriendsRequest;
import com.soldalor.common.api.user.WeiboMutualFriendsResponse;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Meta information about API services. The service's uri, request and
 * response bean class are all strongly typed here.
 */
public enum ApiServiceMeta {
  /**
   * HealthzRequest is annotated EncryptionRequired(NO) and NoAuth, so this constant reports
   * isNoAuth() true and isEncryptionEnabled() false and stays out of REQUIRE_ENCRYPTION_APIS; with
   * no fourth argument it is a plain request, found through
   * getApiServiceMeta(HealthzRequest.class).
   */
  HEALTHZ("healthz", HealthzRequest.class, HealthzResponse.class),

  // User
  REGISTER("user/register", RegistrationRequest.class, RegistrationResponse.class),
  /**
   * Shares RegistrationRequest with REGISTER; the two coexist only because this one is form-based
   * and listed in the static block's formMethods set, so it lands in the form lookup while
   * REGISTER lands in the plain one.
   */
  @Deprecated REGISTER2("user/register2", RegistrationRequest.class, RegistrationResponse.class, true),
  /**
   * Passing true marks this constant as form-based, but it is not in formMethods, so the static
   * block puts it in neither lookup and neither static method can return it: RegistrationRequest
   * resolves to REGISTER in the plain map and REGISTER2 in the form map. UPDATE_NAMECARD3,
   * SEND_MSG3, UPDATE_MSG3, STATUS_NOTIFICATION, STORY_MUTATE and UPLOAD_MEDIA_BLOCK are in the
   * same position.
   */
  REGISTER3("user/register3", RegistrationRequest.class, RegistrationResponse.class, true),
  LOGIN("user/login", LoginRequest.class, LoginResponse.class),
  LOGOUT("user/logout", LogoutRequest.class, LogoutResponse.class),
  VENDOR_ACCOUNT("user/vendor", VendorAccountRequest.class, VendorAccountResponse.class),
  SET_PASSWORD("user/set-password", SetPasswordRequest.class, SetPasswordResponse.class),
  RESET_PASSWORD("user/reset-password", ResetPasswordRequest.class, ResetPasswordResponse.class),
  USER_MANAGE("user/manage", UserManageRequest.class, UserManageResponse.class),
  @Deprecated USER_SYNC("user/sync", UserSyncRequest.class, UserSyncResponse.class),
  CHANGE_EVENT_SYNC("user/change-event", ChangeEventSyncRequest.class, ChangeEventSyncResponse.class),
  CONTACT_SYNC("user/contact-sync", ContactSyncRequest.class, ContactSyncResponse.class),
  CONTACT_UPLOAD("user/contact-upload", ContactUploadRequest.class, ContactUploadResponse.class),
  FULL_FETCH("user/full-fetch", FullFetchRequest.class, FullFetchResponse.class),
  GET_CIRCLE("user/get-circle", GetCircleRequest.class, GetCircleResponse.class),
  CHECK_IFRIEND("user/check-ifriend", CheckIfriendRequest.class, CheckIfriendResponse.class),
  CHECK_SMS("user/check-sms", CheckSmsRequest.class, CheckSmsResponse.class),
  CHECK_VEARIFICATION_CODE("user/check-code", CheckVerificationCodeRequest.class, CheckVerificationCodeResponse.class),
  NAMECARD("user/namecard", GetNameCardRequest.class, GetNameCardResponse.class),
  GET_TEMP_PWD("user/tmp-pwd", TempPasswordRequest.class, TempPasswordResponse.class),
  GET_VIEWERS("user/get-viewers", GetViewedIfriendsRequest.class, GetViewedIfriendsResponse.class),
  UPDATE_NAMECARD("user/update", UpdateNameCardRequest.class, UpdateNameCardResponse.class),
  @Deprecated UPDATE_NAMECARD2("user/update2", UpdateNameCardRequest.class, UpdateNameCardResponse.class, true),
  UPDATE_NAMECARD3("user/update3", UpdateNameCardRequest.class, UpdateNameCardResponse.class, true),
  INVITATION("user/invitation", InvitationRequest.class, InvitationResponse.class),
  USER_NOTIFICATION("user/notification", UserNotificationRequest.class, UserNotificationResponse.class),
  WEIBO_INVITATION("user/weibo-invitation", WeiboInvitationRequest.class, WeiboInvitationResponse.class),
  WEIBO_MUTUAL_FRIENDS("user/weibo-mutual-friends", WeiboMutualFriendsRequest.class, WeiboMutualFriendsResponse.class),
  @Deprecated NAMECARD_VISIBILITY("user/namecard-visibility", NameCardVisibilityRequest.class, NameCardVisibilityResponse.class),
  SUGGESTED_FRIENDS("user/suggested-friends", SuggestedFriendsRequest.class, SuggestedFriendsResponse.class),
  FIND_SUGGESTED_FRIENDS("user/find-suggested-friends", FindSuggestedFriendsRequest.class, FindSuggestedFriendsResponse.class),
  SET_CALLBACK("user/set-callback", SetCallbackRequest.class, SetCallbackResponse.class),
  GET_FRIEND_LIST("user/get-friend-list", GetFriendListRequest.class, GetFriendListResponse.class),
  SEARCH_IFRIEND("user/search", UserSearchRequest.class, UserSearchResponse.class),
  
  // Message
  SYNC_MSG("message/sync", MessageSyncRequest.class, MessageSyncResponse.class),
  MY_MSG("message/my", MyMessageSyncRequest.class, MyMessageSyncResponse.class),
  WALL_MSG("message/wall", WallMessageSyncRequest.class, WallMessageSyncResponse.class),
  MSG_THREAD("message/thread", MessageThreadRequest.class, MessageThreadResponse.class),
  TOPIC_DETAIL("message/topic-detail", TopicDetailRequest.class, TopicDetailResponse.class),
  SEND_MSG("message/send", SendMessageRequest.class, SendMessageResponse.class),
  @Deprecated SEND_MSG2("message/send2", SendMessageRequest.class, SendMessageResponse.class, true),
  SEND_MSG3("message/send3", SendMessageRequest.class, SendMessageResponse.class, true),
  /**
   * Form-based and listed in formMethods; since no plain constant uses UpdateMessageRequest,
   * getApiServiceMeta(UpdateMessageRequest.class) returns null while getApiServiceMetaOfForm
   * returns this constant.
   */
  @Deprecated UPDATE_MSG("message/update", UpdateMessageRequest.class, UpdateMessageResponse.class, true),
  UPDATE_MSG3("message/update3", UpdateMessageRequest.class, UpdateMessageResponse.class, true),
  STATUS_NOTIFICATION("status/notification", StatusNotificationRequest.class, StatusNotificationResponse.class, true),
  @Deprecated RECOMMEND_RATING("message/rate", RecommendRatingRequest.class, RecommendRatingResponse.class),
  @Deprecated GET_STORY_NAMES("message/story-names", GetStoryNamesRequest.class, GetStoryNamesResponse.class),
  GET_STORY("message/story", GetStoriesRequest.class, GetStoriesResponse.class),
  STORY_HOME("message/story-home", StoryHomeRequest.class, StoryHomeResponse.class),
  STORY_SYNC("message/story-sync", StorySyncRequest.class, StorySyncResponse.class),
  STORY_MESSAGE_SYNC("message/story-message-sync", StoryMessageSyncRequest.class, StoryMessageSyncResponse.class),
  BATCH_MESSAGE_SYNC("message/batch-message-sync", BatchMessageSyncRequest.class, BatchMessageSyncResponse.class),
  STORY_MUTATE("story/mutate", MutateStoryRequest.class, MutateStoryResponse.class, true),
  STORY_SAVE("story/save", SaveStoryRequest.class, SaveStoryResponse.class),
  STORY_MANAGE("story/manage", StoryManageRequest.class, StoryManageResponse.class),
  BATCH_STORY("story/batch", BatchMessageRequest.class, BatchMessageResponse.class),
  SHARE_WITH_LIST("message/share-with-list", ShareWithListRequest.class, ShareWithListResponse.class),
  MESSAGE_MANAGE("message/manage", MessageManageRequest.class, MessageManageResponse.class),
  MESSAGE_NOTIFICATION("message/notification", MessageNotificationRequest.class, MessageNotificationResponse.class),
  WEIBO_FORWARD("message/weibo-forward", WeiboForwardRequest.class, WeiboForwardResponse.class),
  FAKE_STREAM("message/fake-stream", FakeStreamRequest.class, FakeStreamResponse.class),
  UPLOAD_MEDIA_BLOCK("message/upload", UploadMediaRequest.class, UploadMediaResponse.class, true),

  // Client
  STATS_REPORT("stats", StatsReportRequest.class, StatsReportResponse.class),
  SYNC_STATUS("sync-status", SyncStatusRequest.class, SyncStatusResponse.class),
  SYSTEM_NOTIFICATION("status/system-notification", SystemNotificationRequest.class, SystemNotificationResponse.class),
  INIT("init", InitRequest.class, InitResponse.class),
  CLIENT_PREFERENCE("client-preference", ClientPreferenceRequest.class, ClientPreferenceResponse.class),

  // Geolocation
  WGS2MARS("wgs2mars", Wgs2MarsRequest.class, Wgs2MarsResponse.class),

  // Shared
  SHARED_USER_HOME("shared/user-home", SharedUserHomeRequest.class, SharedUserHomeResponse.class),
  SHARED_MESSAGE("shared/message", SharedMessageRequest.class, SharedMessageResponse.class),
  SHARED_STORY("shared/story", SharedStoryRequest.class, SharedStoryResponse.class),
  
  // QA
  PREPARE_QA_CLIENT("qa/prepare", PrepareQaClientRequest.class, PrepareQaClientResponse.class),
  
  // Geo
  SEARCH_POI("geo/poi-search", SearchPoiRequest.class, SearchPoiResponse.class),
  GET_LOCATION_INFO("geo/get-location-info", GetLocationInfoRequest.class, GetLocationInfoResponse.class),
  GET_ADDRESS_POI("geo/get-address-poi", GetAddressPoiRequest.class, GetAddressPoiResponse.class),
  UPDATE_LOCATION("geo/update-location", UpdateLocationRequest.class, UpdateLocationResponse.class),
  ADD_POI("geo/poi-add", AddCustomPoiRequest.class, AddCustomPoiResponse.class),
  WEATHER("geo/weather", GetWeatherForecastRequest.class, GetWeatherForecastResponse.class),
  ;

  public static final String API_REQUEST_PARAM_NAME = "apiRequest";

  /**
   * Plain lookup from request class to the one constant with useForm false; filled only by the
   * static block and immutable afterwards.
   */
  private static final Map<Class<? extends ApiRequest>, ApiServiceMeta> metas;
  /**
   * Form lookup from request class to constant, holding only the form-based constants named in the
   * static block's formMethods set.
   */
  private static final Map<Class<? extends ApiRequest>, ApiServiceMeta> formMetas;
  /**
   * Constants whose request class is annotated EncryptionRequired(ENFORCED); an unannotated
   * request counts as OPTIONAL and is left out. The set is immutable, so callers cannot add to it.
   */
  public static final Set<ApiServiceMeta> REQUIRE_ENCRYPTION_APIS;

  static {
    // ImmutableMap.Builder rejects duplicate keys when build() is called, so two plain constants
    // sharing a request class, or two formMethods constants sharing one, make class initialisation
    // fail.
    ImmutableMap.Builder<Class<? extends ApiRequest>, ApiServiceMeta> metas0 = ImmutableMap.builder();
    ImmutableMap.Builder<Class<? extends ApiRequest>, ApiServiceMeta> formMetas0 = ImmutableMap.builder();
    // Scratch set used only for the uri uniqueness check; it is discarded when the block ends.
    Set<String> uris = new HashSet<String>();
    Set<ApiServiceMeta> enforcedMetas = new HashSet<ApiServiceMeta>();
    // Only these four form-based constants are indexed for form lookup; a new form-based constant
    // that is not listed here can't be found by its request class.
    Set<ApiServiceMeta> formMethods = Sets.newHashSet(REGISTER2, SEND_MSG2,
        UPDATE_MSG, UPDATE_NAMECARD2);
    // values() yields constants in declaration order, so when two constants share a uri it is the
    // later one whose name appears in the failure.
    for (ApiServiceMeta meta : values()) {
      if (meta.getEncryptionType() == EncryptionRequired.Type.ENFORCED) {
        enforcedMetas.add(meta);
      }
      // every uri must be unique
      Preconditions.checkArgument(uris.add(meta.getUri()), meta.toString());
      // Form-based constants never enter the plain map, which is what lets REGISTER and REGISTER2
      // share RegistrationRequest without a duplicate-key failure in metas0.
      if (meta.useForm) {
        if (formMethods.contains(meta)) {
          formMetas0.put(meta.requestType, meta);
        }
      } else {
        metas0.put(meta.requestType, meta);
      }
    }
    // Built once after every constant has been seen; a repeated request-class key throws here, not
    // at put().
    metas = metas0.build();
    formMetas = formMetas0.build();
    // copyOf snapshots the working set into an immutable one, so the public field can't change
    // after initialisation.
    REQUIRE_ENCRYPTION_APIS = ImmutableSet.copyOf(enforcedMetas);
  }

  /**
   * Returns the plain constant for a request class, or null when that class has none, e.g.
   * UpdateMessageRequest, whose two constants are both form-based.
   */
  public static ApiServiceMeta getApiServiceMeta(Class<? extends ApiRequest> request) {
    return metas.get(request);
  }

  /**
   * Returns a constant only for the request classes of REGISTER2, SEND_MSG2, UPDATE_MSG and
   * UPDATE_NAMECARD2; for example LoginRequest gives null here even though getApiServiceMeta finds
   * LOGIN.
   */
  public static ApiServiceMeta getApiServiceMetaOfForm(Class<? extends ApiRequest> request) {
    return formMetas.get(request);
  }

  /**
   * Every field is set once in the constructor; noAuth and encryptionType are derived from the
   * request class's annotations rather than passed in.
   */
  private final Class<? extends ApiRequest> requestType;
  private final Class<? extends ApiResponse> responseType;
  private final String uri;
  private final boolean noAuth;
  private final boolean useForm;
  private final EncryptionRequired.Type encryptionType;

  /**
   * Used by most constants: delegates with useForm false, so the constant is indexed in the plain
   * lookup.
   */
  ApiServiceMeta(String uri, Class<? extends ApiRequest> requestType,
      Class<? extends ApiResponse> responseType) {
    this(uri, requestType, responseType, false);
  }

  /**
   * Runs once per constant during enum initialisation, before the static block, so the static maps
   * and set are not yet built while it runs.
   */
  ApiServiceMeta(String uri, Class<? extends ApiRequest> requestType,
      Class<? extends ApiResponse> responseType, boolean useForm) {
    this.uri = uri;
    this.requestType = requestType;
    this.responseType = responseType;
    this.useForm = useForm;
    // Depends only on whether the request class carries NoAuth, e.g. true for HEALTHZ because
    // HealthzRequest is annotated.
    noAuth = requestType.getAnnotation(NoAuth.class) != null;
    EncryptionRequired annotation = requestType.getAnnotation(
        EncryptionRequired.class);
    // A request class without EncryptionRequired defaults to OPTIONAL, the same value the
    // annotation gives when written without an argument, so encryption is enabled but not enforced
    // unless the class says otherwise.
    encryptionType = annotation == null ? EncryptionRequired.Type.OPTIONAL : annotation.value();
  }

  public final EncryptionRequired.Type getEncryptionType() {
    return encryptionType;
  }
  
  public final Class<? extends ApiRequest> getRequestType() {
    return requestType;
  }

  public final Class<? extends ApiResponse> getResponseType() {
    return responseType;
  }

  public final String getUri() {
    return uri;
  }

  /**
   * True for OPTIONAL and ENFORCED, false only for NO; HEALTHZ gives false, while an unannotated
   * request gives true yet is absent from REQUIRE_ENCRYPTION_APIS.
   */
  public final boolean isEncryptionEnabled() {
    return encryptionType != EncryptionRequired.Type.NO;
  }

  public final boolean isNoAuth() {
    return noAuth;
  }

  /**
   * Reports the constructor flag even for form-based constants missing from formMethods, so true
   * here does not mean getApiServiceMetaOfForm can find the constant.
   */
  public final boolean isUseForm() {
    return useForm;
  }
}
