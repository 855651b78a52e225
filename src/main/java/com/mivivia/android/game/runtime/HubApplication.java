/*
 * Declares no members, so implementing it adds only the type.
 */
package com.mivivia.android.game.runtime;

public interface HubApplication {}
