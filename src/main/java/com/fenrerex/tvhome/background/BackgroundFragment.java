/*
 * Forwards this platform fragment's start, resume and destroy callbacks to the
 * BackgroundController given through setCallbacks, each after the superclass call. Until a
 * controller is set, each callback runs only the superclass part.
 */
package com.fenrerex.tvhome.background;

import android.app.Fragment;

public final class BackgroundFragment extends Fragment implements BackgroundController.FragmentCallbacks {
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
