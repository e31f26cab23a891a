/*
 * Adapts check-code results to the code listener, forwarding code, message and gift bag name
 * unchanged, and drops them when the listener is null.
 */
package sdk.aux;

import com.m3839.auxs.listener.HykbAuxCodeListener;

import sdk.aux.api.CheckCodeApi;

public class CodeListenerAdapter implements CheckCodeApi.CheckCodeCallback {

    public final HykbAuxCodeListener listener;

    public CodeListenerAdapter(AuxSdk auxSdk, HykbAuxCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int code, String msg, String giftBagName) {
        if (listener != null) {
            listener.onResult(code, msg, giftBagName);
        }
    }
}
