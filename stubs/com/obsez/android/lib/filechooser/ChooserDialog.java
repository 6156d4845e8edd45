// Working replacement for the android-file-chooser library (com.obsez), which no registry serves: a dialog
// listing the folders and the files with the given extensions of a folder; a folder opens in the same dialog,
// ".." goes up, and a file is handed to the chosen listener and closes the dialog.
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ChooserDialog {

    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    private Context mContext;
    private boolean mDirOnly;
    private boolean mAllowHidden;
    private List<String> mSuffixes = Collections.emptyList();
    private File mFolder = new File("/");
    private Result mResult;
    private AlertDialog mDialog;
    private ArrayAdapter<String> mAdapter;
    private final List<File> mEntries = new ArrayList<>();

    public ChooserDialog with(Context context) {
        mContext = context;
        return this;
    }

    /** Files are listed only when their extension is one of the suffixes (any case); folders always. */
    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden, String... suffixes) {
        mDirOnly = dirOnly;
        mAllowHidden = allowHidden;
        mSuffixes = new ArrayList<>();
        for (String suffix : suffixes) mSuffixes.add(suffix.toLowerCase(Locale.ROOT));
        return this;
    }

    /** The folder to start in (a file starts in its folder; a missing one in its nearest existing parent). */
    public ChooserDialog withStartFile(String startFile) {
        File file = new File(startFile);
        while (file != null && !file.isDirectory()) file = file.getParentFile();
        if (file != null) mFolder = file;
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        mResult = result;
        return this;
    }

    public ChooserDialog build() {
        ListView listView = new ListView(mContext);
        mAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onEntryClick(mEntries.get(position)));
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(mFolder.getAbsolutePath())
                .setView(listView)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        list(mFolder);
        return this;
    }

    public ChooserDialog show() {
        mDialog.show();
        return this;
    }

    private void onEntryClick(File entry) {
        if (entry.isDirectory()) {
            list(entry);
        } else {
            mDialog.dismiss();
            if (mResult != null) mResult.onChoosePath(entry.getAbsolutePath(), entry);
        }
    }

    private void list(File folder) {
        mFolder = folder;
        List<File> folders = new ArrayList<>();
        List<File> files = new ArrayList<>();
        File[] children = folder.listFiles();
        for (File child : children != null ? Arrays.asList(children) : Collections.<File>emptyList()) {
            if (child.isHidden() && !mAllowHidden) continue;
            if (child.isDirectory()) {
                folders.add(child);
            } else if (!mDirOnly && hasSuffix(child)) {
                files.add(child);
            }
        }
        Collections.sort(folders, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        Collections.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        mEntries.clear();
        mAdapter.clear();
        File parent = folder.getParentFile();
        if (parent != null) {
            mEntries.add(parent);
            mAdapter.add("..");
        }
        for (File f : folders) {
            mEntries.add(f);
            mAdapter.add(f.getName() + "/");
        }
        for (File f : files) {
            mEntries.add(f);
            mAdapter.add(f.getName());
        }
        mDialog.setTitle(folder.getAbsolutePath());
    }

    private boolean hasSuffix(File file) {
        if (mSuffixes.isEmpty()) return true;
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 && mSuffixes.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }
}
