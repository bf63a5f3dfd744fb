/*
 * Holds static paths and an image URL template for shared use; the template is a mutable static,
 * null until assigned, so reads before that see null.
 */
package com.synolix.drivetrain.stu;

/**
 * Server addresses of the older screens. AApplication fills IMAGE_URL_DEFAULT from Api.service_entry
 * at start.
 */
public class DriveConstants {

	/** Image URL with the picture ID, width and height (%s, %d, %d), as Api.utils.getImagePath. */
	public static String IMAGE_URL_DEFAULT;

	/** Paths under "/api" that Api has no constant for. */
	public static final String getMainPicsPath = "/Student/GetMainPics";
	public static final String submitSignPath = "/Student/SubmitSign";
}
