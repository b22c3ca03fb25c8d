/*
 * Abstract BroadcastReceiver base with no members; subclasses still implement onReceive.
 */
package app.receiver;

import android.content.BroadcastReceiver;

abstract public class BaseReceiver extends BroadcastReceiver {
}
