/*
 * Volley request whose body is a caller-supplied JSON string and whose result is the raw reply
 * text, left for the caller to parse. The queue reads getBodyContentType and getBody when sending,
 * then calls parseNetworkResponse on the reply bytes. deliverResponse then hands that text to the
 * listener given at construction.
 */
package com.draterel.comm.data;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

/**
 * A request that posts a raw JSON text and hands back the reply body as a string. Both the body
 * and the reply are UTF-8, whatever charset the reply headers name.
 */
public class JsonRawRequest extends Request<String> {
	private static final String CHARSET = "utf-8";

	private final String mBody;
	private final Response.Listener<String> mListener;

	public JsonRawRequest(int method, String url, String body,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mBody = body;
		this.mListener = listener;
	}

	@Override
	public String getBodyContentType() {
		return "application/json; charset=" + CHARSET;
	}

	@Override
	public byte[] getBody() {
		try {
			// A null body yields null, so the request goes out with no body.
			return mBody == null ? null : mBody.getBytes(CHARSET);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String text;
		try {
			text = new String(response.data, CHARSET);
		} catch (UnsupportedEncodingException e) {
			text = new String(response.data);
		}
		// The cache entry is built from the reply headers, so the queue may answer a later
		// identical request from its cache.
		return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		mListener.onResponse(response);
	}
}
