/*
 * Holds a command, its data and a view id, and moves them through a Parcel as a long followed by
 * two strings. The reading constructor must keep that order. The public constructor leaves id at
 * 0, so a sender sets it with setId before sending.
 */
package com.lordaren.karaoke.lib_remoteview.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request between the main and the remote (web view) process: a command and its data, with the
 * id of the view it concerns.
 */
public class RequestModel implements Parcelable {

    public long id;
    public String cmd;
    public String data;

    public RequestModel(String cmd, String data) {
        this.cmd = cmd;
        this.data = data;
    }

    /**
     * The order here mirrors writeToParcel: id, cmd, data.
     */
    protected RequestModel(Parcel in) {
        id = in.readLong();
        cmd = in.readString();
        data = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCmd() {
        return cmd;
    }

    public String getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(cmd);
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RequestModel> CREATOR = new Creator<RequestModel>() {
        @Override
        public RequestModel createFromParcel(Parcel in) {
            return new RequestModel(in);
        }

        @Override
        public RequestModel[] newArray(int size) {
            return new RequestModel[size];
        }
    };

    @Override
    public String toString() {
        // Includes data in full, so logging a request logs its whole payload.
        return "RequestModel{id=" + id + ", cmd=" + cmd + ", data=" + data + '}';
    }
}
