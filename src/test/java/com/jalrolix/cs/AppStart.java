/*
 * Walks the app's start as a user would see it. The class setup starts the API, VRS push and
 * sign-in servers before the application reads their settings. start() then resolves the launcher
 * activity and builds each screen in turn with Robolectric. It prints the screen's visible texts
 * and open popups, then follows the activity that screen starts. The walk ends after five screens,
 * when a screen starts nothing, or when the started class is not in the build.
 */
package com.jalrolix.cs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrolix.cs.standin.ApiServer;
import com.jalrolix.cs.standin.LoginServer;
import com.jalrolix.cs.util.PhoneUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import vrs.VrsPushServer;

/**
 * The start command (README "Start"): does the host's part and no more. It starts the stand-in
 * servers of stubs/server (which set cs.api.base, cs.store.url and cs.vrs.base), resolves the
 * manifest's launcher intent through the PackageManager, launches it as the phone's launcher
 * would, and prints each screen reached with its visible texts. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@BeforeClass
	public static void startStandIns() throws Exception {
		// before the application is made, so the data layer reads the setting
		System.out.println("[start] API stand-in   " + ApiServer.start());
		// LoginServer.start's result is not printed; its address is read back from the
		// cs.login.url system property instead.
		System.out.println("[start] VRS push stand-in " + VrsPushServer.start());
		LoginServer.start();
		System.out.println("[start] sign-in stand-in " + System.getProperty("cs.login.url"));
	}

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		System.out.println("[start] application    " + context.getClass().getName());

		// setPackage limits the query to this app, so a launcher activity of another installed
		// package is never picked.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
		List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
		if (found.isEmpty()) {
			System.out.println("[start] the manifest declares no launcher activity");
			return;
		}
		// Only the first match is followed; with several launcher activities, the order of the
		// PackageManager's list decides which one.
		String name = found.get(0).activityInfo.name;
		System.out.println("[start] launcher       " + name);

		// setClassName changes launcher itself and returns it, so the first screen keeps the MAIN
		// action and LAUNCHER category as a launcher tap would give it.
		Intent next = launcher.setClassName(context, name);
		// The cap of five ends the walk even if screens keep starting one another in a loop.
		for (int screens = 0; next != null && screens < 5; screens++) {
			String cls = next.getComponent().getClassName();
			Class<? extends Activity> type;
			try {
				type = Class.forName(cls).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				System.out.println("[start] " + cls + " is not in the build (see pom.xml excludes); the start ends here");
				return;
			}
			// setup() runs the lifecycle through resume, so whatever a screen does on resume, such
			// as finishing or starting the next screen, has happened before it is printed.
			Activity screen = Robolectric.buildActivity(type, next).setup().get();
			printScreen(screen);
			// The signature check result is printed for the intro screen so a stop there can be
			// told apart from other stops.
			if (cls.endsWith("IntroActivity")) {
				System.out.println("[start]   signature check (PhoneUtil.isSignatureValid): " + PhoneUtil.isSignatureValid(screen));
			}
			Intent started = shadowOf(screen).getNextStartedActivity();
			System.out.println("[start]   finishing: " + screen.isFinishing() + ", next screen: "
					+ (started == null || started.getComponent() == null ? "none" : started.getComponent().getClassName()));
			// A started intent with no component, such as an implicit view intent, ends the walk,
			// since the loop needs a class name to build the next screen.
			next = started != null && started.getComponent() != null ? started : null;
		}
		System.out.println("[start] end of the start");
	}

	private static void printScreen(Activity screen) {
		System.out.println("[start] screen " + screen.getClass().getSimpleName());
		for (String t : texts(screen.getWindow().getDecorView())) {
			System.out.println("[start]   text: " + t);
		}
		// The shown-dialogs list can still hold dialogs already dismissed, so isShowing keeps only
		// the popups still open.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				System.out.println("[start]   popup " + d.getClass().getSimpleName());
				for (String t : texts(d.getWindow().getDecorView())) {
					System.out.println("[start]     text: " + t);
				}
			}
		}
	}

	/**
	 * Collects non-empty TextView texts depth-first in child order; an invisible or gone view
	 * hides its whole subtree, and null gives an empty list.
	 */
	private static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
