/*
 * Wraps whatever content is set in a ContentFrame. Every onStart applies the stored width, margins
 * and minimum height to that frame, and the frame's onMeasure applies the maximum height. Setters
 * called while the dialog is showing take effect at the next onStart or measure pass.
 */
package com.zenletia.sdk.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenletia.sdk.base.Resources;

/**
 * A dialog in the Zenletia_DialogStyle style. Its content sits in a frame whose margins, width and
 * minimum and maximum height (pixels) the setters give; they take effect when the dialog shows.
 */
public class BaseDialog extends Dialog {
    private ContentFrame frame;
    private int marginLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    /**
     * Width defaults to WRAP_CONTENT; height is always WRAP_CONTENT, bounded by the minimum and
     * maximum below.
     */
    private int contentWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int contentMinHeight;
    /**
     * Zero or less means no maximum.
     */
    private int contentMaxHeight;

    public BaseDialog(Context context) {
        super(context, Resources.Style.Zenletia_DialogStyle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void setContentMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    public void setContentWidth(int width) {
        contentWidth = width;
    }

    public void setContentMinHeight(int height) {
        contentMinHeight = height;
    }

    public void setContentMaxHeight(int height) {
        contentMaxHeight = height;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null root means the layout root's own layout_ attributes from the XML
        // are not applied.
        setContentView(LayoutInflater.from(getContext()).inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        frame = new ContentFrame(getContext());
        frame.addView(view);
        // A second call builds a new frame and replaces the old one along with its content.
        super.setContentView(frame);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Null when no content was set, in which case nothing is applied.
        if (frame != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(contentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
            frame.setLayoutParams(params);
            frame.setMinimumHeight(contentMinHeight);
        }
    }

    /**
     * Keeps the content within the maximum height, when one is set.
     */
    private class ContentFrame extends FrameLayout {
        ContentFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            if (contentMaxHeight > 0) {
                int size = MeasureSpec.getSize(heightMeasureSpec);
                // An UNSPECIFIED size is replaced by the maximum. With max 600, an offered 800 or
                // UNSPECIFIED becomes AT_MOST 600, and an offered 400 becomes AT_MOST 400.
                if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || size > contentMaxHeight) {
                    size = contentMaxHeight;
                }
                // The mode becomes AT_MOST even when the parent asked for an exact size, so the
                // content can end up shorter.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
