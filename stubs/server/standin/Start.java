package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays the device under Robolectric, the app's host here. It starts the stand-in
 * server as the HTTP proxy, launches the activity that the manifest marks MAIN/LAUNCHER, runs the
 * services and activities that the app starts, and prints the text on screen of each activity it
 * reaches. Not part of the test suite: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		StandInServer server = new StandInServer(new File("stubs/data"), 0);
		server.useAsProxy();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			Class<?> component = Class.forName(intent.getComponent().getClassName());
			if (IntentService.class.isAssignableFrom(component)) {
				Robolectric.buildIntentService((Class<IntentService>) component, intent).create().handleIntent();
			} else {
				Activity activity = Robolectric.buildActivity((Class<Activity>) component, intent).setup().get();
				shadowOf(Looper.getMainLooper()).idle();
				System.out.println("== " + component.getName() + " (" + activity.getTitle() + ")");
				print(activity.getWindow().getDecorView());
			}
			shadowOf(Looper.getMainLooper()).idle();
			intent = shadowOf(app).getNextStartedService();
			if (intent == null) {
				intent = shadowOf(app).getNextStartedActivity();
			}
		}
		server.stop();
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getCount(); i++) {
				boolean checked = list instanceof AbsListView && ((AbsListView) list).isItemChecked(i);
				System.out.println((checked ? "(x) " : "( ) ") + list.getItemAtPosition(i));
			}
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
