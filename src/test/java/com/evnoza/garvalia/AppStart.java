package com.evnoza.garvalia;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * README's start command (mvn -B test -Dtest=AppStart): starts the replacement server, launches
 * LaunchActivity through the manifest's AppLoader, lets the main looper run, writes
 * target/screenshot.png and prints the texts on the screen. A new user's first run shows the intro.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        LaunchActivity activity = launch();
        // This adds 2000 ms of looper clock to the 1000 ms in launch(), so start-up work and
        // server replies have landed before the screenshot.
        runFor(2000);
        // The screenshot.dir system property can move the file; the default "target" is relative
        // to the working folder.
        File png = screenshot(activity, new File(System.getProperty("screenshot.dir", "target"), "screenshot.png"));
        System.out.println("screenshot -> " + png.getAbsolutePath());
        System.out.println("texts on the screen:");
        for (String text : visibleTexts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text.replace('\n', ' '));
        }
        // Only a non-empty file is required; the printed texts are not checked.
        assertTrue(png.length() > 0);
    }
}
