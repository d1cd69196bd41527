/*
 * Walks a first start as a launcher tap does: the splash screen starts the installer, and the
 * installer starts the search screen once the data is in. Host.bringUp waits for each started
 * intent and checks its class before launching it, and every earlier screen must have finished.
 */
package com.ixralio.chinese;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixralio.chinese.activity.InstallerActivity;
import com.ixralio.chinese.activity.MainActivity;
import com.ixralio.chinese.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest {

    @Test
    public void splashInstallsTheDataThenOpensTheSearchScreen() {
        SplashActivity splash = Host.launch(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        InstallerActivity installer = Host.bringUp(InstallerActivity.class);
        MainActivity main = Host.bringUp(MainActivity.class);

        assertTrue(splash.isFinishing());
        assertTrue(installer.isFinishing());
        assertNotNull(main.findViewById(R.id.etSearch));
        assertNotNull(main.findViewById(R.id.navList));
    }
}
