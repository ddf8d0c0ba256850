/*
 * Fetches the user's shop-application state from /shops/state, keeps it in this object's fields,
 * and can open the screen that matches it. Each constructor starts the request at once, so the
 * fields hold their defaults until the asynchronous success callback fills them. On a reply with
 * code 200, getShopsProgress copies is_shop, the shop's type_id and the application's state,
 * progress and type, and also publishes progress to two static fields elsewhere. It then calls
 * toShopProgress when isJump is set. An optional customDelegate gets failure and timeout as they
 * come, and gets success only after a code-200 reply has been handled.
 */
package cn.weldatra.app.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.weldatra.app.activity.ActivityOrganizationAptitude;
import cn.weldatra.app.activity.ActivityOrganizationInfoApprove;
import cn.weldatra.app.activity.ActivityPersonIden;
import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.activity.BaseActivity;
import cn.weldatra.app.activity.mine.ActivityStoreManage;
import cn.weldatra.app.activity.mine.ActivityUserDataManager;
import cn.weldatra.app.activity.recharge.ActivitySetUpShop;
import cn.weldatra.app.base.BaseInfo;
import cn.weldatra.app.util.ApiRequest;
import cn.weldatra.app.util.ApiRequestDelegate;
import cn.weldatra.app.util.ApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取正在处理中的申请信息
 */
public class ShopsStateApi {

    /**
     * Per toShopProgress's doc, 1 is applying, 2 rejected and 3 approved; toShopProgress treats 0
     * like 1.
     */
    private int application_state;
    private boolean is_shop;
    private int type;
    /**
     * Starts as an empty string rather than null, so the equals checks in toShopProgress never run
     * on null; optString also gives an empty string when the key is missing.
     */
    private String progress = "";
    /**
     * Taken from data.shop.type_id in the reply; this class reads it only through its getter.
     */
    private int type_id;

    public int getApplication_state() {
        return application_state;
    }

    public void setApplication_state(int state) {
        this.application_state = state;
    }

    public boolean is_shop() {
        return is_shop;
    }

