// Left out of the build: the library members that R8 merged into app.garvalia.misc.AppController,
// word for word from the first commit's src/main/java/app/garvalia/misc/AppController.java. The
// target field, the (Object target) constructor, getDecorView2 and the floating-dictionary methods
// stand in src.

import typeface.FontSelector;
import typeface.TypefaceHelper;

import animation.ChoiceSequence;
import animation.KeyframeAnimation;
import animation.KeyframeSequence;

import view.ViewCompat;
import view.WindowInsetsCompat;
import view.ViewTags;
import view.OnApplyWindowInsetsListener;

import accessibility.ItemSource;

import dialog.ActionHost;
import dialog.ActionRunnable;
import dialog.AlertBuilder;

import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.fragment.app.J_2;
import androidx.fragment.app.M_2;
import androidx.fragment.app.t_2;
import androidx.fragment.app.v_2;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.internal.measurement.R1_2;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.api.AppUtils;

import measurement.Tagged;
import measurement.MeasurementLogger;
import measurement.MeasurementService;
import measurement.LoadState;
import measurement.LoadStates;
import measurement.MeasurementRuntime;

import tasksupport.Tasks;

import menu.SubMenuBuilder;
import menu.MenuCallback;
import menu.MenuBuilder;
import menu.LogRunnable;

import widget.MenuPresenter;
import widget.Supplier;

import fonts.FontFamily;
import fonts.FontEntry;

import provider.FontInfo;

import io.RenderScriptBlur;

import media.PlayerController;

import callbacks.IndexedCallback;

import compat.ObjectUtils;

import inject.Provider;

import keyframes.Keyframe;

import breadcrumbs.BreadcrumbRegistry;

import crash.BreadcrumbHandler;

import app.analytics.AnalyticsBridge;
import app.analytics.EventSink;

import crashlytics.EventLogger;

import model.ListProvider;

import component.BuilderHost;

import di.Factory;

import pager.PagerHolder;

import collection.ArrayMap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import tasks.Continuation;
import tasks.Result;
import tasks.TaskImpl;

/**
 * Every method reads the shared target field and casts it to the one type that method needs, so a
 * given instance can serve only the methods that match what its constructor stored; calling any
 * other method throws ClassCastException, or NullPointerException when target is null.
 */
