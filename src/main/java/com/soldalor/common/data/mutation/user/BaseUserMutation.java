package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.Validatable;
import com.soldalor.common.data.mutation.BaseMutation;

/**
 * Every user mutation must report its Type and be validatable.
 */
public abstract class BaseUserMutation extends BaseMutation implements Validatable {
	private static final long serialVersionUID = 1L;

	public abstract BaseUserMutation$Type getType();
}
