// The harness that plays the phone for the start and the tests: under Robolectric it launches the
// manifest's launcher Activity, follows each startActivity(ForResult), hands results back, goes back,
// runs the main looper (and lets real OkHttp callbacks arrive) and prints each screen it shows.
//
// API (inside a @RunWith(RobolectricTestRunner.class) test):
//   Phone phone = Phone.start();   // backend stand-in (started once, its state reset on each start),
//                                  // server.url/server.publicKey, launcher Activity; waits until the
//                                  // launcher leaves (<= 10 s of phone time)
//   String out = phone.run("tap bt_in");  // one command; returns what it printed
//   phone.screen();                // the current screen as printed text
//   phone.current();               // the current Activity
//   phone.log();                   // everything printed since the start
//   Phone.backend();               // the backend stand-in
// Commands, one a line: tap <id or text> [row], type <id> <text>, swipe <id>, back, wait <ms>,
// sms <phone> <id>, screen. Errors print a line and the harness goes on.
package com.ralremex.harness;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralremex.backend.Backend;
import com.ralremex.utils.show_Dialog_IsLogin;
import com.zhy.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.robolectric.Shadows.shadowOf;

public class Phone {

	private static Backend backend;

	/** One Activity on the back stack: its controller, the request code it was started with, its caller. */
	private static class Entry {
		ActivityController<? extends Activity> controller;
		Activity activity;
		Intent intent;
		int requestCode;
		Entry caller;
		boolean paused;
		boolean stopped;

		void pause() {
			if (!paused) {
				controller.pause();
				paused = true;
			}
		}

		void stop() {
			pause();
			if (!stopped) {
				controller.stop();
				stopped = true;
			}
		}
	}

	/** A command the phone can't carry out: printed as an error line. */
	private static class Refused extends RuntimeException {
		Refused(String message) {
			super(message);
		}
	}

	private final List<Entry> stack = new ArrayList<>();
	private final StringBuilder out = new StringBuilder();
	private final StringBuilder log = new StringBuilder();
	private final ShadowLooper looper = shadowOf(Looper.getMainLooper());
	private String shown = "";
	private Activity shownActivity;
	private Toast toast = ShadowToast.getLatestToast();

