/*
 * Handles the navigation buttons of a LevelPagerFragment, chosen by the int type. Type 0 shows a
 * confirmation dialog whose confirm action is DialogCallback 12 on the fragment. Types 1 and 2
 * move the level pager one page back or forward with a smooth scroll. Any other type opens the
 * activity's drawer.
 */
package app.ui2;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.evnoza.garvalia.LaunchActivity;

import app.dialog.DialogCallback;
import app.dialog.AlertBuilder;

public final class NavClickListener2 implements View.OnClickListener
{
    public final int type;
    public final LevelPagerFragment fragment;

    public NavClickListener2(LevelPagerFragment fragment, int type)
    {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v)
    {
        switch(type)
        {
            case 0:
            {
                AlertBuilder dialog = AlertBuilder.create((LaunchActivity) fragment.getActivity());
                dialog.layoutRes = 2131492922;
                dialog.setAnimation(90, 80, 80, "animations/close.json");
                dialog.colorRes = 2131099694;
                // Confirming the dialog runs ClickDispatcher 21 on the fragment (DialogCallback 12).
                dialog.onConfirm = new DialogCallback(12, fragment);
                dialog.show(true);
                break;
            }
            case 1:
            {
                ViewPager2 pager = fragment.levelPager;
                // The target is computed from the current item, so each click moves exactly one
                // page from wherever the pager is.
                pager.setCurrentItem(pager.getCurrentItem() - 1, true);
                break;
            }
            case 2:
            {
                ViewPager2 pager = fragment.levelPager;
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                break;
            }
            default:
            {
                ((LaunchActivity) fragment.getActivity()).openDrawer();
                break;
            }
        }
    }
}
