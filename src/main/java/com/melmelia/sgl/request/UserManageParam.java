/*
 * Collects user-relationship mutations, such as friend invites, accepts, removals, ignores,
 * external invites and email or vendor account binding, into one request for UserManageThread.
 * Each helper builds one mutation and appends it through addMutation; most of them drop a null
 * argument instead of adding anything. Both lists are created lazily, so getMutations and
 * getLocalIds return null until something is added. collect merges another param of this type into
 * this one by appending its mutations and local ids.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.ExternalUser;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.Vendor;
import com.soldalor.common.data.VendorAccount;
import com.soldalor.common.data.mutation.user.AcceptInvitationMutation;
import com.soldalor.common.data.mutation.user.AddIgnoreMutation;
import com.soldalor.common.data.mutation.user.BaseUserMutation;
import com.soldalor.common.data.mutation.user.BindEmailMutation;
import com.soldalor.common.data.mutation.user.BindVendorAccountMutation;
import com.soldalor.common.data.mutation.user.InviteIfriendMutation;
import com.soldalor.common.data.mutation.user.InviteUserMutation;
import com.soldalor.common.data.mutation.user.RemoveUserMutation;
import com.soldalor.common.data.mutation.user.UnbindEmailMutation;
import com.soldalor.common.data.mutation.user.UnbindVendorAccountMutation;

import java.util.ArrayList;
import java.util.List;

public class UserManageParam extends CollectableRequestParam {
	public boolean mIsGolbalSearch = false;
	/**
	 * Order matters: UserManageThread handles these in list order, and the last bind or unbind in
	 * the list decides its reply message.
	 */
	private List<BaseUserMutation> mMutations;
	/**
	 * Ids attached by callers; this class only stores and merges them and never reads them.
	 */
	private List<Object> mLocalIds;

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return UserManageThread.class;
	}
	
	public List<BaseUserMutation> getMutations() {
		return mMutations;
	}
	
	/**
	 * Empties the list but keeps the object, so getMutations afterwards returns an empty list
	 * rather than null.
	 */
	public void cleanMutations() {
		if (mMutations != null) {
			mMutations.clear();
		}
	}
	
	public List<Object> getLocalIds() {
		return mLocalIds;
	}
	
	public void addMutation(BaseUserMutation mutation) {
		if (mMutations == null) {
			mMutations = new ArrayList<BaseUserMutation>();
		}
		mMutations.add(mutation);
	}
	
	public void attachLocalId(Object localId) {
		if (mLocalIds == null) {
			mLocalIds = new ArrayList<Object>();
		}
		mLocalIds.add(localId);
	}
	
	public void acceptIFriend(IfriendId ifriendId) {
		if (ifriendId != null) {
			addMutation(new AcceptInvitationMutation(ifriendId));
		}
	}
	
	public void addIFriend(IfriendId ifriendId, String comment) {
		if (ifriendId != null) {
			InviteIfriendMutation mutation = new InviteIfriendMutation(ifriendId);
			// An empty comment is treated like null and is not set on the invite.
			if (comment != null && comment.length() > 0) {
				mutation.setComment(comment);
			}
			addMutation(mutation);
		}
	}
	
	public void removeIFriend(IfriendId ifriendId) {
		if (ifriendId != null) {
			addMutation(new RemoveUserMutation(ifriendId));
		}
	}
	
	public void inviteExternalUser(ExternalUser exUser) {
		if (exUser != null) {
			addMutation(new InviteUserMutation(exUser));
		}
	}
	
	public void ignoreIFriend(IfriendId ifriendId) {
		if (ifriendId != null) {
			addMutation(new AddIgnoreMutation(ifriendId));
		}
	}
	
	public void bindEmail(String email) {
		addMutation(new BindEmailMutation(email));		
	}

	public void bindPhone(String email) {
		// TODO 绑定电话号码
 	}
	
	public void bindVendorAccount(VendorAccount account) {
		if (account != null) {
			BindVendorAccountMutation mutation = new BindVendorAccountMutation(account);
			// 用户绑定时自动关注
			mutation.setFollowUs(true);
			addMutation(mutation);
		}
	}
	
	public void unbindEmail(String email) {
		addMutation(new UnbindEmailMutation(email));		
	}

	public void unbindPhone(String email) {
		// TODO 解除电话号码绑定
 	}

	public void unbindVendorAccount(Vendor vendor, String externId) {
		addMutation(new UnbindVendorAccountMutation(vendor, externId));
	}

	@Override
	public boolean collect(CollectableRequestParam p) {
		if (p instanceof UserManageParam) {
			UserManageParam collectParam = (UserManageParam) p;
			// A param with no mutations is refused even if it carries local ids, and its local ids
			// are merged only together with its mutations.
			if (collectParam.mMutations != null && !collectParam.mMutations.isEmpty()) {
						if (mMutations == null) {
							mMutations = new ArrayList<BaseUserMutation>();
						}
						mMutations.addAll(collectParam.mMutations);
						if (collectParam.mLocalIds != null && !collectParam.mLocalIds.isEmpty()) {
							if (mLocalIds == null) {
								mLocalIds = new ArrayList<Object>();
							}
							mLocalIds.addAll(collectParam.mLocalIds);
						}
				// Returns true only when something was merged; a different param type or an empty
				// mutation list returns false and leaves this param unchanged.
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
}
