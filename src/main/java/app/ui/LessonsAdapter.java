/*
 * Backs a RecyclerView that lists the user's bookmarks and the app's stored data folders, each
 * group under its own header row. reloadLessons scans fixed folders on disk, sums their sizes and
 * refills items. getItemViewType maps each item to a row kind by its class and sortOrder.
 * onBindViewHolder shows or hides views for that kind and attaches a FileActionListener carrying a
 * matching mode. That listener deletes files and then either removes one bookmark or calls
 * reloadLessons again.
 */
package app.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnoza.garvalia.LaunchActivity;
import com.evnoza.garvalia.R;
import com.evnoza.garvalia.components.Icon.IcoView;
import com.evnoza.garvalia.components.ThemeTextView;

import app.model.Bookmark;
import app.model.SectionGroup;
import app.ui2.RefreshAndBindListener;
import app.util.StringUtils;
import app.api.AppUtils;

import java.io.File;
import java.util.ArrayList;

import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

/**
 * Lists bookmarks under one header and the stored file folders under another; items mixes
 * SectionGroup and Bookmark rows.
 */
public final class LessonsAdapter extends BaseRecyclerAdapter {

    /**
     * Holds SectionGroup headers and Bookmark rows in display order; reloadLessons clears and
     * refills this same list rather than replacing it.
     */
    public ArrayList items;
    public LaunchActivity activity;
    /**
     * reloadLessons goes through this to reach the empty view, which it shows when items ends up
     * empty.
     */
    public RefreshAndBindListener owner;

