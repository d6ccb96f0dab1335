package com.belletro.activity.user;

/**
 * Watches the user name field the same way as the password field: a blank name cannot be
 * remembered, so the remember box is unticked.
 */
class UsernameWatcher extends PasswordWatcher
{
    /**
     * It adds no behaviour; all logic is inherited from PasswordWatcher.
     */
    UsernameWatcher(final Login login) {
        super(login);
    }
}
