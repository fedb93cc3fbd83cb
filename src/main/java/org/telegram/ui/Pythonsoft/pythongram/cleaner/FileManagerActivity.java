/*
 * Reads a folder path from the launching Intent, collects the names of the folder's direct
 * entries, sorts them, and shows them in a ListView using the platform one-line row layout.
 */
package org.telegram.ui.Pythonsoft.pythongram.cleaner;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists the entries of the folder given in the "path" extra by name, one row each.
 */
public class FileManagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File folder = new File(getIntent().getStringExtra("path"));
        setTitle(folder.getName());
        ArrayList<String> names = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory. The null check then
        // leaves the list empty instead of failing.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                names.add(file.getName());
            }
        }
        // Natural String order is case-sensitive, so uppercase names come before lowercase ones:
        // Zeta sorts before alpha.
        Collections.sort(names);
        ListView listView = new ListView(this);
        // Each row shows one name. Subfolders and files appear alike, and a row has no click
        // handler.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(listView);
    }
}
