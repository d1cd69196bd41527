/*
 * onHandleIntent runs on the IntentService's worker thread. It reads the URL, JSON and request
 * type from the intent and calls execute. It then broadcasts the body and the request code, so the
 * caller can tell its responses apart. execute returns null for any non-2xx status or exception,
 * so listeners must treat a null body as failure.
 */
package com.ixralio.chinese.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.ixralio.chinese.Constants;
import com.ixralio.chinese.Manifest;
import com.ixralio.chinese.activity.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Performs the request that BaseActivity.executeHttp describes: a POST of the JSON extra, or a GET
 * when the type extra is 1. The response body (null when the request failed) goes back with the
 * request code as a BROADCAST_ACTION broadcast to BaseActivity's receiver.
 */
public class HttpExecuteService extends IntentService {

    public HttpExecuteService() {
        super(HttpExecuteService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // A missing type extra defaults to 0, which means POST. Only an explicit 1 makes the
        // request a GET.
        String data = execute(intent.getStringExtra(BaseActivity.EXTRA_API_URL),
                intent.getStringExtra(BaseActivity.EXTRA_JSON_DATA),
                intent.getIntExtra(BaseActivity.EXTRA_REQUEST_TYPE, 0) != 1);

        Intent result = new Intent(Constants.BROADCAST_ACTION);
        result.putExtra(BaseActivity.EXTRA_JSON_DATA, data);
        // Requests without a code are answered with the default request code.
        result.putExtra(BaseActivity.EXTRA_TASK_REQUSET_CODE,
                intent.getIntExtra(BaseActivity.EXTRA_TASK_REQUSET_CODE, BaseActivity.HTTP_EXECUTE_DEFAULT_REQQUEST_CODE));
        // Only receivers holding this permission get the broadcast.
        sendBroadcast(result, Manifest.permission.C2D_MESSAGE);
    }

    private String execute(String url, String json, boolean isPost) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (isPost) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                // The body must be fully written and the stream closed before getResponseCode,
                // which sends the request.
                try (OutputStream out = connection.getOutputStream()) {
                    // A null JSON extra is sent as an empty body rather than failing.
                    out.write((json == null ? "" : json).getBytes(StandardCharsets.UTF_8));
                }
            }
            // Integer division keeps only the status class: 200 and 204 give 2 and pass, while 404
            // gives 4 and 500 gives 5, which return null.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
                // The body is always decoded as UTF-8, whatever charset the server declares.
                return body.toString("UTF-8");
            }
        } catch (Exception e) {
            Log.e(HttpExecuteService.class.getSimpleName(), "request failed: " + url, e);
            return null;
        }
    }
}
