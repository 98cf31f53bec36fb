package com.bralerix.games.wordsmith.provider.friends;

import com.bralerix.games.wordsmith.provider.base.BaseModel;

/**
 * Data model for the {@code friends} table.
 */
public interface FriendsModel extends BaseModel {

    /**
     * Cannot be {@code null}.
     */
    String getFriendPlayerId();

    /**
     * Primitive int, so implementations must supply a value and cannot return null.
     */
    int getServiceState();

    /**
     * Primitive int, like getServiceState, so null cannot be returned.
     */
    int getServiceResponseCode();
}
