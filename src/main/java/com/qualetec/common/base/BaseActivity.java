/*
 * Base activity that reads the class's ActivityParam twice. In onCreate it applies full-screen
 * window flags. In setContentView it decides whether to wrap the layout under a toolbar inflated
 * from getToolBarLayout. After either kind of layout is set, methods marked with ZClick are bound
 * to views found by id in the activity. The toolbar setters use views created only on the toolbar
 * path, so subclasses must call them after setContentView, and only when a toolbar is shown.
 */
package com.qualetec.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fosung.frame.app.BaseFrameActivity;
import com.qualetec.R;

/**
 * Activity基类：按@ActivityParam加载标题栏，注入@ZClick点击事件
 */
public abstract class BaseActivity extends BaseFrameActivity {

    /**
     * Toolbar views are set only when setContentView takes the toolbar path. Otherwise they stay
     * null, the getters return null and the setters below throw NullPointerException.
     */
    private View toolBarView;
    private TextView toolBarTitle;
    private TextView toolBarLeftBtn;
    private TextView toolBarRightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The annotation is @Inherited, so a parent class's full-screen setting also applies to
        // its subclasses; with no annotation the window flags stay as they are.
        ActivityParam param = getClass().getAnnotation(ActivityParam.class);
        if (param != null && param.isFullScreen()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        ActivityParam param = getClass().getAnnotation(ActivityParam.class);
        // The toolbar shows when there is no annotation, or when isShowToolBar is true and
        // isFullScreen is false. For example, isFullScreen=true with isShowToolBar=true gives
        // false, so full-screen always hides it.
        boolean showToolBar = param == null || (param.isShowToolBar() && !param.isFullScreen());
        if (showToolBar) {
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(this);
            // Inflating against root with attachToRoot false applies the XML's LinearLayout
            // params, and the view is then added explicitly.
            toolBarView = inflater.inflate(getToolBarLayout(), root, false);
            root.addView(toolBarView);
            View content = inflater.inflate(layoutResID, root, false);
            // Height 0 with weight 1 makes the content fill all the space left below the toolbar.
            root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            super.setContentView(root);
            // Finds the title and both buttons inside the freshly inflated toolbar, so it must
            // follow the inflation above.
            initToolBar();
        } else {
            super.setContentView(layoutResID);
        }
        // Injection runs only after the content is set, so findViewById can reach the layout's
        // views; ids that are not found are skipped.
        ZClickInjector.inject(this, new ZClickInjector.ViewFinder() {
            @Override
            public View find(int id) {
                return findViewById(id);
            }
        });
    }

    private void initToolBar() {
        toolBarTitle = toolBarView.findViewById(R.id.toolbar_title);
        toolBarLeftBtn = toolBarView.findViewById(R.id.toolbar_left_btn);
        toolBarRightBtn = toolBarView.findViewById(R.id.toolbar_right_btn);
        // The starting title is the activity's own title until setToolbarTitle replaces it.
        toolBarTitle.setText(getTitle());
        toolBarLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolBarLeftBtnClick();
            }
        });
        toolBarRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolBarRightBtnClick();
            }
        });
    }

    /**
     * 标题栏布局，需包含toolbar_left_btn、toolbar_title、toolbar_right_btn
     */
    public int getToolBarLayout() {
        // Override this to use another layout; it is inflated on each setContentView call that
        // takes the toolbar path.
        return R.layout.view_toolbar;
    }

    public View getToolBarView() {
        return toolBarView;
    }

    public TextView getToolBarLeftBtn() {
        return toolBarLeftBtn;
    }

    public TextView getToolBarRightBtn() {
        return toolBarRightBtn;
    }

    public void setToolbarTitle(String title) {
        toolBarTitle.setText(title);
    }

    public void setToolbarTitle(String title, int color) {
        toolBarTitle.setText(title);
        toolBarTitle.setTextColor(color);
    }

    public void setToolbarRightBtnText(String text, int color) {
        toolBarRightBtn.setText(text);
        toolBarRightBtn.setTextColor(color);
    }

    public void setToolbarLeftBtnCompoundDrawableLeft(int res) {
        toolBarLeftBtn.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    public void setToolbarRightBtnCompoundDrawableRight(int res) {
        toolBarRightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, res, 0);
    }

    public void setToolBarBackgroundColor(int color) {
        toolBarView.setBackgroundColor(color);
    }

    /**
     * By default the left button closes the activity; override to change it.
     */
    protected void onToolBarLeftBtnClick() {
        finish();
    }

    /**
     * Empty by default; subclasses override it to react to the right button.
     */
    protected void onToolBarRightBtnClick() {
    }
}
