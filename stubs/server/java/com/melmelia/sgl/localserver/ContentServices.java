package com.melmelia.sgl.localserver;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.ApiServiceMeta;
import com.soldalor.common.api.ReasonCode;
import com.soldalor.common.api.geo.GetWeatherForecastRequest;
import com.soldalor.common.api.geo.GetWeatherForecastResponse;
import com.soldalor.common.api.message.FakeStreamResponse;
import com.soldalor.common.api.status.SystemNotificationRequest;
import com.soldalor.common.api.status.SystemNotificationResponse;
import com.soldalor.common.api.user.ChangeEventSyncResponse;
import com.soldalor.common.api.user.ContactTypeEntry;
import com.soldalor.common.api.user.ContactUploadRequest;
import com.soldalor.common.api.user.ContactUploadResponse;
import com.soldalor.common.api.user.FullFetchResponse;
import com.soldalor.common.api.user.GetCircleRequest;
import com.soldalor.common.api.user.GetCircleResponse;
import com.soldalor.common.api.user.SuggestedFriendsResponse;
import com.soldalor.common.api.user.UserSuggestionEntry;
import com.soldalor.common.api.user.WithInvitationStatus.InvitationStatus;
import com.soldalor.common.data.GeoPoint;
import com.soldalor.common.data.UserKey;
import com.soldalor.common.data.WeatherForecast;
import com.soldalor.common.api.geo.AddCustomPoiRequest;
import com.soldalor.common.api.geo.AddCustomPoiResponse;
import com.soldalor.common.api.geo.GetAddressPoiRequest;
import com.soldalor.common.api.geo.GetAddressPoiResponse;
import com.soldalor.common.api.geo.SearchPoiRequest;
import com.soldalor.common.api.geo.SearchPoiResponse;
import com.soldalor.common.api.message.ShareWithListRequest;
import com.soldalor.common.api.message.ShareWithListResponse;
import com.soldalor.common.data.LocationInfo;
import com.soldalor.common.data.PoiId;
import com.soldalor.common.api.message.WeiboForwardRequest;
import com.soldalor.common.api.message.WeiboForwardResponse;
import com.soldalor.common.api.user.WeiboInvitationRequest;
import com.soldalor.common.api.user.WeiboInvitationResponse;
import com.soldalor.common.api.user.WeiboMutualFriendsRequest;
import com.soldalor.common.api.user.WeiboMutualFriendsResponse;
import com.soldalor.common.data.Vendor;
import com.soldalor.common.data.VendorAccount;
import com.soldalor.common.data.VendorKey;
import com.soldalor.common.data.mutation.user.AddIgnoreMutation;
import com.soldalor.common.data.mutation.user.BindEmailMutation;
import com.soldalor.common.data.mutation.user.BindEmailMutationResponse;
import com.soldalor.common.data.mutation.user.BindVendorAccountMutation;
import com.soldalor.common.data.mutation.user.UnbindVendorAccountMutation;
import com.soldalor.common.api.message.FakeStreamRequest;
import com.soldalor.common.data.MusicRecommendMessage;
import com.soldalor.common.data.XiamiMusicRecommendMessage;
import com.soldalor.common.api.message.BaseMessageSyncRequest;
import com.soldalor.common.api.message.BatchMessageRequest;
import com.soldalor.common.api.message.BatchMessageResponse;
import com.soldalor.common.api.message.BatchMessageSyncRequest;
import com.soldalor.common.api.message.BatchMessageSyncResponse;
import com.soldalor.common.api.message.StoryMessageSyncRequest;
import com.soldalor.common.api.message.StoryMessageSyncResponse;
import com.soldalor.common.data.BatchId;
import com.soldalor.common.data.BatchStoryMessage;
import com.soldalor.common.data.Visibility;
import com.soldalor.common.data.mutation.message.AddFavoriteMutation;
import com.soldalor.common.data.mutation.message.RemoveFavoriteMutation;
import com.soldalor.common.data.mutation.message.UpdateMessageStoryMutation;
import com.soldalor.common.data.mutation.story.StoryVisibilityMutation;
import com.soldalor.common.api.status.MessageNotificationRequest;
import com.soldalor.common.api.status.MessageNotificationResponse;
import com.soldalor.common.api.user.UserNotificationRequest;
import com.soldalor.common.api.user.UserNotificationResponse;
import com.soldalor.common.data.MessageNotification;
import com.soldalor.common.data.UserNotification;
import com.soldalor.common.api.message.BaseMessageSyncResponse;
import com.soldalor.common.api.message.GetStoriesRequest;
import com.soldalor.common.api.message.GetStoriesResponse;
import com.soldalor.common.api.message.MessageManageRequest;
import com.soldalor.common.api.message.MessageManageResponse;
import com.soldalor.common.api.message.MessageRange;
import com.soldalor.common.api.message.MutateStoryRequest;
import com.soldalor.common.api.message.MutateStoryResponse;
import com.soldalor.common.api.message.MyMessageSyncRequest;
import com.soldalor.common.api.message.MyMessageSyncResponse;
import com.soldalor.common.api.message.SendMessageRequest;
import com.soldalor.common.api.message.SendMessageResponse;
import com.soldalor.common.api.message.StoryManageRequest;
import com.soldalor.common.api.message.StoryManageResponse;
import com.soldalor.common.api.message.TopicDetailRequest;
import com.soldalor.common.api.message.TopicDetailResponse;
import com.soldalor.common.api.message.WallMessageSyncRequest;
import com.soldalor.common.api.message.WallMessageSyncResponse;
import com.soldalor.common.api.status.SyncStatusRequest.SyncType;
import com.soldalor.common.api.user.GetFriendListRequest;
import com.soldalor.common.api.user.GetFriendListResponse;
import com.soldalor.common.api.user.GetNameCardRequest;
import com.soldalor.common.api.user.GetNameCardResponse;
import com.soldalor.common.api.user.UpdateNameCardRequest;
import com.soldalor.common.api.user.UpdateNameCardResponse;
import com.soldalor.common.api.user.UserManageRequest;
import com.soldalor.common.api.user.UserManageResponse;
import com.soldalor.common.api.user.UserSearchRequest;
import com.soldalor.common.api.user.UserSearchResponse;
import com.soldalor.common.data.BaseMessage;
import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.EmotionMessage;
import com.soldalor.common.data.IfriendCounter;
import com.soldalor.common.data.IfriendEntry;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.ImageInfo;
import com.soldalor.common.data.MessageCounter;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.Message;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Poi;
import com.soldalor.common.data.ReplyMessage;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.StoryConstants;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.SystemNotification;
import com.soldalor.common.data.TopicMessage;
import com.soldalor.common.data.UserRelationType;
import com.soldalor.common.data.WeiboUser;
import com.soldalor.common.data.WelcomeMessage;
import com.soldalor.common.data.mutation.BaseMutationResponse;
import com.soldalor.common.data.mutation.message.BaseMessageMutation;
import com.soldalor.common.data.mutation.message.DeleteMessageMutation;
import com.soldalor.common.data.mutation.story.BaseStoryMutation;
import com.soldalor.common.data.mutation.story.CreateStoriesMutation;
import com.soldalor.common.data.mutation.story.CreateStoriesMutationResponse;
import com.soldalor.common.data.mutation.story.DeleteStoryMutation;
import com.soldalor.common.data.mutation.user.AcceptInvitationMutation;
import com.soldalor.common.data.mutation.user.BaseUserMutation;
import com.soldalor.common.data.mutation.user.BecomeFriendsMutationResponse;
import com.soldalor.common.data.mutation.user.InviteIfriendMutation;
import com.soldalor.common.data.mutation.user.InviteUserMutation;
import com.soldalor.common.data.mutation.user.RemoveUserMutation;
import com.soldalor.common.util.IfriendIdUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the local API server (stands in for the app's backend): name cards, friends (an
 * invitation one way, friends once both ways), stories, topics with their replies and emotions, and
 * what sign-in hands out of them.
 */
final class ContentServices {

	private static final int PAGE = 20;

	private final java.util.Random random = new java.util.Random();

	private final LocalApiServer server;
	private final Store store;
	/** Who invited (follows) whom: friends are the pairs that follow each other. */
	private final Map<String, Set<String>> follows = new LinkedHashMap<String, Set<String>>();
	/** Stories by owner. */
	private final Map<String, List<Story>> stories = new LinkedHashMap<String, List<Story>>();
	/** Topic messages, oldest first (their time-based ids grow with the index). */
	private final List<TopicMessage> topics = new ArrayList<TopicMessage>();
	/** Notifications by recipient, oldest first. */
	private final Map<String, List<UserNotification>> userNotifications = new LinkedHashMap<String, List<UserNotification>>();
	private final Map<String, List<MessageNotification>> messageNotifications = new LinkedHashMap<String, List<MessageNotification>>();
	/** Places added by users and addresses looked up. */
	private final List<Poi> pois = new ArrayList<Poi>();
	/** Open batches: their story. */
	private final Map<String, StoryId> batches = new LinkedHashMap<String, StoryId>();
	/** Favorite topic ids by account. */
	private final Map<String, Set<String>> favorites = new LinkedHashMap<String, Set<String>>();
	/** Users found in each account's uploaded contacts. */
	private final Map<String, Set<String>> contacts = new LinkedHashMap<String, Set<String>>();
	/** The UPGRADE to the latest client version, when that is not the app's own; else null. */
	private final SystemNotification upgrade;
	/** Changes when friendships change (the change-event sync id). */
	private String changeSyncId = Beans.timeUuid();
	/** Replies and emotions by topic id, oldest first. */
	private final Map<String, List<ReplyMessage>> replies = new LinkedHashMap<String, List<ReplyMessage>>();

