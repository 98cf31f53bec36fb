/*
 * Holds a name and an address list set once at construction; the list is kept exactly as passed,
 * not copied.
 */
package com.bralerix.android.compat;

import java.util.Collections;
import java.util.List;

/** A contact's display name (may be null) and email addresses. */
public class Contact {
    private final String name;
    private final List<String> emailAddresses;

    public Contact() {
        // Collections.emptyList is unmodifiable, so callers must not add to this contact's list.
        this(null, Collections.<String>emptyList());
    }

    public Contact(String name, List<String> emailAddresses) {
        this.name = name;
        this.emailAddresses = emailAddresses;
    }

    public String getName() {
        return name;
    }

    public List<String> getEmailAddresses() {
        return emailAddresses;
    }
}
