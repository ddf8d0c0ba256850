/*
 * Describes one HTTP request and runs it asynchronously. Callers set the URL, text and byte
 * parameters, timeout and a Delegate, then call get() or post(), which record the method and pass
 * this object to a new RequestTask on the shared thread pool. In the background the task builds
 * the HTTP call and reads the body as a bitmap for image content types or as UTF-8 text otherwise.
 * On the UI thread it then reports to the delegate through onComplete with a Response or through
 * onFail.
 */
package cn.seldevan.app.util.http.client;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import cn.seldevan.app.util.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

/**
 * HTTP请求类
 *
 */
public class Request {

	/** 表示GET请求类型 */
	public final static int METHOD_GET = 1;
	/** 表示POST请求类型 */
	public final static int METHOD_POST = 2;
	/** 表示请求缓存一天 */
	public final static int CACHE_DAY = 60 * 60 * 24;
	/** 表示请求缓存一周 */
	public final static int CACHE_WEEK = CACHE_DAY * 7;
	/** 表示请求缓存一月 */
	public final static int CACHE_MONTH = CACHE_DAY * 30;
	/** 表示请求缓存一年 */
	public final static int CACHE_YEAR = CACHE_DAY * 365;
	
	private String _url;
	private Delegate _delegate;
	private String _tag;
	private List<BasicNameValuePair> _params;
	private List<DataParam> _dataParams;
	private int _timeout;
	/**
	 * Cache lifetime in seconds, set by cache(); 0 means no caching.
	 */
	private int _life;
	/**
	 * Stays 0 until get() or post() sets it; the task treats any value other than METHOD_GET as
	 * POST.
	 */
	private int _method;

	public Request(String url) {
		_params = new ArrayList<BasicNameValuePair>();
		_dataParams = new ArrayList<DataParam>();
		_timeout = 0;
		_life = 0;
		this._url = url;
	}
	
	/**
	 * 获取HTTP请求的URL
	 * @return
	 */
	public String getUrl() {
		return _url;
	}
	
	/**
	 * 设置HTTP请求的URL
	 * @param url
	 */
	public void setUrl(String url) {
		this._url = url;
	}

	/**
	 * 为这个请求对象设置一个标识，用于区分不同的请求，默认是null。
	 * @param tag
	 */
	public void setTag(String tag) {
		_tag = tag;
	}

	/**
	 * 获取设置给这个请求对象的标识。
	 * @return
	 */
	public String getTag() {
		return _tag;
	}

	/** 设置HTTP请求对象的委托对象 */
	public void setDelegate(Delegate delegate) {
		_delegate = delegate;
	}

	/**
	 * 获取这个请求对象的委托对象。
	 * @return
	 */
	public Delegate getDelegate() {
		return _delegate;
	}

	/**
	 * 添加一个string类型的HTTP请求参数
	 * 
	 * @param name	请求参数名称
	 * @param value	请求参数值
	 */
	public void addParam(String name, String value) {
		_params.add(new BasicNameValuePair(name, value));
	}

	/**
	 * 添加一个int类型的HTTP请求参数
	 * 
	 * @param name	请求参数名称
	 * @param value	请求参数值
	 */
	public void addParam(String name, int value) {
		_params.add(new BasicNameValuePair(name, String.valueOf(value)));
	}

	/**
	 * 添加一个float类型的HTTP请求参数
	 * 
	 * @param name	请求参数名称
	 * @param value	请求参数值
	 */
	public void addParam(String name, float value) {
		_params.add(new BasicNameValuePair(name, String.valueOf(value)));
	}
	
	/**
	 * 添加一个double类型的HTTP请求参数
	 * 
	 * @param name
	 * @param value
	 */
	public void addParam(String name, double value) {
		_params.add(new BasicNameValuePair(name, String.valueOf(value)));
	}
	
	/**
	 * 添加一个字节类型的HTTP请求参数，一般用于上传文件
	 * 
	 * @param name		请求参数名称
	 * @param mimeType	数据的MIME类型
	 * @param filename	文件名
	 * @param data		请求参数值
	 */
	public void addParam(String name, String mimeType, String filename, byte[] data) {
		// Byte parameters are kept apart from text parameters and go only into POST multipart
		// bodies.
		_dataParams.add(new DataParam(name, new ByteArrayBody(data, mimeType, filename)));
	}
	
	/**
	 * 设置一个string类型的HTTP请求参数
	 * 
	 * @param name	请求参数名称
	 * @param value	请求参数值
	 */
	public void setParam(String name, String value) {
		// Stepping i back after each removal rechecks the element shifted into slot i: removing
		// "a" from [a, a, b] checks index 0 twice and leaves [b] before the new pair is appended.
		for (int i = 0; i < _params.size(); i++) {
			if (_params.get(i).getName().equals(name)) {
				_params.remove(i);
				i--;
			}
		}
		addParam(name, value);
	}
	
