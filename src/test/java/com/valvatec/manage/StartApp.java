/*
 * start() runs one scripted session and prints what it sees. It seeds the config the backend
 * answers with and the files it serves, then drives BlockListActivity through helpers from
 * AdTestBase such as pick, await, idle and runStartedServices. offer() builds whichever activity a
 * service started and presses a button on its dialog. printNotifications, print and printTexts
 * write the visible state to standard output, and save() renders a view to a PNG. The steps depend
 * on order: services are collected once, and the second of them is awaited before the offered
 * activities are drained.
 */
package com.valvatec.manage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrelix.ads.AdTestBase;
import com.solrelix.ads.fullscreen.FullScreenShow;
import com.solrelix.ads.util.FileHelper;
import com.solrelix.ads.view.AdsView;
import com.torteren.sms.privacy.box.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start: the app in Robolectric with the host's stand-ins, the ad backend stand-in
 * serving stubs/host/sample-ads.json. Hides two numbers through the contacts picker, shows the
 * banner, delivers a message and a missed call, takes the update and closes the promotion, then
 * starts the main screen twice more: the full-screen ad's image is fetched, then shown. It prints
 * what each screen shows and saves target/start.png and target/fullscreen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AdTestBase {

	@Test
	public void start() throws Exception {
		// REPLACE_EXISTING overwrites whatever configFile holds with the sample config, which
		// backs each later Multi request.
		Files.copy(Paths.get("stubs/host/sample-ads.json"), configFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
		serveImage("banner.png", 0xFFFFC107);
		serveImage("full.png", 0xFF3F51B5);
		serveImage("promo.png", 0xFFE91E63);
		// Writes 200 KiB of zero bytes under the name sms-privacy-box-2.0.apk into files before
		// the app starts; the run later ends with an install intent being offered.
		Files.write(new File(files, "sms-privacy-box-2.0.apk").toPath(), new byte[200 * 1024]);

		ActivityController<BlockListActivity> first = Robolectric.buildActivity(BlockListActivity.class).setup();
		BlockListActivity a = first.get();
		View screen = a.getWindow().getDecorView();
		print("Start", screen);
		// Each pick gets a phone row that was just added to a new contact in the contacts
		// provider; the second number keeps its spaces and country code.
		pick(a, contacts.addPhone(contacts.addContact("Ann Lee", null), "5551234", Phone.TYPE_MOBILE));
		pick(a, contacts.addPhone(contacts.addContact("Bob Ray", null), "+44 20 7946 0000", Phone.TYPE_WORK));
		idle();
		// Services started so far, in start order; index 1 is awaited further down.
		List<Service> services = runStartedServices();
		AdsView ads = (AdsView) ((ViewGroup) a.findViewById(R.id.adsview)).getChildAt(0);
		// The banner counts as loaded once the AdsView inside adsview has a child; await polls the
		// condition.
		await(() -> ads.getChildCount() > 0);
		idle();
		print("After picking two contacts, with the banner", screen);
		save(screen, "target/start.png");

		deliver("5551234", "Lunch at noon?");
		// Bob's number arrives without the spaces it was picked with.
		call("+442079460000", CallLog.Calls.MISSED_TYPE, 0);
		printNotifications("Notifications after a message from Ann and a missed call from Bob");

		await(() -> shadowOf(services.get(1)).isStoppedBySelf());
		idle();
		List<Intent> offers = new ArrayList<>();
		// Drains every started activity. add(0, ...) reverses the order: with A, B, C started, the
		// list is [C, B, A], so size-2 is B, the second started, and size-1 is A, the first.
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			offers.add(0, next);
		}
		offer(offers.get(offers.size() - 2), DialogInterface.BUTTON_POSITIVE);
		offer(offers.get(offers.size() - 1), DialogInterface.BUTTON_NEGATIVE);
		// Pressing the positive button started a further service; the first one now returned is
		// awaited as the download.
		Service download = runStartedServices().get(0);
		await(() -> shadowOf(download).isStoppedBySelf());
		idle();
		printNotifications("Notifications after the update's download");
		Intent install = shadowOf(app).getNextStartedActivity();
		System.out.println("  install offered: " + install.getDataString() + " (" + install.getType() + ")");

		// Tearing down the first screen and building and destroying a second one makes two starts.
		// The full-screen image is awaited between the second and third start, and only the third
		// shows FullScreenShow.
		first.pause().stop().destroy();
		Robolectric.buildActivity(BlockListActivity.class).setup().pause().stop().destroy();
		System.out.println("== Second start: the full-screen ad's image is fetched for the next start");
		await(() -> FileHelper.isFileExist("full.png"));
		Robolectric.buildActivity(BlockListActivity.class).setup();
		await(() -> ShadowDialog.getLatestDialog() instanceof FullScreenShow);
		FullScreenShow full = (FullScreenShow) ShadowDialog.getLatestDialog();
		idle();
		System.out.println("== Third start: the full-screen ad is shown over the main screen, counting down");
		save(full.getWindow().getDecorView(), "target/fullscreen.png");
		// The dialog dismisses itself when its countdown ends; await polls until it is no longer
		// showing.
		await(() -> !full.isShowing());
		System.out.println("  ... and gone after its countdown");
	}

	/** Opens a dialog the services offered, prints it and presses the button. */
	private void offer(Intent intent, int button) {
		Class<? extends Activity> type;
		try {
			// Resolves the intent's component to an Activity subclass so Robolectric can build it
			// with that intent; a missing class becomes an IllegalStateException.
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Robolectric.buildActivity(type, intent).setup();
		// Expects the built activity to show an AlertDialog during setup; the latest one is read
		// and pressed.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		System.out.println("== Offered: " + shadowOf(dialog).getTitle() + " - " + shadowOf(dialog).getMessage()
				+ " [" + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
				+ dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]");
		System.out.println("  pressed " + dialog.getButton(button).getText());
		dialog.getButton(button).performClick();
		idle();
	}

	private void printNotifications(String title) {
		System.out.println("== " + title);
		for (Notification n : notifications()) {
			// Prints the ticker when it is set, otherwise the content title and text from the
			// shadow.
			System.out.println("  " + (n.tickerText != null ? n.tickerText : shadowOf(n).getContentTitle() + " " + shadowOf(n).getContentText()));
		}
	}

	private static void save(View view, String path) throws Exception {
		// The bitmap takes the view's laid-out size, so the view must already be measured; quality
		// 100 has no effect on lossless PNG.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved to " + path);
	}

	private static void print(String title, View screen) {
		System.out.println("== " + title);
		printTexts(screen);
	}

	private static void printTexts(View view) {
		// Walks the tree depth first, skipping a view that is not VISIBLE along with its whole
		// subtree, and prints each non-empty TextView.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
