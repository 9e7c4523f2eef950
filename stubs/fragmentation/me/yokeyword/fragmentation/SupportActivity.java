/*
 * Stand-in for the Fragmentation library's SupportActivity, which no package registry serves.
 * Written from what this app calls; it is not the library's code.
 */
package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

public class SupportActivity extends AppCompatActivity {

    /**
     * Adds the first fragment of the activity into the container, without a back stack entry.
     */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        getSupportFragmentManager().beginTransaction().add(containerId, toFragment).commit();
    }
}
