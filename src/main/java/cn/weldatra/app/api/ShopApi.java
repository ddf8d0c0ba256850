package cn.weldatra.app.api;

import android.util.Log;

import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import org.json.JSONArray;

/**
 * 服务者api
 */
public class ShopApi {


    /**
     * Posts shop_id, page and size to /service/shoplist. The callback only fires on success.
     * Failure and timeout are just logged, so the caller hears nothing then.
     */
    public static void findShopList(int shop_id, int pageNum, int pageAmount, final FindShopListResult result) {
        ApiRequest api = new ApiRequest("/service/shoplist");
        api.setParam("shop_id", shop_id);
        api.setParam("page", pageNum);
        api.setParam("size", pageAmount);
        api.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                // setXxx runs before the body is read, so it carries no list data and fires even
                // if the read below throws.
                result.setXxx();
                Log.e("success", "服务者服务列表:" + response.getResponseString());
                JSONArray array = response.getObjectData().getArray("list").getNativeObject();
                for (int i = 0; i < array.length(); i++) {

                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.e("failure", "服务者服务列表:" + response.getResponseString());
            }

            @Override
            public void timeout(ApiRequest request) {
                Log.e("timeout", "please connect to networking");

            }
        });
    }

    public interface FindShopListResult {
        void setXxx();
    }


}
