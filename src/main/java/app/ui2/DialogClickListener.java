/*
 * Click handler for LessonListFragment. Id 0 opens the activity's drawer, and every other id
 * builds and shows an alert dialog with the list layout, a close animation, the error colour and a
 * DialogCallback with code 17 bound to the fragment.
 */
package app.ui2;

import android.view.View;

import app.dialog.DialogCallback;
import app.dialog.AlertBuilder;
import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;

public final class DialogClickListener implements View.OnClickListener {
	private final LessonListFragment owner;
	private final int id;

	public DialogClickListener(LessonListFragment activity, int id) {
		this.id = id;
		owner = activity;
	}

	@Override
	public void onClick(View view) {
		switch (id) {
			case 0:
				((LaunchActivity) owner.getActivity()).openDrawer();
				return;
			default:
				AlertBuilder builder = AlertBuilder.create(((LaunchActivity)owner.getActivity()));
				builder.layoutRes = R.layout.dialog_view_list;
				builder.setAnimation(90, 80, 80, "animations/close.json");
				builder.colorRes = R.color.error;
				builder.listener = new DialogCallback(17, owner);
				builder.show(true);
				return;
		}
	}
}
