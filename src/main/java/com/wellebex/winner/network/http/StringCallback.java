package com.wellebex.winner.network.http;

/**
 * Takes the text of a reply (null when the request failed), on the main thread.
 */
public abstract class StringCallback {

    public abstract void onResponse(String response);
}
