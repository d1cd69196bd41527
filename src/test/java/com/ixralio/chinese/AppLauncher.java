package com.ixralio.chinese;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ixralio.chinese.activity.InstallerActivity;
import com.ixralio.chinese.activity.MainActivity;
import com.ixralio.chinese.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The start (README): launches SplashActivity as a phone's launcher would under Robolectric, the
 * app's host, lets the app's own flow run and prints each screen that comes up; with -Dsearch=word
 * the user types that word on the search screen. Left out of the test run; run it with:
 * mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() {
        show(Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)));
        Host.runStartedServices();
        show(Host.bringUp(InstallerActivity.class));
        MainActivity main = Host.bringUp(MainActivity.class);
        // The search screen's word-update request, and the update it brings, run as services.
        Host.runStartedServices();
        show(main);
        String word = System.getProperty("search");
        if (word != null) {
            ((TextView) main.findViewById(R.id.etSearch)).setText(word);
            Host.pass(700);
            System.out.println("   (typed " + word + ")");
            show(main);
        }
        // The user opens the drawer with the action bar's home button.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Host.frames(main, 1000);
        System.out.println("   (drawer opened)");
        show(main);
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " | " + activity.getTitle());
        for (String text : Host.visibleTexts(activity)) {
            System.out.println("   " + text.replace("\n", " / "));
        }
    }
}
