// Left out of src/main/java/app/ui2/ScrollLockTouchListener.java: the default mode handles taps
// for a library dropdown controller (material internals); only library code created it.
import app.autocomplete.AutoCompleteController;

            default:
                AutoCompleteController acc = (AutoCompleteController) target;
                acc.getClass();
                /**
                 * Action 1 is MotionEvent.ACTION_UP, so only finger lifts count as taps.
                 */
                if (event.getAction() == 1) {
                    // A tap more than 300ms after the last one, or a clock that went backwards,
                    // disarms the controller before handleTap runs, so only quick repeated taps
                    // are seen armed.
                    long now = System.currentTimeMillis() - acc.lastTapTime;
                    if (now < 0 || now > 300) {
                        acc.armed = false;
                    }
                    acc.handleTap();
                    // The controller is rearmed after every tap. The time is taken after handleTap
                    // returns, so its run time counts toward the 300ms window.
                    acc.armed = true;
                    acc.lastTapTime = System.currentTimeMillis();
                }
                /**
                 * Returning false leaves the event to the view's own handling.
                 */
                return false;
