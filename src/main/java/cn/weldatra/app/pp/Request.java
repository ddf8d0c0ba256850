/*
 * Signed HTTP request sent to host + "/@api/" + api, with pp_app and pp_user set from the start
 * and pp_sum added at post time. The delegate wrapper sorts outcomes into three cases: success
 * (code 200), fail (other codes) and error (transport failure).
 */
package cn.weldatra.app.pp;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class Request extends cn.seldevan.app.util.http.client.Request {
    /**
     * Static, so the last user given to setUser becomes the pp_user default for every Request
     * built afterwards.
     */
    private static String _lastUserId = "";

    public Request(String api) {
        super(Api.sharedApi().host() + "/@api/" + api);
        setParam("pp_app", Api.sharedApi().appId());
        if (_lastUserId != null) {
            setParam("pp_user", _lastUserId);
        }
    }

    public void setUser(String user) {
        _lastUserId = user;
        setParam("pp_user", user);
    }

    @Override
    public void post() {
        // The sum is computed last so that it covers every parameter set before post.
        setParam("pp_sum", _sum());
        super.post();
    }

    public void setRequestDelegate(final Delegate delegate) {
        super.setDelegate(new cn.seldevan.app.util.http.client.Request.Delegate() {
            @Override
            public void onComplete(cn.seldevan.app.util.http.client.Request request, cn.seldevan.app.util.http.client.Response resp) {
                Response rsp = new Response(resp);
                if (rsp.success()) {
                    delegate.onSuccess(rsp);
                } else {
                    delegate.onFail(rsp);
                }
            }

            @Override
            public void onFail(cn.seldevan.app.util.http.client.Request request) {
                cn.seldevan.app.util.http.client.Response response = new cn.seldevan.app.util.http.client.Response();
                delegate.onError(new Response(response));
            }
        });
    }

    /**
     * Any existing pp_sum is left out of the hash. If a name appears twice, the map keeps the
     * later value.
     */
    private String _sum() {
        Map<String, Object> map = new HashMap<>();
        for (BasicNameValuePair pair : getParams()) {
            if (!pair.getName().equals("pp_sum")) {
                map.put(pair.getName(), pair.getValue());
            }
        }

        return Api.sharedApi().sum(map);
    }

    public interface Delegate {
        void onSuccess(Response resp);

        void onFail(Response resp);

        void onError(Response resp);
    }
}
