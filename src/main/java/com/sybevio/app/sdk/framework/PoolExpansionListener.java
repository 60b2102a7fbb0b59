package com.sybevio.app.sdk.framework;

/**
 * Handed to the proxy by expansionInterface; a channel with extra features reports through its own members.
 */
public interface PoolExpansionListener {
}
