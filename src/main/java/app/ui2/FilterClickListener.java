/*
 * Click listener that captures a top value, a left value and a LoadingCardView at construction,
 * and passes them unchanged to the fragment's openLesson on each click.
 */
package app.ui2;

import android.view.View;

import app.ui.subscription.LoadingCardView;

public final class FilterClickListener implements View.OnClickListener {
	private final LoadingCardView card;
	private final int top, left;
	private final LessonListFragment owner;

	public FilterClickListener(LessonListFragment activity, int top, int left, LoadingCardView card) {
		owner = activity;
		this.top = top;
		this.left = left;
		this.card = card;
	}

	@Override
	public void onClick(View view) {
		owner.openLesson(top, left, card);
	}
}
