// Stand-in for the vendor SDK's API base: sends each call as an HTTP request, off the main thread, to the
// base URL in the system property "microblog.api" and answers the RequestListener.
package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class WeiboAPI {
	public enum FEATURE { ALL }
	public enum AUTHOR_FILTER { ALL }
	public enum SRC_FILTER { ALL }
	public enum TYPE_FILTER { ALL }
	public enum COMMENTS_TYPE { NONE, CUR_STATUSES, ORIGAL_STATUSES, BOTH }
	public enum FRIEND_TYPE { ATTENTIONS, FELLOWS }
	public enum RANGE { ATTENTIONS, ATTENTION_TAGS, ALL }

	protected Oauth2AccessToken mAccessToken;

	public WeiboAPI(Oauth2AccessToken accessToken) {
		mAccessToken = accessToken;
	}

	protected void request(String path, Map<String, String> params, String httpMethod, RequestListener listener) {
		request(path, params, null, httpMethod, listener);
	}

	/** Parameters from name/value pairs: booleans as 1/0, enums as their ordinal, null values left out. */
	static Map<String, String> params(Object... pairs) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			Object v = pairs[i + 1];
			if (v instanceof Boolean) {
				v = (Boolean) v ? 1 : 0;
			} else if (v instanceof Enum) {
				v = ((Enum<?>) v).ordinal();
			}
			if (v != null) {
				p.put((String) pairs[i], String.valueOf(v));
			}
		}
		return p;
	}

	/** pic: a local file sent as the multipart part "pic", or null for a plain request. */
	void request(final String path, Map<String, String> params, final String pic, final String httpMethod,
			final RequestListener listener) {
		final Map<String, String> p = new LinkedHashMap<String, String>(params);
		if (mAccessToken != null) {
			p.put("access_token", mAccessToken.getToken());
		}
		new Thread() {
			@Override
			public void run() {
				int code;
				String body;
				try {
					StringBuilder query = new StringBuilder();
					for (Map.Entry<String, String> e : p.entrySet()) {
						query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
								.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
					}
					boolean get = "GET".equals(httpMethod);
					// Calls go to the base URL in the system property, by default a plain-HTTP
					// server on this machine, not to the public Weibo API over HTTPS that the SDK
					// calls.
					String url = System.getProperty("microblog.api", "http://127.0.0.1:8090/2/") + path;
					LogUtil.d("WeiboAPI", httpMethod + " " + url);
					HttpURLConnection conn = (HttpURLConnection) new URL(get ? url + "?" + query : url).openConnection();
					conn.setRequestMethod(httpMethod);
					if (!get) {
						conn.setDoOutput(true);
						String boundary = "----" + System.nanoTime();
						conn.setRequestProperty("Content-Type", pic == null
								? "application/x-www-form-urlencoded; charset=UTF-8"
								: "multipart/form-data; boundary=" + boundary);
						OutputStream out = conn.getOutputStream();
						if (pic == null) {
							out.write(query.toString().getBytes("UTF-8"));
						} else {
							for (Map.Entry<String, String> e : p.entrySet()) {
								out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
										+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
							}
							File file = new File(pic);
							out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\""
									+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
							out.write(Files.readAllBytes(file.toPath()));
							out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
						}
						out.close();
					}
					code = conn.getResponseCode();
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buf = new byte[8192];
					for (int n; in != null && (n = in.read(buf)) > 0;) {
						bytes.write(buf, 0, n);
					}
					body = bytes.toString("UTF-8");
					conn.disconnect();
				} catch (IOException e) {
					listener.onIOException(e);
					return;
				}
				if (code / 100 == 2) {
					listener.onComplete(body);
				} else {
					listener.onError(new WeiboException(body));
				}
			}
		}.start();
	}
}
