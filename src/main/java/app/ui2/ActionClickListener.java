/*
 * Handles clicks in one of two modes, chosen by the int type given at construction, with four
 * loosely typed slots cast to what each mode needs. Types 0 and 1 send the trimmed text of the
 * input to the activity's data service as a single parameter, "name" or "family". They hide the
 * button and show a progress view, and hand a ViewStateCallback the fragment, button, progress
 * view, value, host and type. When the text is empty or matches the value the fragment already
 * shows, the host is dismissed instead. Any other type toggles a toolbar search field open or
 * closed, together with its icon and the soft keyboard.
 */
package app.ui2;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Actionbar.Toolbar;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ThemeEditText;
import com.evnoza.garvalia.components.ThemeTextView;

import app.dialog.ActionHost;
import app.dialog.AppController;
import icon.FontAwesomeIcon;
import app.api.Endpoint;

import java.util.HashMap;

public final class ActionClickListener implements View.OnClickListener
{

    public final int type;
    /**
     * These slots have no fixed type and onClick casts them by type: for 0 and 1 they are
     * fragment, host, button and progress view; otherwise toolbar, icon, InputMethodManager and
     * Runnable. Passing the wrong objects shows up only as a ClassCastException on the first
     * click.
     */
    public final Object context, callback, label, progress;
    public final ThemeEditText input;


    public ActionClickListener(Object context, ThemeEditText input, Object callback, Object label, Object progress, int type)
    {
        this.type = type;
        this.context = context;
        this.input = input;
        this.callback = callback;
        this.label = label;
        this.progress = progress;
    }


    @Override
    public final void onClick(View v)
    {
        // Both submitting branches use this endpoint; only the parameter key and the cell compared
        // against differ.
        Endpoint endpoint = Endpoint.Register;
        switch(type)
        {
            case 0:
            {
                ProfileFragment fragment = (ProfileFragment) context;
                ActionHost host = (ActionHost) callback;
                ThemeTextView button = (ThemeTextView) label;
                View progressView = (View) progress;
                String name = input.getText().toString().trim();
                // Example: input "  Ann " trims to "Ann"; a request goes out only if that is
                // non-empty and differs from nameCell's current text. Otherwise the host is
                // dismissed, which requires it to be an AppController.
                if(name.length() != 0 && !fragment.nameCell.valueView.getText().toString().equals(name))
                {
                    // Disabling and hiding the button before the request stops a second click from
                    // sending it again while the progress view is shown.
                    button.setEnabled(false);
                    button.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    HashMap params = new HashMap<>();
                    params.put("name", name);
                    ((LaunchActivity) fragment.getActivity()).dataService.request(new ViewStateCallback(fragment, button, progressView, name, host, 0), endpoint, params);
                }
                else
                {
                    ((AppController) host).dismiss();
                }
                break;
            }
            case 1:
            {
                ProfileFragment fragment = (ProfileFragment) context;
                ActionHost host = (ActionHost) callback;
                ThemeTextView button = (ThemeTextView) label;
                View progressView = (View) progress;
                String family = input.getText().toString().trim();
                // Same flow as type 0, but the value is compared with emailCell's text and the
                // button is hidden without being disabled.
                if(family.length() != 0 && !fragment.emailCell.valueView.getText().toString().equals(family))
                {
                    button.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    HashMap params = new HashMap<>();
                    params.put("family", family);
                    ((LaunchActivity) fragment.getActivity()).dataService.request(new ViewStateCallback(fragment, button, progressView, family, host, 1), endpoint, params);
                }
                else
                {
                    ((AppController) host).dismiss();
                }
                break;
            }
            default:
            {
                Toolbar toolbar = (Toolbar) context;
                IcoView icon = (IcoView) callback;
                InputMethodManager manager = (InputMethodManager) label;
                Runnable onClose = (Runnable) progress;
                // The current visibility of the input decides the direction of the toggle, so
                // repeated clicks alternate between open and closed.
                if(input.getVisibility() == View.VISIBLE)
                {
                    icon.setIcoSrc(FontAwesomeIcon.ic_search);
                    input.setVisibility(View.INVISIBLE);
                    // Colour 0 is fully transparent, so the hidden field leaves no background
                    // behind; opening sets the card colour again.
                    input.setBackgroundColor(0);
                    input.clearFocus();
                    manager.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
                    // When a close callback is given, the text is left for it to handle; only
                    // without one is the field cleared here.
                    if(onClose != null)
                    {
                        onClose.run();
                    }
                    else
                    {
                        input.setText("");
                    }
                }
                else
                {
                    // The close icon replaces the search icon while the field is open and is
                    // swapped back on the next click.
                    icon.setIcoSrc(FontAwesomeIcon.ic_times);
                    input.setVisibility(View.VISIBLE);
                    input.setBackgroundColor(toolbar.getResources().getColor(R.color.card));
                    input.requestFocus();
                    manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                }
                break;
            }
        }
    }
}
