/*
 * Holds the reply to a request (id, cmd, code, msg and data) and parcels them as long, string,
 * int, string, string, the order the reading constructor reads them back in. The four-argument
 * constructor leaves data null until setData fills it; the empty one leaves code at 0 and every
 * string null.
 */
package com.lordaren.karaoke.lib_remoteview.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer to a RequestModel: 200 when the command was handled, a negative code with a message
 * when it failed, and the answer's data.
 */
public class ResponseModel implements Parcelable {

    public long id;
    public String cmd;
    public int code;
    public String msg;
    public String data;

    public ResponseModel() {
    }

    public ResponseModel(long id, String cmd, int code, String msg) {
        this.id = id;
        this.cmd = cmd;
        this.code = code;
        this.msg = msg;
    }

    /**
     * Code is read as an int between the two strings; any change to writeToParcel's order must be
     * repeated here, or later fields read the wrong bytes.
     */
    protected ResponseModel(Parcel in) {
        id = in.readLong();
        cmd = in.readString();
        code = in.readInt();
        msg = in.readString();
        data = in.readString();
    }

    public long getId() {
        return id;
    }

    public String getCmd() {
        return cmd;
    }

    public int getCode() {
        return code;
    }

    /**
     * Code and data are the only fields with setters, so a reply can still have its outcome and
     * payload changed after construction.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(cmd);
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeString(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResponseModel> CREATOR = new Creator<ResponseModel>() {
        @Override
        public ResponseModel createFromParcel(Parcel in) {
            return new ResponseModel(in);
        }

        @Override
        public ResponseModel[] newArray(int size) {
            return new ResponseModel[size];
        }
    };

    @Override
    public String toString() {
        // Prints every field, data included, so logging a reply logs its whole payload.
        return "ResponseModel{id=" + id + ", cmd=" + cmd + ", code=" + code + ", msg=" + msg + ", data=" + data + '}';
    }
}
