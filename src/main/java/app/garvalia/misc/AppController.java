package app.garvalia.misc;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;

import com.evnoza.garvalia.services.FloatingDictionaryService;

/**
 * The floating dictionary helper: starts, stops and feeds FloatingDictionaryService. Built with
 * the activity (or any Context) as target. The library members that R8 merged into this class
 * are in left-out/app/garvalia/misc/AppController.java.
 */
public class AppController
{
    public Object target;
    /** The same Context as target, under the name the screens read. */
    public Object context;
    /** The same target, under the name the translator's adapter reads (its fragment). */
    public Object host;

    public AppController(Object target)
    {
        this.target = target;
        this.context = target;
        this.host = target;
    }

    public void startDictionaryService()
    {
        if (!isServiceRunning())
        {
            Intent serviceIntent = new Intent((Context) target, FloatingDictionaryService.class);
            serviceIntent.setAction("com.evnoza.garvalia.action.START_DICTIONARY");
            serviceIntent.putExtra("word", "");
            ((Context) target).startService(serviceIntent);
        }
    }

    public void stopDictionaryService()
    {
        // Stop is sent only when the service is found running.
        if (!isServiceRunning()) return;

        Intent serviceIntent = new Intent((Context) target, FloatingDictionaryService.class);
        serviceIntent.setAction("com.evnoza.garvalia.action.STOP_DICTIONARY");
        ((Context) target).startService(serviceIntent);
    }

    public boolean isServiceRunning()
    {
        ActivityManager manager = (ActivityManager) ((Context)target).getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, so the match does not depend on list
        // length.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (FloatingDictionaryService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void showDictionary(String selectedText) {
        // A running service is asked to show the word; otherwise it is started with the word and
        // the init flag set.
        if (isServiceRunning()) {
            Intent intent = new Intent((Context) target, FloatingDictionaryService.class);
            intent.setAction("com.evnoza.garvalia.action.SHOW_DICTIONARY");
            intent.putExtra("word", selectedText);
            ((Context) target).startService(intent);
        } else {
            Intent intent = new Intent((Context) target, FloatingDictionaryService.class);
            intent.setAction("com.evnoza.garvalia.action.START_DICTIONARY");
            intent.putExtra("word", selectedText);
            intent.putExtra("init", true);
            ((Context) target).startService(intent);
        }
    }

    // The same actions under the names other callers use.
    public void startFloatingDictionary()
    {
        startDictionaryService();
    }

    public void showWord(String word)
    {
        showDictionary(word);
    }

    /** The activity's top view group, where a screen lays temporary views over everything. */
    public ViewGroup getContainer()
    {
        return getDecorView2();
    }

    public ViewGroup getDecorView2()
    {
        Window window = ((Activity) target).getWindow();
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        return decorView;
    }

    public void close()
    {
        stopDictionaryService();
    }
}
