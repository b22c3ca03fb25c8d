// Left out of src/main/java/app/ui2/TaskRunnable.java: kinds 13, 14 and 16 to 22 and the default
// kind are library code merged into the dispatcher (material carousel, side sheet, dropdown and
// text field internals, Firebase messaging and storage, a preference list store); only library
// code created them, and they reach non-public library members.
import android.content.SharedPreferences;
import android.util.Log;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import firebase.FirebaseInstance;
import helper.RequestBuilder;
import helper.PreferenceListStore;
import drag.PendingState;
import dropdown.DropdownPopup;
import dropdown.AutoCompleteController;
import dialog.DialogCallback;
import observer.ObserverHolder;
import eventdb.EventDatabase;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;

            /**
             * Wraps the holder in a DialogCallback of kind 24 and hands it to the holder's
             * database through execute. When and on which thread it runs depends on
             * EventDatabase.execute.
             */
            case 13:
                ObserverHolder observerHolder = (ObserverHolder) this.target;
                observerHolder.getClass();
                DialogCallback callback = new DialogCallback(24, observerHolder);
                EventDatabase eventDatabase = (EventDatabase) observerHolder.database;
                eventDatabase.execute(callback);
                break;
            case 14:
                ((CarouselLayoutManager) this.target).y0();
                break;
            /**
             * Each run first resets posted. While the pending state's continueSettling returns
             * true, schedule is called again with the same targetState, so settling advances one
             * step per run.
             */
            case 16:
                RequestBuilder detector = (RequestBuilder) this.target;
                detector.posted = false;
                PendingState state = ((SideSheetBehavior) detector.behavior).i;
                if (state != null && state.continueSettling()) {
                    detector.schedule(detector.targetState);
                    break;
                } else {
                    SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) detector.behavior;
                    // Once settling has ended, or there is no pending state, s is called with
                    // targetState only when h equals 2; any other h leaves the behavior as it is.
                    if (sideSheetBehavior.h == 2) {
                        sideSheetBehavior.s(detector.targetState);
                        break;
                    }
                }
                break;
            case 17:
                ((DropdownPopup) this.target).setVisible(true);
                break;
            /**
             * The popup's showing state is read once and used both to update the end icon and to
             * set popupShowing, so the two always agree after this run.
             */
            case 18:
                AutoCompleteController dropdownClickCallback = (AutoCompleteController) this.target;
                boolean popupShowing = dropdownClickCallback.autoCompleteView.isPopupShowing();
                dropdownClickCallback.updateEndIcon(popupShowing);
                dropdownClickCallback.popupShowing = popupShowing;
                break;
            case 19:
                ((TextInputLayout) this.target).g.requestLayout();
                break;
            case 20:
                FirebaseInstance firebaseInstance = (FirebaseInstance) this.target;
                Object obj = FirebaseInstance.LOCK;
                firebaseInstance.setActive(false);
                break;
            /**
             * While holding the queue's monitor, the whole queue is written under key as one
             * string, with the separator after each element. A queue of a and b with separator ","
             * is stored as "a,b,", and an empty queue stores "". commit writes at once, still
             * inside the lock.
             */
            case 21:
                PreferenceListStore stringListStore2 = (PreferenceListStore) this.target;
                synchronized ((ArrayDeque) stringListStore2.queue) {
                    SharedPreferences.Editor editor = ((SharedPreferences) stringListStore2.preferences).edit();
                    String key = (String) stringListStore2.key;
                    ArrayDeque arrayDeque = (ArrayDeque) stringListStore2.queue;
                    StringBuilder sb = new StringBuilder();
                    Iterator it = arrayDeque.iterator();
                    while (it.hasNext()) {
                        sb.append((String) it.next());
                        sb.append((String) stringListStore2.separator);
                    }
                    editor.putString(key, sb.toString()).commit();
                }
                break;
            case 22:
                /**
                 * A warning naming the intent's action is logged before b.d is called with null.
                 */
                com.google.firebase.messaging.G_2 messagingIntent = (com.google.firebase.messaging.G_2) this.target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + messagingIntent.a.getAction() + " finishing.");
                messagingIntent.b.d(null);
                break;
            /**
             * The finally block runs q after u, whether u returns or throws; an exception from u
             * still leaves run.
             */
            default:
                com.google.firebase.storage.p_2 storageTask = (com.google.firebase.storage.p_2) this.target;
                HashMap hashMap = com.google.firebase.storage.p_2.j;
                storageTask.getClass();
                try {
                    storageTask.u();
                    break;
                } finally {
                    storageTask.q();
                }
