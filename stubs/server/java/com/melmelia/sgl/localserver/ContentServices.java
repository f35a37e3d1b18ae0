package com.melmelia.sgl.localserver;

import com.soldalor.common.api.ApiServiceMeta;
import com.soldalor.common.api.message.MyMessageSyncResponse;
import com.soldalor.common.api.status.SyncStatusRequest.SyncType;
import com.soldalor.common.data.IfriendCounter;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.TopicMessage;
import com.soldalor.common.data.WelcomeMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the local API server (stands in for the app's backend): friends, stories and messages,
 * and what sign-in hands out of them.
 */
final class ContentServices {

	private final LocalApiServer server;
	private final Store store;
	/** Friends by ifriend id. */
	private final Map<String, Set<String>> friends = new LinkedHashMap<String, Set<String>>();
	/** Stories by owner. */
	private final Map<String, List<Story>> stories = new LinkedHashMap<String, List<Story>>();
	/** Topic messages, oldest first. */
	private final List<TopicMessage> topics = new ArrayList<TopicMessage>();

	ContentServices(LocalApiServer server) {
		this.server = server;
		this.store = server.store;
	}

	void register(Map<ApiServiceMeta, LocalApiServer.Service> services) {
	}

	/** A new account gets the system's welcome on its wall. */
	synchronized void accountCreated(Store.Account account) {
		friends.put(account.id(), new LinkedHashSet<String>());
		stories.put(account.id(), new ArrayList<Story>());
		WelcomeMessage welcome = new WelcomeMessage(System.currentTimeMillis(), IfriendId.LITTLE_I,
				"Welcome, " + account.card.getName() + "!");
		welcome.setWallOwner(account.card.getId());
		welcome.setId(new MessageId(Beans.timeUuid()));
		welcome.setServerTimestamp(System.currentTimeMillis());
		topics.add(welcome);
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
		return new EnumMap<SyncType, MessageId>(SyncType.class);
	}

	/** The first page of what the account sees in its stream: its own wall and its friends' posts. */
	synchronized MyMessageSyncResponse myMessages(Store.Account account) {
		List<MessageDetail> details = new ArrayList<MessageDetail>();
		for (int i = topics.size() - 1; i >= 0 && details.size() < 20; i--) {
			TopicMessage m = topics.get(i);
			if (!m.isDeleted() && visibleInStream(account, m)) {
				details.add(new MessageDetail(m));
			}
		}
		MyMessageSyncResponse response = Beans.make(MyMessageSyncResponse.class);
		response.setMessageDetails(details);
		if (!details.isEmpty()) {
			response.setFirstMessageId(details.get(0).getTopicMessage().getId());
			response.setLastMessageId(details.get(details.size() - 1).getTopicMessage().getId());
		}
		response.setNameCards(cardsOf(details, account));
		response.setStories(new ArrayList<Story>());
		response.setPois(new ArrayList<com.soldalor.common.data.Poi>());
		response.setWeiboUsers(new ArrayList<com.soldalor.common.data.WeiboUser>());
		response.setIfriendCounter(counter(account));
		return response;
	}

	private boolean visibleInStream(Store.Account account, TopicMessage m) {
		String me = account.id();
		return me.equals(m.getWallOwner().getId()) || me.equals(m.getSender().getId())
				|| friendsOf(me).contains(m.getSender().getId());
	}

	private List<NameCard> cardsOf(List<MessageDetail> details, Store.Account account) {
		Map<String, NameCard> cards = new LinkedHashMap<String, NameCard>();
		cards.put(account.id(), account.card);
		for (MessageDetail d : details) {
			for (IfriendId id : d.getTopicMessage().getReferencedIfriends()) {
				Store.Account a = store.accounts.get(id.getId());
				if (a != null) {
					cards.put(a.id(), a.card);
				}
			}
		}
		return new ArrayList<NameCard>(cards.values());
	}

	private Set<String> friendsOf(String id) {
		Set<String> set = friends.get(id);
		return set == null ? Collections.<String> emptySet() : set;
	}
}
