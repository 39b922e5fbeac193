package androidx.leanback.preference;

import androidx.preference.PreferenceFragment;

/**
 * Stand-in for leanback-preference's base preference fragment, which no registry here serves.
 * The app only uses what it inherits from androidx.preference's PreferenceFragment: the
 * preference list view and the preference screen.
 */
public abstract class BaseLeanbackPreferenceFragment extends PreferenceFragment {
}
