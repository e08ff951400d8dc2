// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: shows the guide pages
// one after another as an overlay over the activity's content and removes it. A guide is shown once
// per label (its count is kept in the "NewbieGuide" preferences) unless alwaysShow is set.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private GuideLayout guideLayout;
    private ViewGroup parent;
    private int current = -1;

    Controller(Builder builder) {
        this.builder = builder;
    }

    private Activity activity() {
        return builder.activity != null ? builder.activity : builder.fragment.requireActivity();
    }

    /** Shows the first page; does nothing when the guide was shown before and alwaysShow is off. */
    void show() {
        if (builder.guidePages.isEmpty() || guideLayout != null) return;
        Activity activity = activity();
        SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int count = builder.label == null ? 0 : sp.getInt(builder.label, 0);
        if (!builder.alwaysShow && count >= 1) return;
        if (builder.label != null) sp.edit().putInt(builder.label, count + 1).apply();

        parent = activity.findViewById(android.R.id.content);
        guideLayout = new GuideLayout(activity);
        parent.addView(guideLayout, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onShowed(this);
        showPage(0);
    }

    /** Shows the next page, or removes the guide after the last one. */
    private void showNextPage() {
        if (guideLayout == null) return;
        if (current + 1 < builder.guidePages.size()) {
            showPage(current + 1);
        } else {
            remove();
        }
    }

    /** Removes the guide at once. */
    public void remove() {
        if (guideLayout == null) return;
        parent.removeView(guideLayout);
        guideLayout = null;
        if (builder.onGuideChangedListener != null) builder.onGuideChangedListener.onRemoved(this);
    }

    private void showPage(int index) {
        current = index;
        GuidePage page = builder.guidePages.get(index);
        guideLayout.removeAllViews();
        guideLayout.setPage(page);
        if (page.isEverywhereCancelable()) {
            guideLayout.setOnClickListener(v -> showNextPage());
        } else {
            guideLayout.setOnClickListener(null);
            guideLayout.setClickable(true);
        }
        if (page.getLayoutResId() != 0) {
            View view = LayoutInflater.from(guideLayout.getContext())
                    .inflate(page.getLayoutResId(), guideLayout, false);
            guideLayout.addView(view);
            for (int id : page.getClickToDismissIds()) {
                View dismiss = view.findViewById(id);
                if (dismiss != null) dismiss.setOnClickListener(v -> showNextPage());
            }
            if (page.getOnLayoutInflatedListener() != null) {
                page.getOnLayoutInflatedListener().onLayoutInflated(view, this);
            }
        }
    }
}
