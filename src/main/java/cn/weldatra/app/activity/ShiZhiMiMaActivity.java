/*
 * Lets a user choose a password, checks the two entries, and sends a registration request for the
 * phone number kept in RegisterActivity.phoneNumber. A click on pass_ok runs ifPassWord, which
 * validates locally. It then passes the text through Utils.getMD5Str to getShezhimima. That builds
 * the JSON request and hands it with a TransactionHandler to getService().doGeneral. When the
 * reply's resCode is "0000", the handler stores the returned user in Yonghuzhongxin, marks
 * Yonghuzhongxin and ActivityUserInfo as logged in, and closes the screen.
 */
package cn.weldatra.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.weldatra.app.R;
import cn.weldatra.app.activity.mine.RegisterActivity;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.app.TransactionHandler;
import cn.weldatra.app.bitmapcache.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class ShiZhiMiMaActivity extends BaseActivity {
    private Context mContext;
    public static String HOST_URL_OFFICIAL;
    @InjectView(R.id.et2)
    public EditText mPassWord_et2;
    @InjectView(R.id.et2)
    public EditText mPassWord_et1;
    @InjectView(R.id.sure)
    public Button  pass_ok;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCaipiaoService = ((LotteryApplication) getApplication())
                .getCaipiaoService();
        setContentView(R.layout.shezhimima_activity);
        setCenterTitle("设置新手机号");
        setTitleLeftButtonVisibility(true);
        setTitleViewBackground(R.drawable.toggle_on);
        // Must follow setContentView so the layout's views exist to bind, and must precede the
        // listener below, since pass_ok is null until bound.
        ButterKnife.inject(this);
        pass_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ifPassWord();
            }
        });

    }


    // 是否成功设置密码
    public void ifPassWord(){
        // Checks run in order: empty first, then more than 12 characters, then equality with the
        // second entry. Only the first entry's length is tested. For example, "abc" and "abd" pass
        // both length checks and then get the mismatch toast.
        String passWord1 = mPassWord_et1.getText().toString();
        String passWord2 = mPassWord_et2.getText().toString();
        if (passWord1.length() == 0){
            Toast.makeText(this,"请输入密码！",Toast.LENGTH_SHORT).show();
        }else if (passWord1.length() > 12){
            Toast.makeText(this,"密码不得超过12个字符",Toast.LENGTH_SHORT).show();
        }else {
            if (passWord1.equals(passWord2)&& passWord1!=null){
                // The request receives the getMD5Str result, not the typed text.
                getShezhimima(Utils.getMD5Str(passWord1));
            }else {
                Toast.makeText(this,"两次密码不一致，请重新输入",Toast.LENGTH_LONG).show();
            }
        }
    }

    private void getShezhimima(String password) {
        showProgressDialog();
        TransactionHandler mHandler = new TransactionHandler() {
            @Override
            public void handleError(int errCode, int arg1, int arg2, Object obj) {
                dismissProgressDialog();
            }

            @Override
            public void handleMessage(int msgCode, int arg1, int arg2,
                                      Object obj) {
                System.out.println("设置密码:" + obj);
                dismissProgressDialog();
                try {
                    // obj is taken to be the response body as a String. A reply without "result",
                    // "resCode" or "message" ends in the JSONException branch, with no toast.
                    JSONObject jsonObj = new JSONObject((String) obj);
                    JSONObject result = jsonObj.getJSONObject("result");
                    String resCode = result.getString("resCode");
                    String message = result.getString("message");
                    // The server's message is shown for failure codes as well as for "0000".
                    Toast.makeText(ShiZhiMiMaActivity.this,message,Toast.LENGTH_SHORT).show();
                    if ("0000".equals(resCode)) {
                        JSONObject resourceInfo = jsonObj
                                .getJSONObject("resourceInfo");
                        String UserId = resourceInfo.getString("userId");
                        String Account = resourceInfo.getString("userName");
                        // The balance is the fixed string "0.00". It is not read from the
                        // response.
                        String AccountMoney = "0.00";
                        Yonghuzhongxin.userIdTouzhu = UserId;
                        Yonghuzhongxin.setUserInfo(Account, AccountMoney,
                                "", "");
                        // Both login flags are set before finish so that screens opened afterwards
                        // see the user as logged in.
                        Yonghuzhongxin.setLogin(true);
                        ActivityUserInfo.setLogin(true);
                        finish();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        // The same business code is sent inside commandInfo and as doGeneral's routing argument.
        String busiCode = "101001";
        try {
            showProgressDialog();
            // Request shape:
            // {"protocol":"1.0.0","protocolType":"request","commandInfo":{"regType":"2","password":hash,"account":phone,"busiCode":"101001"}}.
            JSONObject commandInfo = new JSONObject();
            commandInfo.put("regType", "2");
            commandInfo.put("password", password);
            commandInfo.put("account",  RegisterActivity.phoneNumber);
            commandInfo.put("busiCode", busiCode);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("protocol", "1.0.0");
            jsonObject.put("protocolType", "request");
            jsonObject.put("commandInfo", commandInfo);
            getService().doGeneral(mHandler, busiCode, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



}
