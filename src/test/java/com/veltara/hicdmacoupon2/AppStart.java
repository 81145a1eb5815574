/*
 * Boots the manifest's launcher activity and saves a picture of its first screen. The GPS fix is
 * given before the activity is built, so its location requests find it. Banner pictures arrive
 * outside AsyncDataLoader, so settle() alone does not cover them, and waitFor polls until they are
 * in.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Starts the app in Robolectric as a device would: the backend stand-in answers, the device has a location fix in
 * the seed city, the manifest's launcher activity is built through the activity controller and its first requests
 * finish. Then the screen is drawn to target/screen.png and the texts shown on it are printed.
 * Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		giveFix(LNG, LAT);
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull("no launcher activity in the manifest", launch);
		// The name comes from the manifest, so asSubclass fails at once if it is not an Activity.
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity home = Robolectric.buildActivity(type, launch).setup().get();
		settle();
		// the banner's pictures come through the image loader's own thread
		waitFor(() -> bannerLoaded(home.findViewById(R.id.advertisiing_id)));

		View screen = home.getWindow().getDecorView();
		// The bitmap takes the laid-out size of the decor view.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// two frames: the pager dot's transition completes on the frame after it starts
		screen.draw(new Canvas(bitmap));
		ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		screen.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen of " + type.getSimpleName() + " written to " + png.getAbsolutePath());
		System.out.println("Texts on the screen:");
		for (String text : texts(screen)) {
			System.out.println("  " + text);
		}
	}

	/** The banner has pictures and each shows what the image loader fetched (not its resource placeholder). */
	private static boolean bannerLoaded(View banner) {
		List<ImageView> pictures = viewsOfType(banner, ImageView.class);
		for (ImageView picture : pictures) {
			Drawable d = picture.getDrawable();
			// A drawable made from a resource id is the placeholder, and a fetched picture has no
			// positive resource id.
			if (d == null || shadowOf(d).getCreatedFromResId() > 0) {
				return false;
			}
		}
		// An empty banner counts as not loaded, so waitFor keeps waiting.
		return !pictures.isEmpty();
	}
}
