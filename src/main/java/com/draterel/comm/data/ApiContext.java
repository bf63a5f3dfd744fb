/*
 * Holds the state of one api request in plain mutable fields. ApiBuilder sets the listeners, then
 * the Android context in done, and hands this object to ApiSender.post. Post reads the api path,
 * data and return type, and passes this object back to each listener.
 */
package com.draterel.comm.data;

import android.content.Context;

import java.lang.reflect.Type;

/**
 * Entity class for containing info about running api.
 * <p>
 * All fields related to Api is here, including api functionPath, posted data &
 * replied object, error & success listeners.
 * 
 */
public class ApiContext {
	
	private Context context;
	
	/**
	 * Used by ApiSender.post as the URL of the Volley POST request.
	 */
	private String api;
	/**
	 * Turned into the JSON request body by ApiSender's Gson, which names fields in upper camel
	 * case.
	 */
	private Object data;
	/**
	 * When the reply status is 0, the reply's obj part is parsed into this type before it reaches
	 * the success listener. It must match that listener's type argument, because the cast is
	 * unchecked.
	 */
	private Type returnObjType;
	
	private ApiSender.SuccessListener successListener;
	/**
	 * If this listener returns false, ApiSender's pre-error listener is skipped. If it is null,
	 * the pre-error listener runs.
	 */
	private ApiSender.ErrorListener errorListener;
	/**
	 * Called last after both success and error.
	 */
	private ApiSender.FinishListener finishListener;
	
	public Context getContext() {
		
		return context;
	}
	
	public void setContext(Context context) {
		
		this.context = context;
	}
	
	public String getApi() {
		
		return api;
	}
	
	public void setApi(String api) {
		
		this.api = api;
	}
	
	public Object getData() {
		
		return data;
	}
	
	public void setData(Object data) {
		
		this.data = data;
	}
	
	public Type getReturnObjType() {
		
		return returnObjType;
	}
	
	public void setReturnObjType(Type returnObjType) {
		
		this.returnObjType = returnObjType;
	}
	
	public ApiSender.SuccessListener getSuccessListener() {
		
		return successListener;
	}
	
	public void setSuccessListener(ApiSender.SuccessListener successListener) {
		
		this.successListener = successListener;
	}
	
	public ApiSender.ErrorListener getErrorListener() {
		
		return errorListener;
	}
	
	public void setErrorListener(ApiSender.ErrorListener errorListener) {
		
		this.errorListener = errorListener;
	}
	
	public ApiSender.FinishListener getFinishListener() {
		
		return finishListener;
	}
	
	public void setFinishListener(ApiSender.FinishListener finishListener) {
		
		this.finishListener = finishListener;
	}
	
}
