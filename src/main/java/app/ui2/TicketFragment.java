/*
 * Support conversation screen. onCreateView inflates and styles the layout, zeroes the ticket
 * badge, and wires the buttons, text watching and keyboard detection. markLoaded then requests the
 * first page of tickets and builds the emoji grid and its category strip. sendTicket sends text,
 * and the sending flag blocks a second send while one is pending. A picked image returns through
 * onActivityResult: it is rotated by its EXIF orientation, scaled to at most 1024 px per side,
 * handed to uploader.addImage and uploaded to Firebase Storage under a device-prefixed random
 * name.
 */
package app.ui2;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.ActionBar;
import com.evnoza.garvalia.components.Actionbar.StatusBar;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ThemeEditText;
import com.evnoza.garvalia.config.AppLoader;

import app.animation.MultiAnimatorListener;
import app.ui2.SearchWatcher;
import app.api.Endpoint;
import app.api.ResourceUtils;
import app.callbacks.ViewCallbacks;
import app.emoji.EmojiAdapter;
import app.emoji.HistoryAdapter;
import icon.FontAwesomeIcon;
import app.prefs.NotificationIds;
import app.prefs.SettingsStore;
import app.ui.MessageAdapter;
import app.util.StringUtils;
import android.media.ExifInterface;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.UploadTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class TicketFragment extends BaseFragment {
    
    public static final int DEFAULT_TYPE = 0;
    public boolean scrolled = false;
    /**
     * sendTicket sets this flag and refuses further calls while it is true. Nothing in this class
     * sets it back to false.
     */
    public boolean sending = false;
    
    // UI Components
    public View rootView;
    public ActionBar toolbar;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView listView;
    public ThemeEditText inputField;
    public CardView cardLeft, cardSend, cardRight, cardLoading;
    public IcoView sendIcon;
    public LinearLayout contentLayout, emptyLayout;
    public FrameLayout emojiContainer;
    public View dimView;
    public RecyclerView emojiGrid;
    
    // Emoji 
    public RecyclerView categoryList;
    public HistoryAdapter searchAdapter;
    public EmojiAdapter emojiAdapter;
    
    // Data
    public LinearLayoutManager linearManager;
    public InputMethodManager inputMethod;
    /**
     * Receives each picked image, with its generated name, through addImage just before the upload
     * starts.
     */
    public MessageAdapter uploader;
    public final ArrayList items = new ArrayList();
    public boolean keyboardOpen = false;
    public int scrollState = 0;
    public int scrollOffset = -100;
    
    // Emoji panel height
    public float emojiHeight;
    

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        
        View view = inflater.inflate(R.layout.fragment_support, container, false);
        
        // Bind views
        LinearLayout layout = view.findViewById(2131299409);
        StatusBar statusBar = view.findViewById(R.id.statusBar);
        toolbar = view.findViewById(R.id.toolbar);
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        listView = view.findViewById(R.id.listView);
        contentLayout = view.findViewById(R.id.contentLayout);
        inputField = view.findViewById(R.id.messageInput);
        cardLeft = view.findViewById(R.id.btnLeft);
        cardSend = view.findViewById(R.id.btnSend);
        cardRight = view.findViewById(R.id.btnRight);
        sendIcon = view.findViewById(R.id.sendIcon);
        cardLoading = view.findViewById(R.id.loadingIndictor);
        emptyLayout = view.findViewById(R.id.emptyLayout);
        rootView = view.findViewById(R.id.rootView);
        emojiContainer = view.findViewById(R.id.emojiContainer);
        emojiGrid = view.findViewById(R.id.emojiGrid);
        categoryList = view.findViewById(R.id.categoryList);
        dimView = view.findViewById(R.id.dimView);

        SettingsStore settings = AppLoader.getSettings();
        // Opening the screen zeroes the stored TicketBadge count and clears pending EVENT_13
        // notifications. onEventReceived repeats this reset for EVENT_14.
        settings.putInt(0, "TicketBadge");
        AppLoader.getNotificationCenter().clear(NotificationIds.EVENT_13);
        
        // Initialize toolbar
        toolbar.setTitle(ResourceUtils.getString2(R.string.support));
        toolbar.getBaseBtn().setIcoSrc(FontAwesomeIcon.ic_arrow_left);
        // The toolbar back button uses ActionClickListener7 type 0. The left, send and right cards
        // below use types 3, 1 and 2.
        toolbar.getBaseBtn().setOnClickListener(new ActionClickListener7(this, 0));
        
        // Create layered background for content area
        int contentBgColor = 990974225;
        float radius = 30.0f;
        // All eight entries are equal, one x/y pair per corner, so every corner gets the same 30
        // px radius.
        float[] contentRadii = new float[]{
            radius, radius, radius, radius,
            radius, radius, radius, radius
        };
        contentLayout.setBackground(ResourceUtils.createLayeredBackground(contentBgColor, contentRadii));
        
        // Initialize input method
        inputMethod = (InputMethodManager) ((LaunchActivity) getActivity()).getSystemService(Context.INPUT_METHOD_SERVICE);
        ((LaunchActivity) getActivity()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        // Set up emoji container height from settings
        SettingsStore emojiSettings = AppLoader.getSettings();
        float defaultEmojiHeight = ResourceUtils.dpToPixelsFloat(300.0f);
        // The height is kept as text, and the 300 dp value is also turned into text as the
        // default, so Float.parseFloat handles either. A stored string that is not a number makes
        // parseFloat throw NumberFormatException.
        float savedHeight = Float.parseFloat(emojiSettings.getString("EmojiLayoutHeight", "" + defaultEmojiHeight));
        this.emojiHeight = savedHeight;
        
        // Set up input field background
        int radiusInt = ResourceUtils.dpToPixels(25.0f);
        GradientDrawable inputBg = new GradientDrawable();
        int strokeColor = getResources().getColor(R.color.surface_hover);
        inputBg.setColor(getResources().getColor(R.color.surface_hover));
        inputBg.setStroke(1, strokeColor);
        inputBg.setCornerRadii(new float[]{
            radiusInt, radiusInt, radiusInt, radiusInt,
            radiusInt, radiusInt, radiusInt, radiusInt
        });
        inputField.setBackground(inputBg);
        
        // Set layered background for input field
        int inputBgColor = getResources().getColor(R.color.surface_hover);
        inputField.setBackground(ResourceUtils.createLayeredBackground(inputBgColor, new float[]{
            radiusInt, radiusInt, radiusInt, radiusInt,
            radiusInt, radiusInt, radiusInt, radiusInt
        }));
        
        // Watch input text changes
        inputField.addTextChangedListener(new SearchWatcher(3, this));
        
        // Set up button click listeners
        cardLeft.setOnClickListener(new ActionClickListener7(this, 3));
        cardSend.setOnClickListener(new ActionClickListener7(this, 1));
        cardRight.setOnClickListener(new ActionClickListener7(this, 2));
        
        // Set up keyboard detection
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(0, this));
        
        // Start page animation
        animatePageTransition(true);
        
        return view;
    }

    @Override
    public final boolean canHandleBack() {
        boolean z2 = true;
        // Trace: when the emoji container's bottom margin is 0, animateEmojiPanel is called with
        // alpha 0 if the send icon shows ic_smile and 1 otherwise, keyboardOpen is false, and
        // false is returned. Any other margin returns true without animating.
        boolean hide = isPanelHidden();
        if (hide) {
            int newAlpha = 1;
            int variable;
            if (this.sendIcon.getIcoSrc() == FontAwesomeIcon.ic_smile) {
                variable = 0;
            } else {
                variable = newAlpha;
            }
            animateEmojiPanel(variable, false);
            return false;
        }
        return z2;
    }

    @Override
    public final void onEventReceived(int id, Object... args) {
        // Only EVENT_14 is handled. It repeats the badge reset from onCreateView and then reloads
        // the list, which brings back the loading card.
        if (id == NotificationIds.EVENT_14) {
            // Reset ticket badge and reload tickets
            AppLoader.getSettings().putInt(0, "TicketBadge");
            AppLoader.getNotificationCenter().clear(NotificationIds.EVENT_13);
            loadTickets();
        }
    }

    @Override
    public final void markLoaded() {
        this.isLoaded = true;
        loadTickets();
        
        // Configure SwipeRefreshLayout
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(new ReviewCallbacks(this));
        
        // Initialize emoji adapter and span count
        emojiAdapter = new EmojiAdapter((LaunchActivity) getActivity(), new ReviewCallbacks(this));
        int widthPixels = getResources().getDisplayMetrics().widthPixels;
        // The column count is how many 48 dp cells fit across the screen, rounded down. For
        // example, a 1080 px screen with 48 dp = 144 px gives 1080 / 144 = 7 columns. A screen
        // narrower than one cell gives 0, which GridLayoutManager rejects with
        // IllegalArgumentException.
        int dpToPixels = widthPixels / ResourceUtils.dpToPixels(48.0f);
        
        // Set up emoji grid layout
        LaunchActivity activity = (LaunchActivity) getActivity();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, dpToPixels);
        GridLayoutManager gridLayoutManager2 = gridLayoutManager;
        // SpanSizeLookupImpl gets the same column count as the grid.
        gridLayoutManager.setSpanSizeLookup(new SpanSizeLookupImpl(this, dpToPixels, 0));
        
        // Set up scroll listener
        emojiGrid.addOnScrollListener(new ScrollListener2(this, gridLayoutManager, 0));
        emojiGrid.setLayoutManager(gridLayoutManager2);
        emojiGrid.setHasFixedSize(true);
        emojiGrid.setAdapter(emojiAdapter);
        
        // Set up category list
        RecyclerView categoryList = this.categoryList;
        LaunchActivity activity2 = (LaunchActivity) getActivity();
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false means the order is not
        // reversed, so categories run in a single left-to-right row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity2, 0, false);
        LinearLayoutManager linearLayoutManager2 = linearLayoutManager;
        categoryList.setLayoutManager(linearLayoutManager2);
        this.categoryList.setHasFixedSize(true);
        
        // Initialize search adapter
        LaunchActivity activity3 = (LaunchActivity) getActivity();
        ViewCallbacks viewCallbacks = new ViewCallbacks(this, 9, gridLayoutManager2);
        HistoryAdapter searchAdapter = new HistoryAdapter(activity3, viewCallbacks);
        this.searchAdapter = searchAdapter;
        this.categoryList.setAdapter(searchAdapter);
    }

    /**
     * Builds deviceId, then "_", then ten characters picked with nextInt(62) from the 62 digits
     * and letters, giving names like <deviceId>_aZ3k9QpL0x. onActivityResult uses the result both
     * as the image's adapter key and as its upload file name.
     */
    public final String generateRandomName() {
        Random random = new Random();
        StringBuilder sb = new StringBuilder(10);
        for (int i = 0; i < 10; i++) {
            sb.append("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".charAt(random.nextInt(62)));
        }
        return ((LaunchActivity) getActivity()).dataService.deviceId + "_" + sb.toString();
    }

    public final void loadTickets() {
        // Only the loading card stays visible while the request runs. The request always asks for
        // page 1, and its result goes to ThreadCallbacks type 0.
        this.cardLoading.setVisibility(View.VISIBLE);
        this.emptyLayout.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.GONE);
        
        HashMap hashMap = new HashMap();
        hashMap.put("page", 1);
        ((LaunchActivity) getActivity()).dataService.request(new ThreadCallbacks(this, 0), Endpoint.Tickets, hashMap);
    }

    public final boolean isEmojiPanelVisible() {
        return !isPanelHidden();
    }

    public final boolean isPanelHidden() {
        // The cast requires emojiContainer's parent to give RelativeLayout.LayoutParams, or a
        // ClassCastException is thrown. A bottom margin of exactly 0 counts as hidden, and any
        // other margin counts as not hidden.
        return ((RelativeLayout.LayoutParams) this.emojiContainer.getLayoutParams()).bottomMargin == 0;
    }

    public final void sendTicket(String str, String str2) {
        // While a previous send is pending, any call is dropped. The request carries the text
        // under "message" and the image name under "image".
        if (this.sending) {
            return;
        }
        this.sending = true;
        
        HashMap hashMap = new HashMap();
        hashMap.put("message", str);
        hashMap.put("image", str2);
        ((LaunchActivity) getActivity()).dataService.request(new ThreadCallbacks(this, 1), Endpoint.Ticket, hashMap);
    }

    public final void animateEmojiPanel(int targetAlpha, boolean keyboardOpen) {
        // Don't animate if already in desired state
        if (keyboardOpen && this.isPanelHidden()) {
            return;
        }
        if (!keyboardOpen && !this.isPanelHidden()) {
            return;
        }
        
        // Set dim view alpha
        this.dimView.setAlpha((float) targetAlpha);
        
        // Create layout params
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, (int) this.emojiHeight);
        layoutParams.addRule(12);
        
        // Create value animator
        ValueAnimator ofFloat;
        // Given the guards, hidden here means keyboardOpen is false, so values run from 0 to
        // -emojiHeight. Otherwise they run from -emojiHeight to 0. For example, emojiHeight 787.5
        // animates between 0 and -787.5 over 130 ms.
        if (this.isPanelHidden()) {
            ofFloat = ValueAnimator.ofFloat(0.0f, -this.emojiHeight);
        } else {
            ofFloat = ValueAnimator.ofFloat(-this.emojiHeight, 0.0f);
        }
        
        ofFloat.setDuration(17694721L);
        ofFloat.setDuration(130L);
        
        // Add listeners
        ofFloat.addUpdateListener(new HeightUpdateListener(this, 2, layoutParams));
        ofFloat.addListener(new MultiAnimatorListener(6, this));
        
        ofFloat.start();
    }

    public final void uploadImage(Bitmap bitmap, String str) {
        // Compress bitmap to JPEG bytes
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The bitmap is compressed to JPEG at quality 60 and held in memory as a single byte
        // array. It is stored under "chats/<name>.jpg" below the upload reference.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        
        // Upload into the replacement server through the storage stand-in.
        UploadTask uploadTask = FirebaseStorage.getInstance().getReferenceFromUrl(app.api.ServerConfig.baseUrl + "upload")
                .child(StringUtils.concat("chats/", str, ".jpg")).putBytes(byteArray);
        // Failures go to FailureCallback type 1. Successes go to UploadSuccessListener, which also
        // receives the file name str.
        uploadTask.addOnFailureListener(new FailureCallback(1, this));
        uploadTask.addOnSuccessListener(new UploadSuccessListener(this, str, 0));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Check if image selection was successful
        if (resultCode == Activity.RESULT_OK && requestCode == 1234) {
            // The outer catch logs any failure, such as null data, an unreadable stream or a
            // bitmap that decodeStream could not produce, and nothing is added or uploaded.
            try {
                Uri selectedImageUri = data.getData();
                
                // Load bitmap from selected image
                InputStream inputStream = ((LaunchActivity) this.getActivity()).getContentResolver()
                    .openInputStream(selectedImageUri);
                
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);

                // Process EXIF orientation
                int rotationDegrees = 1;
                try {
                    String realPath = resolveFilePath((LaunchActivity) this.getActivity(), selectedImageUri);
                    // EXIF is read from a resolved file path; if no path resolves or it cannot be
                    // read, the image is sent without rotation.
                    ExifInterface exifInterface = new ExifInterface(realPath);
                    rotationDegrees = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Rotate bitmap based on EXIF orientation
                switch (rotationDegrees) {
                    case 3:
                        bitmap = rotateBitmap(bitmap, 180);
                        break;
                    case 6:
                        bitmap = rotateBitmap(bitmap, 90);
                        break;
                    case 8:
                        bitmap = rotateBitmap(bitmap, 270);
                        break;
                }
                
                // Generate filename and scale bitmap
                String filename = generateRandomName();
                // Scaling comes after rotation, so the 1024 px limit applies to the upright image.
                // The same scaled bitmap and name go to both the adapter and the upload.
                Bitmap scaledBitmap = scaleDown(bitmap);
                
                // Add image to UI and upload to Firebase
                uploader.addImage(scaledBitmap, filename);
                uploadImage(scaledBitmap, filename);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void initSession(Bundle b) {
        // Set before the super call, so the value is already in place while the base initSession
        // runs.
        useDarkTheme = !isLaunchReady();
        super.initSession(b);
    }

    public static Bitmap scaleDown(Bitmap original) {
        // Bitmaps with both sides at most 1024 px are returned unchanged. Otherwise the longer
        // side becomes 1024 and the shorter side keeps the ratio by integer division. For example,
        // 4000×3000 gives 3000·1024/4000 = 768, so 1024×768, and a 2048 square becomes 1024×1024.
        // Filtering is off, so pixels are sampled without smoothing.
        if (original.getWidth() > 1024 || original.getHeight() > 1024) {
            if (original.getWidth() > original.getHeight()) {
                int width = original.getHeight() * 1024 / original.getWidth();
                original = Bitmap.createScaledBitmap(original, 1024, width, false);
            } else if (original.getHeight() > original.getWidth()) {
                int width = original.getWidth() * 1024 / original.getHeight();
                original = Bitmap.createScaledBitmap(original, width, 1024, false);
            } else if (original.getHeight() == original.getWidth()) {
                original = Bitmap.createScaledBitmap(original, 1024, 1024, false);
            }
        }
        return original;
    }

    public static String queryDataColumn(LaunchActivity context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        // str first holds the column name "_data" and is then overwritten with the value from the
        // first row. An empty or null cursor returns null. The cursor is closed on every path; if
        // the query or getColumnIndexOrThrow throws, the cursor is closed first and the throwable
        // is rethrown.
        String str = "_data";
        String[] projection = new String[]{str};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndexOrThrow = cursor.getColumnIndexOrThrow(str);
                str = cursor.getString(columnIndexOrThrow);
                cursor.close();
                return str;
            }
            if (cursor != null) {
                cursor.close();
            }
            return null;
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
    }

    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        // createBitmap with this matrix builds a new bitmap sized to the rotated bounds, so a
        // 90-degree turn of 4000×3000 yields 3000×4000.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public static String resolveFilePath(LaunchActivity context, Uri uri) {
        Uri uri2;
        String columnValue;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId;
            String scheme;
            // For external storage, an id such as "primary:DCIM/a.jpg" becomes the external
            // storage directory plus "/DCIM/a.jpg". Volumes other than primary fall through to
            // return null.
            if (String.valueOf("com.android.externalstorage.documents").equals(uri.getAuthority())) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if (String.valueOf("primary").equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if (String.valueOf("com.android.providers.downloads.documents").equals(uri.getAuthority())) {
                docId = DocumentsContract.getDocumentId(uri);

                // Only a numeric document id maps to a public downloads row; any other id yields null.
                long downloadId;
                try {
                    downloadId = Long.parseLong(docId);
                } catch (NumberFormatException e) {
                    return null;
                }
                uri2 = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), downloadId);
                columnValue = queryDataColumn(context, uri2, null, null);

                return columnValue;
            } else if (String.valueOf("com.android.providers.media.documents").equals(uri.getAuthority())) {
                String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                scheme = split2[0];
                
                uri2 = null;
                // The media id has the form "<type>:<row id>", such as "image:42". The type
                // selects the image, video or audio table, and the row id is matched against _id.
                if (String.valueOf("image").equals(scheme)) {
                    uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if (String.valueOf("video").equals(scheme)) {
                    uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if (String.valueOf("audio").equals(scheme)) {
                    uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return queryDataColumn(context, uri2, "_id=?", new String[]{split2[1]});
            }
            return null;
        } else if (String.valueOf("content").equalsIgnoreCase(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        } else {
            // File Uris give their path as is. Any other scheme yields null.
            columnValue = String.valueOf("file").equalsIgnoreCase(uri.getScheme()) ? uri.getPath() : null;
        }
        return columnValue;
    }
}
