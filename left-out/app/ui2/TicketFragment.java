// TicketFragment.uploadImage: the inlined Firebase Storage internals (FirebaseApp options, bucket and
// path checks, upload task state and listener queues); replaced by the storage stand-in calls.
        // Get Firebase Storage instance
        O2.g_2 firebaseContainer = O2.g_2.c();
        firebaseContainer.a();
        O2.i_2 storageOptions = firebaseContainer.c;
        String str2 = storageOptions.f;
        
        com.google.firebase.storage.c_2 instance;
        if (str2 == null) {
            instance = com.google.firebase.storage.c_2.a(firebaseContainer, null);
        } else {
            try {
                if (false) {
                    throw (UnsupportedEncodingException) null;
                }
                firebaseContainer.a();
                instance = com.google.firebase.storage.c_2.a(firebaseContainer, g3.U_2.z("gs://" + storageOptions.f));
            } catch (UnsupportedEncodingException e) {
                Log.e("FirebaseStorage", "Unable to parse bucket:".concat(str2), e);
                throw new IllegalArgumentException("The storage Uri could not be parsed.");
            }
        }
        
        // Create storage reference
        String str3 = app.api.ServerConfig.baseUrl + "upload";
        O2.b_2.c("location must not be null or empty", !TextUtils.isEmpty(str3));
        String lowercase = str3.toLowerCase();
        if (!lowercase.startsWith("gs://") && !lowercase.startsWith("https://") && !lowercase.startsWith("http://")) {
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }
        Uri uri;
        try {
            if (false) {
                throw (UnsupportedEncodingException) null;
            }
            uri = g3.U_2.z(str3);
            if (uri == null) {
                throw new IllegalArgumentException("The storage Uri could not be parsed.");
            }
            String str4 = instance.d;
            // The condition holds when the instance's d is empty, or when d equals the location's
            // authority, ignoring case.
            O2.b_2.c("The supplied bucketname does not match the storage bucket of the current instance.", TextUtils.isEmpty(str4) || uri.getAuthority().equalsIgnoreCase(str4));
        } catch (UnsupportedEncodingException e) {
            Log.e("FirebaseStorage", "Unable to parse location:".concat(str3), e);
            throw new IllegalArgumentException("The storage Uri could not be parsed.");
        }

        String str5 = StringUtils.wrap("chats/", str, ".jpg");
        /**
         * The child name must be non-empty. After N normalizes it, it is URI-encoded and each %2F
         * is turned back into /, so chats/x.jpg is appended as two path segments rather than one
         * escaped segment.
         */
        O2.b_2.c("childName cannot be null or empty", !TextUtils.isEmpty(str5));
        String normalize = g3.a0_2.N(str5);
        Uri.Builder builder = uri.buildUpon();
        String encodedPath;
        /**
         * An empty normalized name appends an empty encoded path.
         */
        if (TextUtils.isEmpty(normalize)) {
            encodedPath = "";
        } else {
            String encoded = Uri.encode(normalize);
            O2.b_2.l(encoded);
            encodedPath = encoded.replace("%2F", "/");
        }
        Uri childUri = builder.appendEncodedPath(encodedPath).build();
        com.google.firebase.storage.g_2 reference = new com.google.firebase.storage.g_2(childUri, instance);

        // Start the upload and attach listeners
        O2.b_2.c("bytes cannot be null", byteArray != null);
        /**
         * The upload task is built from the reference and the bytes, and a TaskStarter of kind 23
         * goes to the b executor only when x(2) returns true. Afterwards the failure listener is
         * added to c and the success listener, which keeps str, is added to b.
         */
        com.google.firebase.storage.p_2 uploadTask = new com.google.firebase.storage.u_2(reference, byteArray);
        if (uploadTask.x(2)) {
            TaskStarter taskStarter = new TaskStarter(23, uploadTask);
            O2.b_2.b.execute(taskStarter);
        }
        UploadFailureListener failureListener = new UploadFailureListener(1, this);
        uploadTask.c.a(null, failureListener);
        UploadSuccessListener successListener = new UploadSuccessListener(this, str, 0);
        uploadTask.b.a(null, successListener);
// TicketFragment.onActivityResult: the inlined ExifInterface internals; replaced by ExifInterface.getAttributeInt.
                e_2 exifInterface = new e_2(realPath);

                /**
                 * rotationDegrees stays 0 when the Orientation attribute is absent or when e
                 * throws NumberFormatException.
                 */
                b_2 orientationAttr = exifInterface.d("Orientation");
                int rotationDegrees = 0;

                if (orientationAttr != null) {
                    try {
                        rotationDegrees = orientationAttr.e(exifInterface.e);
                    } catch (NumberFormatException ignored) {
                    }
                }
