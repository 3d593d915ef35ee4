// Stand-in for the Matisse photo picker's screen: lists the picture files in the device's
// Pictures folder (and its subfolders, sorted by path) with single or multiple choice up to
// the maximum set through Matisse.from(..). "确定" returns RESULT_OK with the chosen absolute
// paths (Matisse.obtainPathResult); back returns RESULT_CANCELED. No pictures: "没有图片".
// Views: the list is android.R.id.list, the button android.R.id.button1, the empty text
// android.R.id.empty.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.SelectionSpec;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MatisseActivity extends Activity {
    private final List<File> images = new ArrayList<>();
    private ListView listView;
    private int maxSelectable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        maxSelectable = Math.max(1, SelectionSpec.maxSelectable);
        // Unlike Matisse, which loads media through the device's media store and shows them as a
        // thumbnail grid grouped into albums, this stub walks only the public Pictures folder and
        // its subfolders and lists bare file names. Pictures stored anywhere else on the device
        // are never offered.
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        Collections.sort(images);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (images.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setId(android.R.id.empty);
            empty.setText("没有图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            setContentView(root);
            return;
        }

        List<String> names = new ArrayList<>();
        for (File f : images) names.add(f.getName());
        boolean single = maxSelectable == 1;
        listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_single_choice
                : android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > maxSelectable) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(MatisseActivity.this, "最多只能选择" + maxSelectable + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        Button confirm = new Button(this);
        confirm.setId(android.R.id.button1);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        root.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void collect(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) {
                collect(f);
            } else if (isImage(f.getName())) {
                images.add(f);
            }
        }
    }

    private boolean isImage(String name) {
        for (MimeType type : SelectionSpec.mimeTypes) {
            if (type.matches(name)) return true;
        }
        return false;
    }

    private void confirm() {
        ArrayList<String> paths = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < images.size(); i++) {
            if (checked.get(i)) paths.add(images.get(i).getAbsolutePath());
        }
        if (paths.isEmpty()) {
            Toast.makeText(this, "请选择图片", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
        finish();
    }
}
