/*
 * A user key whose id string is a type prefix followed by the user name: "E" plus the lowercased
 * email, "P" plus the phone number's text, or "I" plus the PYQ id. The factories also keep the
 * type and the source value in transient fields, which are null after deserialization or when a
 * key is built from an id string.
 */
package com.soldalor.common.data;

/**
 * Key of a user by phone number, e-mail or PYQ id, built from the type prefix and the user name.
 */
public class UserKey extends BaseId implements Comparable<UserKey> {
    private static final long serialVersionUID = 1L;

    public enum UserType {
        PHONE("P"), EMAIL("E"), PYQ_ID("I");

        private UserType(String prefix) {
            this.prefix = prefix;
        }

        public final String getPrefix() {
            return prefix;
        }

        private String prefix;
    }

    UserKey() {
    }

    UserKey(UserType userType, String userName) {
        super(getKey(userType.getPrefix(), userName));
        this.type = userType;
    }

    /**
     * Leaves the type and the source fields null.
     */
    UserKey(String id) {
        super(id);
    }

    public static UserKey email(String userEmail) {
        // Lowercasing makes emails that differ only in case produce the same key string.
        String email = userEmail.toLowerCase();
        UserKey userKey = new UserKey(UserType.EMAIL, email);
        userKey.email = email;
        return userKey;
    }

    /**
     * Rejects a null prefix or name through Asserts before joining them.
     */
    private static String getKey(String prefix, String userName) {
        Asserts.assertNotNull("prefix", prefix);
        Asserts.assertNotNull("userName", userName);
        return prefix + userName;
    }

    public static UserKey phoneNumber(PhoneNumber phoneNumber) {
        UserKey userKey = new UserKey(UserType.PHONE, phoneNumber.toString());
        userKey.phone = phoneNumber;
        return userKey;
    }

    public static UserKey pyqId(String id) {
        UserKey userKey = new UserKey(UserType.PYQ_ID, id);
        userKey.pyqId = id;
        return userKey;
    }

    @Override
    public int compareTo(UserKey o) {
        // Orders by id string, and a non-null key sorts after null.
        return o == null ? 1 : getId().compareTo(o.getId());
    }

    public String getEmail() {
        return email;
    }

    public PhoneNumber getPhoneNumber() {
        return phone;
    }

    public String getPyqId() {
        return pyqId;
    }

    public UserType getType() {
        return type;
    }

    private transient UserType type;

    private transient PhoneNumber phone;

    private transient String email;

    private transient String pyqId;
}
