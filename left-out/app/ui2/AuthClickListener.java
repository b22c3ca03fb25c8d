// AuthClickListener default branch: the inlined GMS sign-in intent choice (NO_IMPL / APPAUTH actions).
                GoogleSignInHelper signInHelper = phoneLoginFragment.googleSignInHelper;
                /**
                 * The mode picks the intent through modeIndex = mode - 1: mode 3 gives index 2 and
                 * the fallback intent, mode 4 gives index 3 and the plain intent, and any other
                 * nonzero mode, e.g. 2 with index 1, gives the NO_IMPL intent.
                 */
                int signInMode = signInHelper.getMode();
                int modeIndex = signInMode - 1;
                /**
                 * A mode of 0 throws here, before any intent is built.
                 */
                if (signInMode == 0) {
                    throw null;
                }
                ApiSettings settings = signInHelper.settings;
                Context context = signInHelper.context;
                Intent signInIntent;
                if (modeIndex != 2) {
                    if (modeIndex != 3) {
                        GoogleSignInOptions options = (GoogleSignInOptions) settings;
                        Object[] objArr = new Object[0];
                        SignInApi.logger.log("getNoImplementationSignInIntent()", objArr);
                        signInIntent = SignInApi.getSignInIntent(context, options);
                        // Apart from this action and the log line, the intent comes from the same
                        // getSignInIntent call, with the same context and options, as the plain
                        // path.
                        signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
                    } else {
                        signInIntent = SignInApi.getSignInIntent(context, (GoogleSignInOptions) settings);
                    }
                } else {
                    GoogleSignInOptions options = (GoogleSignInOptions) settings;
                    Object[] objArr = new Object[0];
                    SignInApi.logger.log("getFallbackSignInIntent()", objArr);
                    signInIntent = SignInApi.getSignInIntent(context, options);
                    // The APPAUTH_SIGN_IN action is what marks this intent as the fallback one.
                    signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                }
