/*
 * Base for pushed screens that close with a toolbar back arrow.
 */
package com.mivomex.app.mcvstc.base;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.mivomex.app.mcvstc.R;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 带返回键的二级界面
 */
public class BaseBackFragment extends SupportFragment {

    /**
     * Call from onCreateView with the inflated toolbar; tapping its arrow pops this fragment off
     * the Fragmentation back stack.
     */
    protected void initToolbarNav(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop();
            }
        });
    }
}
