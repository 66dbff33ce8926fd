/*
 * Shows or masks the text of a password field on the find screen when a compound button such as a
 * checkbox changes state.
 */
package com.talvefen.outes.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    private final EditText passwordField;
    final FindActivity activity;

    PasswordVisibilityListener(FindActivity findActivity, EditText passwordView) {
        activity = findActivity;
        passwordField = passwordView;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When checked, the field shows plain text through HideReturnsTransformationMethod; when
        // unchecked, PasswordTransformationMethod masks it again. Both come from shared
        // getInstance singletons.
        if (isChecked) {
            passwordField.setTransformationMethod(
                    HideReturnsTransformationMethod.getInstance());
        } else {
            passwordField.setTransformationMethod(
                    PasswordTransformationMethod.getInstance());
        }
    }
}
