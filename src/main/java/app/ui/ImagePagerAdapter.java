/*
 * Feeds a ViewPager with one page per vocabulary AudioTrack, showing that track's image from the
 * lesson's files or a bundled drawable. An empty track list gets a single null entry, so the pager
 * shows one "no item" page. instantiateItem inflates and attaches each page and returns the view
 * itself as the page key, which isViewFromObject and destroyItem rely on.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;

import app.api.AppUtils;
import app.model.AudioTrack;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public final class ImagePagerAdapter extends PagerAdapter
{
    public final int lessonId;
    public final ArrayList<AudioTrack> items;
    public final Activity activity;

    public ImagePagerAdapter(ArrayList<AudioTrack> item, int lessonId, LaunchActivity activity)
    {
        items = item;
        this.lessonId = lessonId;
        this.activity = activity;

        // This edits the caller's list: the null placeholder makes getCount return 1 and routes
        // that page to the no-item layout.
        if (items.size() == 0) items.add(null);
    }

    /**
     * True both for an empty list and for the null placeholder added by the constructor.
     */
    public boolean isEmpty()
    {
        return items.size() == 0 || items.get(0) == null;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pos)
    {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.app_vta_image_item, container, false);

        AudioTrack track = items.get(pos);
        ImageView imageView;

        if (track == null)
        {
            itemView.findViewById(R.id.imageLayout).setVisibility(View.GONE);
            itemView.findViewById(R.id.noItemLayout).setVisibility(View.VISIBLE);
        }
        else
        {
            itemView.findViewById(R.id.imageLayout).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.noItemLayout).setVisibility(View.GONE);

            imageView = itemView.findViewById(R.id.imageView);
            // The name "no_image.jpg" marks a track without its own picture, so a drawable is used
            // instead of reading a file.
            if (track.imageFileName().equals("no_image.jpg"))
            {
                imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.screen_weak));
            }
            else
            {
                // Files are read from the vocabulary folder of the lesson named by lessonId, under
                // the app's data directory.
                Bitmap bmp = AppUtils.decodeBitmapFile("/data/data/com.evnoza.garvalia/lessons/lesson" + lessonId + "/vocabulary/" + items.get(pos).imageFileName());
                imageView.setImageBitmap(bmp);
            }
        }

        // Page height is the screen width × 270 / 400 in integer math, so a 1080 px wide screen
        // gives 729 px. All three layouts get the same height.
        itemView.findViewById(R.id.imageLayout).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.screenSize.x * 270 / 400));
        itemView.findViewById(R.id.noItemLayout).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.screenSize.x * 270 / 400));
        itemView.findViewById(R.id.emptyLayout).setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.screenSize.x * 270 / 400));

        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // instantiateItem returns the page view itself, so an identity check pairs each page with
        // its key.
        return object == view;
    }

    @Override
    public void destroyItem(ViewGroup container, int item_id, Object object)
    {
        container.removeView((View) object);
    }
}
