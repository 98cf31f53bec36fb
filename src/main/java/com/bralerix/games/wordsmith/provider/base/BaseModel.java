/*
 * Marker interface that declares no members; implementing it adds no methods.
 */
package com.bralerix.games.wordsmith.provider.base;

public interface BaseModel {
}
