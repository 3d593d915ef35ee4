// Stand-in for the Matisse photo picker. The caller sets up the choice with
// Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(n), starts
// com.zhihu.matisse.ui.MatisseActivity for a result and reads the chosen absolute paths with
// obtainPathResult(data).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Matisse {
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

    private Matisse() {
    }

    public static Matisse from(Activity activity) {
        return new Matisse();
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(mimeTypes);
    }

    /**
     * No paths gives an empty list here; Matisse returns null.
     */
    public static List<String> obtainPathResult(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        return paths == null ? new ArrayList<String>() : paths;
    }
}
