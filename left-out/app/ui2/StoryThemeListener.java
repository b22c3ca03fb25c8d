// StoryThemeListener mode 2 (the default branch): material's show-keyboard lambda with the inlined
// WindowInsetsControllerCompat and ContextCompat.getSystemService internals. No app code creates this
// mode, so it is left out of the build.
            default:
                /**
                 * The view is the one the keyboard should open for. When flag is set, an insets
                 * controller is tried first and the input method manager is the fallback.
                 */
                View view = (View) target;
                Object service = null;
                if (flag) {
                    WeakHashMap registry = ViewHelper.registry;
                    InsetsController controller;
                    // Below API 30 the controller needs the activity's window, found by unwrapping
                    // the view's context; API 30 and later get the controller from the view
                    // itself.
                    if (Build.VERSION.SDK_INT < 30) {
                        // Walk up the context wrappers until the hosting activity is found
                        Context context = view.getContext();
                        // The walk ends with a null controller when it reaches a context that is
                        // not a ContextWrapper, or an Activity whose window is null.
                        while (true) {
                            if (context instanceof ContextWrapper) {
                                if (!(context instanceof Activity)) {
                                    context = ((ContextWrapper) context).getBaseContext();
                                    continue;
                                }
                                Window window = ((Activity) context).getWindow();
                                if (window != null) {
                                    controller = new InsetsController(window, view);
                                    break;
                                }
                            }
                            controller = null;
                            break;
                        }
                    } else {
                        controller = InsetsApi30.getController(view);
                    }
                    // Only a controller that was found shows the keyboard and returns; otherwise
                    // control falls through to the input method manager.
                    if (controller != null) {
                        controller.impl.showIme();
                        return;
                    }
                }
                /**
                 * This path runs when flag is false or no controller was found; the service is
                 * resolved from the view's own context.
                 */
                Context viewContext = view.getContext();
                Object lock = ContextHelper.lock;
                int sdk = Build.VERSION.SDK_INT;
                /**
                 * From API 23 the service is looked up by class. Below that, its name is taken
                 * from a fixed class-to-name map and passed to getSystemService.
                 */
                if (sdk >= 23) {
                    service = ServiceHelper.getService(viewContext, InputMethodManager.class);
                } else {
                    String serviceName;
                    if (sdk >= 23) {
                        serviceName = ServiceHelper.getServiceName(viewContext, InputMethodManager.class);
                    } else {
                        serviceName = (String) ServiceNames.names.get(InputMethodManager.class);
                    }
                    if (serviceName != null) {
                        service = viewContext.getSystemService(serviceName);
                    }
                }
                ((InputMethodManager) service).showSoftInput(view, 1);
                return;
