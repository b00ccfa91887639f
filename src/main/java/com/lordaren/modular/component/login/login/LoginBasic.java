package com.lordaren.modular.component.login.login;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The requests the login component hands to its LoginAgent: authorise, log in and log out. Each
 * carries the account it is about and a bundle of extra options.
 */
public final class LoginBasic {

    private LoginBasic() {
    }

    /** The account and the extra options shared by every request. */
    public abstract static class Args {
        public String id;
        public String type;
        private Bundle extras;

        public Bundle getExtras() {
            if (extras == null) {
                extras = new Bundle();
            }
            return extras;
        }

        void readBase(Parcel in) {
            id = in.readString();
            type = in.readString();
            extras = in.readBundle(getClass().getClassLoader());
        }

        void writeBase(Parcel dest) {
            dest.writeString(id);
            dest.writeString(type);
            dest.writeBundle(extras);
        }
    }

    /** Authorisation by a third party, a phone or anonymously; type names the method. */
    public static class AuthArgs extends Args {
        public String token;
        public long expiresIn;
        public String password;
        public String payload;
        public long accessToken;
    }

    /**
     * A login of the account id (and its name when known); it travels in result bundles under
     * "login_args", so it is parcelable.
     */
    public static class LoginArgs extends Args implements Parcelable {
        public String name;

        public LoginArgs() {
        }

        protected LoginArgs(Parcel in) {
            readBase(in);
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            writeBase(dest);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LoginArgs> CREATOR = new Creator<LoginArgs>() {
            @Override
            public LoginArgs createFromParcel(Parcel in) {
                return new LoginArgs(in);
            }

            @Override
            public LoginArgs[] newArray(int size) {
                return new LoginArgs[size];
            }
        };
    }

    /** A logout of the account id. */
    public static class LogoutArgs extends Args {
    }
}