	/**
	 * 设置一个float类型的HTTP请求参数
	 * 
	 * @param name	请求参数名称
	 * @param value	请求参数值
	 */
	public void setParam(String name, float value) {
		for (int i = 0; i < _params.size(); i++) {
			if (_params.get(i).getName().equals(name)) {
				_params.remove(i);
				i--;
			}
		}
		addParam(name, value);
	}
	
	/**
	 * 设置一个int类型的HTTP请求参数
	 * 
	 * @param name	请求参数名称
	 * @param value	请求参数值
	 */
	public void setParam(String name, int value) {//移除所有同名变量
		for (int i = 0; i < _params.size(); i++) {
			if (_params.get(i).getName().equals(name)) {
				_params.remove(i);
				i--;
			}
		}
		addParam(name, value);
	}

	/**
	 * 设置一个double类型的HTTP请求参数
	 * 
	 * @param name	请求参数名称
	 * @param value	请求参数值
	 */
	public void setParam(String name, double value) {// 移除所有同名变量
		for (int i = 0; i < _params.size(); i++) {
			if (_params.get(i).getName().equals(name)) {
				_params.remove(i);
				i--;
			}
		}
		addParam(name, value);
	}	
	
	/**
	 * 获取该HTTP请求包含的HTTP参数集合，参见addParam和setParam函数。
	 */
	public List<BasicNameValuePair> getParams() {
		return _params;
	}
	
	public List<DataParam> getDataParams() {
		return _dataParams;
	}

	/**
	 * 设置HTTP请求超时的秒数，默认是0，表示不设置超时
	 * @param timeout
	 */
	public void setTimeout(int timeout) {
		this._timeout = timeout;
	}

	/**
	 * 获取HTTP请求超时的秒数，默认是0，表示不设置超时
	 * @return
	 */
	public int getTimeout() {
		return _timeout;
	}

	/**
	 * 对应HTTP请求的返回内容使用缓存，缓存的生命周期（秒）由life进行指定，不使用缓存则不要调用这个函数，等同于将life设置为0。
	 * @param life
	 */
	public void cache(int life) {
		_life = life;
	}

	/**
	 * 获取当前HTTP请求的返回内容的缓存生命周期，默认是0，即不使用缓存。
	 * @return
	 */
	public int getCacheLife() {
		return _life;
	}

	/**
	 * 返回具体请求方法
	 * 
	 * @return
	 */
	public int getMethod() {
		return _method;
	}

	/**
	 * 发起一个HTTP GET请求，请注意在调用该函数前使用setDelegate()函数设置异步请求完成事件的处理对象
	 */
	@TargetApi(11)
	public void get() {
		// The method must be set before the task starts because doInBackground reads getMethod to
		// choose GET or POST; each call starts a separate task, so calling it twice sends two
		// requests.
		_method = METHOD_GET;
		RequestTask task = new RequestTask();
		// The shared thread pool lets several requests run in parallel instead of queueing on the
		// serial default executor.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
	}

	/**
	 * 发起一个HTTP POST请求，请注意在调用该函数前使用setDelegate()函数设置异步请求完成事件的处理对象
	 */
	@TargetApi(11)
	public void post() {
		_method = METHOD_POST;
		RequestTask task = new RequestTask();
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
	}

	@TargetApi(3)
	private class RequestTask extends AsyncTask<Request, Integer, Integer> {
		private final static int RESULT_FAILURE = 0;	// 请求失败
		private final static int RESULT_SUCCESS = 1;	// 请求成功
		/**
		 * Both fields are written in doInBackground and read in onPostExecute, which AsyncTask
		 * runs on the UI thread after the background work ends.
		 */
		private Request _request;
		private Response _response;

		@Override
		protected Integer doInBackground(Request... requests) {
			if (requests.length == 0) {
				return RESULT_FAILURE;
			}
			_request = requests[0];
			HttpClient httpClient = null;
			HttpGet httpGet = null;
			HttpPost httpPost = null;
			httpClient = new DefaultHttpClient();
			int timeout = _request.getTimeout();
			if (timeout > 0) {
				// Seconds become milliseconds for both the connect and socket timeouts, so 15
				// gives 15000 ms; zero or less leaves the client's defaults.
				HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 1000 * timeout);
				HttpConnectionParams.setSoTimeout(httpClient.getParams(), 1000 * timeout);
			}
			try {
				// A URL the request constructors reject throws here and ends in onFail.
				if (_request.getMethod() == METHOD_GET) {
					httpGet = new HttpGet(_request.getUrl());
				} else {
					httpPost = new HttpPost(_request.getUrl());
				}
			} catch (Exception e) {
				Logger.e(e);
				return RESULT_FAILURE;
			}

