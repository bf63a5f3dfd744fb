package com.synolix.drivetrain.stu.net.response;

/**
 * 
 * 头像上传api返回结果Listener接口
 * 
 */
public interface UploadPhotoResultListener {

	/**
	 * 
	 * 调用成功后回调
	 * 
	 */
	void onSuccess(String photoId);

	/**
	 * 
	 * api发生error或者exception时回调
	 * 
	 */
	void onError(int status, String msg);
}
