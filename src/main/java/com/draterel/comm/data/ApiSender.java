package com.draterel.comm.data;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.draterel.comm.data.model.ResponseModel;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Api request sender and data transfer unit.
 * <p>
 * <b>Usage:</b>
 * <p>
 * 1. Call {@link #init} to initialize the class. <br>
 * 2. Call {@link #setToken} when the access token changed. <br>
 * 3. Call {@link #post} to begin running api request.
 * 
 */
public class ApiSender {
	
	/**
	 * Codes 1 to 4 match the reply status values with the same number; status 0 means success.
	 */
	public static final int ERROR_NEED_LOGIN = 1;
	public static final int ERROR_GENERAL = 2;
	public static final int ERROR_BAD_TOKEN = 3;
	public static final int ERROR_UNAUTHORIZED = 4;
	// network error
	public static final int ERROR_BAD_CONNECT = 100;
	/**
	 * Used when the reply can't be parsed or a listener throws while handling it.
	 */
	public static final int ERROR_INTERNAL = 101;
	
	/**
	 * Created eagerly, but init must still run before post, or mQueue and mGson are null.
	 */
	private static final ApiSender mInstance = new ApiSender();
	
	/**
	 * Get {@link ApiSender} instance.
	 */
	public static ApiSender getInstance() {
		
		return mInstance;
	}
	
	private String mToken;
	private RequestQueue mQueue;
	private Gson mGson;
	
	private Context mContext;
	
	private SuccessListener<Object> mPreSuccessListener;
	private ErrorListener mPreErrorListener;
	
	/**
	 * Set preprocess error listener. <br>
	 * This listener is called after {@link ApiContext}'s own error listener,
	 * when that one is missing or returns <code>true</code>.
	 */
	public void setPreErrorListener(ErrorListener preErrorListener) {
		
		this.mPreErrorListener = preErrorListener;
	}
	
	/**
	 * Set security token.
	 */
	public void setToken(String mToken) {
		
		this.mToken = mToken;
	}
	
	/**
	 * Get security token.
	 */
	public String getToken() {
		
		return mToken;
	}
	
	public void setContext(Context context) {
		
		this.mContext = context;
	}
	
	/**
	 * Initialize {@link ApiSender}.
	 * <p>
	 * Really needed to be called before anything.
	 */
	public void init(Context context) {
		
		// Same pattern as setDateFormat, so java.util.Date and Joda DateTime fields share one text
		// form.
		final DateTimeFormatter formatter = DateTimeFormat
				.forPattern("yyyy-MM-dd HH:mm:ss");
		
		mQueue = Volley.newRequestQueue(context);
		// UPPER_CAMEL_CASE maps a field named userName to the JSON key UserName, both for sent
		// data and for parsed replies.
		mGson = new GsonBuilder()
				.enableComplexMapKeySerialization()
				.serializeNulls()
				.setDateFormat("yyyy-MM-dd HH:mm:ss")
				.setFieldNamingStrategy(FieldNamingPolicy.UPPER_CAMEL_CASE)
				.setPrettyPrinting()
				.registerTypeAdapter(DateTime.class,
						new JsonSerializer<DateTime>() {
							public JsonElement serialize(DateTime src,
									Type typeOfSrc,
									JsonSerializationContext context) {
								
								return new JsonPrimitive(src.toString(formatter));
							}
						})
				.registerTypeAdapter(DateTime.class,
						new JsonDeserializer<DateTime>() {
							public DateTime deserialize(JsonElement json,
									Type typeOfT,
									JsonDeserializationContext context)
									throws JsonParseException {
								
								// Text that doesn't match the pattern throws here; during a reply
								// parse that is reported as ERROR_INTERNAL.
								return DateTime.parse(json.getAsJsonPrimitive()
										.getAsString(), formatter);
								
							}
						}).create();
	}
	
	/**
	 * Start to process an api request posted by {@link ApiBuilder}.
	 */
	@SuppressWarnings("unchecked")
	public void post(final ApiContext context) {
		
		// Serialized once, so the same string is both sent and logged.
		final String json = mGson.toJson(context.getData());
		
		JsonRawRequest request = new JsonRawRequest(Request.Method.POST,
				context.getApi(), json, new Response.Listener<String>() {
					
					@Override
					public void onResponse(String response) {
						
						// Any exception here, including one thrown by a success or error listener,
						// is reported as ERROR_INTERNAL with the exception's message.
						try {
							ResponseModel model = mGson.fromJson(response,
									ResponseModel.class);
							
							switch (model.getStatus()) {
							case 0:
								// The reply's obj must already be a JsonElement; it is parsed a
								// second time into the caller's return type.
								Object obj = mGson.fromJson(
										model.getObj(),
										context.getReturnObjType());
								
								success(context, obj, context
										.getSuccessListener());
								break;
							
							case 1:
								error(context, ERROR_NEED_LOGIN,
										model.getMessage(),
										context.getErrorListener());
								break;
							
							case 2:
								error(context, ERROR_GENERAL,
										model.getMessage(),
										context.getErrorListener());
								break;
							
							case 3:
								error(context, ERROR_BAD_TOKEN,
										model.getMessage(),
										context.getErrorListener());
								break;
							
							case 4:
								error(context, ERROR_UNAUTHORIZED,
										model.getMessage(),
										context.getErrorListener());
								break;
							}
						}
						
						catch (Exception e) {
							e.printStackTrace();
							error(context, ERROR_INTERNAL, e.getMessage(),
									context.getErrorListener());
							
						}
						finally {
							
							// Logged whether or not parsing succeeded.
							Log.d("ApiSender",
									String.format(
											"\r\napi:%s\r\ndata:%s\r\nresponse:%s",
											context.getApi(), json, response));
						}
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						
						// Timeouts, failed connections and HTTP error codes all map to
						// ERROR_BAD_CONNECT; the message may be null.
						error(context, ERROR_BAD_CONNECT, error.getMessage(),
								context.getErrorListener());
						Log.d("ApiSender", String.format(
								"\r\napi:%s |error\r\ndata:%s\r\n",
								context.getApi(), json));
					}
				}) {
			
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				
				HashMap<String, String> header = new HashMap<String, String>();
				// Read when Volley builds the headers, so the token current at that moment is
				// sent, not the one at post time.
				header.put("Authentication-Token", ApiSender.this.mToken);
				return header;
			}
		};
		
		this.mQueue.add(request);
		this.mQueue.start();
	}
	
	/**
	 * Processes the success result of the api request.
	 * <p>
	 * Calls {@link ApiContext}'s success listener first, then
	 * {@link ApiSender}'s own success listener only if the first one is
	 * missing or returns <code>true</code>. The finish listener is called last.
	 */
	public void success(ApiContext context, Object obj,
			SuccessListener<Object> listener) {
		
		// Starts true so a missing context listener still lets the shared listener run.
		boolean isCompleted = true;
		
		if (listener != null) {
			isCompleted = listener.onSuccess(context, obj);
		}
		
		// A context listener returning false keeps the shared listener from running.
		if (isCompleted && mPreSuccessListener != null) {
			mPreSuccessListener.onSuccess(context, obj);
		}
		
		// Runs whatever the other listeners return; onFinish's own return value is ignored.
		if (context.getFinishListener() != null) {
			
			context.getFinishListener().onFinish(context);
		}
	}
	
	/**
	 * Processes the error result of the api request.
	 * <p>
	 * Calls {@link ApiContext}'s error listener first, then
	 * {@link ApiSender}'s own error listener only if the first one is
	 * missing or returns <code>true</code>. The finish listener is called last.
	 */
	public void error(ApiContext context, int errorType, String message,
			ErrorListener listener) {
		
		// Starts true so a missing context listener still lets the shared listener run.
		boolean isCompleted = true;
		
		if (listener != null) {
			isCompleted = listener.onError(context, errorType, message);
		}
		
		// A context listener returning false keeps the shared listener from running.
		if (isCompleted && mPreErrorListener != null) {
			mPreErrorListener.onError(context, errorType, message);
		}
		
		// Runs whatever the other listeners return; onFinish's own return value is ignored.
		if (context.getFinishListener() != null) {
			
			context.getFinishListener().onFinish(context);
		}
	}
	
	/*
	 * Interfaces
	 */
	
	/**
	 * The listener when an api request is processed successfully.
	 */
	public interface SuccessListener<T> {
		
		/**
		 * This method will be invoked when an api request is successfully
		 * processed and the result object is unmarshaled.
		 */
		public boolean onSuccess(ApiContext context, T obj);
	}
	
	/**
	 * The listener when an api request is processed unsuccessfully.
	 */
	public interface ErrorListener {
		
		/**
		 * This method will be invoked when an api request fails, either on
		 * the network, in processing the response, or with an error status
		 * from the server.
		 */
		public boolean onError(ApiContext context, int errorType, String message);
	}
	
	/**
	 * 
	 * The listener when an api request process finished no matter successful or
	 * not.
	 * 
	 */
	public interface FinishListener {
		
		/**
		 * This method will be invoked when an api request process finished no
		 * matter successful or not.
		 */
		public boolean onFinish(ApiContext context);
	}
}
