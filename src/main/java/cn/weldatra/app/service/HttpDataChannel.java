/*
 * Connects the transaction engine to the HTTP engine. Each outgoing request is linked to its
 * transaction in two maps, and engine callbacks use the request id to find and notify that
 * transaction. A successful body is gunzipped when the response says gzip, and a login cookie is
 * saved. The body is then given to the engine as a NotifyTransaction. Errors are mapped to the
 * channel's 601–604 codes and sent through notifyError. Every map change happens under the lock on
 * mTransactionMap, and each callback or cancel removes both entries. So a transaction is notified
 * at most once, and a cancelled request's late callback is dropped.
 */
package cn.weldatra.app.service;

import cn.weldatra.app.app.LotteryApplication;

import com.zentarex.common.http.HttpCallBack;
import com.zentarex.common.http.HttpEngine;
import com.zentarex.common.http.HttpRequest;
import com.zentarex.common.pal.IHttp;
import com.zentarex.common.pal.internal.PalLog;
import com.zentarex.common.pal.internal.PalPlatform;
import com.zentarex.common.task.DataChannel;
import com.zentarex.common.task.NotifyTransaction;
import com.zentarex.common.task.Transaction;
import com.zentarex.common.task.TransactionEngine;

import java.io.InputStream;
import java.util.Hashtable;

public class HttpDataChannel extends DataChannel implements HttpCallBack {
	/**
	 * Request id (Integer) to transaction id (Short).
	 */
	Hashtable mTransactionMap = new Hashtable();
	/**
	 * Transaction id (Short) to its HttpRequest, used by cancelRequest.
	 */
	Hashtable mRequestMap = new Hashtable();

	HttpEngine mHttpEngine;

	public HttpDataChannel(TransactionEngine transactionEngine,
			HttpEngine httpEngine) {
		super(transactionEngine);
		mHttpEngine = httpEngine;
	}

	@Override
	public void sendRequest(Object request, Transaction t) {
		// Any request that is not an HttpRequest fails its transaction at once and is never sent.
		if (request instanceof HttpRequest) {
			sendRequest((HttpRequest) request, t);
		} else {
			t.onTransactException(new IllegalArgumentException());
		}
	}

	/**
	 * 发送请求
	 * 
	 * @param request
	 * @param t
	 */
	public void sendRequest(HttpRequest request, Transaction t) {
		// Both maps are filled before the engine gets the request, so a fast callback always finds
		// its entry.
		synchronized (mTransactionMap) {
			Short tId = new Short(t.getId());
			Integer iId = new Integer(request.getRequestID());

			mTransactionMap.put(iId, tId);
			mRequestMap.put(tId, request);
			request.setHttpCallBack(this);
			mHttpEngine.addRequest(request);
		}
	}

	public void onError(int requestId, int errCode, byte[] resp, IHttp http) {
		// An error body is gunzipped like a normal response so the transaction gets readable data.
		if (resp != null && http != null) {
			try {
				String encoding = http.getHeaderField("Content-Encoding");
				if (encoding != null && encoding.equals("gzip")) {
					resp = PalPlatform.gzipDecompress(resp);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Treats a failed decompression as a read error and drops the body.
				errCode = 603;
				resp = null;
			}
		}
		// Map HTTP engine error codes to data channel error codes
		switch (errCode) {
		case HttpEngine.ERR_CONNECT:
			errCode = 602;
			break;
		case HttpEngine.ERR_READ:
			errCode = 603;
			break;
		case HttpEngine.ERR_STATUS:
			errCode = 601;
			break;
		default:
			errCode = 604;
		}
		synchronized (mTransactionMap) {
			// Removing the entry means a second callback for the same request finds nothing and
			// notifies no one.
			Short tid = (Short) mTransactionMap.remove(new Integer(requestId));
			if (tid != null) {
				mRequestMap.remove(tid);
				mTransactionEngine.notifyError(tid, errCode, resp);
			}
		}
	}

	public void onReceived(int requestId, byte[] responseContent, IHttp http) {
		try {
			String encoding;
			encoding = http.getHeaderField("Content-Encoding");
			String cookie = http.getHeaderField("Set-Cookie");
			// Logs only whether a cookie came back, never its value.
			PalLog.d("cookie", cookie == null ? "null" : "<redacted>");
			PalLog.d(responseContent.length + "====encoding before", encoding);
			if (encoding != null && encoding.equals("gzip")) {
				PalLog.d("encoding.equalsgzip)", encoding);
				long time1 = System.currentTimeMillis();
				// gzip解压这个很耗时
				responseContent = PalPlatform.gzipDecompress(responseContent);
				long time2 = System.currentTimeMillis() - time1;
				PalLog.d(responseContent.length + "===eeee=encoding before",
						encoding + "  耗时" + time2);
			}
			// A Set-Cookie containing ZCLOGIN is kept on the application as the login session.
			if (cookie != null && cookie.contains("ZCLOGIN")) {
				LotteryApplication.getInstance().setCookie(cookie);
			}
		} catch (Exception e) {
			// Any failure while reading headers or decompressing goes to the error path, so the
			// transaction still ends.
			onError(requestId, 603, null, http);
			e.printStackTrace();
			return;
		}
		synchronized (mTransactionMap) {
			Integer iId = new Integer(requestId);
			// If the request was cancelled, its entry is gone and the response is dropped.
			if (mTransactionMap.containsKey(iId)) {
				Short tid = (Short) mTransactionMap.remove(iId);
				mRequestMap.remove(tid);
				NotifyTransaction notify = new NotifyTransaction(
						mTransactionEngine, tid, responseContent);
				// The body is delivered as a new transaction on the engine, not on this callback
				// thread.
				mTransactionEngine.beginTransaction(notify);
			}
		}
	}

	public void onReceived(int requestId, InputStream responseContent,
			long length, IHttp http) {
		// Streamed responses are not handled
	}

	public void cancelRequest(Transaction t) {
		synchronized (mTransactionMap) {
			Short Id = new Short(t.getId());
			if (mRequestMap.containsKey(Id)) {
				// Removes both mappings and cancels the request, so no success or error is sent
				// for it later.
				HttpRequest request = (HttpRequest) mRequestMap.remove(Id);

				request.doCancel();

				mTransactionMap.remove(new Integer(request.getRequestID()));
			}
		}
	}

	/**
	 * Shuts the HTTP engine once; later calls do nothing because the field is cleared.
	 */
	public void close() {
		if (mHttpEngine != null) {
			mHttpEngine.shutdown();

			mHttpEngine = null;
		}
	}
}
