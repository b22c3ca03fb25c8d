/*
 * Turns a list of ListItem entries into rows for an adapter-backed list view. Header entries
 * become thin divider lines, which isEnabled reports as not clickable. Other entries become a
 * titled row with a tinted icon and, when the value is not empty, a rounded value badge. The items
 * list and context are public fields that no constructor sets, so both must be assigned before the
 * list asks for rows. updateValue edits an entry in place and triggers a full redraw.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Icon.IcoView;

import app.ui.ActionClickListener2;
import app.dialog.DialogCallback;
import app.api.ResourceUtils;

import java.util.ArrayList;

/**
 * List items adapter implementation.
 */
public final class ItemAdapter extends BaseAdapter {

    public Context context;
    public DialogCallback dataSource;

    /**
     * Raw list whose elements are cast to ListItem on every access, so any other element type
     * fails at run time with ClassCastException.
     */
    public ArrayList items;

    /**
     * A value of "0" is stored as empty, which makes getView hide the badge; any other value is
     * stored after toLocalDigits and shows up after the redraw from notifyDataSetChanged.
     */
    public final void updateValue(int position, String value) {

        if (value.equals("0"))
            ((ListItem) items.get(position)).value = "";
        else
            ((ListItem) items.get(position)).value = ResourceUtils.toLocalDigits(value);
        notifyDataSetChanged();

    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        if (((ListItem) items.get(position)).isHeader) {

            LinearLayout linearLayout = new LinearLayout(context);
            View lineView = new View(context);

            lineView.setAlpha(0.075f);
            lineView.setBackgroundColor(context.getResources().getColor(R.color.textPrimary));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceUtils.dpToPixels(1));

            params.setMargins(0, ResourceUtils.dpToPixels(5),0, ResourceUtils.dpToPixels(5));

            linearLayout.addView(lineView, params);

            return linearLayout;

        } else {

            // convertView is not reused; each non-header row is inflated fresh.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_item, parent, false);

            TextView title = convertView.findViewById(R.id.titleView);
            IcoView icon = convertView.findViewById(R.id.itemIconView);
            TextView value = convertView.findViewById(R.id.valueText);
            View backgroundView = convertView.findViewById(R.id.backgroundHost);

            // Taps go to an ActionClickListener2 holding this adapter, the row position and action
            // code 4. The next statement also overwrites the entry's icon color with tintWhite
            // each time the row is drawn.
            backgroundView.setOnClickListener(new ActionClickListener2(this, position, 4));

            ((ListItem) items.get(position)).icon.color = context.getResources().getColor(R.color.tintWhite);
            icon.setIcoMap(((ListItem) items.get(position)).icon);

            title.setTextColor(context.getResources().getColor(R.color.accent));
            title.setText(((ListItem) items.get(position)).title);

            if (!((ListItem) items.get(position)).value.equals("")) {

                value.setText(ResourceUtils.toLocalDigits(((ListItem) items.get(position)).value));
                value.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/ravan_sans_light.ttf"));
                value.setTextColor(context.getResources().getColor(R.color.cardBackground));

                GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                        new int[]{context.getResources().getColor(R.color.tintWhite),
                                context.getResources().getColor(R.color.tintWhite)});

                gradient.setShape(GradientDrawable.RECTANGLE);
                gradient.setCornerRadius(25f);
                value.setBackground(gradient);
                value.setVisibility(View.VISIBLE);

            } else {
                value.setVisibility(View.GONE);
            }

            return convertView;

        }

    }

    @Override
    public final boolean isEnabled(int position) {
        return !((ListItem) items.get(position)).isHeader;
    }
}
