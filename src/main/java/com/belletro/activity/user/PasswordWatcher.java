package com.belletro.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the password field: a blank password cannot be remembered, so the remember box is
 * unticked, as RememberClickListener does.
 */
class PasswordWatcher implements TextWatcher
{
    final Login login;

    PasswordWatcher(final Login login) {
        this.login = login;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // trim() makes a field of only spaces count as blank; non-blank text never ticks the box
        // again.
        if (s.toString().trim().equals("")) {
            this.login.rememberCheck.setChecked(false);
        }
    }
}
