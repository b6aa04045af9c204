package com.solveren.videos.calls;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, as a user starts it, with Robolectric as the host: the server replacement
 * (stubs/server), the manifest's Application, then its LAUNCHER activity; writes target/start.png and prints the texts shown.
 * Run by the README's start command; kept out of the normal test run (surefire excludes it).
 */
public class StartRunner {

    static final String MANIFEST = "src/main/AndroidManifest.xml";

    @Test
    public void start() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get(MANIFEST)), "UTF-8");
        List<String> missing = new ArrayList<>();
        for (String name : new String[]{applicationName(manifest), launcherName(manifest)}) {
            try {
                Class.forName(name, false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                missing.add(name);
            }
        }
        if (!missing.isEmpty()) {
            fail("Not in the build yet (still on the compiler's exclude list in pom.xml): " + missing);
        }
        // The app's hosts all point at the server replacement on this machine.
        StubServer server = StubServer.start(0);
        System.setProperty("app.server", "http://127.0.0.1:" + server.port());
        Result result = JUnitCore.runClasses(Screen.class);
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        if (!result.wasSuccessful()) {
            fail("The start failed: " + result.getFailures().get(0).getMessage());
        }
    }

    static String applicationName(String manifest) {
        Matcher m = Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
        m.find();
        return qualified(m.group(1));
    }

    static String launcherName(String manifest) {
        Matcher m = Pattern.compile("<activity\\s[^>]*android:name=\"([^\"]+)\"[^>]*>((?:(?!</activity>).)*)</activity>",
                Pattern.DOTALL).matcher(manifest);
        while (m.find()) {
            if (m.group(2).contains("android.intent.category.LAUNCHER")) {
                return qualified(m.group(1));
            }
        }
        throw new IllegalStateException("no LAUNCHER activity in " + MANIFEST);
    }

    static String qualified(String name) {
        return name.startsWith(".") ? "com.solveren.videos.calls" + name : name;
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screen {
        @Test
        public void launch() throws Exception {
            // The user grants what the app asks for: that is the host's part.
            PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
            PackageInfo info = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);

            String manifest = new String(Files.readAllBytes(Paths.get(MANIFEST)), "UTF-8");
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launcherName(manifest));
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), launcher);
            Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
            // Let the screen load: background work posts its results to the main looper.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println("Launched " + launcher.getName());

            View decor = activity.getWindow().getDecorView();
            int width = 1080, height = 1920;
            decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, width, height);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
            printTexts(decor);
        }

        static void printTexts(View view) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("Text: " + ((TextView) view).getText());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    printTexts(group.getChildAt(i));
                }
            }
        }
    }
}
