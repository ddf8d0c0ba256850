/*
 * Opens the screen named by a Target's type, taking each screen's argument from the Target's
 * params. It is one static switch with no state, and types it doesn't list match no case, so
 * nothing happens. The apply-servicer case follows the same path as the web view's apply command:
 * a user who isn't logged in goes to login, a logged-in user without a bound phone goes to phone
 * binding, and otherwise ShopsStateApi fetches the application state and jumps.
 */
package cn.weldatra.app.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import cn.weldatra.app.activity.ActivityBoundPhoneNumber;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.activity.ActivityServiceListV2;
import cn.weldatra.app.activity.ActivityStoreDetail2;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.WebViews;
import cn.weldatra.app.activity.mine.LoginActivity;
import cn.weldatra.app.model.Target;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.PreferencesSaver;

/**
 * 跳转api
 */
public class TargetApi {

    public static void jumperByTarget(Target target, Context context) {
        Log.e("test", "target_type=" + target.getType());
        switch (target.getType()) {
            case Target.TYPE_H5:
                Intent intent = new Intent(context, WebViews.class);
                intent.putExtra("url", target.getParams().getUrl());
                context.startActivity(intent);
                break;
            case Target.TYPE_SERVICE_CLASSIFY:
                Intent intent2 = new Intent(context, ActivityServiceListV2.class);
                ServiceType temp = new ServiceType();
                // category_id becomes the string id of a ServiceType named 推荐, as the web view's
                // category command builds it.
                temp.setId(String.valueOf(target.getParams().getCategory_id()));
                temp.setName("推荐");
                intent2.putExtra("ServiceType", temp);
                context.startActivity(intent2);
                break;
            case Target.TYPE_APPLY_SERVICER:
                // Reads the static isLogin flag. The login screen opens with is_shouye set and
                // FLAG_ACTIVITY_NEW_TASK.
                if (!ActivityUserInfo.isLogin) {
                    Intent intent5 = new Intent(context, LoginActivity.class);
                    intent5.putExtra("is_shouye", true);
                    intent5.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent5);
                } else {
                    String mblno = PreferencesSaver.getStringAttr(context, "last_login_mblno");
                    if ("".equals(mblno) || "null".equals(mblno) || null == mblno) {
                        Intent intent5 = new Intent(context, ActivityBoundPhoneNumber.class);
                        context.startActivity(intent5);
                    } else {
                        // isJump true requires context to be a BaseActivity, because ShopsStateApi
                        // casts it to dismiss its progress dialog.
                        new ShopsStateApi(true, context, false);
                    }
                }
                break;
            case Target.TYPE_SERVICE_DETAIL:
                Intent intent5 = new Intent(context, ActivityServiceDetail.class);
                intent5.putExtra("id", target.getParams().getProduct_id());
                context.startActivity(intent5);
                break;
            case Target.TYPE_SERVICER_DETAIL:
                Intent intent7 = new Intent(context, ActivityStoreDetail2.class);
                intent7.putExtra("shop_id", target.getParams().getShop_id());
                context.startActivity(intent7);
                break;
            case Target.TYPE_MINE_PAGE:
                Intent intent8 = new Intent(context, ActivityUserInfo.class);
                context.startActivity(intent8);
                break;
            case Target.TYPE_DOWNLOAD:
                // Concatenating with "" turns a null url into the text null instead of throwing,
                // and the resulting URI goes to whatever app handles ACTION_VIEW for it.
                Uri uri = Uri.parse("" + target.getParams().getUrl());
                Intent viewintent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(viewintent);
                break;
        }
    }
}
