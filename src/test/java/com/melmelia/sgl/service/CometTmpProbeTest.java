package com.melmelia.sgl.service;

import static org.junit.Assert.*;

import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.localserver.CometServer;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.*;
import com.melmelia.sgl.server.LocalServerTestBase;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class CometTmpProbeTest extends LocalServerTestBase {
	ServiceController<LongConnectionService> service;
	@After public void s() { if (service != null) service.destroy(); }

	IfriendId signUp(String n, String e) throws Exception {
		assertEquals(RequestMsg.MSG_WHAT_OK, register(n, e, "pw").what);
		return PengYouQuanManager.getInstance().getMyNameCard().getId();
	}

	@Test public void replyAndInvite() throws Exception {
		IfriendId ann = signUp("Ann", "ann@example.org");
		IfriendId bob = signUp("Bob", "bob@example.org");
		UserManageParam invite = new UserManageParam(); invite.addIFriend(ann, "hi");
		assertEquals(RequestMsg.MSG_WHAT_OK, run(UserManageThread.class, invite).what);
		assertEquals(0, login("ann@example.org", "pw").what);
		UserManageParam accept = new UserManageParam(); accept.acceptIFriend(bob);
		assertEquals(RequestMsg.MSG_WHAT_OK, run(UserManageThread.class, accept).what);
		LongConnectionService.clearState();
		assertEquals(0, login("ann@example.org", "pw").what);
		CometServer comet = CometServer.of(server);
		service = Robolectric.buildService(LongConnectionService.class).create();
		long end = System.currentTimeMillis() + 20000;
		while (comet.cometdRequests() < 1) { assertTrue(System.currentTimeMillis() < end); Thread.sleep(100); }
		SendTopicParam topic = new SendTopicParam();
		topic.mTimestamp = System.currentTimeMillis(); topic.mWallOwner = ann; topic.mContent = "mine";
		assertEquals(RequestMsg.MSG_WHAT_MSG_SEND_OK, runThread(SendTopicThread.class, topic).getResult());
		Thread.sleep(1000);
		System.out.println("PROBE after own topic: stream flag " + LongConnectionService.getStatus().hasNewFriendStream());
		assertEquals(0, login("bob@example.org", "pw").what);
		runThread(GetMyMessageThread.class, new GetMyMessageParam());
		MessageId id = null;
		for (Object o : ListCacheManager.getInstance().getList(ListCacheManager.streamFriendCacheKey(), false).mList)
			if ("mine".equals(((TopicMessageObject) o).mTopicContent)) id = ((TopicMessageObject) o).mTopicMessageId;
		SendReplyParam reply = new SendReplyParam(); reply.reply("nice", ann, id);
		assertEquals(RequestMsg.MSG_WHAT_MSG_REPLY_OK, runThread(SendReplyThread.class, reply).getResult());
		end = System.currentTimeMillis() + 10000;
		while (LongConnectionService.getMessageNotificationObject() == null) { if (System.currentTimeMillis() > end) fail("msg " + LongConnectionService.getStatus().hasNewReplyNotification()); Thread.sleep(100); }
		System.out.println("PROBE reply status " + LongConnectionService.getStatus().hasNewReplyNotification());
		IfriendId cid = signUp("Cid", "cid@example.org");
		UserManageParam inv2 = new UserManageParam(); inv2.addIFriend(ann, "yo");
		assertEquals(RequestMsg.MSG_WHAT_OK, run(UserManageThread.class, inv2).what);
		end = System.currentTimeMillis() + 10000;
		while (LongConnectionService.getUserNotificationObject() == null) { assertTrue("user", System.currentTimeMillis() < end); Thread.sleep(100); }
		System.out.println("PROBE user status " + LongConnectionService.getStatus().hasNewFriendNotification());
	}
}
