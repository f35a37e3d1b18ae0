/*
 * Base for change events on an ifriend or a circle, carrying the changed id and the kind of
 * change. Subclasses convert the event into an IfriendMutation. Two events are equal only when
 * their concrete class, id and type all match, and hashCode hashes those same three values.
 */
package com.soldalor.common.data;


import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import java.io.Serializable;
import java.util.Arrays;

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

    /**
     * Both id and type are required, and a null throws NullPointerException.
     */
    protected ChangeEvent(T id, Type type) {
        Preconditions.checkNotNull(id);
        Preconditions.checkNotNull(type);
        this.id = id;
        this.type = type;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ChangeEvent<?>)) {
            return false;
        }
        ChangeEvent<?> o = (ChangeEvent<?>) obj;
        // Comparing classes keeps events of different subclasses unequal even with an equal id and
        // type.
        return Objects.equal(getClass(), o.getClass()) && Objects.equal(id, o.id) && type == o.type;
    }

    public T getId() {
        return id;
    }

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

    /**
     * Subclasses can append their own fields to this helper; null values are omitted from the
     * output.
     */
    protected MoreObjects.ToStringHelper toStringHelper() {
        return MoreObjects.toStringHelper(this).omitNullValues().add("id", id).add("type", type);
    }
}
