/*
 * Base for update mutations that expose an entity of type T with its id of type IDT and allow the
 * entity to be replaced.
 */
package com.soldalor.common.data.mutation.user;

import com.soldalor.common.data.BaseId;

public abstract class UpdateMutation<T, IDT extends BaseId> extends
		BaseUserMutation {
	private static final long serialVersionUID = 1L;

	public abstract T getEntity();

	public abstract IDT getId();

	public abstract void setEntity(T entity);

}
