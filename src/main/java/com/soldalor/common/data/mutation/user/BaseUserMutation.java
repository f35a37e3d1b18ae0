/*
 * Common base for user mutations. Each subclass must report one Type and, through Validatable,
 * supply its own validation.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.Validatable;
import com.soldalor.common.data.mutation.BaseMutation;

public abstract class BaseUserMutation extends BaseMutation implements Validatable {
	private static final long serialVersionUID = 1L;

	public abstract Type getType();

	/**
	 * The five kinds of change. The bind and invite mutations reuse ADD, and the unbind mutations
	 * reuse REMOVE.
	 */
	public enum Type {
		CREATE, DELETE, ADD, REMOVE, UPDATE;
	}
}
