/*
 * Generic base for remove mutations, where T must extend BaseId. The Validatable it declares is
 * already inherited from BaseUserMutation.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.BaseId;
import com.soldalor.common.data.Validatable;

public abstract class RemoveMutation<T extends BaseId> extends BaseUserMutation implements Validatable {
	private static final long serialVersionUID = 1L;

}
