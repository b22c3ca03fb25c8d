/*
 * Shows a chat-style list of RecentItem rows in a RecyclerView, using one of three holder layouts
 * for each row: a date card, an image bubble or a text bubble. Each bubble sits left or right
 * according to the item's outgoing flag. insertDateSeparators loads and corner-rounds images and
 * inserts date entries, and addImage calls it before notifyDataSetChanged so the redrawn rows
 * already include them. Binding a row near the end requests the next page of tickets. An image
 * without a bitmap is fetched once per key through loadImage, and layoutImage sizes each image
 * bubble from the screen size and the bitmap's aspect ratio.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.LayoutDirection;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.api.AppUtils;
import app.api.Endpoint;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;
import app.listeners.ClickDispatcher;
import app.model.RecentItem;
import androidx.appcompat.app.AlertDialog;
import app.task.BaseActivity;
import app.task.Dialog2;
import app.ui2.TicketFragment;
import app.util.StringUtils;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeButton;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class MessageAdapter
        extends BaseRecyclerAdapter {

    /**
     * Last page number loaded; the paging request in onBindViewHolder asks for page + 1 and never
     * changes this value itself.
     */
    public int       page;
    /**
     * Set to true when a page request is sent, and blocks further requests; nothing in this class
     * sets it back to false.
     */
    public boolean   loading;
    /**
     * Must be true for another page to be requested; when false, reaching the end of the list does
     * nothing.
     */
    public boolean   hasMore;
    /**
     * Holds the dialog most recently built by showImageDialog, replaced on each call.
     */
    public AlertDialog   dialog;
    public LaunchActivity       activity;
    public TicketFragment host;
    /**
     * One drawable instance shared by every date card, so a change to it shows on all of them at
     * once.
     */
    public GradientDrawable bubbleBackground;
    public GradientDrawable bubbleBackgroundAlt;
    public ArrayList<RecentItem>   items;
    /**
     * Date card views seen while binding, each recorded once; addImage empties it after a full
     * refresh.
     */
    public ArrayList<View>          attachedViews;
    public int              pendingCount;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The visible flag is checked first and gives type 0, a date card; otherwise image items
        // map to 1 (outgoing) or 2 (incoming) and the rest to 3 (outgoing) or 4 (incoming), the
        // cases onCreateViewHolder handles.
        if (items.get(position).visible)                    return 0;
        else if (items.get(position).hasImage()) {
            if (items.get(position).outgoing) return 1;
            else return 2;
        }
        else {
            if (items.get(position).outgoing) return 3;
            else                              return 4;
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The holder's class, not the item, picks the branch, so this relies on onCreateViewHolder
        // having built the right holder for this position's view type.
        if (holder instanceof CardViewHolder) {
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            RecentItem item = items.get(position);
            cardViewHolder.caption.setText(item.formatDate());
            cardViewHolder.card.setBackground(bubbleBackground);
            // Stores the adapter position on the card view; a recycled card gets its new position
            // on each rebind.
            cardViewHolder.card.setTag(position);
            // A recycled card can be bound many times, so the contains check keeps each view
            // listed only once.
            if (!attachedViews.contains(cardViewHolder.card)) {
                attachedViews.add(cardViewHolder.card);
            }
        }
        else if (holder instanceof PreviewViewHolder) {
            PreviewViewHolder previewViewHolder = (PreviewViewHolder) holder;
            RecentItem item = items.get(position);
            int screenWidth  = AppUtils.screenSize.x;
            int screenHeight = AppUtils.screenSize.y;
            // The image slot is 80% of the shorter screen side: on a 1080 x 1920 screen, 1080 *
            // 0.8 gives an 864-pixel square.
            int size         = screenWidth > screenHeight ? screenHeight : screenWidth;
            size             = (int) (size * 0.8);
            FrameLayout.LayoutParams holoder    = new FrameLayout.LayoutParams(size, size);
            // -2 is WRAP_CONTENT and -1 is MATCH_PARENT; holoder is the fixed square used while an
            // image is still downloading.
            FrameLayout.LayoutParams overlayLP  = new FrameLayout.LayoutParams(-2, -2);
            FrameLayout.LayoutParams contentLP  = new FrameLayout.LayoutParams(-1, -2);
            holoder.gravity                     = Gravity.END;
            overlayLP.gravity                   = Gravity.END;
            contentLP.gravity                   = Gravity.END;
            // With gravity END, LTR puts outgoing bubbles at the right edge and RTL puts incoming
            // ones at the left.
            if (item.outgoing)
                previewViewHolder.card.setLayoutDirection(LayoutDirection.LTR);
            else
                previewViewHolder.card.setLayoutDirection(LayoutDirection.RTL);
            previewViewHolder.card.setPadding(AppUtils.dpToPixels(6), AppUtils.dpToPixels(4), AppUtils.dpToPixels(6), AppUtils.dpToPixels(4));
            previewViewHolder.card.setLayoutParams(contentLP);
            LayerDrawable overlayBG;
            // Eight radii, two per corner. In the top-left, top-right, bottom-right, bottom-left
            // order that Path.addRoundRect uses in roundCorners, outgoing bubbles get a square
            // bottom-right corner and incoming ones a square bottom-left corner.
            if (item.outgoing)
                overlayBG = AppUtils.createLayeredBackground(activity.getResources().getColor(R.color.outgoing),
                        new float[]{AppUtils.dpToPixels(16), AppUtils.dpToPixels(16),
                                AppUtils.dpToPixels(16), AppUtils.dpToPixels(16),
                                0, 0, AppUtils.dpToPixels(16), AppUtils.dpToPixels(16)});
            else
                overlayBG = AppUtils.createLayeredBackground(activity.getResources().getColor(R.color.incoming),
                        new float[]{AppUtils.dpToPixels(16), AppUtils.dpToPixels(16),
                                AppUtils.dpToPixels(16), AppUtils.dpToPixels(16),
                                AppUtils.dpToPixels(16), AppUtils.dpToPixels(16), 0, 0});
            previewViewHolder.overlay.setBackground(overlayBG);
            Date date = new Date(item.timestamp);
            DateFormat formatter = DateFormat.getTimeInstance(DateFormat.SHORT);
            previewViewHolder.title.setText(formatter.format(date));
            // The bitmap must be set before layoutImage runs, because layoutImage reads it back
            // from the ImageView to get the aspect ratio.
            previewViewHolder.image.setImageBitmap(item.bitmap);
            // A bitmap with no caption is an image added on this device through addImage, which
            // leaves caption null; it is sized at once.
            if (item.caption == null && item.bitmap != null) {
                previewViewHolder.overlay.setLayoutParams(overlayLP);
                previewViewHolder.loadingView.setVisibility(View.VISIBLE);
                previewViewHolder.contentView.setVisibility(View.GONE);
                layoutImage(previewViewHolder, position);
            }
            else if (item.caption != null && item.bitmap == null) {
                previewViewHolder.overlay.setLayoutParams(holoder);
                previewViewHolder.loadingView.setVisibility(View.VISIBLE);
                previewViewHolder.contentView.setVisibility(View.GONE);
                if (!host.items.contains(item.key)) {
                    host.items.add(item.key);
                    loadImage(position, new ImageLoadCallback(this, item, previewViewHolder, position, 0));
                }
            }
            else if (item.caption != null && item.bitmap != null) {
                // Both present: the image has already been fetched, so it is shown without the
                // loading view.
                previewViewHolder.overlay.setLayoutParams(overlayLP);
                previewViewHolder.loadingView.setVisibility(View.GONE);
                previewViewHolder.contentView.setVisibility(View.GONE);
                layoutImage(previewViewHolder, position);
            }
            previewViewHolder.contentView.setOnClickListener(new ActionClickListener(this, previewViewHolder, item, position, 0));
        }
        else if (holder instanceof ListViewHolder) {
            ListViewHolder listViewHolder   = (ListViewHolder) holder;
            RecentItem item                 = items.get(position);
            Date date    = new Date(item.timestamp);
            DateFormat formatter = DateFormat.getTimeInstance(DateFormat.SHORT);
            listViewHolder.statusText.setText(formatter.format(date));
            listViewHolder.body.setOnClickListener(new ClickDispatcher(this, 6, item));
            listViewHolder.subtitle.setVisibility(View.GONE);
            listViewHolder.countText.setVisibility(View.GONE);
            listViewHolder.titleText.setVisibility(View.VISIBLE);
            listViewHolder.titleText.setText(item.text);
            listViewHolder.titleText.setOnTouchListener(new TouchListener(this, 0, item));
            // The params are rebuilt on every bind so that a recycled header does not keep the
            // gravity or margins of its previous row.
            LinearLayout.LayoutParams LP = new LinearLayout.LayoutParams(-2, -2);
            if (item.outgoing) {
                // Outgoing rows clear the detail text, since a recycled holder may still show the
                // detail of an incoming row.
                listViewHolder.detailText.setText("");
                listViewHolder.header.setBackground(AppUtils.createLayeredBackground(activity.getResources().getColor(R.color.outgoing),
                        new float[]{AppUtils.dpToPixels(16), AppUtils.dpToPixels(16), AppUtils.dpToPixels(16),
                                AppUtils.dpToPixels(16), 0, 0, AppUtils.dpToPixels(16), AppUtils.dpToPixels(16)}));
                LP.gravity = Gravity.END;
                // A 64dp margin on the side away from the bubble keeps text from spanning the full
                // row; the 4dp bottom margin spaces consecutive bubbles.
                LP.setMargins(AppUtils.dpToPixels(64), 0, 0, AppUtils.dpToPixels(4));
                listViewHolder.header.setLayoutDirection(LayoutDirection.LTR);
            } else {
                listViewHolder.detailText.setText(item.detail);
                listViewHolder.header.setBackground(AppUtils.createLayeredBackground(activity.getResources().getColor(R.color.incoming),
                        new float[]{AppUtils.dpToPixels(16), AppUtils.dpToPixels(16), AppUtils.dpToPixels(16),
                                AppUtils.dpToPixels(16), AppUtils.dpToPixels(16), AppUtils.dpToPixels(16), 0, 0}));
                LP.gravity = Gravity.START;
                LP.setMargins(0, 0, AppUtils.dpToPixels(64), AppUtils.dpToPixels(4));
                listViewHolder.header.setLayoutDirection(LayoutDirection.RTL);
            }
            listViewHolder.header.setLayoutParams(LP);
        }
        // Binding any of the last three rows triggers a prefetch, for example position 17 or later
        // in a 20-item list. It sends one request for page + 1 only when no request is pending and
        // more pages exist.
        if (position >= items.size() - 3 && !loading && hasMore) {
            loading = true;
            host.cardLoading.setVisibility(View.VISIBLE);
            HashMap<String, Object> parameters = new HashMap<>();
            parameters.put("page", page + 1);
            // The request is asynchronous; LoadCallback with code 1 is handed to the data service
            // as its callback.
            activity.dataService.request(new LoadCallback(this, 1), Endpoint.Tickets, parameters);
        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(RecyclerView parent, int viewType) {
        // Types 1 and 2 share one layout, as do types 3 and 4; direction and colours are set later
        // in onBindViewHolder from the outgoing flag.
        if (viewType == 0) {
            CardViewHolder holder = new CardViewHolder(StringUtils.inflate(parent, R.layout.item_post_card, parent, false));
            holder.card          = holder.itemView.findViewById(R.id.card);
            holder.caption       = holder.itemView.findViewById(R.id.caption);
            return holder;
        }
        else if(viewType == 1 || viewType == 2) {
            PreviewViewHolder holder = new PreviewViewHolder(StringUtils.inflate(parent, R.layout.item_img_preview, parent, false));
            holder.card      = holder.itemView.findViewById(R.id.preview_card);
            holder.overlay   = holder.itemView.findViewById(R.id.overlay);
            holder.loadingView = holder.itemView.findViewById(R.id.loading_view);
            holder.contentView = holder.itemView.findViewById(R.id.content_view);
            holder.image     = holder.itemView.findViewById(R.id.image);
            holder.title     = holder.itemView.findViewById(R.id.status_text);
            return holder;
        }
        else if(viewType == 3 || viewType == 4) {
            ListViewHolder holder = new ListViewHolder(StringUtils.inflate(parent, R.layout.item_key_val, parent, false));
            holder.header                 = holder.itemView.findViewById(R.id.header);
            holder.body                   = holder.itemView.findViewById(R.id.body);
            holder.titleText              = holder.itemView.findViewById(R.id.title_text);
            holder.subtitle               = holder.itemView.findViewById(R.id.subtitle1);
            holder.countText              = holder.itemView.findViewById(R.id.count_text);
            holder.detailText             = holder.itemView.findViewById(R.id.detail_text);
            holder.statusText  = holder.itemView.findViewById(R.id.status_text);
            return holder;
        }
        else {
            // Any type that getItemViewType does not return fails at once with a RuntimeException.
            throw new RuntimeException(StringUtils.concat("there is no type that matches the type ", viewType, " + make sure your using types correctly"));
        }
    }

    /**
     * Edits items in place in three passes: it prepares image bitmaps, removes visible-flagged
     * entries, then inserts date entries where the formatted date changes.
     */
    public void insertDateSeparators() {
        for (int i = 0; i < items.size(); i++) {
            // A bitmap already in memory is rounded again on each call. Otherwise the bitmap is
            // decoded from a .jpg in the images directory named by item.text, and a missing file
            // or failed decode leaves it null.
            if (items.get(i).hasImage()) {
                if (items.get(i).bitmap != null) {
                    items.get(i).bitmap = roundCorners(items.get(i).bitmap, items.get(i).outgoing);
                }
                else {
                    String imagePath = StringUtils.concat(new StringBuilder("/data/data/com.evnoza.garvalia/images/"), items.get(i).text, ".jpg");
                    File source      = new File(imagePath);
                    if (source.exists()) {
                        Bitmap bitmap       = BitmapFactory.decodeFile(source.getPath());
                        if (bitmap != null)
                            items.get(i).bitmap = roundCorners(bitmap, items.get(i).outgoing);
                    }
                }
            }
        }
        // Removing an item shifts the next one into index i, so i-- makes the loop check that item
        // instead of skipping it.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).visible) {
                items.remove(i);
                i--;
            }
        }
        // Trace for dates [d1, d1, d2]. At i = 2 the dates differ, so an entry with the previous
        // item's timestamp is inserted at index 2 and i moves to the d2 item. So each date group
        // gets one entry after it, and a one-item list gets none because the loop never runs.
        for (int i = 1; i < items.size(); i++) {
            if (!items.get(i).formatDate().equals(items.get(i - 1).formatDate())) {
                items.add(i, new RecentItem(items.get(i - 1).timestamp));
                i++;
            }
            // The last group gets its entry here because no later date change would add one; the
            // extra i++ keeps the loop from comparing the entry it just appended.
            if (i == items.size() - 1) {
                items.add(new RecentItem(items.get(i).timestamp));
                i++;
                continue;
            }
        }
    }

    /**
     * Saves the bitmap to disk with the caption as file name, then adds it as a new outgoing row
     * at index 0. Caption stays null so onBindViewHolder sizes the image directly instead of
     * downloading it.
     */
    public void addImage(Bitmap bitmap, String caption) {
        saveImage(bitmap, caption);
        bitmap = roundCorners(bitmap, true);
        RecentItem item = new RecentItem();
        item.key = "";
        item.detail = "";
        item.outgoing = true;
        item.text = "";
        item.timestamp = 0L;
        item.caption = null;
        item.visible = false;
        item.bitmap = bitmap;
        item.timestamp = new Date().getTime();
        item.outgoing = true;
        items.add(0, item);
        int position = items.size();
        if (items.size() == 0) {
            host.contentLayout.setVisibility(View.VISIBLE);
        } else {
            host.contentLayout.setVisibility(View.GONE);
        }
        // Date entries are rebuilt before the refresh so the redrawn list includes them; this also
        // rounds every in-memory bitmap again, the new one included.
        insertDateSeparators();
        notifyDataSetChanged();
        // notifyDataSetChanged rebinds rows on the next layout pass, and that pass adds the
        // current cards back to attachedViews.
        attachedViews.clear();
    }

    /**
     * Passes a bitmap for the row to the callback. It tries the in-memory bitmap first, then the
     * local .jpg named by item.text, then a download from the caption URL. The first two paths
     * store the rounded bitmap on the item and call the callback synchronously.
     */
    public void loadImage(int position, ImageLoadCallback callback) {
        RecentItem item = items.get(position);
        // Caption and direction are read now, so the download uses the values as they are at this
        // call.
        final String caption = item.caption;
        final boolean sent = item.outgoing;
        if (item.hasImage()) {
            if (item.bitmap != null) {
                item.bitmap = roundCorners(item.bitmap, item.outgoing);
                callback.onBitmapLoaded(item.bitmap);
                return;
            } else {
                String imagePath = StringUtils.concat(new StringBuilder("/data/data/com.evnoza.garvalia/images/"), item.text, ".jpg");
                File source = new File(imagePath);
                Bitmap bitmap = source.exists() ? BitmapFactory.decodeFile(source.getPath()) : null;
                if (bitmap != null) {
                    item.bitmap = roundCorners(bitmap, item.outgoing);
                    callback.onBitmapLoaded(item.bitmap);
                    return;
                }
            }
        }
        // Builds a 10 MiB response cache and a client. The image host is the server that the
        // address setting names, looked up by the system resolver.
        final File cacheDir = new File("cacheDir", "okhttpcache");
        final Cache cache =
                new Cache(cacheDir, 10 * 1024 * 1024);
        // A new cache and client are built on every call that reaches the network.
        final OkHttpClient okHttpClient = new OkHttpClient.Builder().cache(cache).build();
        Request.Builder builder = new Request.Builder();
        builder.url(caption);
        // enqueue returns at once; OkHttp runs ImageDownloadCallback later on one of its own
        // background threads.
        okHttpClient.newCall(builder.build()).enqueue(new ImageDownloadCallback(this, sent, callback));
    }

    /**
     * Relies on the ImageView already holding a BitmapDrawable, so it must be called after
     * setImageBitmap with a non-null bitmap.
     */
    public void layoutImage(PreviewViewHolder previewViewHolder, int position) {
        int bestScreenWidth  = AppUtils.screenSize.x;
        int bestScreenHeight = AppUtils.screenSize.y;
        // Normalises to landscape, so bestScreenWidth holds the longer side and bestScreenHeight
        // the shorter one in either orientation.
        if (bestScreenWidth <= bestScreenHeight) {
            bestScreenWidth  = AppUtils.screenSize.y;
            bestScreenHeight = AppUtils.screenSize.x;
        }
        int bestImageWidth;
        int bestImageHeight;
        Bitmap image = ((BitmapDrawable)previewViewHolder.image.getDrawable()).getBitmap();
        // Wide or square images take 80% of the shorter side as their width: on a 1080 x 1920
        // screen, an 800 x 600 image becomes 864 x 648.
        if (image.getHeight() <= image.getWidth() ) {
            bestImageWidth  = (int) (bestScreenHeight * 0.8);
            bestImageHeight = (bestImageWidth * image.getHeight()) / image.getWidth();
        } else {
            // Tall images start at 70% of the longer side as height, with width capped at 80% of
            // the shorter side. A 600 x 900 image gets 1344 high and 896 wide, which is over 864,
            // so it becomes 864 x 1296; integer division truncates each scaled side.
            bestImageHeight = (int) (bestScreenWidth * 0.7);
            bestImageWidth  = (bestImageHeight * image.getWidth()) / image.getHeight();
            if (bestImageWidth > (int) (bestScreenHeight * 0.8)) {
                bestImageWidth  = (int) (bestScreenHeight * 0.8);
                bestImageHeight = (bestImageWidth * image.getHeight()) / image.getWidth();
            }
        }
        FrameLayout.LayoutParams imgLP = new FrameLayout.LayoutParams(bestImageWidth, bestImageHeight);
        imgLP.gravity = Gravity.CENTER;
        previewViewHolder.image.setLayoutParams(imgLP);
        // The overlay is 16dp larger than the centred image in each dimension, leaving an 8dp
        // frame on every side.
        FrameLayout.LayoutParams overlayLP = new FrameLayout.LayoutParams(
                bestImageWidth + AppUtils.dpToPixels(16),
                bestImageHeight + AppUtils.dpToPixels(16));
        overlayLP.gravity = Gravity.END;
        previewViewHolder.overlay.setLayoutParams(overlayLP);
        if (items.get(position).outgoing)
            previewViewHolder.card.setLayoutDirection(LayoutDirection.LTR);
        else
            previewViewHolder.card.setLayoutDirection(LayoutDirection.RTL);
        // The pinch-zoom helper (library internals) is left out: the image shows without zoom.
    }

    /**
     * Builds a dialog from the bottom sheet layout with copy (mode 0) and share (mode 1) actions
     * for the given caption, and stores it in dialog.
     */
    public void showImageDialog(final String caption) {
        BaseActivity    activity                = this.activity;
        LayoutInflater  inflater                = LayoutInflater.from(activity);
        View            bottomSheet             = inflater.inflate(R.layout.dialog_bottom_sheet, null, false);
        AlertDialog.Builder builder    = new AlertDialog.Builder(activity);
        builder.setView(bottomSheet);
        dialog = builder.create();
        bottomSheet.setLayoutDirection(LayoutDirection.LTR);
        View          imageOperations   = bottomSheet.findViewById(R.id.image_operations);
        ThemeButton   copyButton        = bottomSheet.findViewById(R.id.copy_img);
        ThemeButton   shareButton       = bottomSheet.findViewById(R.id.share_img);
        copyButton   .setOnClickListener(new CopyShareClickListener(this, caption, 0));
        shareButton  .setOnClickListener(new CopyShareClickListener(this, caption, 1));
        // The operations panel's background must be a GradientDrawable for this cast to work; it
        // is recoloured with the dialog colour.
        GradientDrawable background     = (GradientDrawable) imageOperations.getBackground();
        background.setColor(activity.getResources().getColor(R.color.dialog));
        // The transparent window background leaves only the sheet's own background visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Writes the bitmap as a JPEG at quality 85 into the images directory, named imgName plus
     * .jpg, replacing any file of that name.
     */
    public static void saveImage(Bitmap finalBitmap, String imgName) {
        String root = "/data/data/com.evnoza.garvalia/images/";
        File    mainDir = new File(root);
        // mkdir creates only the last directory level, so its parent must already exist.
        if (!mainDir.exists())
            mainDir.mkdir();
        // Any exception from opening, compressing or closing is caught and ignored, so a failed
        // save gives the caller no error.
        try {
            FileOutputStream out = new FileOutputStream(mainDir.getPath() + File.separator + imgName + ".jpg");
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
            out.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns a new ARGB_8888 copy of source clipped to a rounded rectangle and leaves source
     * unchanged. The bottom-right corner stays square when me is true and the bottom-left when it
     * is false, matching the bubble backgrounds.
     */
    public static Bitmap roundCorners(Bitmap source, boolean me) {
        // This is the final bitmap we are going to output.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // Prepare everything for drawing the mask.
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        // A rectangle of the size of our bitmap.
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        // The rectangle converted to an rectangle.
        RectF rectF = new RectF(rect);
        // The to be used path object that will contain the path needed to draw the round corner mask.
        Path path = new Path();
        // The size of the corners in pixels.
        float sx = AppUtils.screenSize.x > AppUtils.screenSize.y ? AppUtils.screenSize.y : AppUtils.screenSize.x;
        // Ratio of the shorter screen side to the bitmap width, that is, the scale the bitmap
        // would have if drawn across that side.
        float bubbleCornerSize = sx / source.getWidth();
        // Dividing 17dp by that ratio gives a radius in bitmap pixels that appears as about 17dp
        // at that scale. With a 1080-pixel side, a 540-pixel-wide bitmap and 17dp = 51 px, the
        // ratio is 2 and the radius is 25.5.
        float cornerSize = AppUtils.dpToPixels(17) / bubbleCornerSize;
        float[] customCorners;
        if (me) {
            customCorners = new float[]{ cornerSize, cornerSize, cornerSize, cornerSize, 0, 0, cornerSize, cornerSize };
        } else {
            customCorners = new float[]{ cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, cornerSize, 0, 0 };
        }
        // We configure the painter
        paint.setAntiAlias(true);
        // Fills the canvas with fully transparent pixels, so everything outside the mask stays at
        // alpha 0.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.WHITE);
        // The last thing to do is to add the rounded corners to the path object.
        path.addRoundRect(rectF, customCorners, Path.Direction.CW);
        canvas.drawPath(path, paint);
        // We change paint's blend mode to take the source bitmap and place it in the mask frame.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // SRC_IN keeps source pixels only where the white path was drawn, so the clipped corners
        // stay transparent.
        canvas.drawBitmap(source, rect, rect, paint);
        return output;
    }
}
