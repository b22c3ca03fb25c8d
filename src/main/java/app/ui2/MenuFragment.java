/*
 * Builds a menu screen with a profile header card, five buttons and a list of labelled icon rows,
 * and records where each row lands in the list. onCreateView inflates the layout, binds the views,
 * attaches click listeners and calls populateMenu, which rebuilds the rows, stores their positions
 * in the row fields and stretches the list to full height. onEventReceived reacts to dispatcher
 * events by reloading the avatar, restyling the header, rewriting badge text in known rows or
 * rebuilding the whole menu. Handlers that read row fields or menuAdapter depend on populateMenu
 * having run first.
 */
package app.ui2;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.ThemeButton;
import com.evnoza.garvalia.config.AppLoader;

import app.api.ApiClient;
import app.api.AppUtils;
import app.dialog.DialogCallback;
import app.prefs.EventDispatcher;
import icon.FontAwesomeIcon;
import icon.IconBuilder;

import java.util.ArrayList;

public class MenuFragment extends BaseFragment {

	public static final int INITIAL_ROW = 0;
	/**
	 * Next free list position while populateMenu runs; afterwards it equals the item count,
	 * spacers included.
	 */
	public int rowCounter;
	/**
	 * Each row field holds the adapter position of its row after populateMenu, or -1 when that row
	 * was left out of the current build.
	 */
	public int foldersRow;
	public int reservedRow;
	public int firstRow;
	public int secondRow;
	public int countRow;
	public int alarmsRow;
	public int shoppingRow;
	public int badgePercentRow;
	public int settingsRow;
	public int phoneRow;
	public int starRow;
	public int trophyRow;
	public int bookRow;
	public int teacherRow;
	public int musicRow;
	public int appleRow;

	public ThemeButton firstButton;
	public ThemeButton secondButton;
	public ThemeButton thirdButton;
	public ThemeButton fourthButton;
	public ThemeButton fifthButton;
	public ListView menuList;
	public ItemAdapter menuAdapter;
	public CardView headerCard;
	public ImageView avatarImage;
	public View promoView;



	/**
	 * Dispatches on the event id; only the events tested below have an effect, and any other id is
	 * ignored.
	 */
	@Override
	public final void onEventReceived(int a_event, Object... a_params) {
		if (a_event == EventDispatcher.EVENT_0) {
			ApiClient.loadImage(AppLoader.getProfile().photo.url, avatarImage);
		} else if (a_event == EventDispatcher.EVENT_4) {
			updateProfileView();
		} else if (a_event == EventDispatcher.EVENT_13) {
			// Support row shows the stored ticket badge count as text, 0 when no value is stored.
			menuAdapter.updateValue(phoneRow, "" + AppLoader.getSettings().getInt(0, "TicketBadge"));
		} else if (a_event == EventDispatcher.EVENT_12) {

			// EVENT_12 expects an ArrayList as its first parameter; only its size is used, shown
			// as the count in the groups row.
			ArrayList arr = (ArrayList) a_params[0];

			String cntss = ((ListItem) menuAdapter.items.get(countRow)).value;

			// Skips the adapter update when the shown count already matches, e.g. "3" and a list
			// of 3 returns, while a list of 5 writes "5". An empty value, as set by populateMenu,
			// always falls through.
			if (!cntss.equals("") && Integer.parseInt(cntss) == arr.size()) {
				return;
			}

			String cnts = arr.size() + "";
			menuAdapter.updateValue(countRow, cnts);
		} else if (a_event == EventDispatcher.EVENT_11) {
			menuAdapter.updateValue(countRow, "0");
		} else if (a_event == EventDispatcher.EVENT_3) {
			// A full rebuild picks up the current demo state and discount flag, which decide which
			// rows exist.
			populateMenu();
			updateProfileView();
		}
	}

