/*
 * Gson-bound configuration holding an optional array of PreRequest entries, read from the
 * "preRequests" JSON key.
 */
package app.evvivo.predata;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public final class RequestConfig
{

    @SerializedName("preRequests")
    public PreRequest @Nullable [] preRequests;

    public final PreRequest @Nullable [] getPreRequests()
    {
        return this.preRequests;
    }
}