			// Only POST gets a body, a browser-compatible multipart form of all text and byte
			// parameters; GET sends the URL as given, so parameters added to a GET request are not
			// sent.
			if (httpPost != null) {
				try {
					MultipartEntity params = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
					for (BasicNameValuePair param : _request.getParams()) {
						String value = param.getValue();
						// Text parameters with null values are skipped rather than sent as empty
						// parts.
						if (value != null)
							params.addPart(param.getName(), new StringBody(value, Charset.forName("UTF-8")));
					}
					for (DataParam param : _request.getDataParams()) {
						ByteArrayBody body = param.getBody();
						if (body != null)
							params.addPart(param.getName(), body);
					}
					httpPost.setEntity(params);
				} catch (UnsupportedEncodingException e) {
					Logger.e(e);
					return RESULT_FAILURE;
				}
			}
			try {
				HttpResponse httpResponse = null;
				if (httpGet != null) {
					httpResponse = httpClient.execute(httpGet);
				} else {
					httpResponse = httpClient.execute(httpPost);
				}
				HttpEntity entity = httpResponse.getEntity();
				Header contentEncoding = entity.getContentEncoding();

				// using gzip
				InputStream in = entity.getContent();
				// The body is unzipped only when the Content-Encoding header is exactly "gzip".
				if (contentEncoding != null && contentEncoding.getValue().equals("gzip")) {
					in = new GZIPInputStream(in);
				}

				// images are decoded to a bitmap, everything else is read as a string
				String contentType = entity.getContentType() != null ? entity.getContentType().getValue() : null;
				// Any type starting with "image/", such as "image/png", is decoded as a bitmap; a
				// missing Content-Type is read as text.
				if (contentType != null && contentType.startsWith("image/")) {
					final BitmapFactory.Options options = new BitmapFactory.Options();
					options.inDither = false;
					options.inPurgeable = true;
					options.inInputShareable = true;
					options.inTempStorage = new byte[32 * 1024];
					// RGB_565 stores 2 bytes per pixel with no alpha, half the memory of
					// ARGB_8888.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					try {
						Bitmap bmp = BitmapFactory.decodeStream(in, null, options);
						// A null bitmap or an out-of-memory error leaves _response null while the
						// task still returns success, so onComplete then receives a null response.
						if (bmp != null) {
							_response = new Response();
							_response.setStatusCode(httpResponse.getStatusLine().getStatusCode());
							_response.setResponseBitmap(bmp);
						}
					} catch (OutOfMemoryError e) {
						Logger.e(e.toString());
					}
					in.close();
				} else {
					try {
						BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
						StringBuilder stringBuilder = new StringBuilder("");
						String line = "";
						// Every line gets the platform separator appended, so the text ends with a
						// separator even when the body did not.
						String NL = System.getProperty("line.separator");

						while ((line = reader.readLine()) != null) {
							stringBuilder.append(line + NL);
						}
						in.close();

						_response = new Response();
						_response.setStatusCode(httpResponse.getStatusLine().getStatusCode());
						_response.setResponseString(stringBuilder.toString());
					} catch (IOException e) {
						Logger.e(e);
					}
				}
			} catch (Exception e) {
				Logger.e(e);
				return RESULT_FAILURE;
			} finally {
				// The client is created for each request, so shutting down its connection manager
				// here releases its connections after success or failure.
				httpClient.getConnectionManager().shutdown();
			}
			
			return RESULT_SUCCESS;
		}

		@Override
		protected void onPostExecute(Integer result) {
			Delegate delegate = _request.getDelegate();
			if (delegate != null) {
				// Failure with no response goes to onFail, and every other outcome goes to
				// onComplete, including a null response after a successful run; with no delegate
				// the result is dropped.
				if (result == RESULT_FAILURE && _response == null) {
					delegate.onFail(_request);
				} else {
					delegate.onComplete(_request, _response);
				}
			}
		}
		
	}
	
	/**
	 * Both callbacks are invoked from onPostExecute, so they run on the UI thread.
	 */
	public static interface Delegate {
		/**
		 * 处理网络请求完成事件
		 * @param	request			原始发起的请求对象
		 * @param	response		完成请求后获得的响应数据对象
		 */
		public abstract void onComplete(Request request, Response response);
		
		/**
		 * 处理网络请求失败事件
		 * @param	request			原始发起的请求对象
		 */
		public abstract void onFail(Request request);
		
	}
	
	/**
	 * Pairs a form field name with the byte body built in addParam, for use in the POST multipart
	 * form.
	 */
	private class DataParam {
		private String _name;
		private ByteArrayBody _body;
		
		public DataParam(String name, ByteArrayBody body) {
			_name = name;
			_body = body;
		}
		
		public String getName() {
			return _name;
		}
		
		public ByteArrayBody getBody() {
			return _body;
		}
	}
}
