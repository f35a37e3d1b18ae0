/*
 * Pairs a contact with its name lowercased in the constructor, so names compare
 * case-insensitively; a null name is kept as null.
 */
package com.melmelia.sgl.manager;

import com.melmelia.sgl.obj.Contact;

final class ContactSortKey implements Comparable<Object> {
    public String sortName;
    public Contact contact;

    public ContactSortKey(String sortName, Contact contact) {
        if (sortName != null) {
            sortName = sortName.toLowerCase();
        }

        this.sortName = sortName;
        this.contact = contact;
    }

    @Override
    public final int compareTo(Object aObject) {

        final ContactSortKey lSortKey = (ContactSortKey) aObject;
        // A null name on either side, or a null argument, gives 1, so this key is placed after the
        // other.
        if (sortName == null || aObject == null || lSortKey.sortName == null) {
            return 1;
        }
        int result = sortName.compareTo(lSortKey.sortName);
        // On equal names, a key with no contact sorts first (-1); otherwise a key whose other side
        // has no contact sorts after it (1); two contacts count as equal.
        if (result == 0) {
            if (contact == null) {
                result = -1;
            } else {
                if (lSortKey.contact == null) {
                    result = 1;
                } else {
                    result = 0;
                }
            }
        }
        return result;
    }
}
