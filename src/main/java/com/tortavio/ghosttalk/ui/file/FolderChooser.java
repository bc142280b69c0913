/*
 * Shows a dialog for picking a folder and a .wav file name to save under, starting at the app's
 * files directory, and reports the choice through ChosenDirectoryListener as the directory path, a
 * '*' and the file name. chooseDirectory resolves the start folder, builds the dialog with
 * createDirectoryChooserDialog, and wires up the save, cancel and back-key handlers. List taps,
 * the up button, the back key, new-folder creation and renaming each change the shared m_dir or
 * fileName and then call updateDirectory. updateDirectory refills the m_subdirs list that the
 * adapter displays and rewrites the title.
 */
package com.tortavio.ghosttalk.ui.file;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortavio.ghosttalk.R;
import com.tortavio.ghosttalk.util.ThemeManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Creates a custom folder chooser dialog and supplies the result back to
 * the calling program via a listener interface
 */
public class FolderChooser {

    /**
     * Read only while the dialog is built, so it must be set before chooseDirectory for the
     * new-folder button to be hidden.
     */
    private boolean m_isNewFolderEnabled = true;
    /**
     * Canonical path of the app's internal files directory; it is the fallback start folder and
     * the level at which the back key closes the dialog instead of moving up.
     */
    private String m_baseDirectory = "";
    private Context m_context;
    private TextView m_titleView;

    /**
     * Directory currently shown; every navigation step edits it and then calls updateDirectory,
     * and it becomes the directory part of the chosen result.
     */
    private String m_dir = "";
    /**
     * The same list instance is handed to the adapter, so updateDirectory must refill it in place
     * rather than replace it.
     */
    private List<String> m_subdirs = null;
    private ChosenDirectoryListener m_chosenDirectoryListener = null;
    private ArrayAdapter<String> m_listAdapter = null;
    /**
     * File name shown in the title and sent in the result; it starts empty and keeps its last
     * value whenever chooseDirectory is given null.
     */
    private String fileName;
    /**
     * Localized prefix placed before the path in the title text.
     */
    private final String saveAt;
    private final ThemeManager themeManager;

    //////////////////////////////////////////////////////
    // Callback interface for selected directory
    //////////////////////////////////////////////////////
    public interface ChosenDirectoryListener {
        void onChosenDir(String chosenDir);
    }

