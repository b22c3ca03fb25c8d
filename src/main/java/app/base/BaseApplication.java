package app.base;

import android.app.Application;

/**
 * Base of the app's Application class (config.AppLoader).
 */
public class BaseApplication extends Application {
}