	public static synchronized Backend backend() {
		if (backend == null) {
			try {
				backend = new Backend().start();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return backend;
	}

	/** Starts the backend stand-in if needed, launches the launcher Activity and lets the splash run. */
	public static Phone start() {
		backend().reset();
		newProcess();
		// set on each start: a test may have pointed them at a server of its own
		System.setProperty("server.url", backend.url());
		System.setProperty("server.publicKey", backend.publicKey());
		// one request at a time, in the order the app made them: each run answers alike
		OkHttpUtils.getClient().dispatcher().setMaxRequests(1);
		// a callback of an earlier run, its main looper gone, never comes
		OkHttpUtils.waiting.clear();
		Phone phone = new Phone();
		Application app = RuntimeEnvironment.getApplication();
		phone.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
		phone.settle();
		phone.show(false);
		Activity launcher = phone.current();
		for (int t = 0; t < 10000 && launcher != null && phone.current() == launcher; t += 100) {
			phone.step(100);
		}
		phone.show(false);
		phone.flush();
		return phone;
	}

	/** Everything printed since the start. */
	public String log() {
		return log.toString();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
	}

	/** Runs every line of the reader until its end. */
	public void runAll(BufferedReader in) throws IOException {
		for (String line; (line = in.readLine()) != null; ) {
			if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
				run(line);
			}
		}
	}

	/** Runs one command line and returns what it printed. */
	public String run(String line) {
		int mark = log.length();
		out.append("> ").append(line.trim()).append('\n');
		flush();
		String[] w = line.trim().split("\\s+", 3);
		int args = switch (w[0]) {
			case "back", "screen" -> 1;
			case "tap", "type", "swipe", "wait" -> 2;
			case "sms" -> 3;
			default -> 0;
		};
		try {
			if (args == 0 || w.length < args || w[0].equals("wait") && !w[1].matches("\\d+") || w.length > 2 && w[0].equals("tap") && !w[2].matches("\\d+")) {
				throw new Refused("usage: tap <id or text> [row] | type <id> <text> | swipe <id> | back | wait <ms> | sms <phone> <id> | screen");
			}
			if (current() == null) {
				throw new Refused("the app is closed");
			}
			switch (w[0]) {
				case "tap":
					tap(w[1], w.length > 2 ? Integer.parseInt(w[2]) : -1);
					break;
				case "type":
					View v = find(w[1], 0);
					if (!(v instanceof EditText)) {
						throw new Refused(w[1] + " is not a text field");
					}
					v.requestFocus();
					((EditText) v).setText(w.length > 2 ? w[2] : "");
					break;
				case "swipe":
					View pager = find(w[1], 0);
					try {
						Method get = pager.getClass().getMethod("getCurrentItem");
						// The page changes at once, with no drag and no smooth scroll as a finger
						// swipe would make.
						pager.getClass().getMethod("setCurrentItem", int.class, boolean.class)
								.invoke(pager, (Integer) get.invoke(pager) + 1, false);
					} catch (NoSuchMethodException e) {
						throw new Refused(w[1] + " is not a pager");
					}
					break;
				case "back":
					back();
					break;
				case "wait":
					for (long left = Long.parseLong(w[1]); left > 0; left -= 100) {
						step(Math.min(100, left));
					}
					break;
				case "sms":
					String code = backend().state.lastSms(w[1]);
					if (code == null) {
						throw new Refused("no SMS code was sent to " + w[1]);
					}
					run("type " + w[2] + " " + code);
					break;
				default:
					settle();
					show(true);
					flush();
					return log.substring(mark);
			}
		} catch (Refused e) {
			out.append("error: ").append(e.getMessage()).append('\n');
		} catch (Exception e) {
			crash(e);
		}
		settle();
		show(false);
		flush();
		return log.substring(mark);
	}

	/** Prints the current screen and returns it: Activity and shown fragments, texts by id, dialogs, a new toast. */
	public String screen() {
		settle();
		String s = show(true);
		flush();
		return s;
	}

	private void flush() {
		log.append(out);
		System.out.print(out);
		System.out.flush();
		out.setLength(0);
	}

	private String show(boolean always) {
		String s = describe();
		Toast latest = ShadowToast.getLatestToast();
		String t = "";
		if (latest != toast) {
			StringBuilder b = new StringBuilder();
			if (ShadowToast.getTextOfLatestToast() == null && latest.getView() != null) {
				texts(latest.getView(), b);
			}
			t = "toast: " + (b.length() > 0 ? "\n" + b : ShadowToast.getTextOfLatestToast() + "\n");
		}
		if (always || !s.equals(shown) || current() != shownActivity) {
			out.append(s);
		}
		out.append(t);
		shown = s;
		shownActivity = current();
		toast = latest;
		return s + t;
	}

	private String describe() {
		Activity a = current();
		if (a == null) {
			return "== (the app is closed)\n";
		}
		StringBuilder b = new StringBuilder("== ").append(a.getClass().getSimpleName());
		if (a instanceof FragmentActivity) {
			fragments(((FragmentActivity) a).getSupportFragmentManager().getFragments(), b);
		}
		b.append('\n');
		List<View> windows = windows();
		for (View root : windows) {
			if (root != windows.get(0)) {
				b.append(root.getClass().getName().contains("Popup") ? "-- popup\n" : "-- dialog\n");
			}
			texts(root, b);
		}
		return b.toString();
	}

	private static void fragments(List<Fragment> list, StringBuilder b) {
		if (list == null) {
			return;
		}
		for (Fragment f : list) {
			if (f != null && f.isVisible() && f.getUserVisibleHint()) {
				b.append(" > ").append(f.getClass().getSimpleName());
				fragments(f.getChildFragmentManager().getFragments(), b);
			}
		}
	}

	private void texts(View v, StringBuilder b) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = idName(v);
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			CharSequence text = tv.getText();
			if (text.length() == 0 && v instanceof EditText && tv.getHint() != null) {
				text = "[" + tv.getHint() + "]";
			}
			if (text.length() > 0) {
				b.append("  ").append(id == null ? "-" : id).append(": ")
						.append(text.toString().replace('\n', ' ')).append('\n');
			}
		} else if (id != null && v.isClickable()) {
			b.append("  ").append(id).append('\n');
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (!off(g, g.getChildAt(i))) {
					texts(g.getChildAt(i), b);
				}
			}
		}
	}

	/** A laid-out child off the parent's view: a page beside the one shown, a pull-to-refresh header. */
	private static boolean off(ViewGroup g, View c) {
		return g.getWidth() > 0 && (c.getWidth() > 0 || c.getHeight() > 0) && (c.getRight() <= g.getScrollX()
				|| c.getLeft() >= g.getScrollX() + g.getWidth() || c.getBottom() <= g.getScrollY());
	}

	private static String idName(View v) {
		if (v.getId() == View.NO_ID || v.getId() < 0x01000000) {
			return null;
		}
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The shown windows of the current screen, bottom first: the Activity, then its dialogs and popups. */
	private List<View> windows() {
		List<View> list = new ArrayList<>();
		View decor = current().getWindow().getDecorView();
		list.add(decor);
		Object token = current().getWindow().getAttributes().token;
		for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
			if (root == decor || !root.isShown() || !(root.getLayoutParams() instanceof WindowManager.LayoutParams)) {
				continue;
			}
			Object t = ((WindowManager.LayoutParams) root.getLayoutParams()).token;
			boolean mine = t != null && t == token;
			for (View w : list) {
				mine |= t != null && t == w.getWindowToken();
			}
			if (mine) {
				list.add(root);
			}
		}
		return list;
	}

	/**
	 * The n-th printed view with that id name (the app's or android's), top window first; where no id
	 * has that name, the n-th printed text that reads it (a button of the app's common alert has no id).
	 */
	private View find(String name, int n) {
		Resources r = RuntimeEnvironment.getApplication().getResources();
		int[] ids = {r.getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName()),
				r.getIdentifier(name, "id", "android")};
		List<View> windows = windows();
		List<View> found = new ArrayList<>();
		for (int i = windows.size() - 1; i >= 0 && found.isEmpty(); i--) {
			collect(windows.get(i), ids, name, found);
		}
		if (found.size() <= n) {
			throw new Refused(ids[0] == 0 && ids[1] == 0 && found.isEmpty() ? "no id or text " + name
					: name + (n > 0 ? " " + n : "") + " is not on the screen");
		}
		return found.get(n);
	}

	private static void collect(View v, int[] ids, String text, List<View> found) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (ids[0] == 0 && ids[1] == 0 ? v instanceof TextView && text.contentEquals(((TextView) v).getText())
				: v.getId() != 0 && (v.getId() == ids[0] || v.getId() == ids[1])) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (!off(g, g.getChildAt(i))) {
					collect(g.getChildAt(i), ids, text, found);
				}
			}
		}
	}

	private void tap(String name, int row) {
		View v = find(name, 0);
		if (row >= 0 && v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			if (row >= list.getCount()) {
				throw new Refused(name + " has " + list.getCount() + " rows");
			}
			list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
			return;
		}
		if (row >= 0 && v instanceof RecyclerView) {
			RecyclerView.ViewHolder h = ((RecyclerView) v).findViewHolderForAdapterPosition(row);
			if (h == null) {
				throw new Refused(name + " shows no row " + row);
			}
			v = h.itemView;
		} else if (row >= 0) {
			v = find(name, row);
		}
		while (!v.isClickable() && v.getParent() instanceof View) {
			v = (View) v.getParent();
		}
		if (!v.isEnabled()) {
			throw new Refused(name + " is disabled");
		}
		v.performClick();
	}

	private void back() {
		List<View> windows = windows();
		View top = windows.get(windows.size() - 1);
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Advances the clock, then lets the app answer; prints the screen when the Activity changed. */
	/** What drawing would do: a scroll under way (a pager turning its page) moves on to where its time has come. */
	private static void scroll(View v) {
		v.computeScroll();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				scroll(((ViewGroup) v).getChildAt(i));
			}
		}
	}

	private void step(long ms) {
		Activity before = current();
		try {
			looper.idleFor(ms, TimeUnit.MILLISECONDS);
			if (current() != null) {
				for (View root : windows()) {
					scroll(root);
				}
			}
		} catch (RuntimeException e) {
			crash(e);
		}
		settle();
		if (current() != before) {
			show(false);
		}
	}

	/** Runs the main looper until it is idle and no app request waits for its answer; follows Activities. */
	private void settle() {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			try {
				looper.idle();
			} catch (RuntimeException e) {
				crash(e);
			}
			if (follow()) {
				continue;
			}
			if (looper.isIdle() && OkHttpUtils.waiting.isEmpty()) {
				return;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// an interrupt ends no wait: the app's answers still come
			}
		}
		out.append("(still waiting for the network after 20 s)\n");
	}

	private void crash(Throwable e) {
		while (e.getCause() != null && e.getCause() != e) {
			e = e.getCause();
		}
		StackTraceElement at = null;
		for (StackTraceElement f : e.getStackTrace()) {
			if (at == null || f.getClassName().startsWith("com.ralremex") && !at.getClassName().startsWith("com.ralremex")) {
				at = f;
			}
		}
		out.append("crash: ").append(e).append(at == null ? "" : " at " + at).append('\n');
	}

	/** Starts the Activities asked for and drops the finished ones; true when the stack changed. */
	private boolean follow() {
		List<ShadowActivity.IntentForResult> started = new ArrayList<>();
		for (ShadowActivity.IntentForResult i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null; ) {
			started.add(0, i);
		}
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		boolean changed = false;
		for (ShadowActivity.IntentForResult i : started) {
			changed |= launch(i.intent, i.requestCode);
		}
		for (int k = stack.size() - 1; k >= 0; k--) {
			Entry e = stack.get(k);
			if (e.activity.isFinishing()) {
				finish(e);
				changed = true;
			}
		}
		if (changed) {
			// the one task the app runs, as ActivityManager.getRunningTasks reports it
			List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
			if (!stack.isEmpty()) {
				// Only base, top and count are filled in; the task's other fields keep their
				// defaults.
				ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
				task.baseActivity = stack.get(0).activity.getComponentName();
				task.topActivity = current().getComponentName();
				task.numActivities = stack.size();
				tasks.add(task);
			}
			shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
		}
		return changed;
	}

	private boolean launch(Intent intent, int requestCode) {
		ComponentName c = intent.getComponent();
		if (c == null) {
			ResolveInfo r = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			if (r != null && r.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
				c = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
			}
		}
		if (c == null) {
			// An Intent that resolves outside the app is only printed; on a device another app's
			// Activity would open and the app's stack would stay.
			out.append("(leaves the app: ").append(intent).append(")\n");
			return false;
		}
		if (singleTask(c)) {
			for (Entry t : stack) {
				if (t.activity.getComponentName().equals(c)) {
					// a singleTask Activity already in the task: those above it close, it gets the Intent
					for (int k = stack.size() - 1; stack.get(k) != t; k--) {
						stack.get(k).activity.finish();
						finish(stack.get(k));
					}
					t.controller.newIntent(intent);
					if (t.paused) {
						if (t.stopped) {
							t.controller.restart();
						}
						t.controller.resume();
						t.paused = t.stopped = false;
					}
					return true;
				}
			}
		}
		Entry caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		Entry e = new Entry();
		e.intent = intent;
		e.requestCode = requestCode;
		e.caller = caller;
		try {
			if (caller != null) {
				caller.pause();
			}
			e.controller = Robolectric.buildActivity(Class.forName(c.getClassName()).asSubclass(Activity.class), intent);
			e.activity = e.controller.get();
			stack.add(e);
			e.controller.setup();
			if (caller != null && !caller.activity.isFinishing()) {
				caller.stop();
			}
		} catch (Exception | LinkageError x) {
			crash(x);
			if (!stack.isEmpty() && stack.get(stack.size() - 1) == e) {
				stack.remove(e);
			}
			if (caller != null) {
				caller.controller.resume();
				caller.paused = false;
			}
		}
		return true;
	}

	/** The app's process killed and its icon tapped: every Activity closes, the launcher starts; the stand-in keeps its state. */
	public void relaunch() {
		while (!stack.isEmpty()) {
			Entry top = stack.get(stack.size() - 1);
			top.activity.finish();
			finish(top);
		}
		newProcess();
		launch(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()), -1);
		settle();
		show(false);
	}

	/** A new process: the statics that outlive one app start afresh. */
	private static void newProcess() {
		fresh(EventBus.class, "defaultInstance", null);
		fresh(show_Dialog_IsLogin.class, "showing", false);
	}

	private static void fresh(Class<?> c, String field, Object value) {
		try {
			Field f = c.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException x) {
			throw new IllegalStateException(x);
		}
	}

	private static boolean singleTask(ComponentName c) {
		try {
			return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(c, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
		} catch (PackageManager.NameNotFoundException x) {
			return false;
		}
	}

	private void finish(Entry e) {
		boolean top = stack.get(stack.size() - 1) == e;
		stack.remove(e);
		Entry under = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		try {
			e.pause();
			if (top && under != null && under.stopped) {
				under.controller.restart();
			}
			if (e.requestCode >= 0 && e.caller != null && stack.contains(e.caller)) {
				ShadowActivity s = shadowOf(e.activity);
				// The result reaches the caller before it resumes, as on a device, but with no
				// result set it carries the Activity's default result code.
				shadowOf(e.caller.activity).receiveResult(e.intent, s.getResultCode(), s.getResultIntent());
			}
			if (top && under != null) {
				under.controller.resume();
				under.paused = under.stopped = false;
			}
			e.stop();
			e.controller.destroy();
		} catch (RuntimeException x) {
			crash(x);
		}
	}
}
