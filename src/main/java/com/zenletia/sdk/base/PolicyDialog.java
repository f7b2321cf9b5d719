package com.zenletia.sdk.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenletia.sdk.base.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the requested policy pages in turn from the app's assets. Confirm moves on to the next
 * page and, on the last, tells onAgreed and dismisses; cancel only dismisses.
 */
public class PolicyDialog extends BaseDialog {
    private static String[] pages;
    /**
     * Example: pages {"a.html", null, "b.html"} give shownPages a.html then b.html, and the second
     * confirm calls onAgreed.
     */
    private final List<String> shownPages = requestedPages();
    private final SdkCallback onAgreed;
    private int pageIndex;
    private WebView webView;

    public PolicyDialog(Context context, SdkCallback onAgreed) {
        super(context);
        this.onAgreed = onAgreed;
    }

    /**
     * The pages in order, as SdkCore.setPolicyPages is given them; a page that is off is null.
     */
    public static void setPages(String[] requested) {
        pages = requested;
    }

    /**
     * True when at least one page was requested.
     */
    public static boolean isRequired() {
        return !requestedPages().isEmpty();
    }

    /**
     * The requested pages that are on, in order.
     */
    private static List<String> requestedPages() {
        List<String> requested = new ArrayList<>();
        // Null pages, or all-null entries, give an empty list, so isRequired is false.
        if (pages != null) {
            for (String page : pages) {
                if (page != null) {
                    requested.add(page);
                }
            }
        }
        return requested;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Resources.Layout.zenletia_dialog_policy);
        webView = findViewById(Resources.Id.zenletia_web);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A tapped link is followed only when the game's listener does not take it.
                SdkCore.SdkListener listener = SdkCore.getInstance().listener;
                // With no listener this returns false and the WebView loads the link itself.
                return listener != null && listener.onRequest(url, null);
            }
        });
        findViewById(Resources.Id.zenletia_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex++;
                // With an empty list the first confirm makes pageIndex 1, so onAgreed fires at
                // once with no page shown.
                if (pageIndex < shownPages.size()) {
                    showPage();
                } else {
                    onAgreed.onResult(true);
                    dismiss();
                }
            }
        });
        findViewById(Resources.Id.zenletia_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel never calls onAgreed, so a waiting consent callback stays unanswered.
                dismiss();
            }
        });
        showPage();
    }

    private void showPage() {
        // The bound check covers the empty list, where no page is loaded.
        if (pageIndex < shownPages.size()) {
            webView.loadUrl("file:///android_asset/" + shownPages.get(pageIndex));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onStop runs on every close, agreed or cancelled, so onClosed does not tell which.
        SdkCore.SdkListener listener = SdkCore.getInstance().listener;
        if (listener != null) {
            listener.onClosed();
        }
    }
}
