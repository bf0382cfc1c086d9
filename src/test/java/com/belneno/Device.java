package com.belneno;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import com.belneno.bingdaily.MyApp;
import com.belneno.bingdaily.R;
import com.belneno.updater.data.DbManager;
import com.belneno.updater.service.DataReceiver;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;

/**
 * Test helper that plays the device: the stand-in server on a copy of stubs/data, the services
 * the app starts, and the text on screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Device {
	protected Application app;
	protected File data;
	protected StandInServer server;
	/** WallpaperManager.FLAG_SYSTEM, newer than the API the code compiles against */
	private static final int FLAG_SYSTEM = 1;
	private static final Method ON_HANDLE_INTENT;
	static {
		try {
			ON_HANDLE_INTENT = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
			ON_HANDLE_INTENT.setAccessible(true);
		} catch (NoSuchMethodException e) {
			throw new AssertionError(e);
		}
	}

	@Before
	public void startServer() throws IOException {
		app = RuntimeEnvironment.getApplication();
		Path source = new File("stubs/data").toPath();
		Path target = Files.createTempDirectory("standin");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Files.copy(p, target.resolve(source.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		data = target.toFile();
		server = new StandInServer(data, 0);
		server.useAsProxy();
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// The app keeps these in statics, which outlive one test's application
		MyApp.resetLang();
		DbManager.getInstance(app).close();
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		Crouton.cancelAllCroutons();
	}

	/**
	 * Runs each service the app started, as the system would, until none is left: on a worker
	 * looper that quits when the intent is handled.
	 */
	@SuppressWarnings("unchecked")
	protected int runServices() throws Exception {
		int count = 0;
		idle();
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; count++) {
			Class<?> service = Class.forName(intent.getComponent().getClassName());
			final IntentService started = Robolectric.buildIntentService((Class<IntentService>) service, intent).create().get();
			final Intent handledIntent = intent;
			HandlerThread worker = new HandlerThread(service.getSimpleName());
			worker.start();
			FutureTask<Void> handled = new FutureTask<>(() -> {
				ON_HANDLE_INTENT.invoke(started, handledIntent);
				Looper.myLooper().quit();
				return null;
			});
			new Handler(worker.getLooper()).post(handled);
			handled.get();
			idle();
		}
		return count;
	}

	/** Takes the phone off its network, keeping its Wi-Fi unconnected; returns the network it had. */
	protected NetworkInfo offline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = cm.getActiveNetworkInfo();
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		return active;
	}

	/** The last status that the updater broadcast. */
	protected Intent lastStatus() {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (int i = sent.size() - 1; ; i--) {
			if (sent.get(i).hasExtra(DataReceiver.STATUS_MSG)) {
				return sent.get(i);
			}
		}
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass, real and on the main looper, until the condition holds. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int step = 0; !condition.call(); step++) {
			if (step == 500) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	protected static void waitForText(final Activity activity, final String text) throws Exception {
		waitFor(() -> screenText(activity).contains(text));
	}

	/** The system wallpaper set so far, or null. */
	protected Bitmap wallpaper() {
		return shadowOf(WallpaperManager.getInstance(app)).getBitmap(FLAG_SYSTEM);
	}

	protected static int centreColor(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xffffff;
	}

	/** The colour in the middle of each page's loaded image, once all are loaded. */
	protected static Set<Integer> pageColors(final ViewGroup pager) throws Exception {
		final Set<Integer> colors = new HashSet<>();
		waitFor(() -> {
			colors.clear();
			for (int i = 0; i < pager.getChildCount(); i++) {
				Drawable image = ((ImageView) pager.getChildAt(i).findViewById(R.id.image)).getDrawable();
				if (!(image instanceof BitmapDrawable) || ((BitmapDrawable) image).getBitmap().getWidth() != 96) {
					return false;
				}
				colors.add(centreColor(((BitmapDrawable) image).getBitmap()));
			}
			return true;
		});
		return colors;
	}

	/** All text shown in the activity's window, Croutons included, one line each. */
	protected static String screenText(Activity activity) {
		StringBuilder text = new StringBuilder();
		collect(activity.getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			text.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	protected static void addImage(File data, String market, String date, String copyright) throws IOException {
		File folder = new File(data, "archive/" + market);
		Files.copy(new File(folder, folder.list((d, n) -> n.endsWith(".png"))[0]).toPath(),
				new File(folder, date + ".png").toPath());
		Files.write(new File(folder, date + ".txt").toPath(), copyright.getBytes("UTF-8"));
	}
}
