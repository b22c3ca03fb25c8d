// Left out of the build: the library-only parts of NoopTask, moved here word for word
// from src/main/java/app/listeners/NoopTask.java. They reach library internals that the app does not use.
import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;
			
			/**
			 * Values without their own case read the receiver's field a and then leave the switch.
			 */
			default:
				int value = AlarmManagerSchedulerBroadcastReceiver.a;
				break;