	ContentServices(LocalApiServer server) {
		this.server = server;
		this.store = server.store;
		String latest = server.signIn.latestClientVersion;
		upgrade = latest.equals(SignInServices.CLIENT_VERSION) ? null : SystemNotification.upgrade(latest, null);
		if (upgrade != null) {
			upgrade.setId(new MessageId(Beans.timeUuid()));
			upgrade.setTimestamp(System.currentTimeMillis());
		}
		loadShowcase();
	}

	/** showcase.json beside this class: the one account a signed-out visitor sees, its story and public topics. */
	private static final class Showcase {
		String name;
		String story;
		String title;
		List<String> topics;
	}

	private void loadShowcase() {
		Showcase showcase;
		try (Reader in = new InputStreamReader(ContentServices.class.getResourceAsStream("showcase.json"), StandardCharsets.UTF_8)) {
			showcase = server.gson.fromJson(in, Showcase.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Store.Account account = store.create(new NameCard((IfriendId) null, showcase.name), null);
		accountCreated(account);
		Story given = new Story(showcase.story);
		given.setTitle(showcase.title);
		Story story = createStory(account, given);
		for (String text : showcase.topics) {
			TopicMessage topic = new Message(System.currentTimeMillis(), account.card.getId(), text);
			topic.setWallOwner(account.card.getId());
			topic.setStoryId(story.getId());
			topic.setPublic(true);
			store(topic);
		}
		recount(story.getId());
	}

	void register(Map<ApiServiceMeta, LocalApiServer.Service> services) {
		services.put(ApiServiceMeta.NAMECARD, this::nameCard);
		services.put(ApiServiceMeta.UPDATE_NAMECARD3, this::updateNameCard);
		services.put(ApiServiceMeta.GET_FRIEND_LIST, this::friendList);
		services.put(ApiServiceMeta.USER_MANAGE, this::userManage);
		services.put(ApiServiceMeta.SEARCH_IFRIEND, this::search);
		services.put(ApiServiceMeta.SEND_MSG3, this::send);
		services.put(ApiServiceMeta.MY_MSG, this::myMessages);
		services.put(ApiServiceMeta.WALL_MSG, this::wall);
		services.put(ApiServiceMeta.TOPIC_DETAIL, this::topicDetail);
		services.put(ApiServiceMeta.MESSAGE_MANAGE, this::messageManage);
		services.put(ApiServiceMeta.GET_STORY, this::getStories);
		services.put(ApiServiceMeta.STORY_MANAGE, this::storyManage);
		services.put(ApiServiceMeta.STORY_MUTATE, this::mutateStory);
		services.put(ApiServiceMeta.FULL_FETCH, this::fullFetch);
		services.put(ApiServiceMeta.CHANGE_EVENT_SYNC, this::changeEvents);
		services.put(ApiServiceMeta.GET_CIRCLE, this::circle);
		services.put(ApiServiceMeta.SUGGESTED_FRIENDS, this::suggestedFriends);
		services.put(ApiServiceMeta.CONTACT_UPLOAD, this::contactUpload);
		services.put(ApiServiceMeta.SYSTEM_NOTIFICATION, call -> {
			// the one system notification here is the upgrade, until the client's sync id has it
			SystemNotificationRequest request = call.request();
			return upgrade == null || upgrade.getId().equals(request.getLastSyncId())
					? new SystemNotificationResponse(request.getLastSyncId())
					: new SystemNotificationResponse(Collections.singletonList(upgrade));
		});
		services.put(ApiServiceMeta.FAKE_STREAM, this::fakeStream);
		services.put(ApiServiceMeta.WEATHER, this::weather);
		services.put(ApiServiceMeta.USER_NOTIFICATION, this::userNotifications);
		services.put(ApiServiceMeta.MESSAGE_NOTIFICATION, this::messageNotifications);
		services.put(ApiServiceMeta.STORY_MESSAGE_SYNC, this::storyMessages);
		services.put(ApiServiceMeta.BATCH_STORY, this::batch);
		services.put(ApiServiceMeta.BATCH_MESSAGE_SYNC, this::batchMessages);
		services.put(ApiServiceMeta.SHARE_WITH_LIST, this::shareWithList);
		services.put(ApiServiceMeta.ADD_POI, this::addPoi);
		services.put(ApiServiceMeta.SEARCH_POI, this::searchPoi);
		services.put(ApiServiceMeta.GET_ADDRESS_POI, this::addressPoi);
		services.put(ApiServiceMeta.WEIBO_FORWARD, this::weiboForward);
		services.put(ApiServiceMeta.WEIBO_INVITATION, this::weiboInvitation);
		services.put(ApiServiceMeta.WEIBO_MUTUAL_FRIENDS, this::weiboMutualFriends);
	}

	// ---------------------------------------------------------------- vendor (weibo) accounts

	/** Forwards a topic or story to the bound vendor accounts (printed: the vendors cannot be had here). */
	private synchronized WeiboForwardResponse weiboForward(LocalApiServer.Call call) {
		WeiboForwardRequest request = call.request();
		String what;
		if (request.getMessageId() != null) {
			TopicMessage topic = topic(request.getMessageId());
			if (!visible(call.me(), topic)) {
				throw new ApiException(ReasonCode.NOT_FRIEND);
			}
			what = "topic " + topic.getId().getId();
		} else {
			Story story = request.getStoryId() == null ? null : storyOf(request.getStoryId());
			if (story == null) {
				throw new ApiException(ReasonCode.INVALID_STORY_ID);
			}
			what = "story " + story.getName();
		}
		for (Vendor vendor : request.getVendors()) {
			VendorAccount account = call.me().vendorAccounts.get(vendor);
			if (account == null) {
				throw new ApiException(ReasonCode.NOT_BOUND_WEIBO);
			}
			System.out.println("[local server] forward to " + vendor + " as " + account.getAccountId() + ": " + what);
		}
		return Beans.make(WeiboForwardResponse.class);
	}

	/** Invites vendor users: those who are users here become invited (friends when they invited back). */
	private synchronized WeiboInvitationResponse weiboInvitation(LocalApiServer.Call call) {
		WeiboInvitationRequest request = call.request();
		String me = call.me().id();
		List<NameCard> friends = new ArrayList<NameCard>();
		if (request.getVendorKeys() != null) {
			for (VendorKey key : request.getVendorKeys()) {
				Store.Account account = store.vendorKeys.get(key.getId());
				if (account == null) {
					System.out.println("[local server] vendor invitation to " + key.getId());
				} else if (!account.id().equals(me)) {
					followsOf(me).add(account.id());
					changeSyncId = Beans.timeUuid();
					if (friendsOf(me).contains(account.id())) {
						friends.add(account.card);
					}
				}
			}
		}
		return WeiboInvitationResponse.becomeFriends(friends);
	}

	/** The vendor friends the server knows: other users bound to the same vendor. */
	private synchronized WeiboMutualFriendsResponse weiboMutualFriends(LocalApiServer.Call call) {
		WeiboMutualFriendsRequest request = call.request();
		if (!call.me().vendorAccounts.containsKey(request.getVendor())) {
			throw new ApiException(ReasonCode.NOT_BOUND_WEIBO);
		}
		List<WeiboUser> users = new ArrayList<WeiboUser>();
		for (Store.Account account : store.accounts.values()) {
			VendorAccount bound = account.vendorAccounts.get(request.getVendor());
			if (bound != null && account != call.me()) {
				WeiboUser user = new WeiboUser(bound.getId(), bound.getName() != null ? bound.getName() : account.card.getName(),
						account.card.getPhotoUrl());
				user.setNameCard(account.card);
				users.add(related(user, call.me().id(), account.id()));
			}
		}
		int from = Math.min(Math.max(0, request.getStartIndex()), users.size());
		int size = request.getFetchSize() > 0 ? request.getFetchSize() : PAGE;
		return new WeiboMutualFriendsResponse(new ArrayList<WeiboUser>(users.subList(from, Math.min(users.size(), from + size))));
	}

	// ---------------------------------------------------------------- audience and places

	/** Who a topic is shared with: the friends it names, or the sender's friends unless private. */
	private synchronized ShareWithListResponse shareWithList(LocalApiServer.Call call) {
		ShareWithListRequest request = call.request();
		TopicMessage topic = null;
		for (TopicMessage m : topics) {
			if (m.getId().equals(request.getMessageId()) && !m.isDeleted()) {
				topic = m;
			}
		}
		if (topic == null) {
			return new ShareWithListResponse(ShareWithListResponse.ErrorReasonCode.DELETED_OR_NOT_EXIST);
		}
		if (topic.isPublic()) {
			return new ShareWithListResponse(ShareWithListResponse.ErrorReasonCode.PUBLIC);
		}
		if (!visible(call.me(), topic)) {
			return new ShareWithListResponse(ShareWithListResponse.ErrorReasonCode.NO_PERMISSION);
		}
		Set<String> audience = new LinkedHashSet<String>();
		for (List<IfriendId> ids : java.util.Arrays.asList(topic.getIfriends(), topic.getWithIfriends())) {
			if (ids != null) {
				for (IfriendId id : ids) {
					audience.add(id.getId());
				}
			}
		}
		boolean onlyMe = topic.getCircles() != null && topic.getCircles().size() == 1
				&& CircleId.CIRCLE_ME.equals(topic.getCircles().get(0));
		if (!topic.isPrivate() && !onlyMe) {
			audience.addAll(friendsOf(topic.getSender().getId()));
		}
		audience.remove(topic.getSender().getId());
		List<NameCard> cards = new ArrayList<NameCard>();
		for (String id : audience) {
			Store.Account a = store.accounts.get(id);
			if (a != null && cards.size() < request.getSize()) {
				cards.add(a.card);
			}
		}
		return new ShareWithListResponse(audience.size(), cards, audience.contains(call.me().id()));
	}

	private synchronized AddCustomPoiResponse addPoi(LocalApiServer.Call call) {
		AddCustomPoiRequest request = call.request();
		if (request.getGeoPoint() == null || request.getDescription() == null || request.getDescription().trim().isEmpty()) {
			throw new ApiException(ReasonCode.INVALID_PARAMETER, "poi");
		}
		Poi poi = new Poi(request.getGeoPoint(), request.getDescription().trim(), call.me().card.getId(), Poi.PoiType.CUSTOM);
		Beans.set(poi, "id", new PoiId(Beans.timeUuid()));
		pois.add(poi);
		return new AddCustomPoiResponse(poi);
	}

	/** Places within 2 km, nearest first, whose name holds the keyword. */
	private synchronized SearchPoiResponse searchPoi(LocalApiServer.Call call) {
		SearchPoiRequest request = call.request();
		String keyword = request.getKeyword() == null ? "" : request.getKeyword().trim().toLowerCase();
		List<Poi> results = new ArrayList<Poi>();
		for (Poi poi : pois) {
			int distance = distance(request.getGeoPoint(), poi.getGeoPoint());
			if (distance <= 2000 && poi.getName().toLowerCase().contains(keyword)) {
				poi.setDistance(distance);
				results.add(poi);
			}
		}
		results.sort((a, b) -> a.getDistance() - b.getDistance());
		return new SearchPoiResponse(request.getGeoPoint(), results);
	}

	/** For each point: the nearest known place within 200 m, else an address place at the point. */
	private synchronized GetAddressPoiResponse addressPoi(LocalApiServer.Call call) {
		GetAddressPoiRequest request = call.request();
		Map<Long, Poi> result = new LinkedHashMap<Long, Poi>();
		for (Map.Entry<Long, GeoPoint> e : request.getGeoPoints().entrySet()) {
			Poi nearest = null;
			for (Poi poi : pois) {
				int distance = distance(e.getValue(), poi.getGeoPoint());
				if (distance <= 200 && (nearest == null || distance < distance(e.getValue(), nearest.getGeoPoint()))) {
					nearest = poi;
				}
			}
			if (nearest == null) {
				nearest = new Poi(e.getValue(), String.format("%.4f, %.4f", e.getValue().getLatitude(), e.getValue().getLongitude()),
						null, Poi.PoiType.ADDRESS);
				Beans.set(nearest, "id", new PoiId(Beans.timeUuid()));
				pois.add(nearest);
			}
			result.put(e.getKey(), nearest);
		}
		return new GetAddressPoiResponse(result);
	}

	/** Metres between two points (haversine). */
	private static int distance(GeoPoint a, GeoPoint b) {
		double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
		double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
				* Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
	}

	private List<Poi> poisOf(List<MessageDetail> details) {
		List<Poi> list = new ArrayList<Poi>();
		for (MessageDetail d : details) {
			LocationInfo location = d.getTopicMessage().getLocationInfo();
			for (Poi poi : pois) {
				if (location != null && poi.getId().equals(location.getPoiId()) && !list.contains(poi)) {
					list.add(poi);
				}
			}
		}
		return list;
	}

	// ---------------------------------------------------------------- story pages and batches

	private synchronized StoryMessageSyncResponse storyMessages(LocalApiServer.Call call) {
		StoryMessageSyncRequest request = call.request();
		Story story = request.getStoryId() == null ? null : storyOf(request.getStoryId());
		if (story == null) {
			throw new ApiException(ReasonCode.INVALID_STORY_ID);
		}
		if (!canSee(call.me(), story)) {
			throw new ApiException(ReasonCode.STORY_PERMISSION_DENIED);
		}
		List<TopicMessage> list = new ArrayList<TopicMessage>();
		for (TopicMessage m : topics) {
			if (story.getId().equals(m.getStoryId()) && !(m instanceof BatchStoryMessage) && visible(call.me(), m)) {
				list.add(m);
			}
		}
		StoryMessageSyncResponse response = Beans.make(StoryMessageSyncResponse.class);
		page(response, call.me(), list, request);
		response.setStory(story);
		return response;
	}

	private synchronized BatchMessageResponse batch(LocalApiServer.Call call) {
		BatchMessageRequest request = call.request();
		ownStory(call.me(), request.getStoryId());
		BatchId id = new BatchId(Beans.timeUuid());
		batches.put(id.getId(), request.getStoryId());
		return new BatchMessageResponse(id);
	}

	private synchronized BatchMessageSyncResponse batchMessages(LocalApiServer.Call call) {
		BatchMessageSyncRequest request = call.request();
		List<TopicMessage> list = new ArrayList<TopicMessage>();
		for (TopicMessage m : topics) {
			if (request.getBatchId().equals(m.getBatchId()) && !(m instanceof BatchStoryMessage) && visible(call.me(), m)) {
				list.add(m);
			}
		}
		BatchMessageSyncResponse response = Beans.make(BatchMessageSyncResponse.class);
		page(response, call.me(), list, request);
		return response;
	}

	/** A batch's closing message: one topic in the stream standing for the batch's messages. */
	private MessageId closeBatch(Store.Account owner, BatchId batchId) {
		List<TopicMessage> members = new ArrayList<TopicMessage>();
		for (TopicMessage m : topics) {
			if (batchId.equals(m.getBatchId()) && !(m instanceof BatchStoryMessage)) {
				members.add(m);
			}
		}
		BatchStoryMessage message = new BatchStoryMessage(System.currentTimeMillis(), owner.card.getId(),
				new StoryId(batches.get(batchId.getId()).getId()), batchId, members.size(), null);
		message.setWallOwner(owner.card.getId());
		message.setFirstBatchMessageId(members.isEmpty() ? null : members.get(0).getId());
		message.setLastBatchMessageId(members.isEmpty() ? null : members.get(members.size() - 1).getId());
		Beans.set(message, "count", members.size());
		store(message);
		return message.getId();
	}

	private boolean canSee(Store.Account viewer, Story story) {
		return viewer.card.getId().equals(story.getOwner()) || story.getVisibility() != Visibility.OWNER
				&& friendsOf(viewer.id()).contains(story.getOwner().getId());
	}

	// ---------------------------------------------------------------- notifications

	private synchronized UserNotificationResponse userNotifications(LocalApiServer.Call call) {
		UserNotificationRequest request = call.request();
		List<UserNotification> all = listOf(userNotifications, call.me().id());
		List<UserNotification> page = newestBefore(all, request.getLastId(), request.getSize());
		UserNotificationResponse response = Beans.make(UserNotificationResponse.class);
		response.setNotifications(page);
		response.setLastId(page.isEmpty() ? request.getLastId() : page.get(page.size() - 1).getId());
		return response;
	}

	private synchronized MessageNotificationResponse messageNotifications(LocalApiServer.Call call) {
		MessageNotificationRequest request = call.request();
		List<MessageNotification> all = listOf(messageNotifications, call.me().id());
		List<MessageNotification> page = new ArrayList<MessageNotification>();
		List<MessageDetail> details = new ArrayList<MessageDetail>();
		for (MessageNotification n : newestBefore(all, request.getLastId(), request.getSize())) {
			TopicMessage topic = topicOf(n);
			if (topic != null && !topic.isDeleted()) {
				n.setMessageDetail(detail(topic));
				details.add(n.getMessageDetail());
				page.add(n);
			}
		}
		MessageNotificationResponse response = page.isEmpty() ? new MessageNotificationResponse(request.getLastSyncId())
				: new MessageNotificationResponse(page);
		response.setNameCards(cardsOf(details, call.me()));
		response.setStories(storiesOf(details));
		response.setPois(new ArrayList<Poi>());
		response.setWeiboUsers(new ArrayList<WeiboUser>());
		return response;
	}

	private TopicMessage topicOf(MessageNotification n) {
		for (Map.Entry<String, List<ReplyMessage>> e : replies.entrySet()) {
			for (ReplyMessage r : e.getValue()) {
				if (r.getId().equals(n.getLastId())) {
					for (TopicMessage m : topics) {
						if (m.getId().getId().equals(e.getKey())) {
							return m;
						}
					}
				}
			}
		}
		return null;
	}

	/** Newest first, older than lastId (matched as the notification's id or its last message id). */
	private static <N extends com.soldalor.common.data.Notification> List<N> newestBefore(List<N> all, MessageId lastId, int size) {
		int end = all.size();
		if (lastId != null) {
			for (int i = 0; i < all.size(); i++) {
				N n = all.get(i);
				if (lastId.equals(n.getId()) || n instanceof MessageNotification && lastId.equals(((MessageNotification) n).getLastId())) {
					end = i;
				}
			}
		}
		List<N> page = new ArrayList<N>();
		for (int i = end - 1; i >= 0 && page.size() < (size > 0 ? size : PAGE); i--) {
			page.add(all.get(i));
		}
		return page;
	}

	private static Set<String> listOfSet(Map<String, Set<String>> map, String id) {
		Set<String> set = map.get(id);
		if (set == null) {
			set = new LinkedHashSet<String>();
			map.put(id, set);
		}
		return set;
	}

	private static <N> List<N> listOf(Map<String, List<N>> map, String id) {
		List<N> list = map.get(id);
		if (list == null) {
			list = new ArrayList<N>();
			map.put(id, list);
		}
		return list;
	}

	// ---------------------------------------------------------------- sync, circles, suggestions

	private synchronized FullFetchResponse fullFetch(LocalApiServer.Call call) {
		Store.Account me = call.me();
		FullFetchResponse response = new FullFetchResponse();
		response.setOwnerNameCard(me.card);
		response.setIfriendCounter(counter(me));
		response.setNameCards(friendCards(me));
		response.setStories(stories(me));
		response.setLastChangeEventSyncId(new MessageId(changeSyncId));
		response.setVendorAccounts(new LinkedHashMap<>(me.vendorAccounts));
		response.setClientPreference(new LinkedHashMap<String, String>(me.preferences));
		return response;
	}

	/** No change-event log is kept: the answer carries the current friends' cards and stories. */
	private synchronized ChangeEventSyncResponse changeEvents(LocalApiServer.Call call) {
		ChangeEventSyncResponse response = new ChangeEventSyncResponse(new MessageId(changeSyncId),
				new ArrayList<com.soldalor.common.data.ChangeEvent<?>>());
		response.setNameCards(friendCards(call.me()));
		response.setStories(stories(call.me()));
		return response;
	}

	/** CIRCLE_KNOWN: friends of friends; CIRCLE_IN_CONTACT: users in my uploaded contacts; else my friends. */
	private synchronized GetCircleResponse circle(LocalApiServer.Call call) {
		GetCircleRequest request = call.request();
		String me = call.me().id();
		List<NameCard> cards = new ArrayList<NameCard>();
		if (CircleId.CIRCLE_KNOWN.equals(request.getCircleId())) {
			for (String id : friendsOfFriends(me).keySet()) {
				cards.add(store.accounts.get(id).card);
			}
		} else if (CircleId.CIRCLE_IN_CONTACT.equals(request.getCircleId())) {
			Set<String> known = contacts.get(me);
			if (known != null) {
				for (String id : known) {
					cards.add(store.accounts.get(id).card);
				}
			}
		} else {
			cards = friendCards(call.me());
		}
		return GetCircleResponse.members(cards);
	}

	private synchronized SuggestedFriendsResponse suggestedFriends(LocalApiServer.Call call) {
		String me = call.me().id();
		List<UserSuggestionEntry> entries = new ArrayList<UserSuggestionEntry>();
		for (Store.Account a : store.accounts.values()) {
			if (followsOf(a.id()).contains(me) && !followsOf(me).contains(a.id())) {
				entries.add(new UserSuggestionEntry(UserSuggestionEntry.SuggestionType.INVITOR, "invited you", a.card));
			}
		}
		for (Map.Entry<String, Integer> e : friendsOfFriends(me).entrySet()) {
			entries.add(new UserSuggestionEntry(UserSuggestionEntry.SuggestionType.KNOWN, e.getValue() + " common friends",
					store.accounts.get(e.getKey()).card));
		}
		return new SuggestedFriendsResponse(entries);
	}

	/** Which uploaded contacts (by e-mail or phone) are users, and how they relate to me. */
	private synchronized ContactUploadResponse contactUpload(LocalApiServer.Call call) {
		ContactUploadRequest request = call.request();
		String me = call.me().id();
		Set<String> known = contacts.get(me);
		if (known == null) {
			known = new LinkedHashSet<String>();
			contacts.put(me, known);
		}
		List<ContactTypeEntry> types = new ArrayList<ContactTypeEntry>();
		List<UserSuggestionEntry> suggestions = new ArrayList<UserSuggestionEntry>();
		for (ContactUploadRequest.ExternalUserEntry entry : request.getEntries()) {
			Store.Account found = null;
			if (entry.getUser() != null && entry.getUser().getKeys() != null) {
				for (UserKey key : entry.getUser().getKeys()) {
					String userId = key.getEmail() != null ? SignInServices.userKey(0, key.getEmail())
							: key.getPhoneNumber() != null ? SignInServices.phoneKey(key.getPhoneNumber()) : null;
					if (found == null && userId != null) {
						found = store.userIds.get(userId);
					}
				}
			}
			if (found == null) {
				// no entry: the client lists contacts without one as not registered
				continue;
			}
			UserRelationType type = relation(me, found.id());
			types.add(related(new ContactTypeEntry(entry.getSequenceId(), type, found.card), me, found.id()));
			if (!found.id().equals(me)) {
				known.add(found.id());
				if (type != UserRelationType.MUTUAL_FOLLOW) {
					suggestions.add(new UserSuggestionEntry(UserSuggestionEntry.SuggestionType.IN_CONTACTS,
							"in your contacts", found.card));
				}
			}
		}
		return new ContactUploadResponse(types, suggestions);
	}

	/** What a signed-out visitor sees: the newest public topics (of a story, or music ones), with the weather. */
	private synchronized FakeStreamResponse fakeStream(LocalApiServer.Call call) {
		FakeStreamRequest request = call.request();
		List<MessageDetail> details = new ArrayList<MessageDetail>();
		for (int i = topics.size() - 1; i >= 0 && details.size() < PAGE; i--) {
			TopicMessage m = topics.get(i);
			boolean kind = request.getType() == FakeStreamRequest.FakeStreamType.MUSIC ? m instanceof MusicRecommendMessage
					|| m instanceof XiamiMusicRecommendMessage
					: request.getType() != FakeStreamRequest.FakeStreamType.STORY || request.getStoryId().equals(m.getStoryId());
			if (!m.isDeleted() && m.isPublic() && kind) {
				details.add(detail(m));
			}
		}
		FakeStreamResponse response = new FakeStreamResponse(details);
		Map<String, NameCard> cards = new LinkedHashMap<String, NameCard>();
		for (MessageDetail d : details) {
			Store.Account a = store.accounts.get(d.getTopicMessage().getSender().getId());
			if (a != null) {
				cards.put(a.id(), a.card);
			}
		}
		response.setNameCards(new ArrayList<NameCard>(cards.values()));
		response.setStories(storiesOf(details));
		response.setPois(new ArrayList<Poi>());
		response.setWeiboUsers(new ArrayList<WeiboUser>());
		response.setWeatherForecast(forecasts(null).get(0));
		return response;
	}

	private GetWeatherForecastResponse weather(LocalApiServer.Call call) {
		GetWeatherForecastRequest request = call.request();
		return new GetWeatherForecastResponse(request.getGeoPoint(), "local", forecasts(request.getGeoPoint()));
	}

	/**
	 * Stands in for the weather feed the real server relays: a plain forecast for today and the next
	 * days, milder towards the equator.
	 */
	private static List<WeatherForecast> forecasts(GeoPoint point) {
		double latitude = point == null ? 30 : Math.abs(point.getLatitude());
		int base = (int) Math.round(32 - latitude / 2);
		WeatherForecast.WeatherConditionType[] days = { WeatherForecast.WeatherConditionType.SUNNY,
				WeatherForecast.WeatherConditionType.PARTLY_CLOUDY, WeatherForecast.WeatherConditionType.CHANCE_OF_RAIN };
		List<WeatherForecast> list = new ArrayList<WeatherForecast>();
		for (int i = 0; i < GetWeatherForecastResponse.FORECAST_DAYS; i++) {
			list.add(new WeatherForecast(days[i], days[i].name().toLowerCase().replace('_', ' '),
					(base - 6 + i) + "~" + (base + i) + "\u2103", "N 2"));
		}
		return list;
	}

	private Map<String, Integer> friendsOfFriends(String me) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		Set<String> mine = friendsOf(me);
		for (String friend : mine) {
			for (String other : friendsOf(friend)) {
				if (!other.equals(me) && !mine.contains(other)) {
					Integer n = counts.get(other);
					counts.put(other, n == null ? 1 : n + 1);
				}
			}
		}
		return counts;
	}

	/** The app counts FOLLOWING as a friend: an invitation still waiting is told by invitationStatus. */
	private UserRelationType relation(String me, String other) {
		return me.equals(other) ? UserRelationType.MY_SELF
				: friendsOf(me).contains(other) ? UserRelationType.MUTUAL_FOLLOW
				: followsOf(other).contains(me) ? UserRelationType.FOLLOW_ME : UserRelationType.REGISTERED;
	}

	/** INVITING: I invited the other, who has not answered; INVITED: the other invited me; else null. */
	private InvitationStatus invitationStatus(String me, String other) {
		boolean mine = followsOf(me).contains(other);
		return mine == followsOf(other).contains(me) ? null : mine ? InvitationStatus.INVITING : InvitationStatus.INVITED;
	}

	/** An entry as the app reads it: the other's relation to me and the invitation waiting between us. */
	private <E extends IfriendEntry> E related(E entry, String me, String other) {
		entry.setUserRelationType(relation(me, other));
		entry.setInvitationStatus(invitationStatus(me, other));
		return entry;
	}

	// ---------------------------------------------------------------- what sign-in hands out

	/** A new account gets the mandatory stories (Music) and the system's welcome on its wall. */
	synchronized void accountCreated(Store.Account account) {
		stories.put(account.id(), new ArrayList<Story>());
		for (Story.Type type : Story.Type.values()) {
			if (type.isMandatory()) {
				Story story = new Story(type.name().charAt(0) + type.name().substring(1).toLowerCase());
				story.setType(type);
				story.setCoverImageId(type.getCoverImageId());
				story.setVisibility(type.getVisibility());
				createStory(account, story);
			}
		}
		WelcomeMessage welcome = new WelcomeMessage(System.currentTimeMillis(), IfriendId.LITTLE_I,
				"Welcome, " + account.card.getName() + "!");
		welcome.setWallOwner(account.card.getId());
		welcome.setIfriends(new ArrayList<IfriendId>(Collections.singletonList(account.card.getId())));
		store(welcome);
	}

	synchronized List<NameCard> friendCards(Store.Account account) {
		List<NameCard> cards = new ArrayList<NameCard>();
		for (String id : friendsOf(account.id())) {
			cards.add(store.accounts.get(id).card);
		}
		return cards;
	}

	synchronized List<Story> stories(Store.Account account) {
		List<Story> list = stories.get(account.id());
		return list == null ? new ArrayList<Story>() : new ArrayList<Story>(list);
	}

	synchronized IfriendCounter counter(Store.Account account) {
		IfriendCounter counter = Beans.make(IfriendCounter.class);
		Beans.set(counter, "id", account.card.getId());
		int posts = 0;
		for (TopicMessage m : topics) {
			if (!m.isDeleted() && account.card.getId().equals(m.getSender())) {
				posts++;
			}
		}
		Beans.set(counter, "posts", posts);
		Beans.set(counter, "stories", stories(account).size());
		return counter;
	}

	synchronized Map<SyncType, MessageId> latestSyncTypes(Store.Account account) {
		Map<SyncType, MessageId> latest = new EnumMap<SyncType, MessageId>(SyncType.class);
		for (int i = topics.size() - 1; i >= 0; i--) {
			if (visible(account, topics.get(i))) {
				latest.put(SyncType.UPDATE, topics.get(i).getId());
				break;
			}
		}
		// the newest notifications and the change-event id, which the comet server pushes when they move
		List<UserNotification> users = listOf(userNotifications, account.id());
		if (!users.isEmpty()) {
			latest.put(SyncType.USER_NOTIFICATION, users.get(users.size() - 1).getId());
		}
		List<MessageNotification> messages = listOf(messageNotifications, account.id());
		if (!messages.isEmpty()) {
			latest.put(SyncType.MESSAGE_NOTIFICATION, messages.get(messages.size() - 1).getId());
		}
		latest.put(SyncType.CONTACT, new MessageId(changeSyncId));
		if (upgrade != null) {
			latest.put(SyncType.SYSTEM_NOTIFICATION, upgrade.getId());
		}
		return latest;
	}

	/** The first page of the account's stream. */
	synchronized MyMessageSyncResponse myMessages(Store.Account account) {
		MyMessageSyncResponse response = Beans.make(MyMessageSyncResponse.class);
		page(response, account, streamOf(account, false), null);
		response.setIfriendCounter(counter(account));
		return response;
	}

	// ---------------------------------------------------------------- name cards and friends

	private synchronized GetNameCardResponse nameCard(LocalApiServer.Call call) {
		GetNameCardRequest request = call.request();
		Store.Account target = request.getIfriend() == null ? null : store.accounts.get(request.getIfriend().getId());
		if (target == null) {
			throw new ApiException(ReasonCode.USER_NOT_EXIST_OR_DELETED);
		}
		target.card.setFriendsCount(friendsOf(target.id()).size());
		return new GetNameCardResponse(target.card, null);
	}

	private synchronized UpdateNameCardResponse updateNameCard(LocalApiServer.Call call) {
		UpdateNameCardRequest request = call.request();
		request.validate();
		NameCard given = request.getNameCard();
		NameCard card = call.me().card;
		String photo = server.signIn.upload(call, "photo", request.getPhotoMd5());
		String cover = server.signIn.upload(call, "coverImage", request.getCoverImageMd5());
		if (given != null) {
			if (given.getName() != null) {
				card.setName(given.getName());
			}
			if (given.getPhoneNumber() != null) {
				card.setPhoneNumber(given.getPhoneNumber());
			}
			if (given.getGender() != null) {
				card.setGender(given.getGender());
			}
			if (given.getDescription() != null) {
				card.setDescription(given.getDescription());
			}
			if (given.getCompany() != null) {
				card.setCompany(given.getCompany());
			}
			if (given.getSchool() != null) {
				card.setSchool(given.getSchool());
			}
			if (given.getHobby() != null) {
				card.setHobby(given.getHobby());
			}
			if (given.getBirthdate() != null) {
				card.setBirthdate(given.getBirthdate());
			}
			if (given.getCoverImageId() != null) {
				card.setCoverImageId(given.getCoverImageId());
			}
		}
		if (photo != null) {
			card.setPhotoId(new ImageId(photo));
		}
		if (cover != null) {
			card.setCoverImageId(new ImageId(cover));
		}
		return new UpdateNameCardResponse(card);
	}

	private synchronized GetFriendListResponse friendList(LocalApiServer.Call call) {
		GetFriendListRequest request = call.request();
		String target = request.getTargetIfriend().getId();
		if (!store.accounts.containsKey(target)) {
			throw new ApiException(ReasonCode.USER_NOT_EXIST_OR_DELETED);
		}
		String me = call.me().id();
		List<NameCard> cards = new ArrayList<NameCard>();
		if (me.equals(target) || friendsOf(me).contains(target)) {
			for (String id : friendsOf(target)) {
				cards.add(store.accounts.get(id).card);
			}
			return GetFriendListResponse.friends(cards);
		}
		for (String id : friendsOf(target)) {
			if (friendsOf(me).contains(id)) {
				cards.add(store.accounts.get(id).card);
			}
		}
		return GetFriendListResponse.commonFriends(cards);
	}

	private synchronized UserManageResponse userManage(LocalApiServer.Call call) {
		UserManageRequest request = call.request();
		String me = call.me().id();
		List<BaseMutationResponse> responses = new ArrayList<BaseMutationResponse>();
		for (BaseUserMutation mutation : request.getMutations()) {
			if (mutation instanceof InviteIfriendMutation || mutation instanceof AcceptInvitationMutation) {
				IfriendId other = mutation instanceof InviteIfriendMutation ? ((InviteIfriendMutation) mutation).getIfriendId()
						: ((AcceptInvitationMutation) mutation).getInvitor();
				Store.Account account = store.accounts.get(other.getId());
				if (account == null) {
					throw new ApiException(ReasonCode.USER_NOT_EXIST_OR_DELETED);
				}
				if (me.equals(account.id())) {
					throw new ApiException(ReasonCode.CAN_NOT_ADD_SELF);
				}
				if (mutation instanceof AcceptInvitationMutation && !followsOf(account.id()).contains(me)) {
					throw new ApiException(ReasonCode.OPERATION_DENIED, "no invitation");
				}
				boolean invited = followsOf(me).add(account.id());
				changeSyncId = Beans.timeUuid();
				if (invited) {
					notifyInvited(call.me(), account, mutation instanceof InviteIfriendMutation
							? ((InviteIfriendMutation) mutation).getComment() : null, mutation instanceof AcceptInvitationMutation);
				}
				if (friendsOf(me).contains(account.id())) {
					responses.add(new BecomeFriendsMutationResponse(mutation.getSequenceId(), account.card));
				}
			} else if (mutation instanceof InviteUserMutation) {
				// an invitation by e-mail or phone: a user found by it is invited as a friend, anyone
				// else gets the invitation to join (printed: the stand-in mail/SMS)
				Store.Account found = null;
				List<UserKey> keys = ((InviteUserMutation) mutation).getUser().getKeys();
				for (UserKey key : keys == null ? new ArrayList<UserKey>() : keys) {
					String userId = key.getEmail() != null ? SignInServices.userKey(0, key.getEmail())
							: key.getPhoneNumber() != null ? SignInServices.phoneKey(key.getPhoneNumber()) : null;
					if (found == null && userId != null) {
						found = store.userIds.get(userId);
					}
				}
				if (found == null || found.id().equals(me)) {
					for (UserKey key : keys == null ? new ArrayList<UserKey>() : keys) {
						System.out.println("[local server] invitation to join sent to "
								+ (key.getEmail() != null ? key.getEmail() : key.getPhoneNumber().getPhoneNumber()));
					}
				} else {
					if (followsOf(me).add(found.id())) {
						notifyInvited(call.me(), found, null, false);
					}
					changeSyncId = Beans.timeUuid();
					if (friendsOf(me).contains(found.id())) {
						responses.add(new BecomeFriendsMutationResponse(mutation.getSequenceId(), found.card));
					}
				}
			} else if (mutation instanceof RemoveUserMutation) {
				IfriendId other = ((RemoveUserMutation) mutation).getIfriendId();
				if (other != null) {
					followsOf(me).remove(other.getId());
					followsOf(other.getId()).remove(me);
					changeSyncId = Beans.timeUuid();
				}
			} else if (mutation instanceof AddIgnoreMutation) {
				followsOf(((AddIgnoreMutation) mutation).getIfriendId().getId()).remove(me);
			} else if (mutation instanceof BindVendorAccountMutation) {
				VendorAccount account = ((BindVendorAccountMutation) mutation).getVendorAccount();
				Store.Account holder = store.vendorKeys.get(account.getId().getId());
				if (holder != null && holder != call.me()) {
					throw new ApiException(ReasonCode.ALREADY_BOUND);
				}
				VendorAccount old = call.me().vendorAccounts.get(account.getVendor());
				if (old != null) {
					store.vendorKeys.remove(old.getId().getId());
				}
				account.setIfriendId(call.me().card.getId());
				account.setBindTime(System.currentTimeMillis());
				call.me().vendorAccounts.put(account.getVendor(), account);
				store.vendorKeys.put(account.getId().getId(), call.me());
			} else if (mutation instanceof UnbindVendorAccountMutation) {
				UnbindVendorAccountMutation unbind = (UnbindVendorAccountMutation) mutation;
				VendorAccount bound = call.me().vendorAccounts.get(unbind.getVendor());
				if (bound == null || !bound.getAccountId().equals(unbind.getAccountId())) {
					throw new ApiException(ReasonCode.NOT_BOUND_WEIBO);
				}
				call.me().vendorAccounts.remove(unbind.getVendor());
				store.vendorKeys.remove(bound.getId().getId());
			} else if (mutation instanceof BindEmailMutation) {
				String email = ((BindEmailMutation) mutation).getEmail();
				String key = SignInServices.userKey(0, email);
				Store.Account holder = store.userIds.get(key);
				if (holder != null && holder != call.me()) {
					throw new ApiException(ReasonCode.EMAIL_ALREADY_REGISTERED);
				}
				call.me().card.setEmail(email);
				store.userIds.put(key, call.me());
				responses.add(new BindEmailMutationResponse((BindEmailMutation) mutation, email, NameCard.IdStatus.VERIFIED));
			} else {
				throw new ApiException(ReasonCode.OPERATION_DENIED, mutation.getClass().getSimpleName());
			}
		}
		return new UserManageResponse(responses);
	}

	/** Tells the invited whom the invitation (or the acceptance of theirs) is from, with its note. */
	private void notifyInvited(Store.Account from, Store.Account to, String comment, boolean accepted) {
		UserNotification n = UserNotification.invite(new MessageId(Beans.timeUuid()), from.card.getId(), comment);
		n.setTargetUserNameCard(from.card);
		n.setTimestamp(System.currentTimeMillis());
		if (accepted) {
			n.setInvitationAcceptStatus(UserNotification.InvitationAcceptStatus.ACCEPTED);
		}
		n.setContent(from.card.getName() + (accepted ? " accepted your invitation" : " wants to be your friend")
				+ (comment == null || comment.trim().isEmpty() ? "" : ": " + comment.trim()));
		listOf(userNotifications, to.id()).add(n);
	}

	private synchronized UserSearchResponse search(LocalApiServer.Call call) {
		UserSearchRequest request = call.request();
		String keyword = request.getKeyword().trim().toLowerCase();
		String me = call.me().id();
		List<IfriendEntry> entries = new ArrayList<IfriendEntry>();
		for (Store.Account account : store.accounts.values()) {
			NameCard card = account.card;
			boolean match = !keyword.isEmpty() && IfriendIdUtil.isNormalUser(card.getId()) && (card.getName() != null && card.getName().toLowerCase().contains(keyword)
					|| keyword.equals(card.getEmail() == null ? null : card.getEmail().toLowerCase()));
			if (match) {
				IfriendEntry entry = IfriendEntry.registered(card);
				entries.add(related(entry, me, account.id()));
			}
		}
		boolean hasMore = entries.size() > PAGE;
		return new UserSearchResponse(new ArrayList<IfriendEntry>(entries.subList(0, Math.min(PAGE, entries.size()))), hasMore);
	}

	// ---------------------------------------------------------------- topics, replies, emotions

	private synchronized SendMessageResponse send(LocalApiServer.Call call) {
		SendMessageRequest request = call.request();
		BaseMessage message = request.getMessage();
		if (message == null) {
			throw new ApiException(ReasonCode.INVALID_PARAMETER, "message");
		}
		message.setSender(call.me().card.getId());
		if (message.getWallOwner() == null) {
			message.setWallOwner(message.getSender());
		}
		SendMessageResponse response;
		if (message instanceof ReplyMessage) {
			request.validate();
			ReplyMessage reply = (ReplyMessage) message;
			TopicMessage topic = topic(reply.getParentMessageId());
			if (!visible(call.me(), topic)) {
				throw new ApiException(ReasonCode.NOT_FRIEND);
			}
			reply.setWallOwner(topic.getWallOwner());
			reply.setId(new MessageId(Beans.timeUuid()));
			reply.setServerTimestamp(System.currentTimeMillis());
			replies.get(topic.getId().getId()).add(reply);
			if (reply instanceof EmotionMessage) {
				topic.setLastEmotionIds(addFirst(topic.getLastEmotionIds(), reply.getId()));
			} else {
				topic.addLastReplyMessageId(reply.getId());
			}
			if (!topic.getSender().equals(reply.getSender()) && store.accounts.containsKey(topic.getSender().getId())) {
				MessageNotification n = new MessageNotification(new MessageId(Beans.timeUuid()), reply instanceof EmotionMessage
						? MessageNotification.MessageNotificationInfo.emotion(reply.getId(), reply.getSender(), ((EmotionMessage) reply).getType())
						: MessageNotification.MessageNotificationInfo.owner(reply.getId(), reply.getSender()));
				n.setTimestamp(reply.getServerTimestamp());
				// the text the app lists (MessageNotificationObject drops a notification without one)
				n.setContent(call.me().card.getName() + (reply instanceof EmotionMessage ? " reacted to your topic" : ": " + reply.getContent()));
				listOf(messageNotifications, topic.getSender().getId()).add(n);
			}
			response = new SendMessageResponse(reply.getId());
		} else if (message instanceof TopicMessage) {
			TopicMessage topic = (TopicMessage) message;
			String image = server.signIn.upload(call, "image", request.getMd5Checksum());
			Multipart.Part video = call.parts.get("video");
			String videoId = null;
			if (video != null) {
				if (request.getMd5Checksum() != null && !request.getMd5Checksum().equalsIgnoreCase(SignInServices.md5(video.data))) {
					throw new ApiException(ReasonCode.INVALID_MD5_CHECKSUM);
				}
				videoId = store.putVideo(video.data);
				if (topic.getVideoInfo() != null) {
					topic.getVideoInfo().setVideoId(new ImageId(videoId));
				}
			}
			if (image != null) {
				topic.setImageId(new ImageId(image));
			}
			request.validate();
			if (topic.getStoryId() != null && storyOf(topic.getStoryId()) == null) {
				throw new ApiException(ReasonCode.INVALID_STORY_ID);
			}
			if (topic.getBatchId() != null) {
				StoryId batchStory = batches.get(topic.getBatchId().getId());
				if (batchStory == null) {
					throw new ApiException(ReasonCode.INVALID_PARAMETER, "batchId");
				}
				topic.setStoryId(batchStory);
			}
			store(topic);
			recount(topic.getStoryId());
			response = new SendMessageResponse(topic.getId());
			if (topic.getBatchId() != null && request.isBatchCompleted()) {
				response.setBatchStoryMessageId(closeBatch(call.me(), topic.getBatchId()));
				batches.remove(topic.getBatchId().getId());
			}
			if (image != null) {
				response.setImageIds(new ArrayList<ImageId>(Collections.singletonList(new ImageId(image))));
			}
			if (videoId != null) {
				response.setVideoId(new ImageId(videoId));
			}
		} else {
			throw new ApiException(ReasonCode.OPERATION_DENIED, message.getClass().getSimpleName());
		}
		response.setServerTimestamp(message.getServerTimestamp());
		response.setClientTimeStamp(message.getClientTimestamp());
		return response;
	}

	private synchronized MyMessageSyncResponse myMessages(LocalApiServer.Call call) {
		MyMessageSyncRequest request = call.request();
		MyMessageSyncResponse response = Beans.make(MyMessageSyncResponse.class);
		page(response, call.me(), streamOf(call.me(), request.isFetchWall()), request);
		response.setIfriendCounter(counter(call.me()));
		return response;
	}

	private synchronized WallMessageSyncResponse wall(LocalApiServer.Call call) {
		WallMessageSyncRequest request = call.request();
		Store.Account owner = store.accounts.get(request.getWallOwner().getId());
		if (owner == null) {
			throw new ApiException(ReasonCode.USER_NOT_EXIST_OR_DELETED);
		}
		List<TopicMessage> wall = new ArrayList<TopicMessage>();
		for (TopicMessage m : topics) {
			if ((owner.card.getId().equals(m.getWallOwner()) || owner.card.getId().equals(m.getSender()))
					&& visible(call.me(), m)) {
				wall.add(m);
			}
		}
		WallMessageSyncResponse response = Beans.make(WallMessageSyncResponse.class);
		page(response, call.me(), wall, request);
		String me = call.me().id();
		response.setUserRelationType(relation(me, owner.id()));
		response.setInvitationStatus(invitationStatus(me, owner.id()));
		response.setRegisterTime(owner.registerTime);
		response.setIfriendCounter(counter(owner));
		return response;
	}

	private synchronized TopicDetailResponse topicDetail(LocalApiServer.Call call) {
		TopicDetailRequest request = call.request();
		TopicMessage topic = topic(request.getTopicMessageId());
		if (!visible(call.me(), topic) && !topic.isPublic()) {
			throw new ApiException(ReasonCode.NOT_FRIEND);
		}
		MessageDetail detail = detail(topic, call.me());
		TopicDetailResponse response = new TopicDetailResponse(topic.getId(), detail);
		List<MessageDetail> details = Collections.singletonList(detail);
		response.setNameCards(cardsOf(details, call.me()));
		response.setStories(storiesOf(details));
		response.setPois(poisOf(details));
		response.setWeiboUsers(new ArrayList<WeiboUser>());
		return response;
	}

	private synchronized MessageManageResponse messageManage(LocalApiServer.Call call) {
		MessageManageRequest request = call.request();
		for (BaseMessageMutation mutation : request.getMutations()) {
			TopicMessage topic = topic(mutation.getId());
			if (mutation instanceof DeleteMessageMutation) {
				if (!call.me().card.getId().equals(topic.getSender()) && !call.me().card.getId().equals(topic.getWallOwner())) {
					throw new ApiException(ReasonCode.NOT_MESSAGE_OWNER);
				}
				topic.setStatus(com.soldalor.common.data.Status.DELETED);
				recount(topic.getStoryId());
			} else if (mutation instanceof AddFavoriteMutation) {
				listOfSet(favorites, call.me().id()).add(topic.getId().getId());
			} else if (mutation instanceof RemoveFavoriteMutation) {
				listOfSet(favorites, call.me().id()).remove(topic.getId().getId());
			} else if (mutation instanceof UpdateMessageStoryMutation) {
				if (!call.me().card.getId().equals(topic.getSender())) {
					throw new ApiException(ReasonCode.NOT_MESSAGE_OWNER);
				}
				StoryId storyId = ((UpdateMessageStoryMutation) mutation).getStoryId();
				StoryId from = topic.getStoryId();
				topic.setStoryId(storyId == null ? null : ownStory(call.me(), storyId).getId());
				recount(from, storyId);
			} else {
				throw new ApiException(ReasonCode.OPERATION_DENIED, mutation.getClass().getSimpleName());
			}
		}
		return Beans.make(MessageManageResponse.class);
	}

	// ---------------------------------------------------------------- stories

	private synchronized GetStoriesResponse getStories(LocalApiServer.Call call) {
		GetStoriesRequest request = call.request();
		IfriendId owner = request.getStoryOwner() == null ? call.me().card.getId() : request.getStoryOwner();
		List<Story> list = stories.get(owner.getId());
		if (list == null) {
			throw new ApiException(ReasonCode.USER_NOT_EXIST_OR_DELETED);
		}
		int size = request.getSize() > 0 ? request.getSize() : GetStoriesRequest.DEFAULT_SIZE;
		return new GetStoriesResponse(new ArrayList<Story>(list.subList(0, Math.min(size, list.size()))));
	}

	private synchronized StoryManageResponse storyManage(LocalApiServer.Call call) {
		StoryManageRequest request = call.request();
		List<BaseMutationResponse> responses = new ArrayList<BaseMutationResponse>();
		for (BaseStoryMutation mutation : request.getMutations()) {
			if (mutation instanceof CreateStoriesMutation) {
				List<Story> created = new ArrayList<Story>();
				for (Story story : ((CreateStoriesMutation) mutation).getStories()) {
					created.add(createStory(call.me(), story));
				}
				responses.add(new CreateStoriesMutationResponse((CreateStoriesMutation) mutation, created));
			} else if (mutation instanceof StoryVisibilityMutation) {
				Beans.set(ownStory(call.me(), mutation.getId()), "visibility", ((StoryVisibilityMutation) mutation).getVisibility());
			} else if (mutation instanceof DeleteStoryMutation) {
				Story story = ownStory(call.me(), mutation.getId());
				stories.get(call.me().id()).remove(story);
				for (TopicMessage m : topics) {
					if (story.getId().equals(m.getStoryId())) {
						m.setStoryId(null);
					}
				}
			} else {
				throw new ApiException(ReasonCode.OPERATION_DENIED, mutation.getClass().getSimpleName());
			}
		}
		return new StoryManageResponse(responses);
	}

	private synchronized MutateStoryResponse mutateStory(LocalApiServer.Call call) {
		MutateStoryRequest request = call.request();
		request.validate();
		Story given = request.getStory();
		String cover = server.signIn.upload(call, "coverImage", request.getMd5Checksum());
		Story story;
		if (request.isNewStory()) {
			story = createStory(call.me(), given);
		} else {
			story = ownStory(call.me(), given.getId());
			if (given.getName() != null && !given.getName().equals(story.getName())) {
				checkName(call.me(), given.getName());
				story.rename(given.getName());
			}
			if (given.getCoverImageId() != null) {
				story.setCoverImageId(given.getCoverImageId());
			}
			if (given.getVisibility() != null) {
				Beans.set(story, "visibility", given.getVisibility());
			}
			story.setLastUpdated(System.currentTimeMillis());
		}
		if (cover != null) {
			story.setCoverImageId(new ImageId(cover));
		}
		return new MutateStoryResponse(story);
	}

	private Story createStory(Store.Account owner, Story given) {
		checkName(owner, given.getName());
		// a story made without a cover gets one of the default covers at random
		ImageId cover = given.getCoverImageId() != null ? given.getCoverImageId()
				: StoryConstants.RANDOM_STORY_COVER_IDS.get(random.nextInt(StoryConstants.RANDOM_STORY_COVER_IDS.size()));
		Story story = new Story(owner.card.getId(), given.getName(), cover);
		story.setId(new StoryId(Beans.timeUuid()));
		story.setType(given.getType());
		story.setTitle(given.getTitle());
		if (given.getVisibility() != null) {
			Beans.set(story, "visibility", given.getVisibility());
		}
		story.setLastUpdated(System.currentTimeMillis());
		stories.get(owner.id()).add(story);
		return story;
	}

	private void checkName(Store.Account owner, String name) {
		for (Story s : stories.get(owner.id())) {
			if (s.getName() != null && s.getName().equals(name)) {
				throw new ApiException(ReasonCode.STORY_EXISTS);
			}
		}
	}

	private Story ownStory(Store.Account owner, StoryId id) {
		Story story = id == null ? null : storyOf(id);
		if (story == null) {
			throw new ApiException(ReasonCode.INVALID_STORY_ID);
		}
		if (!owner.card.getId().equals(story.getOwner())) {
			throw new ApiException(ReasonCode.STORY_PERMISSION_DENIED);
		}
		return story;
	}

	private Story storyOf(StoryId id) {
		for (List<Story> list : stories.values()) {
			for (Story s : list) {
				if (s.getId().equals(id)) {
					return s;
				}
			}
		}
		return null;
	}

	/** Sets each story's count to the topics in it now (a batch's closing message is not one). */
	private void recount(StoryId... ids) {
		for (StoryId id : ids) {
			Story story = id == null ? null : storyOf(id);
			if (story != null) {
				int count = 0;
				for (TopicMessage m : topics) {
					if (id.equals(m.getStoryId()) && !m.isDeleted() && !(m instanceof BatchStoryMessage)) {
						count++;
					}
				}
				story.setTotalCount(count);
			}
		}
	}

	// ---------------------------------------------------------------- helpers

	private void store(TopicMessage topic) {
		topic.setId(new MessageId(Beans.timeUuid()));
		topic.setServerTimestamp(System.currentTimeMillis());
		topics.add(topic);
		replies.put(topic.getId().getId(), new ArrayList<ReplyMessage>());
	}

	private TopicMessage topic(MessageId id) {
		if (id != null) {
			for (TopicMessage m : topics) {
				if (m.getId().equals(id)) {
					if (m.isDeleted()) {
						break;
					}
					return m;
				}
			}
		}
		throw new ApiException(ReasonCode.MESSAGE_NOT_EXIST_OR_DELETED);
	}

	private MessageDetail detail(TopicMessage topic) {
		return detail(topic, null);
	}

	/** A topic with its replies, emotions and counter, marked favorite for the viewer who chose it. */
	private MessageDetail detail(TopicMessage topic, Store.Account viewer) {
		List<ReplyMessage> replyList = new ArrayList<ReplyMessage>();
		List<EmotionMessage> emotions = new ArrayList<EmotionMessage>();
		for (ReplyMessage r : replies.get(topic.getId().getId())) {
			if (r instanceof EmotionMessage) {
				emotions.add((EmotionMessage) r);
			} else {
				replyList.add(r);
			}
		}
		boolean favorite = viewer != null && listOfSet(favorites, viewer.id()).contains(topic.getId().getId());
		MessageDetail detail = new MessageDetail(topic, null, replyList, emotions, favorite);
		MessageCounter counter = new MessageCounter();
		counter.setId(topic.getId());
		counter.setReplies(replyList.size());
		counter.setEmotions(emotions.size());
		detail.setMessageCounter(counter);
		return detail;
	}

	/** Who may see a topic: its sender, wall owner and the friends named in it, else the sender's friends unless private. */
	private boolean visible(Store.Account viewer, TopicMessage m) {
		if (m.isDeleted()) {
			return false;
		}
		IfriendId me = viewer.card.getId();
		if (me.equals(m.getSender()) || me.equals(m.getWallOwner()) || contains(m.getIfriends(), me)
				|| contains(m.getWithIfriends(), me)) {
			return true;
		}
		boolean onlyMe = m.getCircles() != null && m.getCircles().size() == 1 && CircleId.CIRCLE_ME.equals(m.getCircles().get(0));
		return !m.isPrivate() && !onlyMe && friendsOf(me.getId()).contains(m.getSender().getId());
	}

	private List<TopicMessage> streamOf(Store.Account account, boolean wallOnly) {
		List<TopicMessage> list = new ArrayList<TopicMessage>();
		for (TopicMessage m : topics) {
			boolean batchMember = m.getBatchId() != null && !(m instanceof BatchStoryMessage);
			if (!batchMember && visible(account, m) && (!wallOnly || account.card.getId().equals(m.getWallOwner()))) {
				list.add(m);
			}
		}
		return list;
	}

	/**
	 * One page of a list (oldest first) by the request's range, newest first: newer than startId
	 * (the oldest of those when fetchFromStartId), older than endId, or up to endTimestamp.
	 */
	private void page(BaseMessageSyncResponse response, Store.Account viewer, List<TopicMessage> list,
			BaseMessageSyncRequest request) {
		MessageRange range = request == null ? null : request.getFetchMessageRange();
		int size = request == null || request.getFetchSize() <= 0 ? PAGE : request.getFetchSize();
		int from = 0;
		int to = list.size();
		boolean oldestFirst = false;
		if (range != null && range.getStartId() != null) {
			from = indexOf(list, range.getStartId()) + 1;
			oldestFirst = range.isFetchFromStartId();
		}
		if (range != null && range.getEndId() != null) {
			to = Math.max(from, indexOf(list, range.getEndId()));
		}
		if (range != null && range.getEndTimestamp() > 0) {
			while (to > from && list.get(to - 1).getServerTimestamp() > range.getEndTimestamp()) {
				to--;
			}
		}
		List<TopicMessage> window = list.subList(from, to);
		List<TopicMessage> chosen = oldestFirst ? window.subList(0, Math.min(size, window.size()))
				: window.subList(Math.max(0, window.size() - size), window.size());
		List<MessageDetail> details = new ArrayList<MessageDetail>();
		for (int i = chosen.size() - 1; i >= 0; i--) {
			details.add(detail(chosen.get(i), viewer));
		}
		response.setMessageDetails(details);
		if (!details.isEmpty()) {
			response.setLastMessageId(chosen.get(chosen.size() - 1).getId());
			response.setFirstMessageId(chosen.get(0).getId());
		}
		response.setHasMore(window.size() > chosen.size());
		response.setNameCards(cardsOf(details, viewer));
		response.setStories(storiesOf(details));
		response.setPois(poisOf(details));
		response.setWeiboUsers(new ArrayList<WeiboUser>());
	}

	/** Index of the message with this id, or of the first newer one less one when it is gone. */
	private static int indexOf(List<TopicMessage> list, MessageId id) {
		for (int i = 0; i < list.size(); i++) {
			int cmp = list.get(i).getId().compareTo(id);
			if (cmp == 0 && list.get(i).getId().equals(id)) {
				return i;
			}
			if (cmp > 0) {
				return i - 1;
			}
		}
		return list.size() - 1;
	}

	private List<NameCard> cardsOf(List<MessageDetail> details, Store.Account viewer) {
		Map<String, NameCard> cards = new LinkedHashMap<String, NameCard>();
		cards.put(viewer.id(), viewer.card);
		for (MessageDetail d : details) {
			Set<IfriendId> ids = new LinkedHashSet<IfriendId>(d.getTopicMessage().getReferencedIfriends());
			ids.add(d.getTopicMessage().getWallOwner());
			for (ReplyMessage r : replies.get(d.getTopicMessage().getId().getId())) {
				ids.add(r.getSender());
			}
			for (IfriendId id : ids) {
				Store.Account a = id == null ? null : store.accounts.get(id.getId());
				if (a != null) {
					cards.put(a.id(), a.card);
				}
			}
		}
		return new ArrayList<NameCard>(cards.values());
	}

	private List<Story> storiesOf(List<MessageDetail> details) {
		List<Story> list = new ArrayList<Story>();
		for (MessageDetail d : details) {
			Story s = d.getTopicMessage().getStoryId() == null ? null : storyOf(d.getTopicMessage().getStoryId());
			if (s != null && !list.contains(s)) {
				list.add(s);
			}
		}
		return list;
	}

	private Set<String> followsOf(String id) {
		Set<String> set = follows.get(id);
		if (set == null) {
			set = new LinkedHashSet<String>();
			follows.put(id, set);
		}
		return set;
	}

	private Set<String> friendsOf(String id) {
		Set<String> friends = new LinkedHashSet<String>();
		for (String other : followsOf(id)) {
			if (followsOf(other).contains(id)) {
				friends.add(other);
			}
		}
		return friends;
	}

	private static boolean contains(List<IfriendId> ids, IfriendId id) {
		return ids != null && ids.contains(id);
	}

	private static List<MessageId> addFirst(List<MessageId> ids, MessageId id) {
		List<MessageId> list = ids == null ? new ArrayList<MessageId>() : new ArrayList<MessageId>(ids);
		list.add(0, id);
		return list.size() > 10 ? list.subList(0, 10) : list;
	}
}
