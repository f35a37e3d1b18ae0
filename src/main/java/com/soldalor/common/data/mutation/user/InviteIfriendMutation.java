/*
 * Requests inviting an ifriend, with an optional free-text comment set after construction. It
 * reports type ADD and is answered by BecomeFriendsMutationResponse.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.mutation.BaseMutation;

public class InviteIfriendMutation extends BaseUserMutation
		implements
			BaseMutation.WithResponse<BecomeFriendsMutationResponse> {
	private static final long serialVersionUID = 1L;

	private IfriendId ifriendId;

	/**
	 * Optional and set only through setComment, so it defaults to null.
	 */
	private String comment;

	InviteIfriendMutation() {
	}

	public InviteIfriendMutation(IfriendId ifriendId) {
		super();

		this.ifriendId = ifriendId;

	}

	public String getComment() {
		return comment;
	}

	public IfriendId getIfriendId() {
		return ifriendId;
	}

	@Override
	public BaseUserMutation.Type getType() {
		return BaseUserMutation.Type.ADD;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Checks nothing, so neither ifriendId nor comment has to be set for validate to pass.
	 */
	@Override
	public void validate() {

	}

}
