/*
 * Posts a config error code and message to the callback through a handler, skipping a null
 * callback; ConfigApi uses it for server codes other than 1000.
 */
package sdk.aux.api;

public final class ConfigErrorTask implements Runnable {
    public final ConfigApi.ConfigCallback callback;
    public final int code;
    public final String msg;

    public ConfigErrorTask(ConfigApi.ConfigCallback callback, int code, String msg) {
        this.callback = callback;
        this.code = code;
        this.msg = msg;
    }

    public void run() {
        if (callback != null) {
            callback.onError(code, msg);
        }

    }
}
