/*
 * Holds the three records parsed from a successful config response and hands them to onSuccess in
 * one call when run after a handler post; a null callback drops the result.
 */
package sdk.aux.api;

import sdk.aux.api.model.ActivationInfo;
import sdk.aux.api.model.UpdateContent;

public final class ConfigResultTask implements Runnable {
    public final ConfigApi.ConfigCallback callback;
    public final UpdateContent updateInfo;
    public final ActivationInfo activationInfo;
    public final ActivationInfo giftInfo;

    public ConfigResultTask(ConfigApi.ConfigCallback callback, UpdateContent updateInfo, ActivationInfo activationInfo, ActivationInfo giftInfo) {
        this.callback = callback;
        this.updateInfo = updateInfo;
        this.activationInfo = activationInfo;
        this.giftInfo = giftInfo;
    }

    public void run() {
        if (callback != null) {
            callback.onSuccess(updateInfo, activationInfo, giftInfo);
        }

    }
}
