// PhoneLoginFragment.onCreateView: inlined Google sign-in option building and client (GMS internals).
        // Google sign-in options built on the default options with the server client id
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.v;
        /**
         * These two new collections are never used; the options are copied from defaultOptions
         * field by field below.
         */
        new HashSet<>();
        new HashMap<>();
        Checks.requireNotNull(defaultOptions);
        ArrayList defaultScopes = defaultOptions.m;
        /**
         * scopeSet is a new set, so adding or removing scopes here leaves the list held by
         * defaultOptions as it was.
         */
        HashSet scopeSet = new HashSet<>(defaultScopes);
        String serverClientId = defaultOptions.r;
        Account account = defaultOptions.n;
        String hostedDomain = defaultOptions.s;
        HashMap extensions = GoogleSignInOptions.D(defaultOptions.t);
        String sessionId = defaultOptions.u;
        /**
         * The literal client id must be non-empty, and defaultOptions may carry either no server
         * client id or this same one; any other id fails with "two different server client ids
         * provided".
         */
        Checks.requireNotEmpty("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com");
        Checks.requireArgument("two different server client ids provided",
                serverClientId == null || serverClientId.equals("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"));
        /**
         * GoogleSignInOptions.w is always added, and when z is present, y is dropped so that the
         * two never appear together.
         */
        scopeSet.add(GoogleSignInOptions.w);
        if (scopeSet.contains(GoogleSignInOptions.z)) {
            Scope liteScope = GoogleSignInOptions.y;
            if (scopeSet.contains(liteScope)) {
                scopeSet.remove(liteScope);
            }
        }
        /**
         * x is added whenever there is no account or the scope set has any entry.
         */
        if (account == null || !scopeSet.isEmpty()) {
            scopeSet.add(GoogleSignInOptions.x);
        }
        /**
         * The set goes back into a list for the constructor, so the scope order follows HashSet
         * iteration and not the default list.
         */
        ArrayList scopeList = new ArrayList<>(scopeSet);
        boolean serverAuthCodeRequested = defaultOptions.p;
        boolean forceRefreshToken = defaultOptions.q;
        /**
         * The rebuilt options keep the default account, server-auth-code and force-refresh flags,
         * hosted domain, extensions and session id, pass 3 and true as fixed values, and swap in
         * the literal server client id.
         */
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions(3, scopeList, account, true,
                serverAuthCodeRequested, forceRefreshToken,
                "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", hostedDomain, extensions, sessionId);
        LaunchActivity activity = (LaunchActivity) getActivity();
        ExceptionMapper exceptionMapper = new ExceptionMapper();
        Looper mainLooper = activity.getMainLooper();
        /**
         * The main looper must be non-null before a MainHandler with the exception mapper is built
         * on it; the helper keeps these options and this handler for the later sign-in.
         */
        Checks.requireNotNullWithMessage(mainLooper, "Looper must not be null.");
        MainHandler mainHandler = new MainHandler(exceptionMapper, mainLooper);
        googleSignInHelper = new GoogleSignInHelper(
                activity,
                activity,
                ServerScope.api,
                googleSignInOptions,
                mainHandler
        );
// PhoneLoginFragment.onCreateView: inlined SmsRetriever client start (method key 1567).
        // Start an API call on a second client
        LaunchActivity launchActivity = (LaunchActivity) getActivity();
        /**
         * This second client, built for smsApi with the default settings and default handler, is
         * separate from googleSignInHelper.
         */
        ApiClient apiClient = new ApiClientImpl(
                launchActivity,
                launchActivity,
                ServerApi.smsApi,
                ApiSettings.defaultOptions,
                MainHandler.defaultInstance
        );
        /**
         * The builder gets its remote call, scope and method key 1567, is checked, then copied
         * into a new RequestBuilder passed to execute with 1; autoResolve is never set here, so it
         * keeps its initial value.
         */
        RequestBuilder initBuilder = new RequestBuilder();
        initBuilder.remoteCall = new DelegatingListener(26, apiClient);
        initBuilder.scopes = new ApiScope[]{ServerTransport.scope};
        initBuilder.methodKey = 1567;
        /**
         * Without a remote call the request fails with "execute parameter required" and execute is
         * never reached.
         */
        Checks.requireArgument("execute parameter required", initBuilder.remoteCall != null);
        ApiScope[] requestScopes = (ApiScope[]) initBuilder.scopes;
        boolean autoResolve = initBuilder.autoResolve;
        int methodKey = initBuilder.methodKey;
        TaskResult initTask = apiClient.execute(1, new RequestBuilder(initBuilder, requestScopes, autoResolve, methodKey));
        /**
         * Results arrive only through these two listeners; nothing here waits on the task.
         */
        initTask.addSuccessListener(new ClientSuccessListener());
        initTask.addFailureListener(new ClientFailureListener());
// PhoneLoginFragment.onActivityResult(12521): inlined GoogleSignIn.getSignedInAccountFromIntent internals.
            Logger logger = SignInLogger.logger;
            Status fallbackStatus = Status.r;
            SignInResult signInResult;
            /**
             * With no intent data there is no account, and the result carries fallbackStatus.
             */
            if (data == null) {
                signInResult = new SignInResult(null, fallbackStatus);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount signInAccount = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                // Without an account, the extra status is used, or fallbackStatus when that extra
                // is absent; with an account the status is always Status.p, whatever the extra
                // held.
                if (signInAccount == null) {
                    signInResult = new SignInResult(null, status != null ? status : fallbackStatus);
                } else {
                    signInResult = new SignInResult(signInAccount, Status.p);
                }
            }
            Status resultStatus = signInResult.status;
            GoogleSignInAccount resultAccount;
            TaskResult signInTask;
            /**
             * The task succeeds with the account only when resultStatus.C() is true and an account
             * exists; otherwise it fails with ResolvableException when resultStatus.n is set, else
             * ApiError.
             */
            if (resultStatus.C() && (resultAccount = signInResult.account) != null) {
                signInTask = TaskFactory.forResult(resultAccount);
            } else {
                signInTask = TaskFactory.forException(resultStatus.n != null
                        ? new ResolvableException(resultStatus) : new ApiError(resultStatus));
            }
            /**
             * If registering a listener throws, an error toast is shown and resend loading is
             * cleared.
             */
            try {
                signInTask.addFailureListener(new SignInFailureListener(0, this));
                signInTask.addSuccessListener(new SignInSuccessListener(0, this));
            } catch (Exception ex) {
                showErrorToast("\u062e\u0637\u0627\u06cc \u0646\u0627\u0634\u0646\u0627\u062e\u062a\u0647 \u0627\u06cc \u0628\u0647 \u0648\u062c\u0648\u062f \u0622\u0645\u062f\u0647 \u0627\u0633\u062a.");
                setResendLoading(false);
            }
