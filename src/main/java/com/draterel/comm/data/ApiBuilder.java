package com.draterel.comm.data;

import android.content.Context;

/**
 * Builds & starts api request.
 * <p>
 * <b>Usage: </b>
 *
 * 1. onSucc(listener).onErr(listener).done(with)
 *
 * 2. onFinish(listener).done(with)
 *
 */
public class ApiBuilder<T> {
	
	/**
	 * Only the listeners and the Android context are set here; the api path, data and return type
	 * must already be on the given ApiContext.
	 */
	private ApiContext mContext;
	
	public ApiBuilder(ApiContext apiContext) {
		
		mContext = apiContext;
	}
	
	/**
	 * Set on succeed listener.
	 */
	public ApiBuilder<T> onSucc(ApiSender.SuccessListener<T> listener) {
		
		mContext.setSuccessListener(listener);
		return this;
	}
	
	/**
	 * Set on error listener.
	 */
	public ApiBuilder<T> onErr(ApiSender.ErrorListener listener) {
		
		mContext.setErrorListener(listener);
		return this;
	}
	
	/**
	 * Set on api finish listener.
	 */
	public ApiBuilder<T> onFinish(ApiSender.FinishListener listener) {
		
		mContext.setFinishListener(listener);
		return this;
	}
	
	/**
	 * Begin to run the api request.
	 */
	public void done(Context context) {
		
		mContext.setContext(context);
		// ApiSender.init must have run before this call.
		ApiSender.getInstance().post(mContext);
	}
}
