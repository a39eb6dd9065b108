/* Replacement for the MaterialTabs library (not served here): what a tab tells its listener. */
package com.example.material_lib;

public interface MaterialTabListener {
    void onTabSelected(MaterialTab tab);

    void onTabReselected(MaterialTab tab);

    void onTabUnselected(MaterialTab tab);
}
