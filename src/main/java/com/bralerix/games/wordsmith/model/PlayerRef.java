/*
 * Converts between a player reference string and its parts. parse splits text into a display name,
 * a value and a RefType, and format and formatValue rebuild the text. The Parcelable and Intent
 * paths carry the same three fields between components. Equality and hashing look only at type and
 * value, so two refs with different display names still match.
 */
package com.bralerix.games.wordsmith.model;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Typed player reference of the form "Display Name <#id>" or
 * "Display Name <name>". This class can parse the full format, format itself
 * back into it, and be passed through intents and parcels.
 **/
public class PlayerRef implements Parcelable {
    public static enum RefType {
        id, name
    }

    /**
     * Because the first group is greedy, the last angle-bracket pair is taken: "A <b> <c>" yields
     * display "A <b> " and value "c". Whitespace is allowed after the closing bracket; anything
     * else makes the match fail.
     */
    private static final Pattern FULL_REGEX = Pattern
            .compile("(.*)<(.*?)>\\s*");
    private RefType type;
    private String value;
    private String displayName;
    private String imageUrl;
    /**
     * CREATOR rebuilds instances through the Parcel constructor, which reads fields in the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<PlayerRef> CREATOR = new Creator<PlayerRef>() {
        @Override
        public PlayerRef[] newArray(int size) {
            return new PlayerRef[size];
        }

        @Override
        public PlayerRef createFromParcel(Parcel source) {
            return new PlayerRef(source);
        }


    };

    public PlayerRef() {
    }

    public PlayerRef(String displayName, String value, RefType refType) {
        setDisplayName(displayName);
        setValue(value);
        setType(refType);
    }

    public PlayerRef(Parcel source) {
        readFromParcel(source);
    }

    public RefType getType() {
        return type;
    }

    public void setType(RefType refType) {
        this.type = refType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /** Returns the formatted value part of the reference **/
    public String formatValue() {
        // With type id and value "42" this yields "#42". Any other type, including null, returns
        // the value bare.
        if (type == RefType.id)
            return "#" + value;
        return value;
    }

    /** formats the full player-ref string **/
    public String format() {
        return this.displayName + " <" + formatValue() + ">";
    }

    /** parses a full reference string into its parts **/
    public static PlayerRef parse(String refString) {
        // Null or empty input returns null rather than a reference.
        if (refString == null || refString.length() == 0)
            return null;
        Matcher m = FULL_REGEX.matcher(refString);
        if (m.matches()) {
            String displayName = m.group(1);
            String value = m.group(2);
            RefType type = RefType.name;
            // Example: "Ann Lee <#42>" gives group 1 "Ann Lee " and group 2 "#42". The hash is
            // stripped and the type becomes id, giving display "Ann Lee" and value "42".
            if (value.startsWith("#")) {
                value = value.substring(1);
                type = RefType.id;
            }
            return new PlayerRef(displayName.trim(), value.trim(), type);
        }
        // Text without a bracketed part, such as "bob", becomes a name reference whose display
        // name and value are both the trimmed input.
        return new PlayerRef(refString.trim(), refString.trim(), RefType.name);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PlayerRef))
            return false;
        PlayerRef other = (PlayerRef) o;
        // Comparing value by reference first lets two null values count as equal before falling
        // back to equals.
        return (type == other.type)
                && ((value == other.value) || (value != null && value
                .equals(other.value)));
    }

    public int hashCode() {
        // Mixes in the same two fields that equals compares, so equal refs hash alike, and null
        // fields are skipped.
        int x = 0xf10f7;
        if (type != null)
            x = x ^ type.hashCode();
        if (value != null)
            x = x ^ value.hashCode();
        return x;
    }

    public String toString() {
        if (this.displayName != null)
            return this.displayName;
        else
            return this.value;
    }

    /**
     * Reads the extras "displayName", "type" and "value". A type string that is not a RefType
     * constant name is caught and yields null.
     */
    public static PlayerRef createFrom(Intent intent) {
        String displayName = intent.getStringExtra("displayName");
        String type = intent.getStringExtra("type");
        String value = intent.getStringExtra("value");
        try {
            PlayerRef.RefType rtype = PlayerRef.RefType.valueOf(type);
            if (rtype != null)
                return new PlayerRef(displayName, value, rtype);
        } catch (IllegalArgumentException e) {
            // unknown ref type
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is displayName, type name, value, and readFromParcel must read in
        // exactly this order. Only these three fields go into the parcel.
        dest.writeString(this.displayName);
        if (this.type != null)
            dest.writeString(this.type.name());
        else
            dest.writeString(null);
        dest.writeString(this.value);
    }

    public void readFromParcel(Parcel source) {
        this.displayName = source.readString();
        String typeStr = source.readString();
        // A null type string is written when type is null, and here it maps back to null instead
        // of being passed to valueOf.
        if (typeStr != null)
            this.type = RefType.valueOf(typeStr);
        else
            this.type = null;
        this.value = source.readString();
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