	public final void populateMenu() {
		// Initialize Menu Structure
		rowCounter = 0;
		// Reset to -1 so rows skipped in this pass don't keep positions from an earlier build.
		foldersRow = -1;
		reservedRow = -1;
		firstRow = -1;
		secondRow = -1;
		countRow = -1;
		alarmsRow = -1;
		shoppingRow = -1;
		badgePercentRow = -1;
		settingsRow = -1;
		phoneRow = -1;
		starRow = -1;
		trophyRow = -1;
		bookRow = -1;
		teacherRow = -1;
		musicRow = -1;
		appleRow = -1;

		// With zero divider height the divider term in the height formula below also becomes zero.
		menuList.setDividerHeight(0);
		menuList.setDrawSelectorOnTop(true);

		ArrayList<ListItem> menuItems = new ArrayList<ListItem>();

		menuItems.add(new ListItem(AppUtils.getString2(R.string.messages), new IconBuilder(getContext(), FontAwesomeIcon.ic_comment_lines, 0), ""));
		// Each position is taken by post-increment right after its add, so it equals the item's
		// index in menuItems; every add must stay paired with its increment.
		firstRow = rowCounter++;

		menuItems.add(new ListItem(AppUtils.getString2(R.string.fav_msgs), new IconBuilder(getContext(), FontAwesomeIcon.ic_box), ""));
		secondRow = rowCounter++;

		// An empty ListItem acts as a spacer; it uses a position but gets no row field.
		menuItems.add(new ListItem());
		rowCounter++;

		menuItems.add(new ListItem(AppUtils.getString2(R.string.groups), new IconBuilder(getContext(), FontAwesomeIcon.ic_folders), ""));
		countRow = rowCounter++;

		menuItems.add(new ListItem(AppUtils.getString2(R.string.alarms), new IconBuilder(getContext(), FontAwesomeIcon.ic_alarm_clock), ""));
		alarmsRow = rowCounter++;

		// Demo mode leaves out shopping, discount, songs and courses; discount also needs the
		// profile flag. Non-demo with discount gives 17 items (shopping 5, discount 6, settings
		// 8), demo gives 13 (settings 6).
		if (!LaunchActivity.isDemo()) {
			menuItems.add(new ListItem(AppUtils.getString2(R.string.shoping), new IconBuilder(getContext(), FontAwesomeIcon.ic_shopping_bag, 0), ""));
			shoppingRow = rowCounter++;

			if (AppLoader.getProfile().discountEnabled) {
				menuItems.add(new ListItem(AppUtils.getString2(R.string.discount), new IconBuilder(getContext(), FontAwesomeIcon.ic_badge_percent, 0), ""));
				badgePercentRow = rowCounter++;
			}
		}

		menuItems.add(new ListItem());
		rowCounter++;

		menuItems.add(new ListItem(AppUtils.getString2(R.string.Settings), new IconBuilder(getContext(), FontAwesomeIcon.ic_cog, 0), ""));
		settingsRow = rowCounter++;

		// Seeded with the current badge so the row is right before any EVENT_13 arrives.
		menuItems.add(new ListItem(AppUtils.getString2(R.string.support), new IconBuilder(getContext(), FontAwesomeIcon.ic_phone), "" + AppLoader.getSettings().getInt(0, "TicketBadge")));
		phoneRow = rowCounter++;

		menuItems.add(new ListItem(AppUtils.getString2(R.string.rate_us), new IconBuilder(getContext(), FontAwesomeIcon.ic_star), ""));
		starRow = rowCounter++;

		menuItems.add(new ListItem());
		rowCounter++;

		menuItems.add(new ListItem(AppUtils.getString2(R.string.ios_version), new IconBuilder(getContext(), FontAwesomeIcon.ic_apple_alt), ""));
		appleRow = rowCounter++;

		if (!LaunchActivity.isDemo()) {
			menuItems.add(new ListItem(AppUtils.getString2(R.string.songs), new IconBuilder(getContext(), FontAwesomeIcon.ic_music), ""));
			musicRow = rowCounter++;
		}

		menuItems.add(new ListItem(AppUtils.getString2(R.string.quizes), new IconBuilder(getContext(), FontAwesomeIcon.ic_chalkboard_teacher), ""));
		teacherRow = rowCounter++;

		if (!LaunchActivity.isDemo()) {
			menuItems.add(new ListItem(AppUtils.getString2(R.string.Courses), new IconBuilder(getContext(), FontAwesomeIcon.ic_book_alt), ""));
			bookRow = rowCounter++;
		}

		menuItems.add(new ListItem(AppUtils.getString2(R.string.Honor), new IconBuilder(getContext(), FontAwesomeIcon.ic_trophy), ""));
		trophyRow = rowCounter++;

		ItemAdapter adapter = new ItemAdapter();
		adapter.context = getContext();
		adapter.items = menuItems;
		adapter.dataSource = new DialogCallback(9, this);
		menuAdapter = adapter;
		menuList.setAdapter(adapter);

		// Size the list so that all rows are shown without scrolling
		if (menuAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < menuAdapter.items.size(); i++) {
				// Measuring with a spec of 0 (UNSPECIFIED) gives each row its natural height,
				// independent of the list's own size.
				View itemView = menuAdapter.getView(i, null, menuList);
				itemView.measure(0, 0);
				totalHeight += itemView.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = menuList.getLayoutParams();
			// Sum of row heights plus one divider between each pair of rows, e.g. 17 rows of 48px
			// and zero dividers give 816px, so the list never needs to scroll.
			params.height = (menuAdapter.items.size() - 1) * menuList.getDividerHeight() + totalHeight;
			menuList.setLayoutParams(params);
			menuList.requestLayout();
		}
	}

