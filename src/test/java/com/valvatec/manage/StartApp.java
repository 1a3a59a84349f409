package com.valvatec.manage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: the launcher in Robolectric with the host's stand-ins, two numbers hidden
 * through the contacts picker; prints the screen's texts and saves it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		BlockListActivity a = Robolectric.buildActivity(BlockListActivity.class).setup().get();
		View screen = a.getWindow().getDecorView();
		print("Start", screen);
		pick(a, contacts.addPhone(contacts.addContact("Ann Lee", null), "5551234", Phone.TYPE_MOBILE));
		pick(a, contacts.addPhone(contacts.addContact("Bob Ray", null), "+44 20 7946 0000", Phone.TYPE_WORK));
		idle();
		print("After picking two contacts", screen);
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/start.png");
	}

	private static void print(String title, View screen) {
		System.out.println("== " + title);
		printTexts(screen);
	}

	private static void printTexts(View view) {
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
