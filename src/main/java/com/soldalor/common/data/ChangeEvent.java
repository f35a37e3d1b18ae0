package com.soldalor.common.data;

import com.google.common.base.ak;
import com.google.common.base.al;
import com.google.common.base.as;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Change of an ifriend or circle, identified by its id and its change type.
 */
@InheritanceMeta(defaultType = FriendChangeEvent.class)
public abstract class ChangeEvent<T extends BaseId> implements Serializable {
    public static enum Type {
        // new ifriend or circle
        ADD,

        // delete ifriend or circle
        REMOVE,

        // update ifriend or circle
        UPDATE,
    }

    private static final long serialVersionUID = 1L;

    /** type of this change event. */
    private Type type;

    /** Id of the changed ifriend/circle. */
    private T id;

    protected ChangeEvent() {
    }

    protected ChangeEvent(T id, Type type) {
        as.a(id);
        as.a(type);
        this.id = id;
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ChangeEvent<?>)) {
            return false;
        }
        ChangeEvent<?> o = (ChangeEvent<?>) obj;
        return ak.a(getClass(), o.getClass()) && ak.a(id, o.id) && type == o.type;
    }

    public T getId() {
        return id;
    }

    /**
     * Each subclass turns its event into the matching mutation.
     */
    public abstract IfriendMutation getIfriendMutation();

    public Type getType() {
        return type;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] { getClass(), id, type });
    }

    @Override
    public String toString() {
        return toStringHelper().toString();
    }

    protected al toStringHelper() {
        return ak.a(this).a().a("id", id).a("type", type);
    }
}
