/*
 * Tells the server that a shop application is complete by posting a request with no parameters to
 * /shops/apply/finish. finishRequest returns before the reply arrives, and the delegate leaves
 * success, failure and timeout empty, so callers learn nothing of the outcome.
 */
package cn.weldatra.app.api;

import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

/**
 * 提交服务者店铺申请完成
 */
public class ShopApplyFinish {


    public static void finishRequest() {
        final ApiRequest api = new ApiRequest("/shops/apply/finish");
        api.post(new ApiRequestDelegate() {
                     @Override
                     public void success(ApiRequest request, ApiResponse response) {
                     }

                     @Override
                     public void failure(ApiRequest request, ApiResponse response) {

                     }
                     @Override
                     public void timeout(ApiRequest request) {
                     }
                 }
        );
    }


}
