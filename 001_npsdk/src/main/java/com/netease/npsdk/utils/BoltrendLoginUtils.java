package com.netease.npsdk.utils;

import android.app.Activity;
import android.content.Intent;

import com.netease.npsdk.usercenter.info.UserInfo;
import com.netease.nusdk.net.HttpDownloader;
import com.netease.nusdk.net.HttpRequestTask;
import com.netease.nusdk.net.TaskListener;
import com.netease.nusdk.net.TaskStatus;
import com.netease.nusdk.utils.ByteWriter;
import com.netease.nusdk.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Logs in to the SDK's account server with a third-party token.
 */
public final class BoltrendLoginUtils {
    /** The account server's login address: a setting that the app points at its account server. */
    public static String LOGIN_URL;

    private static final BoltrendLoginUtils INSTANCE = new BoltrendLoginUtils();

    private BoltrendLoginUtils() {
    }

    public static BoltrendLoginUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Posts the token off the UI thread (type 8 Facebook, 9 Google). The server answers the user id:
     * it is stored in UserInfo and the login screens are closed.
     */
    public void onLogin(final Activity activity, String account, String token, int type) {
        final ByteWriter reply = new ByteWriter();
        HttpRequestTask task = new HttpRequestTask(LOGIN_URL, reply, new TaskListener() {
            @Override
            public void onTaskStatusChanged(TaskStatus status) {
                if (status == TaskStatus.Finished) {
                    try {
                        UserInfo.setUserId(Long.parseLong(new String(reply.toByteArray(), StandardCharsets.UTF_8).trim()));
                    } catch (NumberFormatException e) {
                        LogHelper.log("login answer is no user id: " + e);
                        return;
                    }
                    Intent intent = new Intent("ExitFragment_" + IUtils.getMiddleAppid());
                    intent.setPackage(activity.getPackageName());
                    activity.sendBroadcast(intent);
                } else if (status != TaskStatus.Started) {
                    LogHelper.log("login failed: " + status);
                }
            }
        }, Utils.getMainHandler());
        try {
            task.setBody(HttpRequestTask.POST, ("account=" + URLEncoder.encode(account, "UTF-8") + "&token="
                    + URLEncoder.encode(token, "UTF-8") + "&type=" + type).getBytes(StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        new HttpDownloader().download(task, true);
    }
}
