/*
 * Opens the detail screen for a tapped message. Its title, message and create_time are copied from
 * the row's map into a Bundle, which is passed as the systemInfo extra.
 */
package com.talvefen.outes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class InfoItemClickListener implements AdapterView.OnItemClickListener {
    final InfoActivity activity;

    InfoItemClickListener(InfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Bundle data = new Bundle();
        // Rows are looked up by position in items, so items must stay in the same order as the
        // list's rows.
        data.putString("title", (String) this.activity.items.get(position).get("title"));
        data.putString("message", (String) this.activity.items.get(position).get("message"));
        data.putString("create_time", (String) this.activity.items.get(position).get("create_time"));
        Intent intent = new Intent(this.activity, InfoContentActivity.class);
        intent.putExtra("systemInfo", data);
        this.activity.startActivity(intent);
    }
}
