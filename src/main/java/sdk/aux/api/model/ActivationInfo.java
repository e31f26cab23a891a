/*
 * Parcelable holder for one code dialog's settings. The values are written to and read back from a
 * Parcel in one fixed field order, and the four-argument constructor builds the stateless gift
 * variant.
 */
package sdk.aux.api.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Activation or gift code settings from the config. The code dialog shows popContent as its title
 * and linkText under the input, and the link opens giftCodeLink. Gift info has no state.
 */
public class ActivationInfo implements Parcelable {
    public String gameId;
    public int state;
    public String giftCodeLink;
    public String popContent;
    public String linkText;

    public ActivationInfo(String gameId, int state, String giftCodeLink, String popContent, String linkText) {
        this.gameId = gameId;
        this.state = state;
        this.giftCodeLink = giftCodeLink;
        this.popContent = popContent;
        this.linkText = linkText;
    }

    /**
     * Used for gift info: state is always 0, as the gift line in ConfigApiTest shows even when the
     * JSON sends 1.
     */
    public ActivationInfo(String gameId, String giftCodeLink, String popContent, String linkText) {
        this(gameId, 0, giftCodeLink, popContent, linkText);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in createFromParcel exactly. Swapping two
        // strings would compile and silently swap those fields.
        dest.writeString(gameId);
        dest.writeInt(state);
        dest.writeString(giftCodeLink);
        dest.writeString(popContent);
        dest.writeString(linkText);
    }

    public static final Creator<ActivationInfo> CREATOR = new Creator<ActivationInfo>() {
        @Override
        public ActivationInfo createFromParcel(Parcel in) {
            // Java evaluates the arguments left to right, so they consume the Parcel in the order
            // writeToParcel wrote them.
            return new ActivationInfo(in.readString(), in.readInt(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public ActivationInfo[] newArray(int size) {
            return new ActivationInfo[size];
        }
    };
}