    public void setIs_shop(boolean is_shop) {
        this.is_shop = is_shop;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    /**
     * Construction alone sends the request, with no extra delegate, so callers just write new
     * ShopsStateApi(...) and keep no reference.
     */
    public ShopsStateApi(boolean isJump, final Context context, boolean isFromStore) {
        getShopsProgress(isJump, context, isFromStore, null);
    }

    public ShopsStateApi(boolean isJump, final Context context, boolean isFromStore, final ApiRequestDelegate customDelegate) {
        getShopsProgress(isJump, context, isFromStore, customDelegate);
    }

    /**
     * When isJump is true, context must be a BaseActivity, because its progress dialog is
     * dismissed through it once the reply comes, whether or not a screen is opened.
     */
    public void getShopsProgress(final boolean isJump, final Context context, final boolean isFromStore, final ApiRequestDelegate customDelegate) {
        ApiRequest api = new ApiRequest("/shops/state");
        api.post(new ApiRequestDelegate() {
                     @Override
                     public void success(ApiRequest request, ApiResponse response) {
                         // The dialog is closed before parsing, so it goes away even when the body
                         // fails to parse or the code is not 200.
                         if (isJump) {
                             ((BaseActivity) context).dismissProgressDialog();
                         }
                         // A JSONException, for example when the body isn't JSON or data is
                         // missing, is printed and ends the handler, and customDelegate then gets
                         // no call.
                         try {
                             JSONObject JSON = new JSONObject(response.getResponseString()); // 基本Json对象
                             Log.e("request", request.inspect().toString());
                             String code_str = JSON.optString("code");
                             // Any code other than 200 ends the handler quietly: no fields change
                             // and customDelegate is not called.
                             if (code_str.equals("200")) {
                                 JSONObject data = JSON.getJSONObject("data");
                                 setIs_shop(data.optBoolean("is_shop"));
                                 JSONObject shop = data.optJSONObject("shop");
                                 int type_id = shop.optInt("type_id");
                                 setType_id(type_id);
                                 JSONObject application = data.optJSONObject("application");
                                 // When application is absent, JSON null or empty, the state,
                                 // progress and type fields keep their earlier values and no
                                 // screen opens.
                                 if (application != null && !application.equals("null") && application.length() != 0) {
                                     setApplication_state(application.optInt("state"));
                                     String progress = application.optString("progress");
                                     setProgress(progress);
                                     // Progress is also copied to two static fields that are read
                                     // outside this class.
                                     ActivityUserInfo.applicationProgress = progress;
                                     BaseInfo.application_progress = progress;
                                     setType(application.optInt("type"));
                                     // Navigation needs an application object. With isJump set but
                                     // no application in the reply, only the dialog is dismissed.
                                     if (isJump) {
                                         toShopProgress(context, getType(), getApplication_state(), getProgress(), isFromStore);
                                     }
                                 }
                                 // customDelegate runs after the fields are set, so it can read
                                 // them through the getters.
                                 if (null != customDelegate) {
                                     customDelegate.success(request, response);
                                 }
                             }
                         } catch (JSONException e) {
                             e.printStackTrace();
                         }
                     }

                     @Override
                     public void failure(ApiRequest request, ApiResponse response) {
                         // Failure and timeout also close the dialog when isJump is set, then only
                         // forward to customDelegate; no fields change.
                         if (isJump) {
                             ((BaseActivity) context).dismissProgressDialog();
                         }
                         if (null != customDelegate) {
                             customDelegate.failure(request, response);
                         }
                     }

                     @Override
                     public void timeout(ApiRequest request) {
                         if (isJump) {
                             ((BaseActivity) context).dismissProgressDialog();
                         }
                         if (null != customDelegate) {
                             customDelegate.timeout(request);
                         }
                     }
                 }
        );
    }

    /**
     * @param context
     * @param type      1-企业  2-个人
     * @param state     1-申请中 2-被驳回 3-通过
     * @param progress  none-无   identify-審覈  info-資料  finish-完成   rejected - 拒绝
     * @param isFromStore 是否来自店铺管理中心
     * @Description: 根据不同的角色状态跳转到相应的页面
     */
    public void toShopProgress(Context context, int type, int state, String progress, boolean isFromStore) {
        ((BaseActivity) context).dismissProgressDialog();
        // Starts as an empty Intent; each branch below replaces it with a target screen before the
        // guarded launch.
        Intent intent = new Intent();
        // is_shop comes from the last successful reply. When it is false, the final else opens
        // ActivitySetUpShop whatever the state, type or progress.
        if (is_shop()) {
            // Within the applying states, type 1 takes the enterprise flow, type 2 the personal
            // flow, and any other type opens ActivitySetUpShop.
            if (state == 1 || state == 0) {//申请中（0+1）
                if (type == 1) {
                    // Enterprise steps: none opens shop setup, identify the aptitude screen, info
                    // the info-approval screen, and finish opens store management.
                    if (progress.equals("none")) {
                        intent = new Intent(context, ActivitySetUpShop.class);
                    } else if (progress.equals("identify")) {
                        intent = new Intent(context, ActivityOrganizationAptitude.class);
                    } else if (progress.equals("info")) {
                        intent = new Intent(context, ActivityOrganizationInfoApprove.class);
                        // Only the enterprise info step carries an extra; the personal info step
                        // below opens ActivityUserDataManager without one.
                        intent.putExtra("key_org_info_apporve", ActivityOrganizationAptitude.KEY_NEXT_APPROVE);
                    } else if (progress.equals("finish")) {
                        // isFromStore keeps store management from being opened again when the user
                        // is already coming from it.
                        if (!isFromStore) {
                            intent = new Intent(context, ActivityStoreManage.class);
                        }
                    }
                    // Launch errors are caught and printed, so a screen that can't start doesn't
                    // crash the reply handler.
                    if (intent != null) {
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (type == 2) {
                    // Personal steps: none opens shop setup, identify the person-identification
                    // screen, info user data management, and finish or rejected opens store
                    // management.
                    if (progress.equals("none")) {
                        intent = new Intent(context, ActivitySetUpShop.class);
                    } else if (progress.equals("identify")) {
                        intent = new Intent(context, ActivityPersonIden.class);
                    } else if (progress.equals("info")) {
                        intent = new Intent(context, ActivityUserDataManager.class);
                    } else if (progress.equals("finish")) {
                        if (!isFromStore) {
                            intent = new Intent(context, ActivityStoreManage.class);
                        }
                    } else if (progress.equals("rejected")) {
                        if (!isFromStore) {
                            intent = new Intent(context, ActivityStoreManage.class);
                        }

                    }
                    if (intent != null) {
                        // As in the type 1 branch, the launch is wrapped in a try.
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // This launch, and the one for non-shops at the end, is not wrapped in a try,
                    // unlike the others.
                    Intent intent2 = new Intent(context, ActivitySetUpShop.class);
                    context.startActivity(intent2);
                }

            } else if (state == 2) {//被驳回
                // A rejected application leads anywhere only when progress is also rejected; with
                // any other progress, state 2 opens nothing.
                if (progress.equals("rejected")) {
                    {
                        if (!isFromStore) {
                            intent = new Intent(context, ActivityStoreManage.class);
                        }
                        if (intent != null) {
                            try {
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else if (state == 3) {//申请通过
                // Approved (state 3) ignores type and progress. States outside 0 to 3 match no
                // branch and open nothing.
                if (!isFromStore) {
                    intent = new Intent(context, ActivityStoreManage.class);
                }
                if (intent != null) {
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {//是否服务者（false）
            Intent intent2 = new Intent(context, ActivitySetUpShop.class);
            context.startActivity(intent2);
        }
    }
}