	/**
	 * Reloads the avatar and repaints the header card, choosing promo visibility and gradient
	 * colours from the feature and demo checks.
	 */
	public final void updateProfileView() {

		ApiClient.loadImage(AppLoader.getProfile().photo.url, avatarImage);

		int nBgColor1, nBgColor2;
		boolean elites = false;

			// Casts the hosting activity, so this fragment must be attached to a LaunchActivity.
			if(LaunchActivity.hasAnyFeature((LaunchActivity)getActivity()) && !LaunchActivity.isDemo()) {
				elites = true;
			}

		if ( elites ) {
			promoView.setVisibility(View.VISIBLE);
			nBgColor1 = getResources().getColor(R.color.pink2);
	        nBgColor2 = getResources().getColor(R.color.pink);
		} else {
			// INVISIBLE keeps the promo view's layout space, so the header doesn't shift between
			// states.
			promoView.setVisibility(View.INVISIBLE);
			nBgColor1 = getResources().getColor(R.color.pink3);
	        nBgColor2 = getResources().getColor(R.color.pink3);
		}

		// Radial gradient centred at 45% of the width on the top edge with an 84dp radius and 46dp
		// corners; in the plain state both colours are pink3, giving a flat fill.
		GradientDrawable d2 = new GradientDrawable(
				GradientDrawable.Orientation.TL_BR,
				new int[] { nBgColor1, nBgColor2 });
		d2.setGradientType(GradientDrawable.RADIAL_GRADIENT);
		d2.setGradientRadius(AppUtils.dpToPixelsFloat(84));
		d2.setGradientCenter(0.45f, 0.00f);
		d2.setCornerRadius(AppUtils.dpToPixels(46));

		headerCard.setBackground(d2);

	}

	@Override
	public final void initSession(final Bundle savedInstanceState) {

		// Set before the base initSession runs, so the value is already in place during it.
		useDarkTheme = false;

		super.initSession(savedInstanceState);

	}

	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {

		View bodyView = inflater.inflate(R.layout.activity_menu1_v2, container, false);

		ImageView headerBgView = (ImageView) bodyView.findViewById(R.id.headerBgView);
		promoView = bodyView.findViewById(R.id.promoSign);
		headerCard = (CardView) bodyView.findViewById(R.id.headerCard);
		avatarImage = (ImageView) bodyView.findViewById(R.id.avatarImage);
		ProgressBar prgAverage = (ProgressBar) bodyView.findViewById(R.id.prgAverage);
		menuList = (ListView) bodyView.findViewById(R.id.menuList);
		firstButton = (ThemeButton) bodyView.findViewById(R.id.firstButton);
		secondButton = (ThemeButton) bodyView.findViewById(R.id.secondButton);
		thirdButton = (ThemeButton) bodyView.findViewById(R.id.thirdButton);
		fourthButton = (ThemeButton) bodyView.findViewById(R.id.fourthButton);
		fifthButton = (ThemeButton) bodyView.findViewById(R.id.fifthButton);

		// The second argument tells the shared listener which control was tapped: 0 for the header
		// card, 1 to 5 for the buttons.
		headerCard.setOnClickListener(new MenuClickListener(this, 0));
		firstButton.setOnClickListener(new MenuClickListener(this, 1));
		secondButton.setOnClickListener(new MenuClickListener(this, 2));
		thirdButton.setOnClickListener(new MenuClickListener(this, 3));
		fourthButton.setOnClickListener(new MenuClickListener(this, 4));
		fifthButton.setOnClickListener(new MenuClickListener(this, 5));

		// Must come after menuList is bound, since populateMenu configures and sizes it.
		populateMenu();

		return bodyView;
	}

}
