// Left out of the build: the default branch of app/api/BackgroundTask.run(), moved here word for
// word. It is the datatransport library's event scheduling (DefaultScheduler, backends, cct,
// persistence), which reaches library internals that no public API offers.
import app.ui2.DispatchTask;
import callbacks.TransportScheduleCallback;
import events.EventInternal;
import events.TransportContext;
import java.util.logging.Logger;

            default: {
                // The task's four generic slots must hold the scheduler, transport context,
                // callback and event in that order; any other layout fails these casts.
                final scheduling.DefaultScheduler scheduler = (scheduling.DefaultScheduler) this.first;
                final TransportContext transportContext = (TransportContext) this.second;
                final TransportScheduleCallback callback = (TransportScheduleCallback) this.third;
                final EventInternal event = (EventInternal) this.fourth;

                final Logger logger = scheduling.DefaultScheduler.LOGGER;

                try {
                    // An unregistered backend name is not thrown: it is logged and passed to the
                    // callback as an IllegalArgumentException.
                    final backends.TransportBackend backendFactory = scheduler.backendRegistry.get(transportContext.backendName);
                    if (backendFactory == null) {
                        final String message = "Transport backend '" + transportContext.backendName + "' is not registered";
                        logger.warning(message);
                        final IllegalArgumentException arg2 = new IllegalArgumentException(message);
                        callback.onSchedule(arg2);
                    }
                    else {
                        // The backend decorates the event before the guard runs a kind-1
                        // DispatchTask holding the decorated event in its critical section, and
                        // null is reported as success only after that returns.
                        final EventInternal transportEvent = ((cct.CctTransportBackend) backendFactory).decorate(event);
                        final synchronization.SynchronizationGuard guard = scheduler.guard;
                        ((persistence.SQLiteEventStore) guard).runCriticalSection(new DispatchTask(scheduler, transportContext, transportEvent, 1));
                        callback.onSchedule(null);
                    }
                }
                catch (final Exception e0) {
                    // Failures from lookup, decoration or storage are logged by message and handed
                    // to the callback rather than propagated.
                    logger.warning("Error scheduling event " + e0.getMessage());
                    callback.onSchedule(e0);
                }
            }
