/*
 * Lets the user pick a gallery picture or take a photo, then crops the centre square, scales it to
 * SIZE by SIZE and shows it; the button then uploads it. onCreate starts the picker or the camera,
 * onActivityResult builds mAvatar from whatever comes back, and the button calls upload only once
 * mAvatar is set. Any failure to get a picture cancels and closes the screen. A successful upload
 * sets RESULT_OK and closes it.
 */
package com.synolix.drivetrain.stu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.draterel.comm.data.Api;
import com.draterel.comm.data.ApiContext;
import com.draterel.comm.data.ApiSender;
import com.draterel.comm.data.model.ImageModel;
import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.utils.CurrentUser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 修改头像：从相册（KEY_FROM 0）或相机（KEY_FROM 1）取图，裁成居中的正方形，
 * 确认后上传，成功返回 RESULT_OK
 */
public class CropAvatarActivity extends AActivity {

	/**
	 * Intent extra that chooses the source: 1 opens the camera, and any other value, or no value,
	 * opens the gallery.
	 */
	public static final String KEY_FROM = "KEY_FROM";
	private static final int REQUEST_PICK = 1;
	/**
	 * Side in pixels of the avatar that is shown and uploaded; the gallery decode keeps the
	 * shorter side at or below twice this.
	 */
	private static final int SIZE = 200;

	/**
	 * Set only in onActivityResult and null until a picture arrives, which stops the button from
	 * uploading.
	 */
	private Bitmap mAvatar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop_avatar);
		setTitle("修改头像");
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mAvatar != null)
					upload();
			}
		});
		// Only on first creation, so a re-created screen does not open the picker a second time.
		if (savedInstanceState == null) {
			Intent intent = getIntent().getIntExtra(KEY_FROM, 0) == 1 ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
					: new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
			startActivityForResult(intent, REQUEST_PICK);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap picture = null;
		// A cancelled pick or a missing intent leaves picture null, which closes the screen below.
		if (resultCode == RESULT_OK && data != null) {
			try {
				// A gallery pick returns a content URI; the camera, given no output file, returns
				// no URI and puts a thumbnail in the extras instead.
				if (data.getData() != null) {
					// 相册：按尺寸缩小解码，避免大图占满内存
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inSampleSize = 1;
					// The first pass reads only the size. inSampleSize then doubles while the
					// shorter side divided by it is still above 400. For a 3000x4000 photo this
					// goes 3000, 1500, 750, 375, so the picture decodes at 1/8, as 375x500. If the
					// size cannot be read, outWidth is -1 and the loop stops at once.
					options.inJustDecodeBounds = true;
					decode(data, options);
					while (Math.min(options.outWidth, options.outHeight) / options.inSampleSize > SIZE * 2)
						options.inSampleSize *= 2;
					options.inJustDecodeBounds = false;
					picture = decode(data, options);
				} else if (data.getExtras() != null) {
					// 相机：未指定输出文件时返回缩略图
					picture = (Bitmap) data.getExtras().get("data");
				}
			} catch (Exception e) {
				// Any read or decode error is reported, and picture stays null, so the screen
				// closes.
				complain("图片读取失败");
			}
		}
		if (picture == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// Centre crop: for 375x500 the side is 375 and the square starts at (0, 62); it is then
		// scaled to 200x200.
		int side = Math.min(picture.getWidth(), picture.getHeight());
		Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
				(picture.getHeight() - side) / 2, side, side);
		mAvatar = Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
		((ImageView) findViewById(R.id.imageView)).setImageBitmap(mAvatar);
	}

	/**
	 * Opens a fresh stream on each call, because the bounds pass has already read the previous
	 * one; the stream is closed even when decoding throws.
	 */
	private Bitmap decode(Intent data, BitmapFactory.Options options) throws Exception {
		InputStream in = getContentResolver().openInputStream(data.getData());
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			in.close();
		}
	}

	/**
	 * Sends mAvatar as a JPEG at quality 90, Base64-encoded without line breaks, with the
	 * extension jpg.
	 */
	private void upload() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		mAvatar.compress(Bitmap.CompressFormat.JPEG, 90, out);
		ImageModel model = new ImageModel();
		model.setImage(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
		model.setImageExt("jpg");
		showProgressDialog("正在上传");
		// On success the returned ID becomes the current user's photo ID and the screen closes
		// with RESULT_OK. The progress dialog is dismissed in onFinish on every outcome.
		Api.user.uploadPhoto(model).onSucc(new ApiSender.SuccessListener<String>() {
			@Override
			public boolean onSuccess(ApiContext context, String id) {
				complain("头像已更新");
				// 旧版“我的”页面从 CurrentUser 读头像
				if (CurrentUser.getInstance() != null)
					CurrentUser.getInstance().setPhotoID(id);
				setResult(RESULT_OK);
				finish();
				return true;
			}
		}).onFinish(new ApiSender.FinishListener() {
			@Override
			public boolean onFinish(ApiContext context) {
				dismissProgressDialog();
				return false;
			}
		}).done(this);
	}
}
