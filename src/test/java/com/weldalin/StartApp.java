/*
 * Seeds the server with a status from the app's user, a friend's comment on it, and two friend
 * statuses, one with a smiley and one with a mention. It then launches LoginActivity from its
 * launcher intent and builds MainActivity from the intent login starts. Once the pager holds at
 * least three lists with more than two rows each, it prints the text of up to three rows per page
 * and, in native graphics mode, draws the window to a PNG. collect and texts walk the view tree
 * recursively.
 */
package com.weldalin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weldalin.main.LoginActivity;
import com.weldalin.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.MicroblogServer;

/**
 * The README's start command: starts the app from its launcher intent with the stand-in server on loopback,
 * signs in, prints what the main screen's pages show and, in native graphics mode
 * (-Drobolectric.graphicsMode=NATIVE), saves a screenshot (target/main-screen.png).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		MicroblogServer server = Server.start("weldalin");
		String me = Server.signIn("weldalin");
		String friend = Server.signIn("friend");
		// The new status's id is read from the answer so the friend's comment targets it.
		String mine = Server.call("POST", "statuses/update.json", "access_token", me, "status", "我的第一条微博");
		Server.call("POST", "comments/create.json", "access_token", friend, "id",
				"" + new org.json.JSONObject(mine).getLong("id"), "comment", "写得好！");
		Server.call("POST", "statuses/update.json", "access_token", friend, "status", "早上好，今天天气不错 [哈哈]");
		Server.call("POST", "statuses/update.json", "access_token", friend, "status", "@weldalin 一起去看电影吗？");

		// The package is com.weldalin.wforfun, the same package as the R class used below.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.weldalin.wforfun", LoginActivity.class.getName());
		Activity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
		// Login ends by starting another activity, and its sign-in answers arrive off the main
		// thread, so this waits on the looper.
		Server.await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
		Intent next = Shadows.shadowOf(login).getNextStartedActivity();
		System.out.println("LoginActivity -> " + next.getComponent().getShortClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		List<ListView> pages = new ArrayList<>();
		// Pages are re-collected each round because the pager may add them while loading. More
		// than two rows means at least one row besides the first and last, which the print loop
		// skips.
		Server.await(() -> {
			pages.clear();
			collect(main.findViewById(com.weldalin.wforfun.R.id.viewPager), pages);
			return pages.size() >= 3 && pages.stream().allMatch(l -> l.getCount() > 2);
		});
		for (ListView page : pages) {
			System.out.println("page " + pages.indexOf(page) + ":");
			// Prints rows 1 to 3 at most and never the last row.
			for (int row = 1; row < page.getCount() - 1 && row <= 3; row++)
				System.out.println("  " + texts(page.getAdapter().getView(row, null, page)));
		}
		if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE)
			screenshot(main);
		server.stop();
	}

	static void screenshot(Activity main) throws Exception {
		View screen = main.getWindow().getDecorView();
		// Sized to the laid-out decor view, which only has real pixels in native graphics mode.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// Relative path; the target directory must already exist.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/main-screen.png");
	}

	/**
	 * Depth-first, so lists come out in view-tree order; a ListView's own children are not
	 * searched.
	 */
	static void collect(View view, List<ListView> lists) {
		if (view instanceof ListView)
			lists.add((ListView) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), lists);
	}

	/**
	 * Concatenates every TextView's text in tree order, each followed by a space.
	 */
	static String texts(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText() + " ";
		String all = "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				all += texts(((ViewGroup) view).getChildAt(i));
		return all;
	}
}
