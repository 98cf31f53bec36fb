package com.bralerix.games.wordsmith.provider.blockedplayers;

import com.bralerix.games.wordsmith.provider.base.BaseModel;

/**
 * Read-only view of a blocked_players row; every getter is declared non-null.
 */
public interface BlockedPlayersModel extends BaseModel {

    /**
     * Player id.
     * Cannot be {@code null}.
     */
    String getBlockedPlayerId();

    /**
     * Service state
     * Cannot be {@code null}.
     */
    int getServiceState();

    /**
     * Service response code
     * Cannot be {@code null}.
     */
    int getServiceResponseCode();
}
