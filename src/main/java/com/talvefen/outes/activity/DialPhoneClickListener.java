/*
 * Dials the service phone number from the about dialog. Dashes are removed first, so a number
 * written as 12-34 becomes tel:1234.
 */
package com.talvefen.outes.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialPhoneClickListener implements DialogInterface.OnClickListener {
    final AboutClickListener owner;

    DialPhoneClickListener(AboutClickListener aboutClickListener) {
        this.owner = aboutClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_CALL places the call directly instead of opening the dialer.
        this.owner.activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + this.owner.activity.servicePhoneNumber.replaceAll("-", ""))));
    }
}
