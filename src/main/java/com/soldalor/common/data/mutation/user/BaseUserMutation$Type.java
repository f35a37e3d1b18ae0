package com.soldalor.common.data.mutation.user;

/**
 * The coarse kind of a user mutation, as returned by getType.
 */
public enum BaseUserMutation$Type {
	CREATE, DELETE, ADD, REMOVE, UPDATE;
}