    public FolderChooser(final Context context, final ChosenDirectoryListener chosenDirectoryListener, final String initialFileName, final ThemeManager themeManager) {
        m_context = context;
        saveAt = m_context.getString(R.string.save_at);
        fileName = "";
        // Starts as the absolute path; if canonicalizing below throws, this absolute form is kept.
        m_baseDirectory = m_context.getFilesDir().getAbsolutePath();
        m_chosenDirectoryListener = chosenDirectoryListener;
        this.themeManager = themeManager;

        try {
            m_baseDirectory = new File(m_baseDirectory).getCanonicalPath();
        } catch (IOException ioe) {
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // setNewFolderEnabled() - enable/disable new folder button
    ///////////////////////////////////////////////////////////////////////
    public void setNewFolderEnabled(final boolean isNewFolderEnabled) {
        m_isNewFolderEnabled = isNewFolderEnabled;
    }

    ///////////////////////////////////////////////////////////////////////
    // getNewFolderEnabled() - Get the new folder button enable status
    ///////////////////////////////////////////////////////////////////////
    public boolean getNewFolderEnabled() {
        return m_isNewFolderEnabled;
    }

    ///////////////////////////////////////////////////////////////////////
    // chooseDirectory() - Public function to start folder choosing dialog
    ///////////////////////////////////////////////////////////////////////
    public void chooseDirectory() {
        // Opens at the base directory with null as the file name, so whatever name an earlier call
        // set is reused.
        chooseDirectory(m_baseDirectory, null);
    }

    /**
     * Moves m_dir to its parent and refreshes; at the root getParent is null so m_dir stays put,
     * and on any exception m_dir is restored. Unlike the back key, the up button calls this with
     * no base-directory stop, so it can climb above m_baseDirectory up to the root.
     */
    private void upDir() {
        String oldDir = m_dir;
        try {
            m_dir = new File(m_dir).getParent();
            if (m_dir == null)// Top of file system
                m_dir = oldDir;
            updateDirectory();
        } catch (Exception e) {
            m_dir = oldDir;
        }
    }

    ///////////////////////////////////////////////////////////////////////
    // chooseDirectory(String dir) - Public function to start folder
    // choosing dialog
    // @param dir - The initial directory to be shown
    ///////////////////////////////////////////////////////////////////////
    public void chooseDirectory(final String dir, String fileNameWithExtension) {
        // Null leaves fileName unchanged, e.g. a second call with null keeps 'take.wav' from the
        // first call.
        if(fileNameWithExtension != null) {
            fileName = fileNameWithExtension;
        }
        File dirFile = new File(dir);
        String startDir;
        // A missing path or a plain file falls back to the base directory rather than failing.
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            startDir = m_baseDirectory;
        } else {
            startDir = dir;
        }
        // Resolve the base dir
        try {
            startDir = new File(startDir).getCanonicalPath();
        } catch (IOException ioe) {
            // If the canonical path cannot be resolved, no dialog is shown and the listener is
            // never called.
            return;
        }

        m_dir = startDir;

        // Listener for list taps; the tapped name is read back from the dialog's adapter, which is
        // backed by m_subdirs, so it matches the row that was displayed.
        class DirectoryOnClickListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int item) {
                // Navigate into the sub-directory
                m_dir += "/" + ((AlertDialog) dialog).getListView().getAdapter().getItem(item);
                updateDirectory();
            }
        }

        DirectoryOnClickListener dirOnClickListener = new DirectoryOnClickListener();
        m_subdirs = getDirectories(startDir);

        AlertDialog.Builder dialogBuilder = createDirectoryChooserDialog(startDir, m_subdirs, dirOnClickListener);

