/*
 * Carries one check-code outcome through a handler post. callback is read from the owner when the
 * task runs, not when it was created, and a null callback drops the result.
 */
package sdk.aux.api;

public class CheckCodeResultTask implements Runnable {
    public final CheckCodeApi owner;
    public final int code;
    public final String msg;
    public final String giftBagName;

    public CheckCodeResultTask(CheckCodeApi owner, int code, String msg, String giftBagName) {
        this.owner = owner;
        this.code = code;
        this.msg = msg;
        this.giftBagName = giftBagName;
    }

    public void run() {
        CheckCodeApi.CheckCodeCallback callback = owner.callback;
        if (callback != null) {
            callback.onResult(code, msg, giftBagName);
        }

    }
}