public class AppController implements Factory,
                                         Continuation,
                                         MenuCallback,
                                         Supplier,
                                         androidx.activity.result.b_2,
                                         ItemSource,
                                         ListProvider,
                                         ActionHost,
                                         BuilderHost,
                                         EventLogger,
                                         Tagged,
                                         OnApplyWindowInsetsListener
{
    /**
     * Stores a ConcurrentHashMap from a typeface's native handle (a long) to the FontFamily it
     * came from; createFromFontFamily fills this map, so a font-family instance must be built with
     * this constructor.
     */
    public AppController()
    {
        target = new ConcurrentHashMap<Long, FontFamily>();
    }

    /**
     * Assigns nothing, so target keeps its default null and every method that dereferences it
     * throws NullPointerException.
     */
    public AppController(int value, int dummy)
    {

    }

    /**
     * Only mode 1 stores a TaskImpl directly; any other value nests one level, so for mode 0
     * target is an AppController whose own target is a TaskImpl.
     */
    public AppController(int mode)
    {
        if (mode != 1) {
            this.target = new AppController(1);
            return;
        }
        this.target = new TaskImpl();
    }

    /**
     * Only a string of exactly one character is mapped through LoadStates.fromChar; null, empty or
     * longer input gives UNINITIALIZED, e.g. "ab" yields UNINITIALIZED rather than the state for
     * 'a'.
     */
    public static AppController fromString(String input)
    {
        LoadState state = !TextUtils.isEmpty(input) && input.length() <= 1
                      ? LoadStates.fromChar(input.charAt(0))
                      : LoadState.UNINITIALIZED;

        return new AppController(state);
    }

    // Picks the entry whose weight and italic flag are closest to the requested style
    public static Object selectBest(Object[] array, int style, FontSelector selector)
    {
        int targetWeight = ((style & 1) == 0) ? 400 : 700;
        boolean italic = (style & 2) != 0;
        int currentBestScore = Integer.MAX_VALUE;
        Object bestMatch = null;

        for (Object entry : array) {
            // Weight distance counts double and an italic mismatch adds just 1, so weight decides
            // and italic only breaks ties: for style 3 (target 700, italic) an upright 700 scores
            // 1 while an italic 400 scores 600.
            int score = Math.abs(selector.getWeight(entry) - targetWeight) * 2 +
                          (selector.isItalic(entry) != italic ? 1 : 0);

            // The strict comparison keeps the earlier entry when two scores tie; an empty array
            // leaves bestMatch null.
            if (bestMatch == null || currentBestScore > score) {
                currentBestScore = score;
                bestMatch = entry;
            }
        }
        return bestMatch;
    }

    /**
     * The heading flag is always passed as false, and the obtained CollectionItemInfo becomes
     * target.
     */
    public static AppController obtainCollectionItem(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean selected)
    {
        return new AppController(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected));
    }

    /**
     * Posts ActionRunnable with code 1 to the activity's UI thread only while AppUtils reports the
     * dialog shown and a callback is set; otherwise nothing runs.
     */
    public void runOnUiThreadIfEnabled()
    {
        AlertBuilder alert = (AlertBuilder) target;
        if (AppUtils.isDialogShown(alert.activity) && alert.callback != null)
            alert.activity.runOnUiThread(new ActionRunnable(this, 1));
    }

    /**
     * Moves the buffer's position forward without reading; ByteBuffer.position throws
     * IllegalArgumentException if the result is negative or past the limit.
     */
    public void advancePosition(int bytes)
    {
        ByteBuffer b = (ByteBuffer) target;
        b.position(b.position() + bytes);
    }

    /**
     * Copies the queried rows into a map, column 0 as key and column 1 as value; a later row with
     * a repeated key overwrites the earlier one.
     */
    public Object queryToMap()
    {
        R1_2 source = (R1_2) target;
        Cursor cursor = source.d.query(source.e, R1_2.l, null, null, null);
        if (cursor == null)
            return Collections.emptyMap();

        try
        {
            int size = cursor.getCount();
            // A null cursor or zero rows returns the shared empty map; the finally block still
            // closes the cursor on the zero-row path.
            if (size == 0) { return Collections.emptyMap(); }

            Map<String, String> map;
            // Up to 256 rows go into an ArrayMap; beyond that a HashMap with load factor 1.0 sized
            // to the count never resizes while filling, e.g. 300 rows give a 512-slot table.
            if (size <= 256) { map = new ArrayMap(size); }
            else { map = new HashMap<String, String>(size, 1.0F); }

            while (cursor.moveToNext())
            { map.put(cursor.getString(0), cursor.getString(1)); }

            return map;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * When a submenu changes state the whole root menu is closed first, then the event goes to the
     * presenter's callback if one is set.
     */
    @Override
    public void onMenuStateChanged(MenuBuilder menu, boolean allMenusAreClosing)
    {
        if (menu instanceof SubMenuBuilder)
        {
            menu.getRootMenu().close(false);
        }
        MenuCallback c = ((MenuPresenter) target).callback;
        if (c != null)
            c.onMenuStateChanged(menu, allMenusAreClosing);
    }

    @Override
    public void logEvent(String name, String param, Bundle bundle)
    {
        // A null or empty name is not posted; its param is logged as an error instead, or dropped
        // silently when the runtime has no service.
        if (TextUtils.isEmpty(name))
        {
            MeasurementService service = ((MeasurementRuntime) target).service;
            if (service != null)
            {
                MeasurementLogger logger = service.logger;
                // The logger must be initialized before its errors channel is used.
                MeasurementService.ensureInitialized(logger);
                logger.errors.log(param, "AppId not known when logging event");

            }
        }
        else
        {
            ((MeasurementRuntime) target).scheduler().post(new LogRunnable(this, name, param, bundle, 6));
        }
    }

    @Override
    public boolean shouldSelectItem(MenuBuilder menu)
    {
        // The presenter's own root menu never selects; any other menu must be a SubMenuBuilder, or
        // the cast below throws ClassCastException.
        if (menu == ((MenuPresenter) target).menu)
            return false;
        // Requires a submenu that carries an item
        ((SubMenuBuilder) menu).item.getClass();
        MenuPresenter p = (MenuPresenter) target;
        MenuCallback c = p.callback;
        if (c != null)
            return c.shouldSelectItem(menu);
        else
            return false;
    }

    @Override
    public boolean goToPreviousPage(View header)
    {
        // The new page is computed from the passed view's current item but applied to the holder's
        // pager, e.g. item 3 requests page 2; the method returns true even when input is disabled
        // and nothing moves.
        ViewPager2 vp = (ViewPager2) header;
        PagerHolder s = (PagerHolder) target;
        int newPage = vp.getCurrentItem() - 1;

        ViewPager2 vp2 = s.viewPager;
        if (vp2.mUserInputEnabled)
        {
            vp2.setCurrentItemInternal(newPage, true);
        }
        return true;
    }

    @Override
    public void e(Object value)
    {
        androidx.activity.result.a_2 result = (androidx.activity.result.a_2) value;
        M_2 mgr = (M_2) target;

        // Takes the oldest queued entry from mgr.C; an empty queue only logs a warning.
        J_2 pendingFragmentActivityResult = (J_2) mgr.C.pollFirst();
        if (pendingFragmentActivityResult == null)
        {
            Log.w("FragmentManager",
                    "No Activities were started for result for " + this);
            return;
        }

        com.google.firebase.messaging.u_2 c = mgr.c;
        String l = pendingFragmentActivityResult.l;
        // The entry's l key is looked up through c.l; an unknown key logs a warning, otherwise f.x
        // receives the entry's m, the result's l and the result's m.
        t_2 f = c.l(l);
        if (f == null)
        {
            Log.w("FragmentManager",
                    "Activity result delivered for unknown Fragment " + l);
        }
        else
        {
            int m = result.l;
            f.x(pendingFragmentActivityResult.m, m, result.m);
        }
    }

    /**
     * Forwards the bundle to the analytics bridge under the fixed strings "clx" and "_ae".
     */
    @Override
    public void logAppEvent(Bundle b)
    {
        ((AnalyticsBridge) (EventSink) target).logEvent("clx", "_ae", b);
    }

    @Override
    public Result transformVoid(Object voidInput)
    {
        // The input is ignored; the returned result is already complete with true.
        return Tasks.forResult(true);
    }


    @Override
    public Object get()
    {
        Provider p = (Provider) target;
        Context ctx = (Context) p.get();
        String packageName = ctx.getPackageName();
        // A null package name throws rather than being returned, matching the non-null contract
        // named in the message.
        if (packageName == null)
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        return packageName;
    }

    @Override
    public KeyframeAnimation createStrategy()
    {
        List<Keyframe> rules = (List<Keyframe>) target;

        // An empty list throws IndexOutOfBoundsException here; a static first keyframe selects
        // ChoiceSequence, anything else KeyframeSequence.
        if (rules.get(0).isStatic()) return new ChoiceSequence(1, (List<Keyframe>) target);
        else return new KeyframeSequence((List<Keyframe>) target);
    }

    @Override
    public void registerCallback(BreadcrumbHandler callback)
    {
        ((BreadcrumbRegistry) target).registerHandler(callback);
    }

    @Override
    public List getItems()
    {
        return (List) target;
    }

    @Override
    public boolean isSingleCandidate() {
        // True only for a list of exactly one keyframe that is static; empty lists and lists of
        // two or more give false.
        return ((List) target).size() == 1 && ((Keyframe) ((List) target).get(0)).isStatic();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets)
    {
        CollapsingToolbarLayout ctl = (CollapsingToolbarLayout) target;
        // Ensures the view helper class is initialized
        WeakHashMap viewAnimators = ViewTags.animatorMap;
        // Insets are kept only when the layout fits system windows, else null is recorded.
        WindowInsetsCompat windowInsetsCompat =
                ViewCompat.getFitsSystemWindows(ctl) ? insets : null;
        WindowInsetsCompat previous = ctl.lastInsets;
        // Layout is requested only when the recorded insets change, so repeated identical
        // dispatches cost no extra pass.
        if (!ObjectUtils.areEqual(previous, windowInsetsCompat))
        {
            ctl.lastInsets = windowInsetsCompat;
            ctl.requestLayout();
        }
        // System window insets are consumed whether or not anything changed.
        return insets.impl.consumeSystemWindowInsets();
    }

    public Typeface createFromFontFamily(Context context,
                                         FontFamily family,
                                         Resources resources,
                                         int style)
    {
        FontSelector fontEntryFontSelector = new IndexedCallback(6, this);
        // A family with no entries makes selectBest return null, and so does this method.
        FontEntry entry = (FontEntry) selectBest(family.entries, style, fontEntryFontSelector);
        if (entry == null) return null;
        Typeface typeface = TypefaceHelper.impl.createFromResources(context, resources, entry.resourceId, entry.fileName, style);
        if (typeface != null)
        {
            // Successful typefaces are cached under a key built from the resource id, file name
            // and style.
            String string = TypefaceHelper.createResourceUid(resources, entry.resourceId, entry.fileName, 0, style);
            TypefaceHelper.cache.put(string, typeface);
        }

        long nativeInst = 0;

        if (typeface != null)
        {
            try
            {
                // The private native_instance field is read by reflection; if it is missing or
                // inaccessible the error is logged and nativeInst stays 0, so the family is not
                // recorded but the typeface is still returned.
                Field field = Typeface.class.getDeclaredField("native_instance");
                field.setAccessible(true);
                Number value = (Number) field.get(typeface);
                nativeInst = value.longValue();
            }
            catch (NoSuchFieldException e)
            {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
            }
            catch (IllegalAccessException e)
            {
                Log.e("TypefaceCompatBaseImpl", "Could not retrieve font from family.", e);
            }
        }

        // A zero handle is never stored, so only typefaces whose handle was read land in the map.
        if (nativeInst != 0)
            ((ConcurrentHashMap) target).put(nativeInst, family);

        return typeface;
    }

    public Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style)
    {
        // An empty array returns null before any stream is opened.
        if (fonts.length < 1) { return null; }

        FontInfo bestFont = findBestMatch(style, fonts);
        InputStream inputStream = null;

        try
        {
            inputStream = context.getContentResolver().openInputStream(bestFont.uri);
            return createFromInputStream(context, inputStream);
        }
        catch (IOException e)
        {
            return null;
        }
        finally
        {
            RenderScriptBlur.closeQuietly(inputStream);
        }
    }

    public Typeface createFromInputStream(Context context, InputStream is) {
    // The stream must be copied to a real file because Typeface.createFromFile takes a path; no
    // temp file or a failed copy returns null.
    File tmpFile = RenderScriptBlur.getTempFile(context);
    if (tmpFile == null) {
      return null;
    }
    try {
      if (!RenderScriptBlur.copyStreamToFile(tmpFile, is)) {
        return null;
      }
      return Typeface.createFromFile(tmpFile.getPath());
    } catch (RuntimeException e) {
      return null;
    } finally {
      // The temp file is deleted on every path, including after a successful load.
      tmpFile.delete();
    }
  }

    public Typeface createFromResources(
      Context context, Resources res, int id, String path, int style) {
    File tmpFile = RenderScriptBlur.getTempFile(context);
    if (tmpFile == null) {
      return null;
    }
    try {
      // Same temp-file route as createFromInputStream, but the bytes come from the resource id.
      if (!RenderScriptBlur.copyResourceToFile(tmpFile, res, id)) {
        return null;
      }
      return Typeface.createFromFile(tmpFile.getPath());
    } catch (RuntimeException e) {
      return null;
    } finally {
      tmpFile.delete();
    }
  }

    public void onResumeAction() {
        // Same guard as runOnUiThreadIfEnabled, posting ActionRunnable with code 0 instead of 1.
        AlertBuilder alert = (AlertBuilder) target;
        if (AppUtils.isDialogShown(alert.activity) && alert.callback != null)
            alert.activity.runOnUiThread(new ActionRunnable(this, 0));
    }

    public FontInfo findBestMatch(int style, FontInfo[] fonts)
    {
        // Uses selectBest's weight and italic scoring; returns null only for an empty array, which
        // createFromFontInfo rules out beforehand.
        Object matched = selectBest(fonts, style, new PlayerController(8, this));
        return (FontInfo) matched;
    }

    public M_2 getFragmentManager()
    {
        v_2 v2 = (v_2) target;
        M_2 v = v2.g;
        return v;
    }

    public void executePendingTransactions()
    {
        v_2 v2 = (v_2) target;
        // Calls N on the same object getFragmentManager returns.
        v2.g.N();
    }

    public long readUnsignedInt()
    {
        // Masking widens the signed int to its unsigned value, e.g. bytes FF FF FF FF read as -1
        // become 4294967295; the read uses the buffer's byte order and advances its position by 4.
        return (((ByteBuffer)target).getInt()) & 0xffffffffL;
    }

}
