/*
 * Generic base for delete mutations. T must extend BaseId, and the class adds no members.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.BaseId;

public abstract class DeleteMutation<T extends BaseId> extends BaseUserMutation {
	private static final long serialVersionUID = 1L;
}
