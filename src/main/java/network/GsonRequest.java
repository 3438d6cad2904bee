/*
 * Sends an HTTP request with a raw byte body through Volley and turns the JSON response into an
 * instance of T. Volley calls getBody and getHeaders while sending. parseNetworkResponse decodes
 * the response bytes with the charset from the response headers, parses them with a shared Gson
 * and attaches cache headers. On success, deliverResponse passes the object to the listener.
 */
package network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.elterix.android.bookerobject.JsonToBooker;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

public abstract class GsonRequest<T> extends Request<T> {

	/**
	 * Uses the Gson instance from JsonToBooker, so its adapters and settings apply here.
	 */
	private final Gson gson = JsonToBooker.gson;
	private final Class<T> clazz;
	private final Map<String, String> headers;
	private final Response.Listener<T> listener;
	private final String mRequestBody;
	private final byte[] mRequestBodyByte;

	private static final String PROTOCOL_CHARSET = "UTF-8";
	private static final String PROTOCOL_CONTENT_TYPE = "application/json; charset=" + PROTOCOL_CHARSET;

	/**
	 * @param headers
	 *            Map of request headers
	 */
	public GsonRequest(int method, String url, Map<String, String> headers, Class<T> clazz, byte[] requestBodyByte, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.listener = listener;
		// The string body is always null, so getBody returns the byte array as it was given, which
		// may be null.
		this.mRequestBody = null;
		this.mRequestBodyByte = requestBodyByte;
		this.headers = headers;
	}
	
	@Override
	public void deliverResponse(T response) {
		// The listener must be non-null, or delivery throws.
		listener.onResponse(response);
	}

	@Override
	public byte[] getBody() {
		try {
			return mRequestBody == null ? mRequestBodyByte : mRequestBody.getBytes(PROTOCOL_CHARSET);
		} catch (UnsupportedEncodingException uee) {
			VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody,
					PROTOCOL_CHARSET);
			return null;
		}
	}
	
	@Override
	public Map<String, String> getHeaders() {
		// A null header map becomes an empty map, so Volley never receives null.
		return headers != null ? headers : Collections.<String, String> emptyMap();
	}

	@Override
	public Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// The charset comes from the Content-Type header, with Volley's default used when none
			// is given.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			
			// The cache entry is built from the response's own cache headers.
			return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
			
	    } catch (Exception e) {
	        // Any failure, including bad JSON or a decoding error, becomes a ParseError for the
	        // error listener.
	        return Response.error(new ParseError(e));
	    }
	}
}
