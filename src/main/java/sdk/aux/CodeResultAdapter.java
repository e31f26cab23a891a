/*
 * Adapts check-code results to the code listener like CodeListenerAdapter, but always replaces the
 * gift bag name with an empty string.
 */
package sdk.aux;

import com.m3839.auxs.listener.HykbAuxCodeListener;

import sdk.aux.api.CheckCodeApi;

public class CodeResultAdapter implements CheckCodeApi.CheckCodeCallback {

    public final HykbAuxCodeListener listener;

    public CodeResultAdapter(AuxSdk auxSdk, HykbAuxCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(int code, String msg, String giftBagName) {
        if (listener != null) {
            listener.onResult(code, msg, "");
        }
    }
}
