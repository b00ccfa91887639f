package cn.zenrevik.tingshu.ui.album.comment.model;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.zenrevik.base.bean.UserInfo;
import cn.zenrevik.base.config.ConfigStore;
import cn.zenrevik.base.utils.TaskExecutor;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.core.data.comment.bean.CommentInfo;
import app.core.mod.manager.UserManager;
import lib.app.net.request.HttpRequestManager;
import lib.core.base.http.HttpRequest;
import lib.core.base.http.HttpResponse;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The comment server, which no file of the tree names: the setting comment/server. A list is a GET
 * with {@code f} (list: the newest comments, with the best ones as {@code recommend} on the first
 * page; recommend: the best ones; replies: a root comment {@code cid} and its replies), the thing's
 * kind and id ({@code type}, {@code id}), the page {@code pn} and its size {@code rn}, answered by a
 * JSON object {@link Page}. A comment is sent as a POST with {@code f=send}, the thing, the root
 * comment and the one answered ({@code pid}, {@code rid}), the user ({@code uid}, {@code uname}) and
 * the text as the body, answered by the comment made.
 */
public class CommentModel {
    public static final String SECTION = "comment";
    public static final String KEY_SERVER = "server";

    /** One page of the server's answer. */
    public static class Page {
        public int total;
        public List<CommentInfo> list;
        public List<CommentInfo> recommend;
        public int recommendTotal;
        public CommentInfo comment;
    }

    public interface Callback<T> {
        void onSuccess(T result);

        void onFail();
    }

    public void load(String f, CommentParams params, long commentId, int page, int size, final Callback<Page> callback) {
        Uri.Builder url = server().appendQueryParameter("f", f)
                .appendQueryParameter("type", params.getType())
                .appendQueryParameter("id", String.valueOf(params.getId()))
                .appendQueryParameter("pn", String.valueOf(page))
                .appendQueryParameter("rn", String.valueOf(size));
        if (commentId != 0) {
            url.appendQueryParameter("cid", String.valueOf(commentId));
        }
        HttpRequestManager.execute(url.build().toString(), new HttpRequestManager.RequestCallback() {
            @Override
            public void onSuccess(String response) {
                Page result;
                try {
                    result = new Gson().fromJson(response, Page.class);
                } catch (JsonParseException e) {
                    result = null;
                }
                if (result == null) {
                    callback.onFail();
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(HttpResponse response) {
                callback.onFail();
            }
        });
    }

    public void send(String type, long id, long parentId, long replyToId, String text, final Callback<CommentInfo> callback) {
        UserInfo user = UserManager.getUserInfoMgr().getUserInfo();
        final String url = server().appendQueryParameter("f", "send")
                .appendQueryParameter("type", type)
                .appendQueryParameter("id", String.valueOf(id))
                .appendQueryParameter("pid", String.valueOf(parentId))
                .appendQueryParameter("rid", String.valueOf(replyToId))
                .appendQueryParameter("uid", String.valueOf(user.getUid()))
                .appendQueryParameter("uname", TextUtils.isEmpty(user.getNickname()) ? user.getUserName() : user.getNickname())
                .build().toString();
        final byte[] body = text.getBytes(StandardCharsets.UTF_8);
        final Handler main = new Handler(Looper.getMainLooper());
        TaskExecutor.execute(TaskExecutor.ThreadMode.NET, () -> {
            HttpResponse response = new HttpRequest().post(url, body);
            CommentInfo info = null;
            if (response.isOk()) {
                try {
                    info = new Gson().fromJson(response.getContentString(), CommentInfo.class);
                } catch (JsonParseException e) {
                    info = null;
                }
            }
            final CommentInfo made = info;
            main.post(() -> {
                if (made == null) {
                    callback.onFail();
                } else {
                    callback.onSuccess(made);
                }
            });
        });
    }

    private static Uri.Builder server() {
        return Uri.parse(ConfigStore.getString(SECTION, KEY_SERVER, "")).buildUpon();
    }
}
