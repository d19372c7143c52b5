package com.google.android.gms.games;

/**
 * Stand-in for Google Play Games' PlayersClient, which no package registry serves. The project
 * only declares a field of this type, so it has no members.
 */
public class PlayersClient {
}
