// SignInCallback default kind: a FirebaseMessaging-internal task lambda (library code).
            default:
                /**
                 * The payload and result must have the types cast here, or ClassCastException is
                 * thrown.
                 */
                FirebaseMessaging messagingInstance = (FirebaseMessaging) payload;
                A_2 tokenTask = (A_2) result;
                // The task is acted on only when the messaging instance's e.k() check passes.
                if (messagingInstance.e.k()) {
                    tokenTask.i();
                }
                break;
