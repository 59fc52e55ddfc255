/*
 * Sends GET and form POST requests through one shared OkHttp client and hands the results to
 * listener interfaces. Both kinds of request go through enqueue, which stores successful GET
 * bodies by URL and falls back to them on network failure. postSuccess and postError deliver
 * results through Util.getHandler. downLoad streams a response body into a file and reports
 * progress in percent.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.DBDetailBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HTTP requests over OkHttp; every callback runs on the main thread.
 */
public class DataRequestUtil {
	private static DataRequestUtil instance;
	private final OkHttpClient client = new OkHttpClient();
	private final Context mContext;

	public interface SuccessResponseListener {
		void successResponse(String response);
	}

	public interface ErrorResponseListener {
		void errorResponse(String error);
	}

	public interface FileResponseListener {
		void successResponse(File file);
	}

	public interface ProgressResponseListener {
		void progressResponse(int progress);
	}

	private DataRequestUtil(Context context) {
		// The application context is kept, so the singleton holds no activity; the first caller's
		// context is the one used.
		mContext = context.getApplicationContext();
	}

	/**
	 * synchronized, so two threads cannot create separate instances.
	 */
	public static synchronized DataRequestUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DataRequestUtil(context);
		}
		return instance;
	}

	/**
	 * GETs url. A good answer is kept (DBDetailBean under the URL); when the server cannot be
	 * reached, the kept answer is given instead, if there is one.
	 */
	public void request(String url, SuccessResponseListener success, ErrorResponseListener error) {
		enqueue(new Request.Builder().url(url).build(), url, success, error);
	}

	public void post(String url, SuccessResponseListener success, ErrorResponseListener error, Map<String, String> params) {
		FormBody.Builder body = new FormBody.Builder();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
			}
		}
		// The cache key is null, so POST answers are never stored or replayed.
		enqueue(new Request.Builder().url(url).post(body.build()).build(), null, success, error);
	}

	private void enqueue(Request request, final String cacheKey, final SuccessResponseListener success, final ErrorResponseListener error) {
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Only network failures reach here; for a GET, a stored answer is delivered as a
				// success, and the caller cannot tell it from a fresh one.
				DBDetailBean cached = cacheKey == null ? null : (DBDetailBean) Util.find(Util.getFinalDb(), DBDetailBean.class, cacheKey);
				if (cached != null) {
					postSuccess(success, cached.getData());
				} else {
					postError(error, e.getMessage());
				}
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read before the status check so that an error answer's text can be
				// passed to the error listener.
				String body = response.body().string();
				if (!response.isSuccessful()) {
					postError(error, body);
					return;
				}
				// Non-2xx answers returned above, so only successful bodies are stored; the full
				// URL, query included, is the key.
				if (cacheKey != null) {
					Util.save(Util.getFinalDb(), DBDetailBean.class, body, cacheKey);
				}
				postSuccess(success, body);
			}
		});
	}

	private void postSuccess(final SuccessResponseListener success, final String body) {
		Util.getHandler(mContext).post(new Runnable() {
			public void run() {
				// A null listener means the caller ignores that outcome.
				if (success != null) {
					success.successResponse(body);
				}
			}
		});
	}

	private void postError(final ErrorResponseListener error, final String message) {
		Util.getHandler(mContext).post(new Runnable() {
			public void run() {
				if (error != null) {
					error.errorResponse(message);
				}
			}
		});
	}

	/**
	 * Downloads url into dir/name, telling progress in percent.
	 */
	public void downLoad(String url, final String dir, final String name, final FileResponseListener fileListener, final ErrorResponseListener error, final ProgressResponseListener progress) {
		client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				postError(error, e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						throw new IOException("HTTP " + response.code());
					}
					// Creates dir if needed; if the file still cannot be written, FileOutputStream
					// throws and the error listener is told.
					new File(dir).mkdirs();
					final File file = new File(dir, name);
					// contentLength is -1 when the server sends no length, and progress then stays
					// at 0.
					long total = response.body().contentLength();
					InputStream in = response.body().byteStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					long done = 0;
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						done += n;
						// For example, 8192 of 32768 bytes done gives 25.
						final int percent = total > 0 ? (int) (done * 100 / total) : 0;
						if (progress != null) {
							// One progress runnable is posted for each chunk read.
							Util.getHandler(mContext).post(new Runnable() {
								public void run() {
									progress.progressResponse(percent);
								}
							});
						}
					}
					out.close();
					in.close();
					Util.getHandler(mContext).post(new Runnable() {
						public void run() {
							if (fileListener != null) {
								fileListener.successResponse(file);
							}
						}
					});
				} catch (IOException e) {
					// A non-2xx status arrives here as "HTTP <code>".
					postError(error, e.getMessage());
				}
			}
		});
	}
}
