/*
 * Interprets command strings from an in-app web page: some commands open a screen directly, and
 * others are parsed into a SuperBrowserResult whose type tells the caller what is left to do. Type
 * 0 means the command was handled here, 1 carries a go target after login, 2 and 3 carry share
 * photo, text and url, 4 a video url, and 5 marks an unrecognised command. The order command takes
 * two steps: jumpsBySuperWebView keeps the context, getOrderData fetches the product, and its
 * success callback fills price and type_id before startOrderSubmit opens the order screen.
 */
package cn.weldatra.app.api;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import cn.weldatra.app.activity.ActivityBoundPhoneNumber;
import cn.weldatra.app.activity.ActivityOrderSubmit;
import cn.weldatra.app.activity.ActivityServiceDetail;
import cn.weldatra.app.activity.ActivityServiceListV2;
import cn.weldatra.app.activity.ActivityStoreDetail2;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.model.Price;
import cn.weldatra.app.model.SuperBrowserResult;
import cn.weldatra.app.model.user.ServiceType;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;
import cn.weldatra.app.util.PreferencesSaver;

import org.json.JSONObject;

/**
 * 超级WebView中跳转命令的Api
 */
public class SuperWebViewApi {

    private Price price;
    private String type_id;
    /**
     * Kept because the order screen opens from the callback after jumpsBySuperWebView has
     * returned; a second order command before the reply replaces it.
     */
    private Context orderContext;

    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public SuperBrowserResult jumpsBySuperWebView(String url_command, Context context) {
        SuperBrowserResult resultData = new SuperBrowserResult();
        // Prefixes are tested in order. For example, "category=12" splits on = into ["category",
        // "12"] and opens the service list with id 12 and the fixed name 推荐.
        if (url_command.startsWith("category")) {

            String temp[] = url_command.split("=");
            Intent intent = new Intent(context, ActivityServiceListV2.class);
            ServiceType serviceType = new ServiceType();
            serviceType.setId(temp[1]);
            serviceType.setName("推荐");
            intent.putExtra("ServiceType", serviceType);
            context.startActivity(intent);
            resultData.setType(0);
        } else if (url_command.startsWith("product")) {

            // For example, "product?product_id=7" splits into ["product?", "7"]; the value must
            // parse as an integer, or Integer.valueOf throws NumberFormatException.
            String temp2[] = url_command.split("product_id=");
            Intent intent = new Intent(context, ActivityServiceDetail.class);
            intent.putExtra("id", Integer.valueOf(temp2[1]));
            context.startActivity(intent);
            resultData.setType(0);
        } else if (url_command.startsWith("order")) {
            String temp3[] = url_command.split("product_id=");
            // price and type_id are set only in getOrderData's success callback, which then opens
            // the order screen with them.
            orderContext = context;
            getOrderData(temp3[1]);
            resultData.setType(0);
        } else if (url_command.startsWith("apply")) {
            // Only a logged-in user goes on. With a bound phone number the apply flow runs through
            // ShopsStateApi with isJump true, which requires context to be a BaseActivity; without
            // one the user is sent to bind a phone.
            if (ActivityUserInfo.checkLogin(context)) {
                String mblno = PreferencesSaver.getStringAttr(context, "last_login_mblno");
                if (!"".equals(mblno) && !"null".equals(mblno) && null != mblno) {
                    new ShopsStateApi(true, context, false);
                    resultData.setType(0);
                } else {
                    Intent intent = new Intent(context, ActivityBoundPhoneNumber.class);
                    context.startActivity(intent);
                    resultData.setType(0);
                }
            }
        } else if (url_command.startsWith("weixin") || url_command.startsWith("wechat")) {
            try {
                Intent intent = new Intent();
                // Targets the WeChat launcher activity by component. If the app is not installed,
                // startActivity throws and a toast asks the user to install it.
                intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI"));
                intent.setAction(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                resultData.setType(0);
            } catch (Exception e) {
                ((BaseActivity) context).showToast("请安装微信！");
                e.printStackTrace();
            }
        } else if (url_command.startsWith("copy")) {
            String tempCopy[] = url_command.split("=");
            ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The text after = is URL-decoded before copying, so copy=a%20b puts "a b" on the
            // clipboard.
            tempCopy[1] = Uri.decode(tempCopy[1]);
            ClipData myData = ClipData.newPlainText("text", tempCopy[1]);
            myClipboard.setPrimaryClip(myData);
            ((BaseActivity) context).showToast("已粘贴到剪贴板");
            resultData.setType(0);
        } else if (url_command.startsWith("login")) {
            // The go value is returned only for a logged-in user, and it is returned even when the
            // phone-binding screen is opened as well.
            String temp[] = url_command.split("go=");
            if (ActivityUserInfo.checkLogin(context)) {
                String mblno = PreferencesSaver.getStringAttr(context, "last_login_mblno");
                if ("".equals(mblno) || "null".equals(mblno) || null == mblno) {
                    Intent intent = new Intent(context, ActivityBoundPhoneNumber.class);
                    context.startActivity(intent);
                }
                resultData.setType(1);
                resultData.setGo(temp[1]);
            }
        } else if (url_command.startsWith("share/button?")) {
            // Expects photo, text and url in that order: share/button?photo=p.png&text=hi&url=u
            // gives photo p.png, text hi and url u.
            String temp1[] = url_command.split("photo=");
            temp1 = temp1[1].split("&text=");
            String photo = temp1[0];
            temp1 = temp1[1].split("&url=");
            String text = temp1[0];
            String url = temp1[1];
            resultData.setType(2);
            resultData.setPhoto(photo);
            resultData.setText(text);
            resultData.setUrl(url);
        } else if (url_command.startsWith("share?")) {
            // Parsed the same way as share/button, but reported as type 3.
            String temp1[] = url_command.split("photo=");
            temp1 = temp1[1].split("&text=");
            String photo = temp1[0];
            temp1 = temp1[1].split("&url=");
            String text = temp1[0];
            String url = temp1[1];

            resultData.setType(3);
            resultData.setPhoto(photo);
            resultData.setText(text);
            resultData.setUrl(url);
        } else if (url_command.startsWith("video/play?")) {
            // video/play?url=v.mp4 gives v.mp4 as the video url.
            String temp[] = url_command.split("url=");
            resultData.setVideo_url(temp[1]);
            resultData.setType(4);
        } else if (url_command.startsWith("shop?")) {

            // shop?shop_id=5 opens the store detail for 5; the id must parse as an integer.
            String temp[] = url_command.split("shop_id=");
            String shop_id = temp[1];
            Intent intent = new Intent(context, ActivityStoreDetail2.class);
            intent.putExtra("shop_id", Integer.valueOf(shop_id));
            context.startActivity(intent);
            resultData.setType(0);
        } else {
            // Any other command is left to the caller as type 5.
            resultData.setType(5);
        }
        return resultData;
    }


    /**
     * Posts product_id to /orders/form/v2. Only success leads anywhere: it builds a Price from the
     * reply data and opens the order screen. Failure and timeout do nothing, so a failed order
     * command opens nothing.
     */
    public void getOrderData(String product_id) {
        final ApiRequest api = new ApiRequest("/orders/form/v2");
        api.addParam("product_id", product_id);
        api.post(new ApiRequestDelegate() {

            @Override
            public void success(ApiRequest request, ApiResponse response) {


                JSONObject data = response.getObjectData().getNativeObject();
                price = new Price();
                price.setId(data.optString("product_id"));
                price.setName(data.optString("name"));
                price.setPrice(data.optString("price"));
                price.setUnit(data.optString("unit"));
                setPrice(price);
                setType_id(data.optString("type_id"));
                startOrderSubmit(orderContext);
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {

            }

            @Override
            public void timeout(ApiRequest request) {

            }
        });
    }

    /**
     * Sends the Price as a Serializable under product_type, and type_id as a string, both inside a
     * Bundle attached as the extra named bundle.
     */
    private void startOrderSubmit(Context context) {
        Intent intent = new Intent(context, ActivityOrderSubmit.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("product_type", getPrice());
        bundle.putString("type_id", getType_id());
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

}
