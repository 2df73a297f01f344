/**
 * The start command's launcher (README, "Start"): starts the stub server, launches LocatorApplication
 * and UIActivity under Robolectric, prints the main screen's visible text, dialogs included, and
 * writes a picture of it to target/start.png.
 */
package stubs;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranolor.christmasLights.LocatorApplication;
import com.dranolor.christmasLights.UIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = LocatorApplication.class, qualifiers = "w411dp-h731dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		StubServer.startShared();
		UIActivity activity = Robolectric.buildActivity(UIActivity.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		StringBuilder text = new StringBuilder("Main screen:\n");
		collect(screen, text);
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		screen.draw(canvas);
		// The dialogs showing are drawn one under the other, below the tabs and status lines, so none
		// hides another.
		float top = screen.getHeight() / 4f;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (!dialog.isShowing()) continue;
			View dialogView = dialog.getWindow().getDecorView();
			text.append("Dialog:\n");
			collect(dialogView, text);
			canvas.save();
			canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, top);
			dialogView.draw(canvas);
			canvas.restore();
			top += dialogView.getHeight() + 8;
		}
		System.out.println(text);
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/start.png");
	}

	private static void collect(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), text);
		}
	}
}
