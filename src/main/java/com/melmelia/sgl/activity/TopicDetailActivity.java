/*
 * Shows one topic message with its reply thread, a reply box, an emotion menu and an emoji
 * keyboard, and lets the author slide out a story list to file the topic under a story. onCreate
 * reads the topic from the launching intent, picks a header view by content type, binds its header
 * and text, seeds the reply list from the list cache and then asks the server for the thread.
 * handleMessage applies request results and handleBroadcast applies changes made elsewhere, both
 * by reloading cached lists into the same replies and storyObjects lists that the adapter and
 * StoryList hold. onActivityResult chains dialogs by request code, and selectedReplyIndex and
 * deletingReplyId carry a delete from its confirmation to its result.
 */
package com.melmelia.sgl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalor.common.data.EmotionMessage;
import com.soldalor.common.data.GeoPoint;
import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.Vendor;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.adapter.ReplyActionListener;
import com.melmelia.sgl.adapter.ReplyListAdapter;
import com.melmelia.sgl.adapter.StoryListener;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.manager.MusicManager;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.RenrenSession;
import com.melmelia.sgl.manager.SendReplyManager;
import com.melmelia.sgl.manager.SinaSession;
import com.melmelia.sgl.manager.WeiboAuthManager;
import com.melmelia.sgl.obj.EmotionObject;
import com.melmelia.sgl.obj.ReplyMessageObject;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.obj.TopicMessageObject.ContentType;
import com.melmelia.sgl.obj.WeiboFriendObject;
import com.melmelia.sgl.request.MessageManageParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread;
import com.melmelia.sgl.request.SendReplyParam;
import com.melmelia.sgl.request.TopicDetailParam;
import com.melmelia.sgl.request.WeiboForwardParam;
import com.melmelia.sgl.share.ShareActivity;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.utils.ColorClickListener;
import com.melmelia.sgl.utils.ColorClickSpan;
import com.melmelia.sgl.utils.ColorSpecClickSpan;
import com.melmelia.sgl.utils.EmojiHelper;
import com.melmelia.sgl.utils.HashtagLinkifier;
import com.melmelia.sgl.view.AdvancedSlidePageView;
import com.melmelia.sgl.view.BaseTopicView;
import com.melmelia.sgl.view.DetectSoftKeyBoardLinearLayout;
import com.melmelia.sgl.view.EmojiKeyboardView;
import com.melmelia.sgl.view.EmotionListViewStream;
import com.melmelia.sgl.view.ListLoadCallback;
import com.melmelia.sgl.view.ImageTypeTopicView;
import com.melmelia.sgl.view.MusicTypeTopicView;
import com.melmelia.sgl.view.PlaceTypeTopicView;
import com.melmelia.sgl.view.RemoteImageView;
import com.melmelia.sgl.view.RemoteImageView.ImageType;
import com.melmelia.sgl.view.RootContainer;
import com.melmelia.sgl.view.StoryList;
import com.melmelia.sgl.view.TextTypeTopicView;
import com.melmelia.sgl.view.TopicEmotionMenuView;
import com.melmelia.sgl.view.UpdatableListView;
import com.melmelia.sgl.view.VideoTypeTopicView;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for a single topic. It is its own MessageHandler, so request results and broadcasts for
 * this screen arrive in handleMessage and handleBroadcast.
 */
public class TopicDetailActivity extends BaseRequestActivity implements MessageHandler {
	// Marks that the pending delete request is for the topic itself rather than a reply.
	private final int deleteTopicMarker = -1354;
	/**
	 * Index into replies of the reply an action applies to. Case 26 of onActivityResult reads it
	 * when a delete is confirmed, case 19 sets it to deleteTopicMarker, and the delete result in
	 * handleMessage checks both meanings.
	 */
	int selectedReplyIndex;
	/**
	 * Id of the reply whose delete request is in flight, captured when the request is sent and
	 * cleared once the result has been applied, so a reloaded list cannot shift which reply is
	 * removed.
	 */
	private MessageId deletingReplyId;
	/**
	 * Detail request for this topic's thread, built at the end of onCreate and started again by
	 * each pull-to-refresh.
	 */
	private TopicDetailParam detailParam;
	/**
	 * One parameter object reused for every reply and emotion; reply() or emotion() reconfigures
	 * it right before each enqueue.
	 */
	SendReplyParam replyParam;
	/**
	 * Topic from the launching intent. The code below changes it in place (story, reply count,
	 * chosen emotion) and rebinds views from it.
	 */
	TopicMessageObject topicMessage;
	/**
	 * Header view chosen by content type; it stays null for types onCreate does not handle, which
	 * is why later code checks it before use.
	 */
	private BaseTopicView topicView;
	private UpdatableListView wallListView;
	ReplyListAdapter adapter;
	/**
	 * The same list object is handed to the adapter and to wallListView, so every refresh clears
	 * and refills it instead of assigning a new list.
	 */
	List<ReplyMessageObject> replies;
	/**
	 * True when the launching intent says the screen was opened from a story; openStory then goes
	 * back instead of opening the story again.
	 */
	private boolean isFromStory = false;
	
	/**
	 * Emotion picker; it holds the topic it was opened for, which sendEmotion reads back.
	 */
	TopicEmotionMenuView emotionMenu;
	/**
	 * Full-screen cover shown with the emotion menu; a tap on it closes the menu.
	 */
	View emotionMenuCover;
	/**
	 * Reply input. sendReply clears it, and onBackPressed asks before discarding its text.
	 */
	EditText replyEditText;
	/**
	 * Emoji panel that replaces the soft keyboard; onBackPressed and the emoji button hide it.
	 */
	EmojiKeyboardView emojiKeyboard;

	/**
	 * Page 0 of slidePageView is the topic page. slidePageView is built only for the viewer's own
	 * topics, and the callers shown here reach this from the story list, its cover, or
	 * onBackPressed when slidePosition is not 0.
	 */
	final void showMainPage() {
		slidePageView.selectPage(0, false);
	}
	