        dialogBuilder.setPositiveButton(m_context.getString(R.string.save_file), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (m_chosenDirectoryListener != null) {
                    // Directory and name are joined with '*', e.g. m_dir '/a/b' and fileName
                    // 'take.wav' give '/a/b*take.wav'; with an empty fileName the string ends in
                    // '*'.
                    m_chosenDirectoryListener.onChosenDir(m_dir + "*" + fileName);
                }
            }
        });

        // A null listener lets the button simply dismiss the dialog.
        dialogBuilder.setNegativeButton(m_context.getString(R.string.cancel), null);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.getWindow().setBackgroundDrawableResource(themeManager.getBackgroundDrawableId());

        // Back key navigates up until the base directory is reached
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Returning false at the base directory, or at the file-system root above it,
                    // lets the cancelable dialog handle back and close. Anywhere else, back moves
                    // up one level and the key is consumed.
                    if (m_dir.equals(m_baseDirectory) || new File(m_dir).getParent() == null)
                    {
                        return false;
                    }
                    else
                        {
                        upDir();
                        return true;
                    }
                }
                return false;
            }
        });

        // Show directory chooser dialog
        alertDialog.show();

    }

    /**
     * Creates one directory level and returns false if the path already exists or mkdir fails. For
     * example, an empty name yields m_dir plus '/', which exists, and a name whose intermediate
     * folder is missing cannot be made.
     */
    private boolean createSubDir(String newDir) {
        File newDirFile = new File(newDir);
        if (!newDirFile.exists()) {
            return newDirFile.mkdir();
        }

        return false;
    }

    /**
     * Returns the names of the immediate subdirectories of dir, sorted. A missing path or a plain
     * file gives an empty list; if listFiles returns null or a check throws, the catch keeps
     * whatever was gathered so far.
     */
    private List<String> getDirectories(String dir) {
        List<String> dirs = new ArrayList<>();
        try {
            File dirFile = new File(dir);

            if (!dirFile.exists() || !dirFile.isDirectory()) {
                return dirs;
            }

            for (File file : dirFile.listFiles()) {
                if (file.isDirectory()) {
                    dirs.add(file.getName());
                }
            }
        } catch (Exception e) {

        }

        // String.compareTo orders by UTF-16 code unit, so sorting is case-sensitive: 'Zeta' sorts
        // before 'alpha'.
        final Comparator<? super String> cmp = new Comparator<String>() {
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        };

        Collections.sort(dirs, cmp);

        return dirs;
    }

    /**
     * Builds the dialog: a custom title with the path text and a row of up, new-folder and
     * file-name buttons, above a single-choice list of subdirectories. It assigns m_titleView and
     * m_listAdapter, which updateDirectory needs, so it must run before any navigation.
     */
    private AlertDialog.Builder createDirectoryChooserDialog(String title, List<String> listItems,
                                                             DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(m_context);

        // Create custom view for AlertDialog title
        LinearLayout titleLayout = new LinearLayout(m_context);
        titleLayout.setOrientation(LinearLayout.VERTICAL);

        m_titleView = new TextView(m_context);
        m_titleView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        m_titleView.setTextAppearance(m_context, android.R.style.TextAppearance_Small);
        m_titleView.setTextColor(m_context.getResources().getColor(android.R.color.white));
        m_titleView.setGravity(Gravity.CENTER);
        // Title is the prefix, the start path, a slash and the file name; updateDirectory later
        // rewrites it the same way from m_dir.
        m_titleView.setText(saveAt + title + "/" + fileName);
        // The theme color replaces the white set a few lines above.
        m_titleView.setTextColor(m_context.getResources().getColor(themeManager.getFileChooserColorId()));
        float textSize = m_context.getResources().getDimension(R.dimen.file_text_size);
        float density = m_context.getResources().getDisplayMetrics().density;
        // getDimension returns pixels; dividing by density gives dp, which is then applied as sp,
        // e.g. 24px at density 2.0 becomes 12.
        m_titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize/ density);
        m_titleView.setPadding(0, 5, 0, 5);

        Button newDirButton = new Button(m_context);
        newDirButton.setTextColor(m_context.getResources().getColor(themeManager.getFileChooserColorId()));
        newDirButton.getBackground().setColorFilter(0xff494949, PorterDuff.Mode.MULTIPLY);
        newDirButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        newDirButton.setText(m_context.getString(R.string.new_folder));
        newDirButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final EditText input = new EditText(m_context);

                AlertDialog newDirDialog = new AlertDialog.Builder(m_context).setTitle(m_context.getString(R.string.new_folder_name)).setView(input)
                        .setPositiveButton(m_context.getString(R.string.create_folder), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The name is used as typed; on success the dialog moves into the
                                // new folder, otherwise a toast reports the name that failed.
                                String newDirName = input.getText().toString();
                                // Create new directory
                                if (createSubDir(m_dir + "/" + newDirName)) {
                                    // Navigate into the new directory
                                    m_dir += "/" + newDirName;
                                    updateDirectory();
                                } else {
                                    Toast.makeText(m_context, m_context.getString(R.string.failed_to_create_folder, newDirName), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton(m_context.getString(R.string.cancel), null).create();
                newDirDialog.getWindow().setBackgroundDrawableResource(themeManager.getBackgroundDrawableId());
                newDirDialog.show();            }

        });


        Button fileNameButton = new Button(m_context);
        fileNameButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        fileNameButton.setText(m_context.getString(R.string.file_name));
        fileNameButton.setTextColor(m_context.getResources().getColor(themeManager.getFileChooserColorId()));
        fileNameButton.getBackground().setColorFilter(0xff494949, PorterDuff.Mode.MULTIPLY);

        fileNameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final EditText input = new EditText(m_context);

                // Only the part before the first '.wav' is offered for editing, e.g. 'take.wav'
                // shows 'take'; a name without '.wav' is shown whole.
                int extensionIndex = fileName.indexOf(".wav");
                final String oldFileName = extensionIndex >= 0 ? fileName.substring(0, extensionIndex) : fileName;
                input.setText(oldFileName);
                AlertDialog fileNameDialog = new AlertDialog.Builder(m_context).setTitle(m_context.getString(R.string.new_file_name)).setView(input)
                        .setPositiveButton(m_context.getString(R.string.change_name), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // '.wav' is always appended to what was typed, so 'take2' becomes
                                // 'take2.wav' and an empty entry becomes '.wav'.
                                Editable newFileName = input.getText();
                                // Apply the new file name
                                fileName = newFileName.toString() + ".wav";
                                // Refreshes so the title shows the new name; the folder itself
                                // does not change.
                                updateDirectory();
                            }
                        }).setNegativeButton(m_context.getString(R.string.cancel), null).create();
                fileNameDialog.getWindow().setBackgroundDrawableResource(themeManager.getBackgroundDrawableId());
                fileNameDialog.show();
            }

        });
        // Create button to go up directory
        ImageButton upDirButton = new ImageButton(m_context);
        upDirButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        upDirButton.getBackground().setColorFilter(0xff494949, PorterDuff.Mode.MULTIPLY);

        Drawable icon = m_context.getResources().getDrawable(R.drawable.up_folder);
        icon.setTint(m_context.getResources().getColor(themeManager.getFileChooserColorId()));
        upDirButton.setImageDrawable(icon);
        upDirButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                upDir();
            }
        });

        // Set new folder button enabled status
        if (!m_isNewFolderEnabled) {
            newDirButton.setVisibility(View.GONE);
        }

        // Add title text and directory up button to title view
        titleLayout.addView(m_titleView);

        // Horizontal row under the title that holds the three buttons, each with weight 1 so they
        // share the width.
        LinearLayout titleLayout2 = new LinearLayout(m_context);
        titleLayout2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        titleLayout2.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout myLayout = new LinearLayout(m_context);
        myLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        myLayout.addView(upDirButton);
        myLayout.addView(newDirButton);
        myLayout.addView(fileNameButton);
        titleLayout2.addView(myLayout);
        titleLayout.addView(titleLayout2);
        dialogBuilder.setCustomTitle(titleLayout);

        m_listAdapter = createListAdapter(listItems);

        // -1 starts with no row checked; for single-choice items a tap does not dismiss the
        // dialog, so onClickListener can navigate in place.
        dialogBuilder.setSingleChoiceItems(m_listAdapter, -1, onClickListener);
        // Cancelable so that back at the base directory, where the key listener returns false,
        // closes the dialog.
        dialogBuilder.setCancelable(true);

        return dialogBuilder;
    }

    /**
     * Requires m_titleView and m_listAdapter from createDirectoryChooserDialog. It refills
     * m_subdirs in place from m_dir, rewrites the title, then notifies the adapter so the list
     * redraws.
     */
    private void updateDirectory() {
        m_subdirs.clear();
        m_subdirs.addAll(getDirectories(m_dir));
        m_titleView.setText(saveAt + m_dir + "/" + fileName);

        m_listAdapter.notifyDataSetChanged();
    }

    private ArrayAdapter<String> createListAdapter(List<String> items) {
        // Adapter over the shared m_subdirs list, with each row's text placed in
        // android.R.id.text1 of R.layout.list_item.
        return new ArrayAdapter<String>(m_context, R.layout.list_item, android.R.id.text1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                if (v instanceof TextView) {
                    // Enable list item (directory) text wrapping
                    TextView tv = (TextView) v;
                    // Wrap-content height lets wrapped lines grow the row, and clearing ellipsize
                    // stops truncation with an ellipsis.
                    tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    tv.setEllipsize(null);
                }
                return v;
            }
        };
    }
}
