/*
 * Stand-in for Apache Cordova 3.x org.apache.cordova.PluginResult: a status and a JSON message
 * for the page's callback.
 */
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginResult {

    public enum Status {
        NO_RESULT,
        OK,
        CLASS_NOT_FOUND_EXCEPTION,
        INVALID_ACTION,
        JSON_EXCEPTION,
        ERROR
    }

    private final Status status;
    private final String message;

    public PluginResult(Status status) {
        this(status, status.name());
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = JSONObject.quote(message);
    }

    /**
     * A null object is sent as JSON null.
     */
    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        this.message = message == null ? "null" : message.toString();
    }

    public PluginResult(Status status, JSONArray message) {
        this.status = status;
        this.message = message.toString();
    }

    public int getStatus() {
        return status.ordinal();
    }

    /**
     * The message as JSON text.
     */
    public String getMessage() {
        return message;
    }
}
