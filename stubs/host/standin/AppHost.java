package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.activity.LaunchActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Stand-in host: Robolectric plays the device. It starts the stand-in server, points the app at it,
 * runs LaunchActivity with the real manifest, AApplication and resources, logs in with the seeded
 * student and prints what each screen shows, saving a screenshot of each.
 */
public class AppHost {

	public static void main(String[] args) {
		SchoolServer server = SchoolServer.start();
		System.setProperty("drivetrain.server", server.url());
		System.out.println("stand-in server: " + server.url());
		Result result = JUnitCore.runClasses(Screens.class);
		result.getFailures().forEach(f -> System.out.println("failed: " + f.getTrace()));
		server.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public static class Screens {

		@Test
		public void run() throws Exception {
			Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
			show("launch", launch);
			Activity login = next(launch);
			show("login tab", login);
			View page = login.findViewById(R.id.tv_forget_pwd).getRootView();
			for (View v = login.findViewById(R.id.tv_forget_pwd); v != null; v = (View) v.getParent()) {
				if (v.findViewById(R.id.et_pwd) != null) {
					page = v;
					break;
				}
			}
			((EditText) page.findViewById(R.id.et_phone)).setText("13900000000");
			((EditText) page.findViewById(R.id.et_pwd)).setText("123456");
			page.findViewById(R.id.button).performClick();
			show("home", next(login));
		}

		/** Waits for the activity that the given one starts, and starts it. */
		private static Activity next(Activity from) throws Exception {
			long end = System.currentTimeMillis() + 15000;
			Intent intent;
			while ((intent = shadowOf(from).getNextStartedActivity()) == null) {
				shadowOf(Looper.getMainLooper()).idle();
				if (System.currentTimeMillis() > end) {
					throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
				}
				Thread.sleep(50);
			}
			Activity activity = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
			for (int i = 0; i < 40; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			return activity;
		}

		private static void show(String name, Activity activity) throws Exception {
			shadowOf(Looper.getMainLooper()).idle();
			View root = activity.getWindow().getDecorView();
			System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
			if (activity.getActionBar() != null && activity.getActionBar().getTitle() != null) {
				System.out.println("  [title] " + activity.getActionBar().getTitle());
			}
			print(root, "  ");
			File file = new File("target", "screen-" + name.replace(' ', '-') + ".png");
			try {
				root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
				root.layout(0, 0, 480, 800);
				Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
				root.draw(new Canvas(bitmap));
				file.getParentFile().mkdirs();
				try (FileOutputStream out = new FileOutputStream(file)) {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				}
				System.out.println("  screenshot: " + file.getAbsolutePath());
			} catch (RuntimeException | LinkageError e) {
				System.out.println("  no screenshot: " + e);
			}
		}

		private static void print(View view, String indent) {
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			if (view instanceof TextView) {
				CharSequence text = ((TextView) view).getText();
				CharSequence hint = ((TextView) view).getHint();
				if (text != null && text.length() > 0) {
					System.out.println(indent + text.toString().replace('\n', ' '));
				} else if (hint != null && hint.length() > 0) {
					System.out.println(indent + "(" + hint + ")");
				}
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					print(((ViewGroup) view).getChildAt(i), indent);
				}
			}
		}
	}
}
