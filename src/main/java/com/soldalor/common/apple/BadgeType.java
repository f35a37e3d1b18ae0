/*
 * Lists the badge types with their integer ids and turns an id back into its constant through a
 * map built once in a static block.
 */
package com.soldalor.common.apple;


import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;
import java.util.Map;

public enum BadgeType {

    NOTIFICATION(1);

    private final int id;
    private static final Map<Integer, BadgeType> badges = Maps.newHashMap();

    BadgeType(int id) {
        this.id = id;
    }

    static {
        // Runs after the enum constants exist, so values() returns all of them.
        for (BadgeType type : BadgeType.values()) {
            badges.put(type.id, type);
        }
    }

    public final int getId() {
        return id;
    }

    public static BadgeType getBadgeType(int id) {
        BadgeType type = badges.get(id);

        // An unknown id, for example 2, throws NullPointerException with a message naming the id,
        // instead of returning null.
        Preconditions.checkNotNull(type, id + " is not a valid badge id");
        return type;
    }
}
