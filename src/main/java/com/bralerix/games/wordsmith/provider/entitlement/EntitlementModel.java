package com.bralerix.games.wordsmith.provider.entitlement;

import com.bralerix.games.wordsmith.provider.base.BaseModel;

/**
 * Read-only view of an entitlement row; every getter is declared non-null.
 */
public interface EntitlementModel extends BaseModel {

    /**
     * Entitlement name
     * Cannot be {@code null}.
     */
    String getName();

    /**
     * Entitlement value
     * Cannot be {@code null}.
     */
    int getValue();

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
