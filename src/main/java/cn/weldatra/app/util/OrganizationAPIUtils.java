/*
 * Saves single organization or shop fields on the server and uploads a new avatar. sendRequest
 * maps an edit code to its form field, runs post on a new thread and blocks until it ends,
 * returning whether the reply code was 200. uploadtouxiang uploads the image with HangUploadItem
 * and, when the upload reply has code 200, passes its file id to updateAvatar, which posts it
 * through ApiRequest without waiting and ignores the outcome.
 */
package cn.weldatra.app.util;

import android.util.Log;

import cn.weldatra.app.activity.ActivityOrganizationInfoApprove;
import cn.seldevan.app.util.stream.StreamHelper;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构资料的单项修改: each shop/organization field is saved on its own as soon as it is edited.
 */
public class OrganizationAPIUtils {
    private static final String TAG = "OrganizationAPIUtils";
    /**
     * In seconds; post multiplies it by 1000 for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 30;

    /**
     * The form field each edit code (ActivityOrganizationInfoApprove's *_CODE) sends its value in.
     */
    private static String fieldName(int code) {
        // Each edit code names one field; any other code throws IllegalArgumentException.
        switch (code) {
        case ActivityOrganizationInfoApprove.BRAND_NAME_CODE: // /shops/updateName
            return "name";
        case ActivityOrganizationInfoApprove.PERSONNEL_SCALE_CODE: // /organizations/updateStaff, an option id
            return "staff_id";
        case ActivityOrganizationInfoApprove.SUCCESS_HOROL_CODE: // /organizations/updateHonours
            return "honours";
        case ActivityOrganizationInfoApprove.BRAND_TELLPHONE_CODE: // /shops/updateTel
            return "tel";
        case ActivityOrganizationInfoApprove.SET_UP_DATE_CODE: // /organizations/updateRegisteredDate
            return "registered_date";
        default:
            throw new IllegalArgumentException("no field for code " + code);
        }
    }

    /**
     * Posts value to path (an ApiRequest path, with the common pp_* fields) and waits for the
     * answer. True when the server's code is 200; false on any other code or a network error.
     * The request runs on its own thread, and the caller's thread waits for it.
     */
    public static boolean sendRequest(String path, int code, String value) {
        final ApiRequest request = new ApiRequest(path);
        request.setTimeout(TIMEOUT);
        // An unknown code throws here, before any thread or request is started.
        request.addParam(fieldName(code), value);
        // A one-element array lets the anonymous Runnable store its answer; join below makes that
        // write visible to this thread.
        final boolean[] result = new boolean[] { false };
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                result[0] = post(request);
            }
        }, TAG);
        thread.start();
        try {
            // Blocks the calling thread for the whole request, up to 30 seconds for connecting and
            // 30 more for each read.
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; result[0] is then returned as it stands, false unless
            // post had already finished.
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    /**
     * The same multipart form post as ApiRequest.post, done on the calling thread.
     */
    private static boolean post(ApiRequest request) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 1000 * request.getTimeout());
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 1000 * request.getTimeout());
        try {
            HttpPost httpPost = new HttpPost(request.getUrl());
            MultipartEntity params = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            for (BasicNameValuePair param : request.getParams()) {
                // Parameters with a null value are left out of the form.
                if (param.getValue() != null) {
                    params.addPart(param.getName(), new StringBody(param.getValue(), Charset.forName("UTF-8")));
                }
            }
            httpPost.setEntity(params);
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity entity = httpResponse.getEntity();
            InputStream in = entity.getContent();
            Header contentEncoding = entity.getContentEncoding();
            // The body is unzipped only when the server marks it gzip.
            if (contentEncoding != null && contentEncoding.getValue().equals("gzip")) {
                in = new GZIPInputStream(in);
            }
            ApiResponse response = new ApiResponse(StreamHelper.readStream(in));
            if (response.getCode() != 200) {
                Log.e(TAG, request.getUrl() + ": " + response.getCode() + " " + response.getMessage());
            }
            // Only code 200 counts as success; any other code is logged with the server's message.
            return response.getCode() == 200;
        } catch (IOException e) {
            Log.e(TAG, request.getUrl() + ": " + e);
            return false;
        } finally {
            // Runs on success and on failure, so the client's connections are released either way.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * 上传头像: uploads the picture at path, then makes the uploaded file the avatar.
     */
    public static void uploadtouxiang(String path) {
        HangUploadItem uploadItem = new HangUploadItem(path);
        uploadItem.setDelegate(new UploadingDelegate() {
            @Override
            public void onStart(UploadItem item) {
            }

            @Override
            public void onChangeProgress(UploadItem item) {
            }

            @Override
            public void onDone(UploadItem item) {
                try {
                    JSONObject obj = new JSONObject(item.getResponseString());
                    // optInt gives 0 when code is missing, which lands in the error branch.
                    if (obj.optInt("code") == 200) {
                        // A reply without data or id throws JSONException, caught below, so no
                        // avatar update is sent.
                        updateAvatar(obj.getJSONObject("data").getInt("id"));
                    } else {
                        Log.e(TAG, "upload: " + obj.optString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(UploadItem item) {
                Log.e(TAG, "upload failed: " + item.getLocalFile());
            }
        });
        uploadItem.startUploading();
    }

    private static void updateAvatar(int fileId) {
        // The callbacks are empty, so the outcome of the avatar update is neither shown nor
        // logged.
        ApiRequest request = new ApiRequest(ActivityOrganizationInfoApprove.API_UPDATE_ORGANIZATION_PHOTO);
        request.addParam("file_id", fileId);
        request.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
            }

            @Override
            public void timeout(ApiRequest request) {
            }
        });
    }
}
