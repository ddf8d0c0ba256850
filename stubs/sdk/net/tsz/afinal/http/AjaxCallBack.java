/*
 * Stand-in for net.tsz.afinal.http.AjaxCallBack of the afinal library (not served): the callbacks
 * of a FinalHttp request, called on the main thread. onLoading(total, current) comes at most once
 * a second while loading; total is -1 when the server gives no length.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
