/*
 * Empty support-library fragment with no view or behavior of its own.
 */
package com.brilerex.LifeChurchAG;

import android.support.v4.app.Fragment;

public class BlankFragment extends Fragment {
}
