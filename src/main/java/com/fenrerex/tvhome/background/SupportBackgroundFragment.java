/*
 * Forwards the androidx fragment's start, resume and destroy callbacks to the BackgroundController
 * stored by setCallbacks, each after the superclass method. While no controller is stored, the
 * callbacks do nothing beyond the superclass call.
 */
package com.fenrerex.tvhome.background;

import androidx.fragment.app.Fragment;

public final class SupportBackgroundFragment extends Fragment implements BackgroundController.FragmentCallbacks {
	private BackgroundController controller;

	void setCallbacks(BackgroundController controller) {
		this.controller = controller;
	}

	@Override
    public void onDestroy() {
		super.onDestroy();
		if(this.controller != null) {
			this.controller.onDestroy();
		}

	}

	@Override
    public void onResume() {
		super.onResume();
		if(this.controller != null) {
			this.controller.onResume();
		}

	}

	@Override
    public void onStart() {
		super.onStart();
		if(this.controller != null) {
			this.controller.onStart();
		}

	}

	BackgroundController getCallbacks() {
		return this.controller;
	}
}
