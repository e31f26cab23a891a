/*
 * Parcelable holder for the forced-update dialog's settings. writeToParcel and CREATOR share one
 * field order: gameId, state, mode, then the five strings.
 */
package sdk.aux.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The config's forceUpdate object. mode is its status (2 = the left button exits the game),
 * negativeText and positiveText the button texts, url the app link (btnRightKbLink), siteUrl the
 * web address (btnRightLink) and tipText the dialog's text (popContent).
 */
public class UpdateContent implements Parcelable {
    public String gameId;
    public int state;
    /**
     * The update dialog's left button checks this value. With 2 it reports an exit; with any other
     * value it closes and activation follows (see HykbAuxSDKTest).
     */
    public int mode;
    public String negativeText;
    public String positiveText;
    /**
     * Opened by the right button only when the app with package com.xmcy.hykb is installed above
     * version 240 and this is not empty; otherwise siteUrl is used.
     */
    public String url;
    public String siteUrl;
    public String tipText;

    public UpdateContent(String gameId, int state, int mode, String negativeText, String positiveText,
                         String url, String siteUrl, String tipText) {
        this.gameId = gameId;
        this.state = state;
        this.mode = mode;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
        this.url = url;
        this.siteUrl = siteUrl;
        this.tipText = tipText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gameId);
        dest.writeInt(state);
        // state and mode are both ints, so swapping their order would still compile but exchange
        // them on read.
        dest.writeInt(mode);
        dest.writeString(negativeText);
        dest.writeString(positiveText);
        dest.writeString(url);
        dest.writeString(siteUrl);
        dest.writeString(tipText);
    }

    public static final Creator<UpdateContent> CREATOR = new Creator<UpdateContent>() {
        @Override
        public UpdateContent createFromParcel(Parcel in) {
            // Left-to-right argument evaluation reads gameId, state and mode, then the strings in
            // the order they were written.
            return new UpdateContent(in.readString(), in.readInt(), in.readInt(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public UpdateContent[] newArray(int size) {
            return new UpdateContent[size];
        }
    };
}
