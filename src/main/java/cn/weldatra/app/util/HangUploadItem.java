package cn.weldatra.app.util;

import android.content.pm.PackageManager;

import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.service.CaipiaoProtocal;

/**
 * Upload of a local file to the API server: a multipart POST to url_yilanzhifu + "/files/upload"
 * with the file in the field "file", and pp_token, pp_version and pp_client as ApiRequest sends
 * them. The reply, {code, message, data:{id, url, width, height, duration}}, is left in
 * getResponseString for the delegate; the id is what the screens then send as file_id(s).
 */
public class HangUploadItem extends UploadItem {
    public static final String UPLOAD_PATH = "/files/upload";

    public HangUploadItem(String localPath) {
        super(localPath);
        setApiUrl(CaipiaoProtocal.url_yilanzhifu + UPLOAD_PATH);

        // The token is added only when one exists. An empty string counts as absent.
        if (ActivityUserInfo.token != null && ActivityUserInfo.token.length() > 0) {
            addParam("pp_token", ActivityUserInfo.token);
        }
        try {
            LotteryApplication app = LotteryApplication.getInstance();
            String codeName = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
            if (codeName != null) {
                addParam("pp_version", codeName);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        addParam("pp_client", "android");
    }
}
