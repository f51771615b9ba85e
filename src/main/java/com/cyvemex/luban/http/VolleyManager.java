/*
 * Keeps one process-wide Volley queue and builds requests on it: signed GET/POST calls whose JSON
 * replies go to an HttpResponseListener, image loads into views, and multipart uploads. Each
 * request passes through addToRequestQueue, which records it in a tag map before queueing it.
 * cancelWithTag cancels requests and drops their map entries, and a finished-listener registered
 * when the queue is built removes done requests. The queue and ImageLoader are created lazily.
 * Image loads consult mBitmapCache, which only cacheBitmap fills.
 */
package com.cyvemex.luban.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.cyvemex.luban.cache.BitmapLruCache;
import com.cyvemex.luban.base.APIConstant;
import com.cyvemex.luban.base.BaseApplication;
import com.cyvemex.luban.mvp.view2.HttpResponseListener;
import com.cyvemex.luban.utils.AppUtils;
import com.cyvemex.luban.utils.Logger;
import com.cyvemex.luban.utils.NativeHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyManager {
	public static final String TAG = "VolleyManager";
	ImageLoader imageLoader;// 图片异步加载
	private RequestQueue mRequestQueue;
	/**
	 * Holds the first request added under each tag; later requests with that tag are queued but
	 * not recorded. All access is under this object's monitor.
	 */
	private HashMap<String, Request> mRequestTagMap = new HashMap<String, Request>();
	// bitmap cache
	private BitmapLruCache mBitmapCache;

	/** 获取图片异步加载器 */
	private ImageLoader getImageLoader() {
		if (imageLoader == null) {
			// This loader has its own cache, so images fetched through it are not seen by
			// getCachedBitmap.
			imageLoader = new ImageLoader(getRequestQueue(),
					new BitmapLruCache());
		}
		return imageLoader;
	}

	/** 异步加载图片回调接口 */
	public interface LoadImageSuccessCallBack {
		/** 加载成功回调 */
		void loadImageSuccess(Bitmap bitmap);
	}

	/**
	 * Holder idiom: the JVM creates the instance once, on the first getInstance call, with no
	 * explicit locking.
	 */
	private static class VolleyManagerHolder {
		private static final VolleyManager instance = new VolleyManager();
	}

	private VolleyManager() {
		mBitmapCache = new BitmapLruCache();
	}

	public static VolleyManager getInstance() {
		return VolleyManagerHolder.instance;
	}

	/**
	 * add tag to request map
	 * 
	 * @param tag
	 * @param request
	 */
	public synchronized void addRequestWithTag(String tag, Request request) {
		// An existing entry is kept, so a repeated tag does not replace its first request.
		if (mRequestTagMap.get(tag) == null) {
			mRequestTagMap.put(tag, request);
			Logger.d(TAG, "add tag=[%s]", tag);
		}
	}

	/**
	 * Adds the specified request to the global queue, if tag is specified then
	 * it is used else Default TAG is used.
	 * 
	 * @param req
	 * @param tag
	 */
	public <T> void addToRequestQueue(Request<T> req, String tag) {
		// set the default tag if tag is empty
		req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);

		// Recording before queueing means a request that finishes at once is already in the map
		// when the finished-listener tries to remove it.
		addRequestWithTag(tag, req);
		getRequestQueue().add(req);
	}
	
    public void cacheBitmap(String key, Bitmap bitmap) {
        mBitmapCache.putBitmap(key, bitmap);
    }

	/**
	 * cancel request with request tag, just use to tag
	 * 
	 * @param tag
	 *            request tag
	 */
	public synchronized void cancelWithTag(String tag) {
		// Map keys are matched by substring, and the requests tagged with each matching key are
		// cancelled. A null tag throws in contains.
		if (mRequestTagMap.entrySet() != null) {
			Iterator<Map.Entry<String, Request>> iterator = mRequestTagMap
					.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, Request> en = iterator.next();
				if (en != null && !TextUtils.isEmpty(en.getKey())
						&& en.getKey().contains(tag)) {
					Logger.d(TAG, "match=[%s]，remove tag=[%s]", tag, en.getKey());

					// cancelAll with the key cancels every queued request carrying that exact tag,
					// including ones the map never recorded. Removing through the iterator avoids
					// ConcurrentModificationException during the loop.
					getRequestQueue().cancelAll(en.getKey());
					iterator.remove();
				}
			}
		}
	}

	public Bitmap getCachedBitmap(String url) {
		// An empty or null url returns null without a cache lookup.
		return !TextUtils.isEmpty(url) ? mBitmapCache.getBitmap(url) : null;
	}

	/** 网络请求(含图片) */
	public void getNetWorkData(int method, String path,
			HttpResponseListener listener) {
		// path is both the queue tag and the url given to the listener, and no parameters are
		// sent.
		getNetWorkData(method, path, path, null, null, listener);
	}

	/** 网络请求(含图片) */
	public void getNetWorkData(int method, final String tag,
			final String path, final HashMap<String, String> queryParams, // get请求参数
			final HashMap<String, String> bodyParams, // post请求参数
			final HttpResponseListener listener) {
		// 获取请求头部
		final HashMap<String, String> mHeaderMap = AppUtils.getHeaderMap();
		// 已加密的params
		final String finalUrl;
		// GET signs queryParams and appends them to the url; POST signs bodyParams and sends them
		// through getParams. For example, a GET of "/user/info" becomes base url + "/user/info?" +
		// the signed query string.
		HashMap<String, String> signedParams = null;
		if (method == Request.Method.GET) {
			signedParams = NativeHelper.getInstance().generateSignParams(
					queryParams, mHeaderMap);
			finalUrl = APIConstant.getBaseUrl() + path + "?"
					+ AppUtils.toQueryString(signedParams);
			Logger.d("[%s] url=[%s]", "GET", finalUrl);
		} else if (method == Request.Method.POST) {
			signedParams = NativeHelper.getInstance().generateSignParams(
					bodyParams, mHeaderMap);
			finalUrl = APIConstant.getBaseUrl() + path;
			Logger.d("[%s] url=[%s]", "POST", finalUrl);
		} else {
			// Any other method gets an empty url and no signed parameters.
			finalUrl = "";
		}
		final HashMap<String, String> finalSignedParams = signedParams;

		StringRequest request = new StringRequest(method,
				finalUrl, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A reply that is not JSON reaches the listener as an error.
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							if (listener != null) {
								// The listener is tagged with path, while the queue uses tag.
								listener.onSuccessResponse(jsonObject, path);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							if (listener != null) {
								listener.onErrorResponse(VolleyErrorHelper.getMessage(new ParseError(e)), path);
							}
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Logger.d("volley error1=[%s]", VolleyErrorHelper.getMessage(error));
						if (listener != null) {
							listener.onErrorResponse(VolleyErrorHelper.getMessage(error), path);
						}
						// Logging the raw error body is best effort and runs after the listener
						// has already been told; a NullPointerException here is printed and
						// dropped.
						try {
							if (error != null && error.networkResponse != null
									&& error.networkResponse.data != null) {
								byte[] htmlBodyBytes = error.networkResponse.data;
								Logger.d("volley error2=[%s]", error.toString());
								Logger.d("volley error3=[%s]", error.getMessage());
								if (htmlBodyBytes != null)
									Logger.d("volley error4=[%s]", new String(
											htmlBodyBytes));
							}
						} catch (NullPointerException e) {
							e.printStackTrace();
						}
					}
				}) {
			// 以post方式进行传参,如不需要可以不复写该方法
			@Override
			protected Map<String, String> getParams()
					throws com.android.volley.AuthFailureError {
				// Only POST sends the signed map as a form body; for GET the parameters are
				// already in the url.
				if (method == Request.Method.POST) {
					return finalSignedParams;
				} else {
					return super.getParams();
				}
			}

			// 给请求添加请求头,如不需要可以不复写该方法
			@Override
			public Map<String, String> getHeaders()
					throws com.android.volley.AuthFailureError {
				// Sends as request headers the same header map that was passed to
				// generateSignParams.
				return mHeaderMap;
			}
		};
		// 超时设置
		request.setRetryPolicy(new DefaultRetryPolicy(5000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// 将请求加入到请求队列中
		addToRequestQueue(request, tag);
	}

	/** 网络请求(含图片) */
	public void getNetWorkData(int method, String path,
			HashMap<String, String> params, HttpResponseListener listener) {
		// With a method other than GET or POST neither branch runs, so no request is made.
		if (method == Request.Method.GET) {
			getNetWorkData(method, path, path, params, null, listener);
		} else if (method == Request.Method.POST) {
			getNetWorkData(method, path, path, null, params, listener);
		}
		
	}

	/** 网络请求(含图片) */
	public void getNetWorkData(int method, String path,
			HashMap<String, String> queryParams,
			HashMap<String, String> bodyParams, HttpResponseListener listener) {
		getNetWorkData(method, path, path, queryParams, bodyParams, listener);
	}

	/** 网络请求(文本、图片) */
	public RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			// Built on the application instance rather than a view's context, so the queue lives
			// as long as the process.
			mRequestQueue = Volley.newRequestQueue(BaseApplication
					.getInstance());
			// A request leaves the tag map once it is done, answered or cancelled.
			mRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
				@Override
				public void onRequestFinished(Request<Object> request) {
					synchronized (VolleyManager.this) {
						// values().remove drops the first entry whose value equals the request;
						// the lock matches the synchronized methods that use the map.
						mRequestTagMap.values().remove(request);
					}
				}
			});
		}

		return mRequestQueue;
	}

	/** 使用ImageLoader进行异步加载图片 */
	public void requestByImageLoader(ImageView view, String url,
			int resDefaultImg, int resErrorImg) {
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(view,
				resDefaultImg, resErrorImg);
		// Goes through getImageLoader's separate cache, so mBitmapCache is neither read nor filled
		// here.
		getImageLoader().get(url, listener);
	}

	/** 使用ImageRequest进行异步加载图片 */
	public void requestByImageRequest(final Context context, final View view,
			final String url) {
		requestByImageRequest(context, view, url, false);
	}

	/** 使用ImageRequest进行异步加载图片 */
	public void requestByImageRequest(final Context context, final View imageView,
			final String url, final boolean isCache) {
		// The size limits are read from the view when the request is built. A view that has not
		// been laid out gives 0 by 0, which ImageRequest treats as no downscaling. This overload
		// never checks the cache first.
		ImageRequest mImageRequest = new ImageRequest(
				url, new Response.Listener<Bitmap>() {

					@Override
					public void onResponse(Bitmap bitmap) {
						if (bitmap != null) {
							if (isCache) {
								cacheBitmap(url, bitmap);
							}
							if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
								imageView.setBackgroundDrawable (new BitmapDrawable (context.getResources(), bitmap));
							} else {
								imageView.setBackgroundDrawable(new BitmapDrawable(
										context.getResources(), bitmap));
							}
						}
					}
				}, imageView.getWidth(), imageView.getHeight(),
				Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		// The url doubles as the tag, so cancelWithTag with any part of the url cancels the load.
		addToRequestQueue(mImageRequest, url);
	}

	/** 使用ImageRequest进行异步加载图片 */
	public void requestByImageRequest(final ImageView view, final String url) {
		// Caches the fetched bitmap and sets it on the view, since there is no callback.
		requestByImageRequest(view, url, true, null);
	}

	/** 使用ImageRequest进行异步加载图片 */
	public void requestByImageRequest(final ImageView imageView,
			final String url, final int defaultImg, final int errorImg,
			final LoadImageSuccessCallBack callBack) {
		ImageRequest mImageRequest = new ImageRequest(url,
				new Response.Listener<Bitmap>() {

					@Override
					public void onResponse(Bitmap bitmap) {
						if (bitmap != null) {
							cacheBitmap(url, bitmap);
							imageView.setImageBitmap(bitmap);
							callBack.loadImageSuccess(bitmap);
						}
					}
				}, imageView.getWidth(), imageView.getHeight(),
				Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On failure the view shows errorImg in place of the default image.
						imageView.setImageResource(errorImg);
					}
				});
		// The default image shows first; a cache hit then replaces it and is handed to callBack,
		// as a loaded image is.
		imageView.setImageResource(defaultImg);
		if (getCachedBitmap(url) != null) {
			imageView.setImageBitmap(getCachedBitmap(url));
			callBack.loadImageSuccess(getCachedBitmap(url));
		} else {
			addToRequestQueue(mImageRequest, url);
		}
	}

	/** 使用ImageRequest进行异步加载图片 */
	public void requestByImageRequest(final ImageView view, final String url,
			final LoadImageSuccessCallBack callBack) {
		requestByImageRequest(view, url, true, callBack);
	}

	/** 使用ImageRequest进行异步加载图片 */
	public void requestByImageRequest(final ImageView view, final String url,
			final boolean isCache) {
		requestByImageRequest(view, url, isCache, null);
	}

	/** 使用ImageRequest进行异步加载图片 */
	public void requestByImageRequest(final ImageView imageView,
			final String url, final boolean isCache,
			final LoadImageSuccessCallBack callBack) {
		// A hit is delivered at once, to callBack if given and otherwise to the view, never both;
		// a fetched bitmap follows the same rule.
		Bitmap bitmap = getCachedBitmap(url);
		if (bitmap != null) {

			if (callBack != null) {
				callBack.loadImageSuccess(bitmap);
			} else {
				imageView.setImageBitmap(bitmap);
			}
			Logger.d("cache hit=[%s]", url);
		} else {
			try {
				ImageRequest mImageRequest = new ImageRequest(
						url, new Response.Listener<Bitmap>() {
	
							@Override
							public void onResponse(Bitmap bitmap) {
								if (bitmap != null) {
									if (isCache) {
										cacheBitmap(url, bitmap);
									}
									if (callBack != null) {
										callBack.loadImageSuccess(bitmap);
									} else {
										imageView.setImageBitmap(bitmap);
									}
								}
							}
						}, imageView.getWidth(), imageView.getHeight(),
						Bitmap.Config.RGB_565, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});
				// Tagged by url like the other image loads.
				addToRequestQueue(mImageRequest, url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}

	/** 使用NetworkImageView进行异步加载图片 */
	public void requestByNetworkImg(NetworkImageView view, String url,
			int resDefaultImg, int resErrorImg) {
		view.setDefaultImageResId(resDefaultImg);
		view.setErrorImageResId(resErrorImg);
		// Uses the shared ImageLoader, whose own cache serves repeated urls.
		view.setImageUrl(url, getImageLoader());
	}

	/** 上传文件 */
	public void uploadFileToServer(final String url,
			Map<String, String[]> files,
			final HashMap<String, String> params,
			final HttpResponseListener listener) {
		Response.Listener<JSONObject> success = new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// An upload reply is passed on as parsed JSON, with the url as the listener's tag.
				listener.onSuccessResponse(response, url);
			}
		};
		Response.ErrorListener error = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onErrorResponse(VolleyErrorHelper.getMessage(error), url);
				if (error != null) {
					try {
						// A missing networkResponse throws NullPointerException here; the catch
						// prints it after the listener has already been notified.
						if (error.networkResponse.data != null) {
							byte[] htmlBodyBytes = error.networkResponse.data;
							Logger.d("volley error2=[%s]", error.toString());
							Logger.d("volley error3=[%s]", error.getMessage());
							if (htmlBodyBytes != null)
								Logger.d("volley error4=[%s]", new String(
										htmlBodyBytes));
						}

					} catch (NullPointerException e) {
						e.printStackTrace();
					}

				}
			}
		};
		addToRequestQueue(new MultipartFileRequest(url, files,
				success, error) {
			@Override
			protected Map<String, String> getParams() {
				// Form fields come from params, while the files map is handed to
				// MultipartFileRequest's constructor.
				return params;
			}
		}, url);

	}
}
