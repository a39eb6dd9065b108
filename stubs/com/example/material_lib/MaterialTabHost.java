/* Replacement for the MaterialTabs library (not served here): a strip of tabs whose taps call their listener. */
package com.example.material_lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MaterialTabHost extends LinearLayout {
    private final ArrayList<MaterialTab> tabs = new ArrayList<MaterialTab>();
    private int selected = -1;

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaterialTab newTab() {
        return new MaterialTab(this);
    }

    public void addTab(MaterialTab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        setSelectedNavigationItem(selected < 0 ? 0 : selected);
    }

    public void setSelectedNavigationItem(int position) {
        selected = position;
        for (MaterialTab tab : tabs) {
            tab.view.setSelected(tab.position == position);
            // Colours are fixed here, whereas the real MaterialTabHost takes its primary, accent
            // and text colours from the layout attributes, which this stub only passes to
            // LinearLayout.
            tab.view.setBackgroundColor(tab.position == position ? Color.rgb(63, 81, 181) : Color.LTGRAY);
            tab.view.setTextColor(tab.position == position ? Color.WHITE : Color.BLACK);
        }
    }

    void onTap(MaterialTab tab) {
        if (tab.position == selected) {
            tab.listener.onTabReselected(tab);
            return;
        }
        if (selected >= 0) {
            tabs.get(selected).listener.onTabUnselected(tabs.get(selected));
        }
        setSelectedNavigationItem(tab.position);
        tab.listener.onTabSelected(tab);
    }
}
