/*
 * Holds a version string and the matching APK download URL as two independent text fields, each
 * null until its setter runs.
 */
package com.draterel.comm.data.model;

public class ApkVersionModel {
	private String Version;
	private String ApkUrl;

	public String getApkUrl() {
		return ApkUrl;
	}

	public void setApkUrl(String apkUrl) {
		ApkUrl = apkUrl;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		Version = version;
	}
}
