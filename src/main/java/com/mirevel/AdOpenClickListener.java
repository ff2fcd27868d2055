package com.mirevel;

import android.view.View;

/**
 * Forwards clicks on an ad view to its AdController.
 */
final class AdOpenClickListener implements View.OnClickListener {
    private AdController controller;

    AdOpenClickListener(AdController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(final View v) {
        controller.handleAdClick();
    }
}
