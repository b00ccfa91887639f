/*
 * Carries one received push across components as a Parcelable: writeToParcel and the Parcel
 * constructor move the four fields in one fixed order, and CREATOR rebuilds instances from a
 * parcel. attach and attachAll put payloads into an intent as an array together with its count.
 */
package auth;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One push the WNS service received (cookie bytes and string, the sending server, whether the
 * app was active), handed to the app in the push broadcast under "push.data" with
 * "push.type" 1; "push.count" tells how many an intent carries.
 */
public class PushPayload implements Parcelable {
    private byte[] cookieData;
    private String cookieString;
    private String serverIp;
    private boolean active;

    /**
     * Builds a fresh empty payload on each call; its fields stay null or false until the setters
     * run.
     */
    public static PushPayload obtain() {
        return new PushPayload();
    }

    public PushPayload() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
     * shifts every later field.
     */
    protected PushPayload(Parcel in) {
        cookieData = in.createByteArray();
        cookieString = in.readString();
        serverIp = in.readString();
        // The flag travels as an int, 1 for true and 0 for false, so any nonzero value reads back
        // as true.
        active = in.readInt() != 0;
    }

    public static final Creator<PushPayload> CREATOR = new Creator<PushPayload>() {
        @Override
        public PushPayload createFromParcel(Parcel in) {
            return new PushPayload(in);
        }

        @Override
        public PushPayload[] newArray(int size) {
            return new PushPayload[size];
        }
    };

    public static void attach(Intent intent, PushPayload payload) {
        attachAll(intent, new PushPayload[]{payload});
    }

    public static void attachAll(Intent intent, PushPayload[] payloads) {
        intent.putExtra("push.type", 1);
        // A null array gives a count of 0 and a null push.data; one payload from attach gives a
        // count of 1.
        intent.putExtra("push.count", payloads == null ? 0 : payloads.length);
        intent.putExtra("push.data", payloads);
    }

    public byte[] getCookieData() {
        return cookieData;
    }

    public void setCookieData(byte[] cookieData) {
        this.cookieData = cookieData;
    }

    public String getCookieString() {
        return cookieString;
    }

    public void setCookieString(String cookieString) {
        this.cookieString = cookieString;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(cookieData);
        dest.writeString(cookieString);
        dest.writeString(serverIp);
        dest.writeInt(active ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