    /** Total size in bytes of all files below the given directory. */
    public static long directorySize(File file) {
        // Adds file lengths and recurses into each subdirectory; directories themselves add
        // nothing. Example: a folder with a 100-byte file and a subfolder holding a 50-byte file
        // gives 150.
        long j = 0;
        for (File file2 : file.listFiles()) {
            j += file2.isFile() ? file2.length() : directorySize(file2);
        }
        return j;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /** 0: section header, 1: entry in progress, 2: stored entry, 3: waiting entry. */
    @Override
    public final int getItemViewType(int i) {
        ArrayList arrayList = this.items;
        // Headers are checked first, then bookmarks. Any other object gets -1, and
        // onCreateViewHolder gives -1 the bookmark layout because it only singles out 0.
        if (arrayList.get(i) instanceof SectionGroup) {
            return 0;
        }
        if (!(arrayList.get(i) instanceof Bookmark)) {
            return -1;
        }
        // sortOrder doubles as progress: -1 marks a stored entry, -2 a waiting one, and any other
        // value an in-progress entry whose value also drives the progress bar.
        if (((Bookmark) arrayList.get(i)).sortOrder == -1) {
            return 2;
        }
        return ((Bookmark) arrayList.get(i)).sortOrder == -2 ? 3 : 1;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        int i = itemHolder.viewType;
        ArrayList arrayList = this.items;
        TextView textView = itemHolder.titleView;
        ThemeTextView themeTextView = itemHolder.subtitleView;
        // Header rows set only the title and the subtitle, then return before any bookmark view is
        // touched.
        if (i == 0) {
            SectionGroup header = (SectionGroup) arrayList.get(position);
            textView.setText(AppUtils.getFileCategoryName(header.heading));
            themeTextView.setText(header.subheading);
            return;
        }
        Bookmark fileLesson = (Bookmark) arrayList.get(position);
        textView.setText(AppUtils.getFileCategoryName(fileLesson.chapter));
        // createdAt is formatted as a file size for the subtitle line of every bookmark row.
        themeTextView.setText(AppUtils.getFormattedString(R.string.total_size, AppUtils.formatFileSize(fileLesson.createdAt)));
        int i2 = itemHolder.viewType;
        IcoView icoView = itemHolder.iconView;
        ThemeTextView themeTextView2 = itemHolder.detailView;
        ThemeTextView themeTextView3 = itemHolder.infoView;
        ThemeTextView themeTextView4 = itemHolder.statusView;
        ProgressBar progressBar = itemHolder.progressBar;
        View view = itemHolder.actionButton;
        // Each branch sets the visibility of every optional view, so how a row looks depends only
        // on its own type and not on what the holder showed before.
        if (i2 == 1) {
            themeTextView3.setVisibility(View.VISIBLE);
            themeTextView2.setVisibility(View.VISIBLE);
            view.setVisibility(View.VISIBLE);
            icoView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            themeTextView4.setVisibility(View.VISIBLE);
            themeTextView.setVisibility(View.GONE);
            // Mode 0 makes the button delete this entry's files and drop its bookmark.
            view.setOnClickListener(new FileActionListener(this, fileLesson, 0));
            themeTextView4.setText(fileLesson.label);
            // For in-progress rows, sortOrder is passed straight to the progress bar.
            progressBar.setProgress(fileLesson.sortOrder);
            themeTextView3.setText(fileLesson.note);
            themeTextView2.setText(fileLesson.color);
        } else if (i2 == 3) {
            themeTextView3.setVisibility(View.GONE);
            themeTextView2.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
            icoView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            themeTextView4.setVisibility(View.VISIBLE);
            themeTextView.setVisibility(View.GONE);
            view.setOnClickListener(new FileActionListener(this, fileLesson, 1));
            themeTextView4.setText(AppUtils.getString2(R.string.use_feature_to_download));
            // Waiting rows show an empty bar and a hint text instead of progress figures.
            progressBar.setProgress(0);
        } else {
            themeTextView3.setVisibility(View.GONE);
            themeTextView2.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            icoView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            themeTextView4.setVisibility(View.GONE);
            themeTextView.setVisibility(View.VISIBLE);
            // Stored-folder rows use the icon, not the action button, to delete. Mode 2 wipes the
            // whole folder and reloads the list.
            icoView.setOnClickListener(new FileActionListener(this, fileLesson, 2));
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(RecyclerView recyclerView, int i) {
        // Only type 0 gets the section layout; types 1, 2, 3 and -1 all share the bookmark layout.
        return i == 0 ? new ItemHolder(StringUtils.inflate(recyclerView, R.layout.item_section, recyclerView, false)) : new ItemHolder(StringUtils.inflate(recyclerView, R.layout.item_bookmark, recyclerView, false));
    }

    /** Rebuilds the list from the given bookmarks and the stored files found on disk. */
    public final void reloadLessons(ArrayList arrayList) {
        long dirSize;
        ArrayList arrayList2 = new ArrayList();
        long dirSize2 = 0;
        // Each lesson subfolder becomes its own entry, named after the folder. listFiles returns
        // null when the folder is missing or unreadable, and that case adds nothing.
        File[] listFiles = new File("/data/data/com.evnoza.garvalia/lessons/").listFiles();
        if (listFiles != null) {
            dirSize = 0;
            for (File file : listFiles) {
                if (file.isDirectory()) {
                    dirSize2 = directorySize(new File("/data/data/com.evnoza.garvalia/lessons/" + file.getName()));
                    dirSize += dirSize2;
                    arrayList2.add(Bookmark.create(dirSize2, file.getName(), "/data/data/com.evnoza.garvalia/lessons/"));
                }
            }
        } else {
            dirSize = 0;
        }
        File file2 = new File("/data/data/com.evnoza.garvalia/musics/");
        // The other stores are added only when they exist and are non-empty. Their sizes are also
        // added to dirSize, the total shown in the files header. Example: lesson folders of 300
        // and 200 bytes plus a 500-byte music folder give a header total of 1000.
        if (file2.exists() && (dirSize2 = directorySize(file2)) != 0) {
            dirSize += dirSize2;
            arrayList2.add(Bookmark.create(dirSize2, "musics", "/data/data/com.evnoza.garvalia/musics/"));
        }
        File file3 = new File("/data/data/com.evnoza.garvalia/books/");
        if (file3.exists() && (dirSize2 = directorySize(file3)) != 0) {
            dirSize += dirSize2;
            arrayList2.add(Bookmark.create(dirSize2, "books", "/data/data/com.evnoza.garvalia/books/"));
        }
        File file4 = new File("/data/data/com.evnoza.garvalia/vocabulary/");
        if (file4.exists() && (dirSize2 = directorySize(file4)) != 0) {
            dirSize += dirSize2;
            arrayList2.add(Bookmark.create(dirSize2, "vocabularies", "/data/data/com.evnoza.garvalia/vocabulary/"));
        }
        File file5 = new File("/data/data/com.evnoza.garvalia/downloads/");
        if (file5.exists() && (dirSize2 = directorySize(file5)) != 0) {
            dirSize += dirSize2;
            arrayList2.add(Bookmark.create(dirSize2, "downloads", "/data/data/com.evnoza.garvalia/downloads/"));
        }
        ArrayList arrayList3 = this.items;
        // items is cleared only after all the disk scanning is done. Bookmarks then come first and
        // files second, and each group gets a header only when it has entries.
        arrayList3.clear();
        if (arrayList.size() > 0) {
            // The subtitle is the bookmark count followed by a fixed suffix, with digits converted
            // to local form.
            arrayList3.add(new SectionGroup(AppUtils.getString2(R.string.your_bookmarks), AppUtils.toLocalDigits(arrayList.size() + " عدد")));
            arrayList3.addAll(arrayList);
        }
        if (arrayList2.size() > 0) {
            arrayList3.add(new SectionGroup(AppUtils.getString2(R.string.system_files), AppUtils.formatFileSize(dirSize)));
            arrayList3.addAll(arrayList2);
        }
        // The empty view appears only when neither group added any rows.
        this.owner.owner.emptyView.setVisibility(arrayList3.size() == 0 ? View.VISIBLE : View.GONE);
    }
}
