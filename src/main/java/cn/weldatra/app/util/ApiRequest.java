/*
 * Wraps the base HTTP Request for the app's API. The constructor prefixes the path with the
 * service base URL and adds the common pp_ parameters. post() and get() first try a cache file
 * under the document path keyed by an MD5 of URL and parameters. post(delegate) and get(delegate)
 * install a wrapper that parses the body into an ApiResponse and routes it by code to success,
 * failure or timeout. post(delegate) also writes fresh replies to the cache. inspect gives a log
 * map with the token masked.
 */
package cn.weldatra.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import cn.weldatra.app.activity.ActivityUserInfo;
import cn.weldatra.app.app.LotteryApplication;
import cn.weldatra.app.service.CaipiaoProtocal;
import cn.seldevan.app.util.date.Date;
import cn.seldevan.app.util.http.client.Request;
import cn.seldevan.app.util.http.client.Response;
import cn.seldevan.app.util.log.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.http.message.BasicNameValuePair;

public class ApiRequest extends Request
{
    /**
     * True only while _checkCache replays a cached body through the delegate; the post(delegate)
     * wrapper reads it to avoid rewriting the cache file with the text just read from it.
     */
    private boolean _fromCache = false;

    public ApiRequest(String path)
    {
        super(CaipiaoProtocal.url_yilanzhifu + path);

        // A null or empty token adds no pp_token parameter.
        if (ActivityUserInfo.token != null && ActivityUserInfo.token.length() > 0)
        {
        	setParam("pp_token", ActivityUserInfo.token);
        }
        
        // Each parameter below is added only when its value is non-null (the city also non-empty),
        // except pp_client, which is always android. A NameNotFoundException skips the rest of the
        // block, so the later parameters are then left out.
        try {
			LotteryApplication app = LotteryApplication.getInstance();
			//app版本
			String codeName = app.getPackageManager().getPackageInfo(app.getPackageName(),0).versionName;
			//渠道
			String channel = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
			if(codeName!=null){
				setParam("pp_version", codeName);
			}
			if(channel!=null){
				setParam("pp_channel", channel);
			}
			setParam("pp_client", "android");
			String cityId = cn.weldatra.app.app.Constants.address_id;
			if(cityId!=null && cityId.length()>0){
				setParam("pp_city",cityId);
			}
			TelephonyManager tManager = (TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE); 
			String uuid = tManager.getDeviceId();
			if(uuid!=null){
				setParam("pp_uuid",uuid);
			}
        	
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}	 
    }

