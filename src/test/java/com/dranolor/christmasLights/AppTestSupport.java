package com.dranolor.christmasLights;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the app's start, waiting for its threads, and reading what it shows. */
final class AppTestSupport {
	private AppTestSupport() {
	}

	static UIActivity startApp() {
		UIActivity activity = Robolectric.buildActivity(UIActivity.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the background work the app started has brought the condition about. */
	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		idle();
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			idle();
		}
	}

	/** The showing dialog whose text holds the given words, or null. */
	static Dialog dialogWith(String words) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && textOf(dialog.getWindow().getDecorView()).contains(words)) return dialog;
		}
		return null;
	}

	static Dialog awaitDialog(String words) {
		await(() -> dialogWith(words) != null);
		return dialogWith(words);
	}

	static void press(Dialog dialog, int button) {
		((AlertDialog) dialog).getButton(button).performClick();
		idle();
	}

	/** Runs the update job as the first-use prompt's "Run update" does, and answers its result dialog. */
	static void runUpdate(UIActivity activity) {
		LocatorApplication.database.checkForUpdates(activity);
		press(awaitDialog("The update was successful"), AlertDialog.BUTTON_NEUTRAL);
	}

	static String textOf(View view) {
		StringBuilder text = new StringBuilder();
		collect(view, text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
		}
	}
}
