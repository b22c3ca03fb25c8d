// ResultDispatcher kind 10 (onPackagesLoaded): the inlined IabHelper.startSetup that binds the
// Bazaar billing service; replaced by IabHelper.startSetup over the stand-in bazaar.BazaarBilling.
                helper.a();
                /**
                 * helper.c is assigned the new client below, so a second setup on the same helper
                 * throws here.
                 */
                if (helper.c != null) {
                    throw new IllegalStateException("IAB helper is already set up.");
                }
                Logger logger = (Logger) helper.b;
                logger.log("Starting in-app billing setup.");
                /**
                 * The client takes its logger from helper.b, and the context for binding comes
                 * from helper.d.
                 */
                BillingClientImpl billingClient = new BillingClientImpl(logger, helper.g(), helper.f(), (String) helper.e);
                /**
                 * Every new client starts disconnected, with an empty pending token.
                 */
                billingClient.connected = false;
                billingClient.pendingToken = "";
                /**
                 * cardViewDelegate receives the setup failure calls below and is also passed into
                 * the service connection.
                 */
                CardViewDelegate cardViewDelegate = new CardViewDelegate(helper, server2, 27);
                helper.c = billingClient;
                Context context = (Context) helper.d;
                Logger clientLogger = billingClient.logger;
                clientLogger.log("Starting in-app billing setup.");
                /**
                 * The connection must exist before bindService, which takes it as an argument.
                 */
                billingClient.connection = new ServiceConnectionImpl(billingClient, 1, cardViewDelegate);
                // Bind to the billing service only when a matching service is installed
                Intent intent = new Intent(billingClient.action);
                intent.setPackage(billingClient.packageName);
                List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    try {
                        // A false return from bindService, or an exception from it, reports setup
                        // failure; a true return reports nothing here.
                        if (!context.bindService(intent, billingClient.connection, Context.BIND_AUTO_CREATE)) {
                            cardViewDelegate.notifySetupFailed();
                        }
                    } catch (Exception e) {
                        clientLogger.log("Billing service can't connect. result = false");
                        cardViewDelegate.notifySetupFailed();
                    }
                } else {
                    clientLogger.log("Billing service can't connect. result = false");
                    cardViewDelegate.notifySetupFailed();
                }
