/*
 * Builds the long-press context menu for the message list. The menu holds a single delete item and
 * is rebuilt on each long press.
 */
package com.talvefen.outes.activity;

import android.view.ContextMenu;
import android.view.View;

class InfoContextMenuListener implements View.OnCreateContextMenuListener {
    final InfoActivity activity;

    InfoContextMenuListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add("删除");
    }
}
