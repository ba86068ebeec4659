package com.valmetor.gbpassenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valmetor.gbpassenger.config.Const;
import com.valmetor.gbpassenger.login.LoginAnimationActivity;
import com.valmetor.gbpassenger.splash.GuideActivity;
import com.valmetor.gbpassenger.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Uses the app as a person would under Robolectric: starts it from the launcher, lets the main
 * looper run while the stand-in backend answers, opens each activity the app starts, and reads
 * what the screen shows.
 */
public final class AppDriver {
    private static final long TIMEOUT_MS = 30000;

    private AppDriver() {
    }

    public static standin.backend.Standin standin() {
        return TestPaxApplication.standin();
    }

    /** Prints what the screen shows, as the start command does. */
    public static void print(Activity activity) {
        System.out.println("[" + activity.getClass().getSimpleName() + "] " + texts(activity));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper (and real time, for the backend's threads) until done is true. */
    public static boolean waitUntil(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        try {
            while (System.currentTimeMillis() < end) {
                // The looper's clock moves with real time, so delayed messages come due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (Boolean.TRUE.equals(done.call())) {
                    return true;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return false;
    }

    /** Lets ms of real time pass with the main looper running (taps closer than 1 s are dropped). */
    public static void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        waitUntil(() -> System.currentTimeMillis() >= end);
    }

    /** Starts the launcher activity with the runtime permissions granted, as a user would. */
    public static Activity launch() {
        shadowOf(app()).grantPermissions(Const.MAIN_RUNTIME_PERMITION_ARRAYS);
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /** Opens every activity the app starts, in order, until one of the given class shows. */
    public static <T extends Activity> T follow(Class<T> target) {
        final Activity[] found = new Activity[1];
        final List<String> seen = new ArrayList<>();
        boolean ok = waitUntil(() -> {
            Intent next = shadowOf(app()).getNextStartedActivity();
            while (next != null && found[0] == null) {
                Activity a = open(next);
                seen.add(a.getClass().getSimpleName());
                if (target.isInstance(a)) {
                    found[0] = a;
                } else {
                    next = shadowOf(app()).getNextStartedActivity();
                }
            }
            return found[0] != null;
        });
        if (!ok) {
            throw new AssertionError("the app never opened " + target.getSimpleName() + ", only " + seen);
        }
        return target.cast(found[0]);
    }

    /** From the launcher through the first-launch guide (tapping its last page) to login. */
    public static LoginAnimationActivity toLoginScreen() {
        launch();
        GuideActivity guide = follow(GuideActivity.class);
        ViewPager pager = guide.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        waitUntil(() -> true);
        pager.getChildAt(pager.getAdapter().getCount() - 1).findViewById(R.id.iv_item_guide_bottom).performClick();
        return follow(LoginAnimationActivity.class);
    }

    /**
     * From the launcher to the main screen as a new user: the first-launch guide, then login with
     * the SMS code the backend sent to phone. Returns the main screen the app opened.
     */
    public static Activity loginToMain(String phone) {
        LoginAnimationActivity login = toLoginScreen();
        ((EditText) login.findViewById(R.id.login_phone_input)).setText(phone);
        pause(1100);
        login.findViewById(R.id.login_fetch_code).performClick();
        waitUntil(() -> standin().state.lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.login_code_input)).setText(standin().state.lastSmsCode(phone));
        login.findViewById(R.id.login_submit_btn).performClick();
        Activity main = follow(Activity.class);
        while (main instanceof LoginAnimationActivity) {
            main = follow(Activity.class);
        }
        return main;
    }

    /** loginToMain, then accepts the privacy dialog the main screen shows first. */
    public static Activity loginAndAgree(String phone) {
        Activity main = loginToMain(phone);
        Dialog privacy = privacyDialog();
        privacy.findViewById(R.id.tv_agree).performClick();
        waitUntil(() -> !privacy.isShowing());
        return main;
    }

    /** Waits for the main screen's privacy dialog itself (a progress dialog may show before it) and returns it. */
    public static Dialog privacyDialog() {
        waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_agree) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Opens an activity of the app directly, as the system would for an explicit intent. */
    public static <T extends Activity> T open(Class<T> cls) {
        return cls.cast(open(new Intent(app(), cls)));
    }

    /** Creates, starts and resumes the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a person sees: shown TextViews of the activity and of the dialog on top. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            collect(d.getWindow().getDecorView(), out);
        }
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