	void showWarning(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Closes the menu first, then sends only when the choice differs from the current one.
	 * Example: mMyCommentEmotion is LIKE; tapping LIKE sends nothing, while tapping COOL stores
	 * COOL on the topic and queues it.
	 */
	void sendEmotion(EmotionMessage.Type emotion) {
		emotionMenu.hideMenu();
		emotionMenuCover.setVisibility(View.GONE);
		TopicMessageObject selectedTopic = emotionMenu.getTopicMessage();
		// The menu's topic is cleared after a send, so a second tap before the menu is opened
		// again for a topic finds null and does nothing.
		if (selectedTopic != null && selectedTopic.mMyCommentEmotion != emotion) {
			selectedTopic.mMyCommentEmotion = emotion;
			emotionMenu.setTopicMessage(null);
			// The emotion is addressed by wall owner and topic id of the topic the menu was opened
			// for, not by the topicMessage field.
			replyParam.emotion(emotion, selectedTopic.mWallOwner, selectedTopic.mTopicMessageId);
			SendReplyManager.getInstance().enqueue(replyParam);
		}
	}
	
	/**
	 * Opens the full image screen only when the topic has an image id, with a fade in both
	 * directions.
	 */
	private void viewImage(TopicMessageObject topicMessage) {
		if (topicMessage.mImageId != null) {
			Intent intent = new Intent();
			intent.setClass(this, ImageDetailActivity.class);
			// A local topic's image id is passed on with the local-file flag, so the viewer loads
			// it from the device and not over the network.
			if (topicMessage.mIsLocal) {
				intent.putExtra("STR_MSG_IMAGE_URL", topicMessage.mImageId);
				intent.putExtra("BOOL_MSG_LOCAL_FILE", true);
			} else {
				// Remote images are opened at the TB3 size built from the image id.
				String imageUrl = RemoteImageView.buildRemoteUrl(ImageType.TB3, topicMessage.mImageId);
				String chatId = topicMessage.mImageId != null ? null : "CHAT_ID_3RD_PARTY";
				intent.putExtra("STR_MSG_IMAGE_URL", imageUrl);
				intent.putExtra("STR_MSG_CHAT_ID", chatId);
			}
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	}
	
	/**
	 * Callers pass trimmed, non-empty text. The draft is cleared and the keyboard hidden only
	 * after the reply is queued, so a failed build never loses the typed text.
	 */
	void sendReply(String content) {
		replyParam.reply(content, topicMessage.mWallOwner, topicMessage.mTopicMessageId);
		SendReplyManager.getInstance().enqueue(replyParam);
		replyEditText.setText("");
		hideReplyKeyboard();
	}
	
	/**
	 * Sets the story tag into one of three states: the story's name, an "add" tag for the viewer's
	 * own sent topics, or hidden. It runs again after story changes, so each branch resets the
	 * click listener itself.
	 */
	private void bindStoryTag(final TopicMessageObject topicMessage, LinearLayout container, TextView text) {
		if (topicMessage.mStoryObject != null) {
			container.setVisibility(View.VISIBLE);
			// The tag background follows the story's cover tag image id.
			container.setBackgroundResource(StoryObject.getStoryTagBgResId(topicMessage.mStoryObject.mCoverTagImageId));
			// A topic still held locally shows its story but cannot be tapped, because it has no
			// server id to act on yet.
			if (topicMessage.mIsLocal) {
				container.setOnClickListener(null);
				container.setClickable(false);
			} else {
				container.setOnClickListener(storyTagClickListener);
				container.setClickable(true);
			}
			
			text.setVisibility(View.VISIBLE);
			text.setText(topicMessage.mStoryObject.mName);
		} else if (PengYouQuanManager.getInstance().isMe(topicMessage.mTopicNameCard.getId().getId())
				&& !topicMessage.mIsLocal
				&& topicMessage.mContentType != ContentType.BECOME_FRIENDS
				&& topicMessage.mContentType != ContentType.BATCH_STORY_MESSAGE) {
			// The viewer's own sent topic, other than a become-friends notice or a batch message,
			// gets a tappable "add" tag with no text, handled by storyTagClickListener.
			container.setVisibility(View.VISIBLE);
			container.setOnClickListener(storyTagClickListener);
			container.setClickable(true);
			container.setBackgroundResource(R.drawable.stream_detail_storytag_add);
			
			text.setVisibility(View.GONE);
		} else {
			// INVISIBLE rather than GONE keeps the tag's space in the header layout.
			container.setVisibility(View.INVISIBLE);
			container.setOnClickListener(null);
		}
	}
	
	/**
	 * Fills contentText, and extraText for text-type topics. Rich types (image, video, music,
	 * place, travel) build everything in contentText; batch messages build a story sentence; the
	 * remaining text types split plain content into contentText and companions or place into
	 * extraText. Only the text-type branches touch extraText, which is why the non-text callers
	 * may pass null.
	 */
	private void bindContentText(final TopicMessageObject topicMessage, TextView contentText, TextView extraText) {
		if (topicMessage.mContentType != ContentType.TEXT 
				&& topicMessage.mContentType != ContentType.BECOME_FRIENDS
				&& topicMessage.mContentType != ContentType.AUTO_PLACE_RECORD 
				&& topicMessage.mContentType != ContentType.NAMECARD_CHANGE_TEXT 
				&& topicMessage.mContentType != ContentType.WELCOME_TEXT
				&& topicMessage.mContentType != ContentType.BATCH_STORY_MESSAGE) {
			// Every type apart from place and travel gets content, companions and place joined in
			// one field.
			if (topicMessage.mContentType != ContentType.PLACE
					&& topicMessage.mContentType != ContentType.TRAVEL) {
				// Content, companions and place are shown in one text field.
				if ((topicMessage.mTopicContent != null && topicMessage.mTopicContent.length() != 0)
						|| (topicMessage.mWithIFriends != null && !topicMessage.mWithIFriends.isEmpty())
						|| (topicMessage.mWithExternalUsers != null && !topicMessage.mWithExternalUsers.isEmpty())
						|| (topicMessage.mWithWeiboUsers != null && !topicMessage.mWithWeiboUsers.isEmpty())
						|| (topicMessage.mPoiObject != null)) {
					
					// Worked example: content "Hi", friend Ann, place Cafe gives "Hi  --  ", the
					// with-start string, " Ann", " ", the with-end string, " ", the at-where
					// string, " Cafe".
					SpannableStringBuilder builder = new SpannableStringBuilder();
					if (topicMessage.mTopicContent != null) {
						builder.append(EmojiHelper.toEmojiSpannable(topicMessage.mTopicContent));
					}
					
					// The separator depends on the content being non-null, not on its length, and
					// only appears when companions or a place follow it.
					if (((topicMessage.mPoiObject != null)
							|| (topicMessage.mWithIFriends != null && !topicMessage.mWithIFriends.isEmpty())
							|| (topicMessage.mWithExternalUsers != null && !topicMessage.mWithExternalUsers.isEmpty())
							|| (topicMessage.mWithWeiboUsers != null && !topicMessage.mWithWeiboUsers.isEmpty()))
							&& topicMessage.mTopicContent != null) {
						builder.append("  --  ");
					}
					
					if ((topicMessage.mWithIFriends != null && !topicMessage.mWithIFriends.isEmpty())
							|| (topicMessage.mWithExternalUsers != null && !topicMessage.mWithExternalUsers.isEmpty())
							|| (topicMessage.mWithWeiboUsers != null && !topicMessage.mWithWeiboUsers.isEmpty())) {
						// The companion block is the with-start string, the names, then a space
						// and the with-end string.
						builder.append(getString(R.string.str_with_start));
						
						// One flag is shared by all three lists, so " , " also separates names
						// that come from different lists. Example: friends [A] and external users
						// [B] give " A , B".
						boolean first = true;
						if (topicMessage.mWithIFriends != null && !topicMessage.mWithIFriends.isEmpty()) {
							for (NameCard nc : topicMessage.mWithIFriends) {
								if (first) {
									first = false;
								} else {
									builder.append(" , ");
								}
								
								// Each friend name is a clickable span handled by OpenNameCardWall
								// for that name card, drawn in 0xFF333333; external and Weibo
								// names stay plain text.
								final NameCard IFriendNameCard = nc;
								SpannableString coloredName = SpannableString.valueOf(IFriendNameCard.getName());
								coloredName.setSpan(new ColorSpecClickSpan(new OpenNameCardWall(this, IFriendNameCard), 0xFF333333), 0, coloredName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								
								builder.append(" ");
								builder.append(coloredName);
							}
						}
						
						if (topicMessage.mWithExternalUsers != null && !topicMessage.mWithExternalUsers.isEmpty()) {
							for (String externalUser : topicMessage.mWithExternalUsers) {
								if (first) {
									first = false;
								} else {
									builder.append(" , ");
								}
								
								builder.append(" ");
								builder.append(externalUser);
							}
						}
						
						if (topicMessage.mWithWeiboUsers != null && !topicMessage.mWithWeiboUsers.isEmpty()) {
							for (WeiboFriendObject weiboFriend : topicMessage.mWithWeiboUsers) {
								if (first) {
									first = false;
								} else {
									builder.append(" , ");
								}
								
								builder.append(" ");
								builder.append(weiboFriend.mName);
							}
						}
						
						// The closing string is appended once, after all three lists.
						builder.append(" ");
						builder.append(getString(R.string.str_with_end));
					}
					
					if (topicMessage.mPoiObject != null) {
						if ((topicMessage.mWithIFriends != null && !topicMessage.mWithIFriends.isEmpty())
								|| (topicMessage.mWithExternalUsers != null && !topicMessage.mWithExternalUsers.isEmpty())
								|| (topicMessage.mWithWeiboUsers != null && !topicMessage.mWithWeiboUsers.isEmpty())) {
							// The extra space before the place part is added only when a companion
							// block came before it.
							builder.append(" ");
						}
						
						builder.append(getString(R.string.str_at_selected_where));
						SpannableString coloredPoiName = SpannableString.valueOf(topicMessage.mPoiObject.mPoi.getName());
						// The place name is a span handled by ShareMessageLocation for this topic.
						coloredPoiName.setSpan(new ColorSpecClickSpan(new ShareMessageLocation(this, topicMessage), 0xFF333333), 0, coloredPoiName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						
						builder.append(" ");
						builder.append(coloredPoiName);
					}
					
					contentText.setText(builder);
					// LinkMovementMethod is what makes the click spans respond to taps in a
					// TextView.
					contentText.setMovementMethod(LinkMovementMethod.getInstance());
					
					// Hashtags are linked on the text the view now holds, after setText, so they
					// sit next to the name spans built above.
					HashtagLinkifier.linkify(contentText.getText());
					contentText.setVisibility(View.VISIBLE);
				} else {
					// Nothing to show, so the field takes no space.
					contentText.setVisibility(View.GONE);
				}
			} else if ((topicMessage.mTopicContent != null && topicMessage.mTopicContent.length() != 0)
					|| (topicMessage.mWithIFriends != null && !topicMessage.mWithIFriends.isEmpty())
					|| (topicMessage.mWithExternalUsers != null && !topicMessage.mWithExternalUsers.isEmpty())
					|| (topicMessage.mWithWeiboUsers != null && !topicMessage.mWithWeiboUsers.isEmpty())) {
				// Place and travel topics show their place in the image, so only content and companions here.
				SpannableStringBuilder builder = new SpannableStringBuilder();
				if (topicMessage.mTopicContent != null) {
					builder.append(EmojiHelper.toEmojiSpannable(topicMessage.mTopicContent));
				}
				
				// Same separator rule as above: only when companions follow and the content is
				// non-null.
				if (((topicMessage.mWithIFriends != null && !topicMessage.mWithIFriends.isEmpty())
						|| (topicMessage.mWithExternalUsers != null && !topicMessage.mWithExternalUsers.isEmpty())
						|| (topicMessage.mWithWeiboUsers != null && !topicMessage.mWithWeiboUsers.isEmpty()))
						&& topicMessage.mTopicContent != null) {
					builder.append("  --  ");
				}
				
				if ((topicMessage.mWithIFriends != null && !topicMessage.mWithIFriends.isEmpty())
						|| (topicMessage.mWithExternalUsers != null && !topicMessage.mWithExternalUsers.isEmpty())
						|| (topicMessage.mWithWeiboUsers != null && !topicMessage.mWithWeiboUsers.isEmpty())) {
					builder.append(getString(R.string.str_with_start));
					
					boolean first = true;
					if (topicMessage.mWithIFriends != null && !topicMessage.mWithIFriends.isEmpty()) {
						for (NameCard nc : topicMessage.mWithIFriends) {
							if (first) {
								first = false;
							} else {
								builder.append(" , ");
							}
							
							final NameCard IFriendNameCard = nc;
							SpannableString coloredName = SpannableString.valueOf(IFriendNameCard.getName());
							// These friend spans use OpenNameCardWallAlt; otherwise this block
							// matches the companion block of the branch above.
							coloredName.setSpan(new ColorSpecClickSpan(new OpenNameCardWallAlt(this, IFriendNameCard), 0xFF333333), 0, coloredName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							
							builder.append(" ");
							builder.append(coloredName);
						}
					}
					
					if (topicMessage.mWithExternalUsers != null && !topicMessage.mWithExternalUsers.isEmpty()) {
						for (String externalUser : topicMessage.mWithExternalUsers) {
							if (first) {
								first = false;
							} else {
								builder.append(" , ");
							}
							
							builder.append(" ");
							builder.append(externalUser);
						}
					}
					
					if (topicMessage.mWithWeiboUsers != null && !topicMessage.mWithWeiboUsers.isEmpty()) {
						for (WeiboFriendObject weiboFriend : topicMessage.mWithWeiboUsers) {
							if (first) {
								first = false;
							} else {
								builder.append(" , ");
							}
							
							builder.append(" ");
							builder.append(weiboFriend.mName);
						}
					}
					
					builder.append(" ");
					builder.append(getString(R.string.str_with_end));
				}
				
				// No place part is appended in this branch, so the text ends with the companion
				// block.
				contentText.setText(builder);
				contentText.setMovementMethod(LinkMovementMethod.getInstance());
				
				HashtagLinkifier.linkify(contentText.getText());
				contentText.setVisibility(View.VISIBLE);
			} else {
				contentText.setVisibility(View.GONE);
			}
		} else if (topicMessage.mContentType == ContentType.BATCH_STORY_MESSAGE) {
			if (topicMessage.mStoryObject == null) {
				// Without a story the raw content is shown as it is.
				contentText.setText(topicMessage.mTopicContent);
			} else {
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append(getString(R.string.str_batch_message_start));
				
				builder.append(" ");
				SpannableString coloredContentOwner = new SpannableString(topicMessage.mStoryObject.mName);
				// Tapping the story name runs openStory, which goes back when the screen came from
				// that story.
				coloredContentOwner.setSpan(new ColorClickSpan(new ColorClickListener() {
					@Override
					public void onTriggered() {
						openStory();
					}
				}), 0, coloredContentOwner.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(coloredContentOwner);
				
				builder.append(" ");
				builder.append(getString(R.string.str_batch_message_mid));
				// The count here comes from the topic; handleBroadcast rebuilds this same sentence
				// with the count a delete broadcast carries, so the two must be changed together.
				builder.append(String.valueOf(topicMessage.mBatchMessageCount));
				builder.append(getString(R.string.str_batch_message_end));
				
				contentText.setText(builder);
			}
			// Set in both cases, so the story link works whenever it is present.
			contentText.setMovementMethod(LinkMovementMethod.getInstance());
			// Batch messages use the text view, so extraText is the topicText passed in and is
			// never null here.
			extraText.setVisibility(View.GONE);
		} else {
			// A become-friends notice lists mFriends as links to their walls, and it returns early
			// so the generic text handling below does not overwrite it.
			if (topicMessage.mContentType == ContentType.BECOME_FRIENDS) {
				contentText.setVisibility(View.VISIBLE);
				
				// Names are joined by " , " between the start and end strings, each a span handled
				// by OpenNameCardWallThird in the title color.
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append(getString(R.string.str_become_friend_start));
				builder.append(" ");
				
				boolean first = true;
				for (NameCard nc : topicMessage.mFriends) {
					if (first) {
						first = false;
					} else {
						builder.append(" , ");
					}
					
					final NameCard friendNC = nc;
					SpannableString coloredName = SpannableString.valueOf(nc.getName());
					coloredName.setSpan(new ColorSpecClickSpan(new OpenNameCardWallThird(this, friendNC), getResources().getColor(R.color.title)), 0, coloredName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.append(coloredName);
				}
				
				builder.append(" ");
				builder.append(getString(R.string.str_become_friend_end));
				
				contentText.setText(builder);
				contentText.setMovementMethod(LinkMovementMethod.getInstance());
				
				extraText.setVisibility(View.GONE);
				return;
			}
			
			// The other text types, including auto place record, name card change, welcome text, etc.
			if (topicMessage.mTopicContent == null || topicMessage.mTopicContent.length() == 0) {
				contentText.setVisibility(View.GONE);
			} else {
				contentText.setText(EmojiHelper.toEmojiSpannable(topicMessage.mTopicContent));
				HashtagLinkifier.linkify(contentText.getText());
				contentText.setVisibility(View.VISIBLE);
			}
		
			// Show the extra text field. 
			if ((topicMessage.mWithIFriends == null || topicMessage.mWithIFriends.isEmpty())
					&& (topicMessage.mWithExternalUsers == null || topicMessage.mWithExternalUsers.isEmpty())
					&& (topicMessage.mWithWeiboUsers == null || topicMessage.mWithWeiboUsers.isEmpty())
					&& topicMessage.mPoiObject == null) {
				
				extraText.setVisibility(View.GONE);
			} else {
				SpannableStringBuilder builder = new SpannableStringBuilder();
				if ((topicMessage.mWithIFriends != null && !topicMessage.mWithIFriends.isEmpty())
						|| (topicMessage.mWithExternalUsers != null && !topicMessage.mWithExternalUsers.isEmpty())
						|| (topicMessage.mWithWeiboUsers != null && !topicMessage.mWithWeiboUsers.isEmpty())) {
					builder.append(getString(R.string.str_with_start));
					
					boolean first = true;
					if (topicMessage.mWithIFriends != null && !topicMessage.mWithIFriends.isEmpty()) {
						for (NameCard nc : topicMessage.mWithIFriends) {
							if (first) {
								first = false;
							} else {
								builder.append(" , ");
							}
							
							final NameCard IFriendNameCard = nc;
							SpannableString coloredName = SpannableString.valueOf(IFriendNameCard.getName());
							// Friend names here use OpenNameCardWallSecond and the lighter color.
							coloredName.setSpan(new ColorSpecClickSpan(new OpenNameCardWallSecond(this, IFriendNameCard), 0xFF666666), 0, coloredName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							
							builder.append(" ");
							builder.append(coloredName);
						}
					}
					
					if (topicMessage.mWithExternalUsers != null && !topicMessage.mWithExternalUsers.isEmpty()) {
						for (String externalUser : topicMessage.mWithExternalUsers) {
							if (first) {
								first = false;
							} else {
								builder.append(" , ");
							}
							
							builder.append(" ");
							builder.append(externalUser);
						}
					}
					
					if (topicMessage.mWithWeiboUsers != null && !topicMessage.mWithWeiboUsers.isEmpty()) {
						for (WeiboFriendObject weiboFriend : topicMessage.mWithWeiboUsers) {
							if (first) {
								first = false;
							} else {
								builder.append(" , ");
							}
							
							builder.append(" ");
							builder.append(weiboFriend.mName);
						}
					}
					
					builder.append(" ");
					builder.append(getString(R.string.str_with_end));
				}
				
				// The place follows the companions with one space between them, as in the
				// rich-type branch.
				if (topicMessage.mPoiObject != null) {
					if ((topicMessage.mWithIFriends != null && !topicMessage.mWithIFriends.isEmpty())
							|| (topicMessage.mWithExternalUsers != null && !topicMessage.mWithExternalUsers.isEmpty())
							|| (topicMessage.mWithWeiboUsers != null && !topicMessage.mWithWeiboUsers.isEmpty())) {
						builder.append(" ");
					}
					
					builder.append(getString(R.string.str_at_selected_where));
					SpannableString coloredPoiName = SpannableString.valueOf(topicMessage.mPoiObject.mPoi.getName());
					// The place name here is handled by ShareMessageLocationAlt.
					coloredPoiName.setSpan(new ColorSpecClickSpan(new ShareMessageLocationAlt(this, topicMessage), 0xFF666666), 0, coloredPoiName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					builder.append(" ");
					builder.append(coloredPoiName);
				}
				
				// The extra field only becomes visible once its text is set.
				extraText.setText(builder);
				extraText.setMovementMethod(LinkMovementMethod.getInstance());
				extraText.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Binds avatar, name, time, like count and icon, story tag, emotion list and the visibility
	 * note for the header of any topic type.
	 */
	private void bindHeader(final TopicMessageObject topicMessage, BaseTopicView topicView) {
		RemoteImageView photo = topicView.photo;
		// Name card id "888-1" gets a fixed drawable and no remote load; the avatar stays tappable
		// either way.
		if (topicMessage.mTopicNameCard.getId().getId().equals("888-1")) {
			photo.setImageResource(R.drawable.default_pyqteam_photo_small);
			photo.setOnClickListener(avatarClickListener);
		} else {
			// The avatar id is looked up in PengYouQuanManager first, then on the topic's name
			// card; when both are missing, null is passed on and the placeholder stays.
			String photoId = PengYouQuanManager.getInstance().getPhotoId(topicMessage.mTopicNameCard.getId().getId());
			if (photoId == null) {
				if (topicMessage.mTopicNameCard.getPhotoId() != null) {
					photoId = topicMessage.mTopicNameCard.getPhotoId().getId();
				} else {
					photoId = null;
				}
			}
			
			String photoUrl = RemoteImageView.buildRemoteUrl(ImageType.PHOTO_TB1, photoId);
			photo.setPlaceholderResId(R.drawable.default_user_big_bg);
			photo.loadImageSimple(photoUrl);
			photo.setOnClickListener(avatarClickListener);
		}
		
		topicView.nameText.setText(topicMessage.mTopicNameCard.getName());
		topicView.timeText.setText(AppUtil.formatChatTime(topicMessage.mTopicTimestamp));
		
		// Set the like count and user emotion.  
		LinearLayout likeContainer = topicView.likeContainer;
		TextView likeText = topicView.likeText;
		ImageView likeIcon = topicView.likeIcon;
		// The like count is mViewedCount narrowed to int; zero hides the number and leaves only
		// the icon.
		int likeCount = (int) topicMessage.mViewedCount;
		if (likeCount == 0) {
			likeText.setVisibility(View.GONE);
		} else {
			likeText.setVisibility(View.VISIBLE);
			likeText.setText(String.valueOf(likeCount));
		}
		
		likeContainer.setClickable(true);
		// The like button opens the emotion menu bound to this topic; sendEmotion reads that topic
		// back when a choice is made.
		likeContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				emotionMenu.setTopicMessage(topicMessage);
				emotionMenu.setVisibility(View.VISIBLE);
				emotionMenuCover.setVisibility(View.VISIBLE);
			}
		});
		
		// The icon shows the viewer's chosen emotion, or the gray like icon when none is chosen.
		if (topicMessage.mMyCommentEmotion != null) {
			// My emotion is available. 
			likeIcon.setImageResource(EmotionObject.getDrawableId(topicMessage.mMyCommentEmotion));
		} else {
			likeIcon.setImageResource(R.drawable.stream_button_like_gray);
		}
		likeIcon.setVisibility(View.VISIBLE);
		
		// Set the story tag. 
		bindStoryTag(topicMessage, topicView.storyTagContainer, topicView.storyTagText);
		
		// Set the emotion status. 
		EmotionListViewStream statusListViewStream = topicView.emotionList;
		// The emotion list is filled only when the topic carries emotions; otherwise it is hidden.
		boolean hasEmotion = topicMessage.mEmotions != null && !topicMessage.mEmotions.isEmpty();
		if (hasEmotion) {
			statusListViewStream.setVisibility(View.VISIBLE);
			statusListViewStream.fillEmotions(topicMessage.mEmotions);
		} else {
			statusListViewStream.setVisibility(View.GONE);
		}
		
		// Set the visibility status. 
		LinearLayout visibilityContainer = topicView.visibilityContainer;
		TextView visibilityText = topicView.visibilityText;
		// Topics shared to all friends show no note; otherwise the note says visible only to the
		// companions, or only to the author when there are none.
		if (topicMessage.mIsToAllFriends) {
			visibilityContainer.setVisibility(View.GONE);
		} else if ((topicMessage.mWithIFriends != null && !topicMessage.mWithIFriends.isEmpty())
				|| (topicMessage.mWithExternalUsers != null && !topicMessage.mWithExternalUsers.isEmpty())
				|| (topicMessage.mWithWeiboUsers != null && !topicMessage.mWithWeiboUsers.isEmpty())) {
			visibilityContainer.setVisibility(View.VISIBLE);
			visibilityText.setText(R.string.str_visible_only_with);
		} else {
			visibilityContainer.setVisibility(View.VISIBLE);
			visibilityText.setText(R.string.str_visible_only_myself);
		}
	}
	
	// Whether a reply of this topic is still waiting to be sent.
	boolean hasSendingReply() {
		for (ReplyMessageObject reply : replies) {
			if (reply.mMessageId == null) {
				return true;
			}
		}
		return false;
	}
	
	// Removes the first reply that has not been sent yet.
	void removeSendingReply() {
		// Only the first pending reply is removed; the loop stops after one removal.
		for (int index = 0; index < replies.size(); index++) {
			if (replies.get(index).mMessageId == null) {
				replies.remove(index);
				break;
			}
		}
	}
	
	/**
	 * When the screen came from the story wall, going back returns there instead of stacking a
	 * second story screen.
	 */
	final void openStory() {
		if (isFromStory) {
			onBackPressed();
		} else {
			Intent intent = new Intent(this, StoryWallActivity.class);
			// The story object is passed as a serializable extra under this exact key, which
			// StoryWallActivity must read.
			intent.putExtra("SERIAL_MSG_STORY_OGJECT", topicMessage.mStoryObject);
			startActivity(intent);
		}
	}
	
	// Slides to the story list, waiting for the soft keyboard to close first when it is shown.
	void openStoryList() {
		// Focus is cleared before sliding so the input does not keep the keyboard open.
		replyEditText.clearFocus();
		if (pendingSlideBack) {
			hideKeyboard(slidePageView);
			// The 200 ms delay lets the keyboard close before the page slides; without it the
			// slide would run against a layout still being resized.
			slidePageView.postDelayed(new Runnable() {
				@Override
				public void run() {
					slidePageView.selectPage(1, false);
				}
			}, 200L);
		} else {
			slidePageView.selectPage(1, false);
		}
	}
	
	@Override
	public final void handleMessage(int msgType, Message msg) {
		switch (msgType) {
		case 8:
			// Any reply-thread result except a network error reloads the topic's emotions from the
			// reply cache into the header.
			if (msg.what != RequestMsg.MSG_WHAT_NET_ERR) {
				ListCacheObject cacheItem = ListCacheManager.getInstance().getList(
						ListCacheManager.topicReplyCacheKey(
								topicMessage.mTopicMessageId.getId()), true);
				if (topicView != null) {
					topicView.bindEmotions(cacheItem.mEmotions);
				}
			}
			
			// These four codes mean the cached thread changed, so the list is refilled in place
			// from the cache and the adapter told.
			if (msg.what == RequestMsg.MSG_WHAT_REPLY_THREAD_UPDATED || msg.what == RequestMsg.MSG_WHAT_REPLY_THREAD_UPDATED_AND_HAS_MORE || msg.what == RequestMsg.MSG_WHAT_REPLY_THREAD_UPDATED_AND_NO_MORE || msg.what == RequestMsg.MSG_WHAT_REPLY_THREAD_NO_NEW_AND_NO_MORE) {
				replies.clear();
				
				ListCacheObject cacheItem = ListCacheManager.getInstance().getList(
						ListCacheManager.topicReplyCacheKey(
								topicMessage.mTopicMessageId.getId()), true);
				replies.addAll(cacheItem.mList);
				adapter.notifyDataSetChanged();
			}
			
			// Refresh ends on every result, with success false only for a network error; init then
			// resets the list's load state.
			wallListView.finishRefresh(msg.what != RequestMsg.MSG_WHAT_NET_ERR);
			wallListView.init();
			
			// Each of these codes hides the load-more footer.
			if (msg.what == RequestMsg.MSG_WHAT_REPLY_THREAD_UPDATED_AND_HAS_MORE) {
				wallListView.setFooterVisible(false);
			} else if (msg.what == RequestMsg.MSG_WHAT_REPLY_THREAD_UPDATED_AND_NO_MORE || msg.what == RequestMsg.MSG_WHAT_REPLY_THREAD_NO_OLD || msg.what == RequestMsg.MSG_WHAT_REPLY_THREAD_NO_NEW_AND_NO_MORE || msg.what == RequestMsg.MSG_WHAT_REPLY_THREAD_CACHE_FULL) {
				wallListView.setFooterVisible(false);
			}

			break;
		case 15:
			if (msg.what == RequestMsg.MSG_WHAT_DELETE_MESSAGE_OK) {
				// A topic delete removes it from the cache, tells other screens by broadcast and
				// closes this one.
				if (selectedReplyIndex == deleteTopicMarker) {
					if (topicMessage != null) {
						ListCacheManager.getInstance().removeTopicMessage(topicMessage.mTopicMessageId.getId());
						Intent intent = new Intent("BROADCAST_TOPIC_OR_REPLY_DELETED");
						// For a member of a batch, other than the batch message itself, the batch
						// count is lowered. The new count goes in the broadcast only when it is 0
						// or more. Example: a batch of 3, one deleted, gives 2, and a batch screen
						// then shows 2.
						if (topicMessage.mBatchId != null
								&& topicMessage.mContentType != ContentType.BATCH_STORY_MESSAGE) {
							int batchMessageCount = ListCacheManager.getInstance().decrementBatchCount(
									topicMessage.mBatchId.getId());
							if (batchMessageCount >= 0) {
								intent.putExtra("STR_MSG_BATCH_ID", topicMessage.mBatchId.getId());
								intent.putExtra("INT_MSG_BATCH_MESSAGE_COUNT", batchMessageCount);
							}
						}
						sendBroadcast(intent);
					}
					// The screen finishes even when topicMessage is null.
					finish();
					break;
				}
				
				// A reply delete is applied only when the index is non-negative, which keeps the
				// topic marker and unset values out of this path. The message id saved when the
				// request was sent is used for both cache removals and to find the entry in the
				// list, because the list may have been reloaded while the request was running.
				if (selectedReplyIndex >= 0 && deletingReplyId != null) {
					ListCacheManager.getInstance().removeReply(topicMessage.mTopicMessageId.getId(), 
							deletingReplyId.getId());
					ListCacheManager.getInstance().removeTopicReply(topicMessage.mTopicMessageId.getId(), 
							deletingReplyId.getId());
					// The reply count on the topic is lowered by one to match the removed reply.
					topicMessage.mReplyCount -= 1L;
					for (int index = 0; index < replies.size(); index++) {
						// The saved id is compared with equals on its side, so pending replies
						// with a null id are skipped without error.
						if (deletingReplyId.equals(replies.get(index).mMessageId)) {
							replies.remove(index);
							break;
						}
					}
					deletingReplyId = null;
					adapter.notifyDataSetChanged();
					// This broadcast carries no batch extras, so the batch check in
					// handleBroadcast ignores it.
					sendBroadcast(new Intent("BROADCAST_TOPIC_OR_REPLY_DELETED"));
				}
				break;
			}
			
			// The attachment holds the story the topic was moved to, or null when it was taken out
			// of its story.
			if (msg.what == RequestMsg.MSG_WHAT_UPDATE_MESSAGE_STORY_OK) {
				StoryObject storyObject = (StoryObject) ((RequestThread.RequestResult) msg.obj).mAttachment;
				StoryObject oldStory;
				if (storyObject != null) {
					topicMessage.mStoryObject = storyObject;
					// The new story is set on the topic and bumped in the cache with the topic's
					// timestamp; the story object returned is broadcast below.
					oldStory = ListCacheManager.getInstance().bumpStory(
							topicMessage.mStoryObject.mId, 
							topicMessage.mTopicTimestamp, 
							true);
				} else {
					if (topicMessage.mStoryObject != null) {
						// On removal, the cache drops the topic from its old story, and the
						// returned story object is broadcast below.
						oldStory = ListCacheManager.getInstance().removeTopicFromStory(
								topicMessage.mTopicMessageId, 
								topicMessage.mStoryObject.mId);	
					} else {
						oldStory = null;
					}
					topicMessage.mStoryObject = null;
				}
				
				// The cached copy of the topic gets the same story, or null on removal.
				ListCacheManager.getInstance().updateTopicStory(
						topicMessage.mTopicMessageId.getId(), 
						storyObject);
				
				// Broadcast the story change event. 
				Intent intent = new Intent("BROADCAST_MY_STORY_CHANGED");
				if (oldStory != null) {
					intent.putExtra("BROADCAST_MSG_OBJ_STORY_OBJECT", oldStory);
				}
				// When the topic ends up without a story, its message id is added so screens
				// showing it can clear their tag.
				if (topicMessage.mStoryObject == null) {
					intent.putExtra("BROADCAST_MSG_OBJ_MESSAGE_STORY_DELETED", 
							topicMessage.mTopicMessageId);
				}
				sendBroadcast(intent);
				
				// The tag is rebound from the updated topic.
				bindStoryTag(topicMessage, topicView.storyTagContainer, topicView.storyTagText);
			}
			break;
		case 17:
			if (msg.what == RequestMsg.MSG_WHAT_OK) {
				Toast.makeText(this, R.string.str_shared_success, Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}
	}
	
	private static final String BROADCAST_REPLY_SENDING = "BROADCAST_REPLY_SENDING";
	private static final String BROADCAST_REPLY_SENT = "BROADCAST_REPLY_SENT";
	@Override
	public final void handleBroadcast(Intent intent) {
		// The base class handles the broadcast first; this method reads the action string with
		// equals, so it expects a non-null action.
		super.handleBroadcast(intent);
		
		String action = intent.getAction();
		if (action.equals(BROADCAST_REPLY_SENDING) || action.equals(BROADCAST_REPLY_SENT)) {
			String replyToTopicId = intent.getStringExtra("BROADCAST_MSG_STR_REPLY_TOPIC_ID");
			// Reply broadcasts for other topics, or without a topic id, are ignored.
			if (replyToTopicId == null || !replyToTopicId.equals(topicMessage.mTopicMessageId.getId())) {
				return;
			}
			
			if (action.equals(BROADCAST_REPLY_SENDING)) {
				// While a reply is sending, the list is refilled from the cache and the emotions
				// rebound from the same cache entry.
				replies.clear();
				
				ListCacheObject cacheItem = ListCacheManager.getInstance().getList(
						ListCacheManager.topicReplyCacheKey(
								topicMessage.mTopicMessageId.getId()), true);
				replies.addAll(cacheItem.mList);
				adapter.notifyDataSetChanged();
				
				// Update the emotions. 
				ListCacheObject topicCacheItem = ListCacheManager.getInstance().getList(
						ListCacheManager.topicReplyCacheKey(
								topicMessage.mTopicMessageId.getId()), true);
				if (topicView != null) {
					topicView.bindEmotions(topicCacheItem.mEmotions);
				}
			} else if  (action.equals(BROADCAST_REPLY_SENT)) {
				// A missing result reads as 0 and matches neither case. Result 8 raises the reply
				// count and reloads the list; result 9 only rebinds the emotions.
				int result = intent.getIntExtra("INT_MSG_NEW_MSG_RESULT", 0);
				if (result == 8) {
					++topicMessage.mReplyCount;  // Increase the reply count. 
					replies.clear();
					
					ListCacheObject cacheItem = ListCacheManager.getInstance().getList(
							ListCacheManager.topicReplyCacheKey(
									topicMessage.mTopicMessageId.getId()), true);
					replies.addAll(cacheItem.mList);
					adapter.notifyDataSetChanged();
				} else if (result == 9) {
					// Update the emotions. 
					ListCacheObject topicCacheItem = ListCacheManager.getInstance().getList(
							ListCacheManager.topicReplyCacheKey(
									topicMessage.mTopicMessageId.getId()), true);
					if (topicView != null) {
						topicView.bindEmotions(topicCacheItem.mEmotions);
					}
				}
			}
		} else if (action.equals("BROADCAST_IFRIEND_PHOTO_UPDATED")) {
			// Reply rows are redrawn for any photo change; the header avatar reloads only when the
			// changed friend is the topic's author.
			adapter.notifyDataSetChanged();
			
			String iFriendId = intent.getStringExtra("BROADCAST_MSG_STR_IFRIEND_ID");
			if (iFriendId != null && topicMessage.mTopicNameCard.getId() != null
					&& iFriendId.equals(topicMessage.mTopicNameCard.getId().getId())) {
				if (topicView != null) {
					topicView.loadAvatar(topicMessage);
				}
			}
		} else if (intent.getAction().equals("BROADCAST_MY_NAMECARD_CHANGED")) {
			// The viewer's own name card changed, so reply rows are redrawn and the header avatar
			// too when the topic is the viewer's.
			adapter.notifyDataSetChanged();
			
			// Update the topic message item if it is myself's.  
			if (PengYouQuanManager.getInstance().isMe(topicMessage.mTopicNameCard.getId().getId())) {
				if (topicView != null) {
					topicView.loadAvatar(topicMessage);
				}
			}
		} else if (action.equals("BROADCAST_MUSIC_STATUS_CHANGED")) {
			// The play icon shows pause only when this song is loaded and not paused, the same
			// test onCreate uses.
			if (topicView instanceof MusicTypeTopicView) {
				MusicTypeTopicView musicTopicView = ((MusicTypeTopicView) topicView);
				if (MusicManager.getInstance().getPlayingId() == topicMessage.mSongObject.mMusicId
						&& !MusicManager.getInstance().isPaused()) {
					musicTopicView.playIcon.setImageResource(R.drawable.stream_sharelet_music_pause_icon);
				} else {
					musicTopicView.playIcon.setImageResource(R.drawable.stream_sharelet_music_play_icon);
				}
			}
		} else if (action.equals("BROADCAST_MY_STORY_CHANGED")) {
			// Only the deleted-message extra is used; it clears the tag when it names this topic.
			MessageId deletedStoryMsgId = (MessageId) intent.getSerializableExtra(
					"BROADCAST_MSG_OBJ_MESSAGE_STORY_DELETED");
			// When this topic message is removed from its story, remove the story tag. 
			if (deletedStoryMsgId != null && deletedStoryMsgId.equals(topicMessage.mTopicMessageId)) {
				topicMessage.mStoryObject = null;
				bindStoryTag(topicMessage, topicView.storyTagContainer, topicView.storyTagText);
			}
		} else if (intent.getAction().equals("BROADCAST_STORY_DELETEED")) {
			// storyObjects exists only for the viewer's own topics; it is refilled in place so the
			// StoryList keeps the same list.
			if (storyObjects != null) {
				storyObjects.clear();
				ListCacheObject cacheItem = ListCacheManager.getInstance().getList(
						ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()), true);
				storyObjects.addAll(cacheItem.mList);
				storyList.refresh(true);
			}
			
			StoryId deletedStoryId = (StoryId) intent.getSerializableExtra("BROADCAST_MSG_OBJ_STORY_ID");
			// If the deleted story is this topic's story, the tag is cleared and rebound.
			if (deletedStoryId != null) {
				if (topicMessage.mStoryObject != null
						&& deletedStoryId.equals(topicMessage.mStoryObject.mId)) {
					topicMessage.mStoryObject = null;
					bindStoryTag(topicMessage, topicView.storyTagContainer, topicView.storyTagText);
				}
			}
		} else if (intent.getAction().equals("BROADCAST_TOPIC_OR_REPLY_DELETED")) {
			// A missing count reads as -1 and fails the check. Only a batch message of the same
			// batch reacts: a count of 0 closes the screen, and a higher count rebuilds the
			// sentence.
			String batchId = intent.getStringExtra("STR_MSG_BATCH_ID");
			int batchMessageCount = intent.getIntExtra("INT_MSG_BATCH_MESSAGE_COUNT", -1);
			if (batchId != null && batchMessageCount >= 0 && topicMessage.mBatchId != null
					&& batchId.equals(topicMessage.mBatchId.getId())
					&& topicMessage.mContentType == ContentType.BATCH_STORY_MESSAGE) {
				if (batchMessageCount == 0) {
					finish();
				} else if (topicView instanceof TextTypeTopicView) {
					if (topicMessage.mStoryObject == null) {
						topicView.contentText.setText(topicMessage.mTopicContent);
					} else {
						SpannableStringBuilder builder = new SpannableStringBuilder();
						builder.append(getString(R.string.str_batch_message_start));
						
						builder.append(" ");
						SpannableString coloredContentOwner = new SpannableString(topicMessage.mStoryObject.mName);
						coloredContentOwner.setSpan(new ColorClickSpan(new ColorClickListener() {
							@Override
							public void onTriggered() {
								openStory();
							}
						}), 0, coloredContentOwner.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.append(coloredContentOwner);
						
						builder.append(" ");
						builder.append(getString(R.string.str_batch_message_mid));
						// The count comes from the broadcast, not the topic, so it shows the value
						// after the delete.
						builder.append(String.valueOf(batchMessageCount));
						builder.append(getString(R.string.str_batch_message_end));
						
						topicView.contentText.setText(builder);
					}
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 9:
			// Result 102 from the bind prompt opens the authorization browser for that vendor,
			// named by the enum's name().
			if (resultCode == 102) {
				Intent intent = new Intent(TopicDetailActivity.this, WeiboAuthBrowserActivity.class);
				intent.putExtra("STR_MSG_WEIBO_TYPE", Vendor.SINA.name());
				startActivity(intent);
			}
			
			break;
		case 10:
			if (resultCode == 102) {
				Intent intent = new Intent(TopicDetailActivity.this, WeiboAuthBrowserActivity.class);
				intent.putExtra("STR_MSG_WEIBO_TYPE", Vendor.QQ.name());
				startActivity(intent);
			}
			
			break;
		case 11:
			if (resultCode == 102) {
				Intent intent = new Intent(TopicDetailActivity.this, WeiboAuthBrowserActivity.class);
				intent.putExtra("STR_MSG_WEIBO_TYPE", Vendor.RENREN.name());
				startActivity(intent);
			}
			
			break;
		case 19:
			if (resultCode == 102 && topicMessage != null) {
				// The marker is set before the request starts so handleMessage treats the delete
				// result as the topic's.
				selectedReplyIndex = deleteTopicMarker;
				MessageManageParam param = RequestFactory.createRequestParam(
						MessageManageParam.class);
				param.deleteMessage(topicMessage.mTopicMessageId, topicMessage);
				startRequest(param, true);
			}
			
			break;
		case 20:
			if (resultCode == RESULT_OK) {
				int selectedIndex = data.getIntExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", -1);
				// Option 0 opens the story; option 1 asks to remove the topic from it, and that
				// answer returns as code 24.
				if (selectedIndex == 0) {
					openStory();
				} else if (selectedIndex == 1) {
					// Show the confirm-to-delete dialog. 
					Intent intent = new Intent(TopicDetailActivity.this, DialogActivity.class);
					intent.putExtra("INT_DLG_NORMAL_CONTENT", 
							R.string.str_delete_from_story_confirm);
					startActivityForResult(intent, 24);
				}
			}
			
			break;
		case 24:
			if (resultCode == 102) {
				MessageManageParam param = RequestFactory.createRequestParam(
						MessageManageParam.class);
				// A null story asks the server to take the topic out of its story; the result runs
				// the removal branch in handleMessage.
				param.updateMessageStory(topicMessage.mTopicMessageId, null);
				startRequest(param, true);
			}
			
			break;
		case 25:
			if (resultCode == 102) {
				// The user agreed to drop the draft, so the screen closes.
				finish();
			}
			
			break;
		case 26:
			// The index is checked against the current list size, because the list may have been
			// reloaded while the dialog was open.
			if (resultCode == 102 && selectedReplyIndex >= 0 && selectedReplyIndex < replies.size()) {
				ReplyMessageObject reply = replies.get(selectedReplyIndex);
				// The id is saved before the request, since handleMessage locates and removes the
				// reply by this id.
				deletingReplyId = reply.mMessageId;
				
				MessageManageParam param = RequestFactory.createRequestParam(
						MessageManageParam.class);
				param.deleteMessage(reply.mMessageId, topicMessage);
				startRequest(param, true);
			}
			
			break;
		case 28:
			// Option 0 copies the topic text through android.text.ClipboardManager, and only when
			// the content is non-null.
			if (resultCode == RESULT_OK 
					&& data.getIntExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", -1) == 0
					&& topicMessage.mTopicContent != null) {
				// Copy the topic message. 
				ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setText(topicMessage.mTopicContent);
				Toast.makeText(this, R.string.copy_success_tip, Toast.LENGTH_SHORT).show();
			}
			break;
		case 29:
			// Option 0 of the reply options asks for confirmation, and that answer returns as code
			// 26.
			if (resultCode == RESULT_OK 
					&& data.getIntExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", -1) == 0) {
				// Confirm to delete this reply. 
				Intent intent = new Intent(TopicDetailActivity.this, DialogActivity.class);
				intent.putExtra("INT_DLG_NORMAL_CONTENT", 
						R.string.str_delete_reply_confirm);
				startActivityForResult(intent, 26);
			}
			break;
		case 32:
			// The story setting screen opened from the StoryList may have changed stories, so the
			// cached list is reloaded into the same list object the StoryList holds.
			if (resultCode == RESULT_OK) {
				storyObjects.clear();
				ListCacheObject cacheItem = ListCacheManager.getInstance().getList(
						ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()), true);
				storyObjects.addAll(cacheItem.mList);
				storyList.refresh(true);
			}
			
			break;
		case 39:
			if (resultCode == RESULT_OK) {
				// The order of the options follows TopicMoreOperationClickListener: 0 is Sina, 1 is
				// QQ, 2 is Renren and 3 is delete. Each forward is sent directly when that account
				// is logged in, and otherwise goes through a bind prompt.
				int selectedIndex = data.getIntExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", -1);
				if (selectedIndex == 0) {
					// Sina uses SinaSession, QQ uses WeiboAuthManager and Renren uses
					// RenrenSession to decide whether to forward now or ask to bind first.
					if (SinaSession.getInstance().isLoggedIn()) {
						WeiboForwardParam param = RequestFactory.createRequestParam(
								WeiboForwardParam.class);
						param.setMessageId(topicMessage.mTopicMessageId);
						param.setVendor(Vendor.SINA);
						startRequest(param, true);
					} else {
						Intent intent = new Intent(TopicDetailActivity.this, DialogActivity.class);
						intent.putExtra("INT_DLG_NORMAL_CONTENT", 
								R.string.str_bind_sina_weibo_hint);
						startActivityForResult(intent, 9);
					}
				} else if (selectedIndex == 1) {
					if (WeiboAuthManager.getInstance().isQqLogin()) {
						WeiboForwardParam param = RequestFactory.createRequestParam(
								WeiboForwardParam.class);
						param.setMessageId(topicMessage.mTopicMessageId);
						param.setVendor(Vendor.QQ);
						startRequest(param, true);
					} else {
						Intent intent = new Intent(TopicDetailActivity.this, DialogActivity.class);
						intent.putExtra("INT_DLG_NORMAL_CONTENT", 
								R.string.str_bind_qq_weibo_hint);
						startActivityForResult(intent, 10);
					}
				} else if (selectedIndex == 2) {
					if (RenrenSession.getInstance().isLoggedIn()) {
						WeiboForwardParam param = RequestFactory.createRequestParam(
								WeiboForwardParam.class);
						param.setMessageId(topicMessage.mTopicMessageId);
						param.setVendor(Vendor.RENREN);
						startRequest(param, true);
					} else {
						Intent intent = new Intent(TopicDetailActivity.this, DialogActivity.class);
						intent.putExtra("INT_DLG_NORMAL_CONTENT", 
								R.string.str_bind_renren_hint);
						startActivityForResult(intent, 11);
					}
				} else if (selectedIndex == 3) {
					// Delete the topic. 
					Intent intent = new Intent(TopicDetailActivity.this, DialogActivity.class);
					intent.putExtra("INT_DLG_NORMAL_CONTENT", 
							R.string.str_delete_topic_confirm);
					// The topic delete goes through confirmation 19.
					startActivityForResult(intent, 19);
				}
			}
			
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void onBackPressed() {
		if (slidePosition != 0) {
			showMainPage();
		} else if (emotionMenu.getVisibility() == View.VISIBLE) {
			emotionMenu.hideMenu();
			emotionMenuCover.setVisibility(View.GONE);
		} else if (emojiKeyboard.getVisibility() == View.VISIBLE) {
			emojiKeyboard.setVisibility(View.GONE);
		} else if (replyEditText.getText() != null 
				&& replyEditText.getText().length() > 0) {
			Intent intent = new Intent(TopicDetailActivity.this, DialogActivity.class);
			intent.putExtra("INT_DLG_NORMAL_CONTENT", 
					R.string.abandon_edit_content_warning);
			startActivityForResult(intent, 25);
		} else {
			hideReplyKeyboard();
			finish();
		}
	}
    
	/**
	 * Slide container for the topic page and the story list; it is null for topics of other users.
	 */
	AdvancedSlidePageView slidePageView = null;
	/**
	 * Story list on the right page; it is null for topics of other users.
	 */
	StoryList storyList = null;
	/**
	 * Story list contents, shared with storyList by reference and refilled in place after changes.
	 */
	private List<StoryObject> storyObjects = null;
	/**
	 * Read by onBackPressed; any value other than 0 sends the user back to the topic page first.
	 */
	int slidePosition = 0;
	/**
	 * Read by openStoryList to decide whether to hide the keyboard and wait before sliding.
	 */
	boolean pendingSlideBack = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	// Finishes before reading the intent; onDestroy still runs afterwards, which is why it
    	// checks topicMessage for null.
    	if (needsSplashRedirect()) {
    		finish();
    		return;
    	}
    	
        setCallback(this);
        // The topic extra is required: the code below reads its fields without a null check.
        topicMessage = (TopicMessageObject) getIntent().getSerializableExtra("OBJ_MSG_TOPIC_MSG");
        isFromStory = getIntent().getBooleanExtra("BOOL_MSG_IS_FROM_STORY", false);
        
        // Draw the slide page. 
        if (PengYouQuanManager.getInstance().isMe(topicMessage.mTopicNameCard.getId().getId())) {
        	slidePageView = new AdvancedSlidePageView(this);
        	slidePageView.setBackgroundDrawable(null);
        	slidePageView.hideDots();
        	
        	RootContainer rootContainer = new RootContainer(this);
        	setContentView(rootContainer);
        	rootContainer.addView(slidePageView);
        	
        	LayoutInflater inflater = LayoutInflater.from(this);
        	View detailPage = inflater.inflate(R.layout.layout_topic_detail, null);
        	// Example: a 720 px screen and a 120 px offset give a 600 px story page, with
        	// storyList placed by a 120 px left margin.
        	slidePageView.addPage(detailPage, new LinearLayout.LayoutParams(
        			YouquApplication.getInstance().getScreenWidth(), 
        			ViewGroup.LayoutParams.MATCH_PARENT));
        	
        	// The narrow view on the second page draws a shadow at its left edge, next to the
        	// topic page.
        	View fakePage = new View(this);
        	fakePage.setLayoutParams(new FrameLayout.LayoutParams(
        			(int) getResources().getDimension(R.dimen.fake_view_shadow_width), 
        			ViewGroup.LayoutParams.MATCH_PARENT, 
        			Gravity.LEFT | Gravity.FILL_VERTICAL));
        	fakePage.setBackgroundResource(R.drawable.menu_right_shadow);
        	FrameLayout containerView = new FrameLayout(this);
        	containerView.addView(fakePage);
        	int storyListWidth = YouquApplication.getInstance().getScreenWidth() - 
        			(int) getResources().getDimension(R.dimen.story_list_width_offset);
        	slidePageView.addPage(containerView, new LinearLayout.LayoutParams(
        			storyListWidth, 
        			ViewGroup.LayoutParams.MATCH_PARENT));
        	
        	// storyList is added to rootContainer itself, not to the slide page, and is placed on
        	// the right with the margin below.
        	storyList = (StoryList) inflater.inflate(R.layout.story_list, null);
        	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(storyListWidth,
        			FrameLayout.LayoutParams.MATCH_PARENT,
        			Gravity.RIGHT | Gravity.FILL_VERTICAL);
        	params.leftMargin = YouquApplication.getInstance().getScreenWidth() - storyListWidth;
        	storyList.setLayoutParams(params);
        	// Seeded from the cached list of the viewer's stories.
        	storyObjects = new ArrayList<StoryObject>();
        	
        	ListCacheObject cacheItem = ListCacheManager.getInstance().getList(
        			ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()), true);
        	storyObjects.addAll(cacheItem.mList);
        	storyList.setData(PengYouQuanManager.getInstance().getMyNameCard().getName(), storyObjects, true);
        	storyList.setStoryListListener(new StoryListener() {
				@Override
				public void onStoryClick(StoryObject storyObject) {
					// A chosen story returns to the topic page and sends an update request, whose
					// result arrives in handleMessage as msgType 15.
					if (!isFromStory) {
						showMainPage();
						
						MessageManageParam param = RequestFactory.createRequestParam(
								MessageManageParam.class);
						param.updateMessageStory(topicMessage.mTopicMessageId, storyObject);
						startRequest(param, true);
					}
				}
			});
        	// Choosing a story for this topic is ignored when the screen was opened from a story.
        	storyList.setEditable(false);
        	rootContainer.addView(storyList);
        	
        	final View emptyPanelCover = detailPage.findViewById(R.id.v_transparent_cover);
        	emptyPanelCover.setVisibility(View.GONE);
        	emptyPanelCover.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showMainPage();
				}
			});
        	
        	slidePageView.setShowDots(true);
        	// The cover is visible whenever the story page is showing. Tapping it returns to the
        	// topic page.
        	slidePageView.setSelectListener(new TopicPageChangeListener(this, emptyPanelCover));
        	
        } else {
        	// Other users' topics get the plain layout; slidePageView, storyList and storyObjects
        	// stay null.
        	setContentView(R.layout.layout_topic_detail);
        }
        
        DetectSoftKeyBoardLinearLayout outerContainer = (DetectSoftKeyBoardLinearLayout) 
        		findViewById(R.id.ll_topic_detail);
        // The keyboard listener is attached to the outer layout of the topic page, which exists in
        // both layouts.
        outerContainer.setKeyboardListener(new TopicKeyboardListener(this));
        // Created before any control that can send a reply or an emotion.
        replyParam = RequestFactory.createRequestParam(SendReplyParam.class);
        
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        // The title shows how long ago the topic was posted.
        tvTitle.setText(AppUtil.formatElapsedTime(topicMessage.mTopicTimestamp));
        Button backButton = (Button) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        // Only the author sees the more button, and not on become-friends notices; its options
        // come back as request code 39.
        if (PengYouQuanManager.getInstance().isMe(topicMessage.mTopicNameCard.getId().getId())
        		&& topicMessage.mContentType != ContentType.BECOME_FRIENDS) {
        	ImageButton rightButton = (ImageButton) findViewById(R.id.ibtn_right);
        	rightButton.setVisibility(View.VISIBLE);
        	rightButton.setImageResource(R.drawable.titlebar_button_icon_more);
        	rightButton.setOnClickListener(new TopicMoreOperationClickListener(this));
        }
        
        Button btnSend = (Button) findViewById(R.id.btn_send);
        btnSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Text is trimmed first, so spaces alone count as empty. While a reply is pending,
				// a tap does nothing and shows nothing.
				String content = replyEditText.getText().toString().trim();
				if (content.length() == 0) {
					showWarning(R.string.str_empty_reply_hint);
				} else if (!hasSendingReply()) {
					sendReply(content);
				}
			}
		});
        
        // Draw the emotion menu. 
        emotionMenuCover = findViewById(R.id.v_transparent_cover_emotion_menu);
        emotionMenuCover.setVisibility(View.GONE);
        emotionMenuCover.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				emotionMenu.hideMenu();
				emotionMenuCover.setVisibility(View.GONE);
			}
		});
        // The cover is the menu's anchor view, and each of the five buttons below sends its
        // emotion through sendEmotion.
        emotionMenu = (TopicEmotionMenuView) findViewById(R.id.emvEmotion);
        emotionMenu.setAnchorView(emotionMenuCover);
        emotionMenu.setCoolClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEmotion(EmotionMessage.Type.COOL);
			}
		});
        emotionMenu.setLaughClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEmotion(EmotionMessage.Type.LAUGH);
			}
		});
        emotionMenu.setSadClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEmotion(EmotionMessage.Type.SAD);
			}
		});
        emotionMenu.setEmbarrassedClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEmotion(EmotionMessage.Type.EMBARRASSED);
			}
		});
        emotionMenu.setLikeClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sendEmotion(EmotionMessage.Type.LIKE);
			}
		});
        
        // Draw the reply list. 
        wallListView = (UpdatableListView) this.findViewById(R.id.ifriend_wall_list);
        wallListView.setDivider(null);
        // Pull-to-refresh starts the same detail request again; its result goes through
        // handleMessage case 8.
        wallListView.setOnRefreshListener(new ListLoadCallback() {
        	@Override
        	public void onLoadEnd() {
        	}
        	
        	@Override
        	public void onLoadStart() {
        		startRequest(detailParam);
        	}
        });
        
        // Cached replies are shown at once, before the network request returns.
        replies = new ArrayList<>();
        ListCacheObject cacheObj = ListCacheManager.getInstance().getList(
				ListCacheManager.topicReplyCacheKey(topicMessage.mTopicMessageId.getId()), true);
		replies.addAll(cacheObj.mList);
        
		// Text-type topics use TextTypeTopicView, whose topicText serves as the extra field; all
		// other views pass null for it.
		if (topicMessage.mContentType == ContentType.TEXT
			|| topicMessage.mContentType == ContentType.BECOME_FRIENDS
			|| topicMessage.mContentType == ContentType.AUTO_PLACE_RECORD 
			|| topicMessage.mContentType == ContentType.NAMECARD_CHANGE_TEXT 
			|| topicMessage.mContentType == ContentType.WELCOME_TEXT
			|| topicMessage.mContentType == ContentType.BATCH_STORY_MESSAGE) {
			TextTypeTopicView textTypeTopicView = 
					new TextTypeTopicView(this, wallListView);
			topicView = textTypeTopicView;
			bindHeader(topicMessage, textTypeTopicView);
			bindContentText(topicMessage, textTypeTopicView.contentText, textTypeTopicView.topicText);
		} else if (topicMessage.mContentType == ContentType.IMAGE
				|| topicMessage.mContentType == ContentType.NAMECARD_CHANGE_IMAGE
				|| topicMessage.mContentType == ContentType.WELCOME_IMAGE) {
			ImageTypeTopicView imageTypeTopicView = 
					new ImageTypeTopicView(this, wallListView);
			topicView = imageTypeTopicView;
			bindHeader(topicMessage, imageTypeTopicView);
			bindContentText(topicMessage, imageTypeTopicView.contentText, null);
			
			if (topicMessage.mImageId != null) {
				// The image is as wide as the screen minus a margin and at most 4:3 tall. Example:
				// width 600 gives a 800 limit; a 1000x500 image gets 300, while 1000x2000 gives
				// 1200 and is capped at 800.
				int maxImageWidth = YouquApplication.getInstance().getScreenWidth() - 
    	    			getResources().getDimensionPixelSize(R.dimen.topic_image_width_subtrahend);
    	    	int maxImageHeight = 4 * maxImageWidth / 3;
				imageTypeTopicView.imageFrame.setVisibility(View.VISIBLE);
				imageTypeTopicView.image.setVisibility(View.VISIBLE);
				imageTypeTopicView.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    	    ViewGroup.LayoutParams params = imageTypeTopicView.image.getLayoutParams();
	    	    if (params != null) {
	    	    	if (topicMessage.mImageMeta != null) {
	    	    		int originalWidth = topicMessage.mImageMeta.getWidth();
    	    			int originalHeight = topicMessage.mImageMeta.getHeight();
    	    			// Sizes of zero or less cannot give a ratio, so the full 600x800-style box
    	    			// is used.
    	    			if (originalWidth > 0 && originalHeight > 0) {
    	    				int adjustedHeight = maxImageWidth * originalHeight / originalWidth;
    	    				params.width = maxImageWidth;
    	    				
    	    				if (adjustedHeight > maxImageHeight) {
            	    			params.height = maxImageHeight;
            	    		} else {
            	    			params.height = adjustedHeight;
            	    		}
    	    			} else {
    	    				params.width = maxImageWidth;
    	    				params.height = maxImageHeight;
    	    			}
    	    		} else {
	    	    		params.width = maxImageWidth;
        	    		params.height = maxImageHeight;
	    	    	}
	    	    	
	    	    	imageTypeTopicView.image.setLayoutParams(params);
	    	    	// The frame gets the same params object as the image, so both share one size.
	    	    	imageTypeTopicView.imageFrame.setLayoutParams(params);
	    	    }
	    	    imageTypeTopicView.image.setPlaceholderResId(R.drawable.DRAWABLE_CCCCCC);
	    	    
	    	    // Local topics load the file path; remote ids with the "ndnn_user_cover_" prefix
	    	    // map to a bundled drawable instead of a download.
	    	    if (topicMessage.mIsLocal) {
	    	    	imageTypeTopicView.image.loadLocalImage(topicMessage.mImageId);
	    	    } else {
	    	    	if (topicMessage.mImageId != null && 
	    	    			topicMessage.mImageId.startsWith("ndnn_user_cover_")) {
	    	    		imageTypeTopicView.image.setImageResource(
	    	    				AppUtil.getDefaultCoverResId(new ImageId(topicMessage.mImageId)));
	    	    	} else {
	    	    		String photoUrl = RemoteImageView.buildRemoteUrl(ImageType.TB3, topicMessage.mImageId);
	    	    		imageTypeTopicView.image.loadImageSimple(photoUrl);
	    	    	}
	    	    }
	    	    
	    	    imageTypeTopicView.image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						viewImage(topicMessage);
					}
				});
			} else {
				imageTypeTopicView.imageFrame.setVisibility(View.GONE);
				imageTypeTopicView.image.setVisibility(View.GONE);
			}
		} else if (topicMessage.mContentType == ContentType.VIDEO) {
			VideoTypeTopicView videoTypeTopicView = 
					new VideoTypeTopicView(this, wallListView);
			topicView = videoTypeTopicView;
			bindHeader(topicMessage, videoTypeTopicView);
			bindContentText(topicMessage, videoTypeTopicView.contentText, null);
			
			// Video topics show a thumbnail built from mVideoId, sized with the same rules as
			// images.
			if (topicMessage.mVideoId != null) {
				int maxImageWidth = YouquApplication.getInstance().getScreenWidth() - 
    	    			getResources().getDimensionPixelSize(R.dimen.topic_image_width_subtrahend);
    	    	int maxImageHeight = 4 * maxImageWidth / 3;
				videoTypeTopicView.frameImage.setVisibility(View.VISIBLE);
				videoTypeTopicView.videoImage.setVisibility(View.VISIBLE);
				videoTypeTopicView.videoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
	    	    ViewGroup.LayoutParams params = videoTypeTopicView.videoImage.getLayoutParams();
	    	    if (params != null) {
	    	    	if (topicMessage.mImageMeta != null) {
	    	    		int originalWidth = topicMessage.mImageMeta.getWidth();
    	    			int originalHeight = topicMessage.mImageMeta.getHeight();
    	    			if (originalWidth > 0 && originalHeight > 0) {
    	    				int adjustedHeight = maxImageWidth * originalHeight / originalWidth;
    	    				params.width = maxImageWidth;
    	    				
    	    				if (adjustedHeight > maxImageHeight) {
            	    			params.height = maxImageHeight;
            	    		} else {
            	    			params.height = adjustedHeight;
            	    		}
    	    			} else {
    	    				params.width = maxImageWidth;
    	    				params.height = maxImageHeight;
    	    			}
    	    		} else {
	    	    		params.width = maxImageWidth;
        	    		params.height = maxImageHeight;
	    	    	}
	    	    	
	    	    	videoTypeTopicView.videoImage.setLayoutParams(params);
	    	    	videoTypeTopicView.frameImage.setLayoutParams(params);
	    	    }
	    	    videoTypeTopicView.videoImage.setPlaceholderResId(R.drawable.DRAWABLE_CCCCCC);
	    	    
	    	    if (topicMessage.mIsLocal) {
	    	    	// A local video shows no thumbnail and does not take taps.
	    	    	videoTypeTopicView.videoImage.setClickable(false);
	    	    } else {
	    	    	String photoUrl = RemoteImageView.buildRemoteUrl(ImageType.TB3, topicMessage.mVideoId);
	    	    	videoTypeTopicView.videoImage.loadImageSimple(photoUrl);
	    	    	
	    	    	videoTypeTopicView.videoImage.setClickable(true);
	    	    	videoTypeTopicView.videoImage.setOnClickListener(new VideoPlaybackClickListener(this));
	    	    }
			} else {
				videoTypeTopicView.frameImage.setVisibility(View.GONE);
				videoTypeTopicView.videoImage.setVisibility(View.GONE);
			}
		} else if (topicMessage.mContentType == ContentType.PLACE
				|| topicMessage.mContentType == ContentType.TRAVEL) {
			PlaceTypeTopicView placeTypeTopicView = 
					new PlaceTypeTopicView(this, wallListView);
			bindHeader(topicMessage, placeTypeTopicView);
			bindContentText(topicMessage, placeTypeTopicView.contentText, null);
			
			// Place and travel topics show a map strip: screen width minus both side margins, a
			// third of that tall but at least the minimum height.
			if (topicMessage.mPoiObject != null 
					|| topicMessage.mContentType == ContentType.TRAVEL) {
				placeTypeTopicView.imageFrame.setVisibility(View.VISIBLE);
				placeTypeTopicView.image.setVisibility(View.VISIBLE);
				placeTypeTopicView.poiOverlapLayout.setVisibility(View.VISIBLE);
				
				placeTypeTopicView.image.setScaleType(ImageView.ScaleType.MATRIX);
				int adjustedImageWidth = YouquApplication.getInstance().getScreenWidth() - 
						((int) getResources().getDimension(R.dimen.topic_poi_image_margin_left)) * 2;
				int adjustedImageHeight = adjustedImageWidth / 3;
				int minimumImageHeight = (int) getResources().getDimension(R.dimen.stream_poi_image_min_height);
				adjustedImageHeight = adjustedImageHeight >= minimumImageHeight ? 
						adjustedImageHeight : minimumImageHeight;
		    	// The map is requested taller than the strip by a fixed offset. Example: width 680
		    	// gives 226; with a minimum of 200 it stays 226, and an offset of 40 requests 266.
		    	int adjustedFullImageHeight = adjustedImageHeight + 
		    			(int) getResources().getDimension(R.dimen.stream_poi_image_height_offset);
	    	    ViewGroup.LayoutParams params = placeTypeTopicView.image.getLayoutParams();
		    	if (params != null) {
		    		// Set the proper image size. 
		    		params.width = adjustedImageWidth;
	    	    	params.height = adjustedImageHeight;
	    	    	placeTypeTopicView.image.setLayoutParams(params);
	    	    	ViewGroup.LayoutParams frameParams = placeTypeTopicView.imageFrame.getLayoutParams();
	    	    	if (frameParams != null) {
	    	    		frameParams.width = params.width;
	    	    		frameParams.height = params.height;
	    	    		placeTypeTopicView.imageFrame.setLayoutParams(frameParams);
	    	    	}
		    	}
		    	
		    	ViewGroup.LayoutParams overlapParams = placeTypeTopicView.poiOverlapLayout.getLayoutParams();
		    	if (overlapParams instanceof ViewGroup.MarginLayoutParams) {
		    		ViewGroup.MarginLayoutParams adjustedOverlapParams = 
		    				(ViewGroup.MarginLayoutParams) overlapParams;
		    		// The overlay sits at half the map's requested height, minus its own height,
		    		// plus an offset, and is clamped to 0 so it never moves above the image.
		    		adjustedOverlapParams.topMargin = adjustedFullImageHeight / 2 - 
		    				((int) getResources().getDimension(R.dimen.stream_poi_overlap_height)) + 
		    				((int) getResources().getDimension(R.dimen.stream_poi_overlap_offset));
		    		adjustedOverlapParams.topMargin = adjustedOverlapParams.topMargin < 0 ? 
		    				0 : adjustedOverlapParams.topMargin;
		    		placeTypeTopicView.poiOverlapLayout.setLayoutParams(adjustedOverlapParams);
		    	}
		    	
		    	placeTypeTopicView.image.setPlaceholderResId(R.drawable.DRAWABLE_CCCCCC);
				if (topicMessage.mContentType == ContentType.PLACE) {
					placeTypeTopicView.poiName.setVisibility(View.VISIBLE);
					placeTypeTopicView.travelLayout.setVisibility(View.GONE);
					
					GeoPoint geoPoint = topicMessage.mPoiObject.mPoi.getGeoPoint();
					// Place maps use zoom 16 around the place; travel maps use zoom 8 around the
					// travel point.
					String mapUrl = ShareActivity.buildStaticMapUrl(
							geoPoint.getLatitude(), 
							geoPoint.getLongitude(), 
							adjustedImageWidth, 
							adjustedFullImageHeight, 
							16);
					
					placeTypeTopicView.image.loadImage(mapUrl, "CHAT_ID_3RD_PARTY");
					placeTypeTopicView.image.setOnClickListener(new ShareMessageLocationClickListener(this));
					// FOOD and RESTAURANT share the restaurant icon; unlisted types get the
					// generic place icon.
					switch (topicMessage.mPoiObject.mPoi.getPoiType()) {
			    		case FOOD:
			    		case RESTAURANT:
			    			placeTypeTopicView.poiTypeIcon.setImageResource(R.drawable.stream_sharelet_icon_place_restaurant);
			    			break;
			    		case CAFE:
			    			placeTypeTopicView.poiTypeIcon.setImageResource(R.drawable.stream_sharelet_icon_place_cafe);
			    			break;
			    		case STORE:
			    			placeTypeTopicView.poiTypeIcon.setImageResource(R.drawable.stream_sharelet_icon_place_store);
			    			break;
			    		case SCHOOL:
			    			placeTypeTopicView.poiTypeIcon.setImageResource(R.drawable.stream_sharelet_icon_place_school);
			    			break;
			    		case PARK:
			    			placeTypeTopicView.poiTypeIcon.setImageResource(R.drawable.stream_sharelet_icon_place_park);
			    			break;
			    		case BAR:
			    			placeTypeTopicView.poiTypeIcon.setImageResource(R.drawable.stream_sharelet_icon_place_bar);
			    			break;
			    		default:
			    			placeTypeTopicView.poiTypeIcon.setImageResource(R.drawable.stream_sharelet_icon_place);
			    			break;
					}
					
					placeTypeTopicView.poiName.setText(new StringBuilder(String.valueOf(getString(R.string.str_at_selected_where)))
							.append(" ").append(topicMessage.mPoiObject.mPoi.getName()).toString());
				} else {
					placeTypeTopicView.poiName.setVisibility(View.GONE);
					placeTypeTopicView.travelLayout.setVisibility(View.VISIBLE);
					
					GeoPoint geoPoint = topicMessage.mTravelGeoPoint;
					String mapUrl = ShareActivity.buildStaticMapUrl(
							geoPoint.getLatitude(), 
							geoPoint.getLongitude(), 
							adjustedImageWidth, 
							adjustedFullImageHeight, 
							8);
					
					placeTypeTopicView.image.loadImage(mapUrl, "CHAT_ID_3RD_PARTY");
					placeTypeTopicView.image.setOnClickListener(new ShareTravelLocationClickListener(this));
					
					// Only AIR shows the plane; every other transport shows the train.
					switch (topicMessage.mTransportType) {
						case AIR:
							placeTypeTopicView.poiTypeIcon.setImageResource(
									R.drawable.stream_sharelet_icon_travel_plane);
							break;
						default:
							placeTypeTopicView.poiTypeIcon.setImageResource(
									R.drawable.stream_sharelet_icon_travel_train);
							break;
					}
					
					placeTypeTopicView.travelText.setText(topicMessage.mTravelTo);
					placeTypeTopicView.weatherText.setText(topicMessage.mTravelWeather);
				}
			} else {
				placeTypeTopicView.image.setVisibility(View.GONE);
				placeTypeTopicView.imageFrame.setVisibility(View.GONE);
				placeTypeTopicView.poiOverlapLayout.setVisibility(View.GONE);
			}
			
			// This view is stored after binding, unlike the other types, which store it first.
			topicView = placeTypeTopicView;
		} else if (topicMessage.mContentType == ContentType.MUSIC) {
			MusicTypeTopicView musicTypeTopicView = 
					new MusicTypeTopicView(this, wallListView);
			topicView = musicTypeTopicView;
			bindHeader(topicMessage, musicTypeTopicView);
			bindContentText(topicMessage, musicTypeTopicView.contentText, null);
			musicTypeTopicView.coverImage.setPlaceholderResId(R.drawable.stream_sharelet_music_cover_default);
			// The cover is loaded from the song's logo, with the default cover as placeholder.
			musicTypeTopicView.coverImage.loadImage(topicMessage.mSongObject.mLogo, "CHAT_ID_3RD_PARTY");
			musicTypeTopicView.nameText.setText(topicMessage.mSongObject.mTitle);
			musicTypeTopicView.artistText.setText(topicMessage.mSongObject.mArtist);
			// The icon shows pause only when this song is the one loaded and it is playing. A tap
			// toggles between the two states. After a pause, a tap resumes the song.
			if (MusicManager.getInstance().getPlayingId() == topicMessage.mSongObject.mMusicId
					&& !MusicManager.getInstance().isPaused()) {
				musicTypeTopicView.playIcon.setImageResource(R.drawable.stream_sharelet_music_pause_icon);
			} else {
				musicTypeTopicView.playIcon.setImageResource(R.drawable.stream_sharelet_music_play_icon);
			}
			
			musicTypeTopicView.playIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (MusicManager.getInstance().getPlayingId() == topicMessage.mSongObject.mMusicId
							&& !MusicManager.getInstance().isPaused()) {
						MusicManager.getInstance().pause();
					} else {
						MusicManager.getInstance().play(topicMessage.mSongObject.mMusicId, topicMessage.mSongObject.mTitle);
					}
				}
			});
		} else {
			// Unhandled content types get no header view.
			topicView = null;
		}
		
		if (topicView != null) {
			// Long press, handled by TopicCopyTextLongClickListener, is enabled unless the author
			// or wall owner has id "888-1"; then the header is also disabled.
			if (!"888-1".equals(topicMessage.mTopicNameCard.getId().getId()) 
					&& !"888-1".equals(topicMessage.mWallOwner.getId())) {
				topicView.setOnLongClickListener(new TopicCopyTextLongClickListener(this));
			} else {
				topicView.setLongClickable(false);
				topicView.setEnabled(false);
			}
			wallListView.addHeaderView(topicView);
		}
		
        // Fill the list. 
        adapter = new ReplyListAdapter(this, wallListView);
        adapter.setItems(replies);
        adapter.setListener(replyItemListener);
        wallListView.setDataList(replies);
        wallListView.setAdapter(adapter);
        wallListView.setFooterVisible(false);
        if (!replies.isEmpty()) {
        	wallListView.setSelection(replies.size() - 1);
        }
        
        // Draw the bottom buttons. 
        replyEditText = (EditText) findViewById(R.id.et_reply_text);
        replyEditText.requestFocus();
        // The watcher's three callbacks have empty bodies.
        replyEditText.addTextChangedListener(replyTextWatcher);
        // When author or wall owner is "888-1", input and send are disabled and the hint changes,
        // so no reply can be typed.
        if ("888-1".equals(topicMessage.mTopicNameCard.getId().getId()) 
        		|| "888-1".equals(topicMessage.mWallOwner.getId())) {
        	// Disable the send button, and change the input hint. 
        	btnSend.setEnabled(false);
        	replyEditText.setHint(R.string.str_cannot_comment);
        	replyEditText.setEnabled(false);
        	replyEditText.setClickable(false);
        	replyEditText.setFocusable(false);
        }
        
        // The emoji keyboard. 
        emojiKeyboard = (EmojiKeyboardView) findViewById(R.id.emoji_keyborad);
        // The panel is laid out with TopicEmojiInputListener, then hidden until the emoji button
        // is tapped.
        emojiKeyboard.layoutEmojis(new TopicEmojiInputListener(this));
        emojiKeyboard.setVisibility(View.GONE);
        ImageView emojiButton = (ImageView) findViewById(R.id.emoji_button);
        // The emoji button closes the emotion menu if open, then toggles the panel, hiding the
        // soft keyboard before showing it so the two never overlap.
        emojiButton.setOnClickListener(new OnClickListener() {
        	@Override
        	public void onClick(View v) {
        		if (emotionMenu.getVisibility() == View.VISIBLE) {
					emotionMenu.hideMenu();
					emotionMenuCover.setVisibility(View.GONE);
				}
        		
        		if (emojiKeyboard.getVisibility() == View.VISIBLE) {
        			emojiKeyboard.setVisibility(View.GONE);
        		} else {
        			hideReplyKeyboard();
        			emojiKeyboard.setVisibility(View.VISIBLE);
        		}
        	}
		});
        
        // The request starts last because its result touches wallListView, the adapter and
        // topicView, all set up above.
        detailParam = RequestFactory.createRequestParam(TopicDetailParam.class);
        detailParam.mTopicMsgId = topicMessage.mTopicMessageId;
        startRequest(detailParam);
        // The updating toast appears only when the application flag sAppStarted is set.
        if (YouquApplication.sAppStarted) {
        	Toast.makeText(this, getString(R.string.common_msg_updating), Toast.LENGTH_SHORT).show();
        }
    }
    
	@Override
	protected void onDestroy() {
		if (topicMessage != null) {
			ListCacheManager.getInstance().evictStrong(
					ListCacheManager.topicReplyCacheKey(topicMessage.mTopicMessageId.getId()));	
		}
		ListCacheManager.getInstance().evictStrong(
    			ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()));
		
		super.onDestroy();	
    }
	
	private TextWatcher replyTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	};
	
	/**
	 * Field listeners are built with this during construction, before onCreate, so they can only
	 * store the reference until a click comes.
	 */
	private View.OnClickListener avatarClickListener = new TopicAuthorWallClickListener(this);
	
	/**
	 * Used by bindStoryTag for the tappable story tag states.
	 */
	private View.OnClickListener storyTagClickListener = new ContentActionClickListener(this);
	
	/**
	 * Handed to the reply adapter in onCreate.
	 */
	private ReplyActionListener replyItemListener = new ReplyItemSelectionListener(this);
}
