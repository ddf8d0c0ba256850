/*
 * Fetches one page of a shop's service list and reports the outcome through a callback the caller
 * supplies. findShopList builds and posts the request. The anonymous delegate maps the three
 * outcomes of post onto the two methods of FindShopListResult, so the caller gets only a success
 * signal or a failure signal.
 */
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
     * Posts shop_id, page and size to /service/shoplist. setXxx fires on success; failure and
     * timeout are logged and reported through failure().
     */
    public static void findShopList(int shop_id, int pageNum, int pageAmount, final FindShopListResult result) {
        ApiRequest api = new ApiRequest("/service/shoplist");
        api.setParam("shop_id", shop_id);
        api.setParam("page", pageNum);
        api.setParam("size", pageAmount);
        api.post(new ApiRequestDelegate() {
            @Override
            public void success(ApiRequest request, ApiResponse response) {
                result.setXxx();
                Log.e("success", "服务者服务列表:" + response.getResponseString());
                JSONArray array = response.getObjectData().getArray("list").getNativeObject();
                for (int i = 0; i < array.length(); i++) {

                }
            }

            @Override
            public void failure(ApiRequest request, ApiResponse response) {
                Log.e("failure", "服务者服务列表:" + response.getResponseString());
                result.failure();
            }

            @Override
            public void timeout(ApiRequest request) {
                Log.e("timeout", "please connect to networking");
                result.failure();

            }
        });
    }

    /**
     * Neither method carries data, and timeout and failure both arrive as failure(), so a caller
     * can't tell those two apart.
     */
    public interface FindShopListResult {
        void setXxx();

        void failure();
    }


}
