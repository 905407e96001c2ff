/*
 * Support-library fragment whose only job is to supply the bottom_fragment layout as its view.
 */
package com.brilerex.LifeChurchAG;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BottomFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
            Log.d("Bottom", "Creating");
            // Creates the layout.
            return inflater.inflate(R.layout.bottom_fragment,
                    container, false);
        }

}
