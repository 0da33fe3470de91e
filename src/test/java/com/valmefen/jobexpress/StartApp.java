/*
 * A Robolectric-run launcher rather than a real test. It starts the stub server, builds whichever
 * activity the launcher intent names, and passes it to show, which prints every visible text and
 * writes a PNG into target/. If the login property is set, it fills the user and password fields
 * and clicks login. It then waits until either an activity is started or a toast appears. On
 * success it builds MainScreen from that intent, idles its looper for three seconds and shows it
 * the same way.
 */
package com.valmefen.jobexpress;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valmefen.jobexpress.screen.MainScreen;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * 启动方式（不是测试）：启动替身服务器，按启动器 Intent 打开登录页，打印屏幕文字并截图到 target/；
 * 给出 -Dlogin=用户名:密码 时登录，对进入的首页同样打印和截图。
 * mvn -o -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dlogin=student1:pass1]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        Context ctx = RuntimeEnvironment.getApplication();
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // setup drives the activity through create, start, resume and visible, so the decor view
        // is laid out and has a size before show draws it.
        Activity login = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show(login, "login");
        String account = System.getProperty("login");
        if (account == null)
            return;
        // A limit of 2 keeps any further colons inside the password. An account with no colon logs
        // in with an empty password.
        String[] up = account.split(":", 2);
        ((EditText) login.findViewById(R.id.et_user)).setText(up[0]);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(up.length > 1 ? up[1] : "");
        login.findViewById(R.id.btn_login).performClick();
        // A one-element array lets the lambda store the started intent, because lambdas may only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        TestSupport.await(() -> {
            // getNextStartedActivity consumes the intent, so it is kept from the first poll that
            // sees it.
            next[0] = shadowOf(login).getNextStartedActivity();
            return next[0] != null || ShadowToast.getTextOfLatestToast() != null;
        });
        if (next[0] == null) { // 登录失败：提示文字
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            return;
        }
        Activity main = Robolectric.buildActivity(MainScreen.class, next[0]).setup().get();
        // There is no single condition for the home page having loaded, so instead of await the
        // main looper is idled every 50 ms until three seconds pass.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) { // 等首页的网络数据
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        show(main, "main");
    }

    /** 打印屏幕上的文字并写出截图 */
    private static void show(Activity act, String name) throws Exception {
        View root = act.getWindow().getDecorView();
        System.out.println("== " + act.getClass().getSimpleName());
        print(root);
        // The bitmap takes the decor view's laid-out size. The canvas is filled white first so
        // that transparent areas are not transparent in the PNG.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File out = new File("target/screen-" + name + ".png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("== " + out.getAbsolutePath());
    }

    private static void print(View v) {
        // A view that is not visible is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // When the text is empty the hint is used, so empty input fields still print their
            // prompt.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0)
                System.out.println(text);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i));
    }
}
