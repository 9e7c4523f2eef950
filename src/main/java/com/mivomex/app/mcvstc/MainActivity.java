/*
 * Hosts the fragment stack, placing MainFragment straight into the window's content view.
 */
package com.mivomex.app.mcvstc;

import android.os.Bundle;

import com.mivomex.app.mcvstc.ui.fragment.MainFragment;

import me.yokeyword.fragmentation.SupportActivity;

public class MainActivity extends SupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the saved MainFragment is restored by the system, so loading it again
        // would add a duplicate.
        if (savedInstanceState == null) {
            loadRootFragment(android.R.id.content, MainFragment.newInstance());
        }
    }
}
