/*
 * Base for create mutations. Unlike the other bases here, T has no BaseId bound.
 */
package com.soldalor.common.data.mutation.user;

public abstract class CreateMutation<T> extends BaseUserMutation {
	private static final long serialVersionUID = 1L;

}
