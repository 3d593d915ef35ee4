/*
 * TextView that renders an HTML string through Html.fromHtml; a null string clears the text
 * instead of being parsed.
 */
package com.qualetec.common.widget.richtext;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示html富文本的TextView
 */
public class RichTextView extends TextView {

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRichText(String html) {
        setText(html == null ? "" : Html.fromHtml(html));
    }
}
