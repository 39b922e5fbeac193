package com.fenrerex.passport.ui.view;

/**
 * Marker interface for passport views.
 */
public interface PassportBaseView {
}