    /**
     * full_url is the URL plus each parameter as name=value&, URL-encoded, with pp_token shown as
     * [hidden]. For example, params x=1 and y=b c end the URL as x=1&y=b+c once the trailing & is
     * cut. If a value cannot be encoded, that parameter is dropped.
     */
    public Map<String, String> inspect()
    {
        Map<String, String> result = new HashMap<String, String>();

        StringBuilder url = new StringBuilder();
        url.append(getUrl());

        if (getParams().size() > 0)
        {
            url.append("?");

            for (BasicNameValuePair pair: getParams()) {
                try {
                    // the token is masked so it does not end up in logs
                    String value = "pp_token".equals(pair.getName()) ? "[hidden]" : pair.getValue();
                    url.append(pair.getName() + "=" + URLEncoder.encode(value, "utf-8") + "&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        String urlString = url.toString();

        if (urlString.endsWith("&"))
        {
            urlString = urlString.substring(0, urlString.length() - 1);
        }

        result.put("full_url", urlString);
        result.put("timeout", getTimeout() + " seconds");
        result.put("cache life", getCacheLife() + " seconds");

        if (getTag() == null)
        {
            result.put("tag", "[empty]");
        }
        else
        {
            result.put("tag", getTag());
        }

        if (ActivityUserInfo.token != null && ActivityUserInfo.token.length() > 0)
        {
            result.put("pp_token", "[hidden]");
        }

        return result;
    }

    /**
     * The key is the MD5 of the URL, a ?, and every unencoded name=value& pair in parameter order,
     * written as 32 lowercase hex digits. The same parameters in another order, or a change of
     * token, city or device id, give a different key. If MD5 is unavailable, the raw joined string
     * is returned instead.
     */
    public String getUniqueKey()
    {
        StringBuilder uniqueKey = new StringBuilder();

        uniqueKey.append(getUrl());
        uniqueKey.append("?");

        for (BasicNameValuePair pair: getParams())
        {
            uniqueKey.append(pair.getName() + "=" + pair.getValue() + "&");
        }

        String uniqueHash = null;

        try
        {
            MessageDigest digest = MessageDigest.getInstance("MD5");

            digest.update(uniqueKey.toString().getBytes());

            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF maps a negative byte to 0 to 255, and the loop pads it to two
                // digits, so byte 0x0A becomes 0a rather than a.
                String h = Integer.toHexString(0xFF & messageDigest[i]);

                while (h.length() < 2) h = "0" + h;

                hexString.append(h);
            }

            uniqueHash = hexString.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();

            uniqueHash = uniqueKey.toString();
        }

        return uniqueHash;
    }

    private boolean _checkCache()
    {
        // A life of zero or less disables reading. Otherwise the file counts as fresh while its
        // age in milliseconds is under life times 1000; for example, a life of 60 accepts a file
        // written 59 seconds ago.
        int life = getCacheLife();

        if (life > 0)
        {
            String uniqueKey = getUniqueKey();

            File cacheFile = new File(App.defaultApp().getDocumentPath("/Cache/Data/" + uniqueKey + ".data"));

            if (cacheFile.exists())
            {
                long now = System.currentTimeMillis();

                if (now - cacheFile.lastModified() < life * 1000L)
                {
                    try {
                        String contents = FileUtils.readFileToString(cacheFile);

                        // Only the cached text is set on the Response, and onComplete runs at once
                        // on the calling thread; the finally clears the flag even if the delegate
                        // throws.
                        Delegate delegate = getDelegate();

                        if (delegate != null)
                        {
                            Response response = new Response();
                            response.setResponseString(contents);

                            Logger.e("load from cache");

                            // The cached text goes through the same delegate as a network
                            // response. With post(delegate), the cache file is left untouched.
                            _fromCache = true;
                            try {
                                getDelegate().onComplete(this, response);
                            } finally {
                                _fromCache = false;
                            }
                        }

                        // Once the file is read this returns true, even with no delegate set, so
                        // post() or get() skips the network request; a read failure falls through
                        // to false and the request goes out.
                        return true;
                    } catch (IOException e) {
                        Logger.e(e);
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void post()
    {
        if (!_checkCache())
        {
            super.post();
        }
    }

    @Override
    public void get()
    {
        if (!_checkCache())
        {
            super.get();
        }
    }

    /**
     * The wrapper is installed before post() runs, so a fresh cache hit also passes through it and
     * reaches success, failure or timeout just as a network reply does.
     */
    public void post(final ApiRequestDelegate delegate)
    {
        if (delegate != null)
        {
            setDelegate(new Delegate() {
                @Override
                public void onComplete(Request request, Response response)
                {
                    int life = getCacheLife();

                    if (life > 0 && !_fromCache)
                    {
                        String cacheDirectory = App.defaultApp().getDocumentPath("/Cache/Data/");

                        File cacheDirectoryFile = new File(cacheDirectory);

                        if (!cacheDirectoryFile.exists()) {
                            // create cache directory if need
                            if (!cacheDirectoryFile.mkdirs())
                            {
                                // create cache directory fail

                                Logger.e("Failed to create cache directory '" + cacheDirectory + "'");

                                // The cache write below then fails and is logged; the callbacks
                                // below still run.
                            }
                        }

                        // The name repeats getUniqueKey() so _checkCache finds the same path
                        // later; a null or empty body is not written and so is never served from
                        // cache.
                        File cacheFile = new File(cacheDirectory + getUniqueKey() + ".data");

                        String responseString = response != null ? response.getResponseString() : null;

                        if (responseString != null && responseString.length() > 0)
                        {
                            try {
                                FileWriter writer = new FileWriter(cacheFile);
                                writer.write(responseString);
                                writer.close();
                            } catch (IOException e) {
                                Logger.e(e);
                            }
                        }
                    }

                    if (response != null)
                    {
                        // A code of 0, which ApiResponse keeps when the body has no {, goes to
                        // timeout; 200 goes to success; any other code, such as 404, goes to
                        // failure with the parsed message.
                        ApiResponse apiResponse = new ApiResponse(response.getResponseString());

                        if (apiResponse.getCode() == 0)
                        {
                            // server timeout
                            delegate.timeout(ApiRequest.this);
                        }
                        else if (apiResponse.getCode() == 200)
                        {
                            // success
                            delegate.success(ApiRequest.this, apiResponse);
                        }
                        else
                        {
                            // failure
                            delegate.failure(ApiRequest.this, apiResponse);
                        }
                    }
                    else
                    {
                        // network error
                        delegate.timeout(ApiRequest.this);
                    }
                }

                @Override
                public void onFail(Request request)
                {
                    // A transport failure is reported as timeout as well, so callers cannot tell
                    // it from a code 0 reply.
                    delegate.timeout(ApiRequest.this);
                }
            });
        }

        post();
    }

    /**
     * Unlike post(delegate), this wrapper never writes the cache, so get() can reuse only a file
     * left by a post with the same key within its life.
     */
    public void get(final ApiRequestDelegate delegate)
    {
        if (delegate != null)
        {
            setDelegate(new Delegate() {
                @Override
                public void onComplete(Request request, Response response) {
                    
                    ApiResponse apiResponse = new ApiResponse(response.getResponseString());

                    if (apiResponse.getCode() == 0)
                    {
                        // server timeout
                        delegate.timeout(ApiRequest.this);
                    }
                    else if (apiResponse.getCode() == 200)
                    {
                        // success
                        delegate.success(ApiRequest.this, apiResponse);
                    }
                    else
                    {
                        // failure
                        delegate.failure(ApiRequest.this, apiResponse);
                    }
                }

                @Override
                public void onFail(Request request)
                {
                    delegate.timeout(ApiRequest.this);
                }
            });
        }

        get();
    }
}
