package com.mivomex.app.mcvstc.base;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 底部四个标签页的主界面
 */
public class BaseMainFragment extends SupportFragment {
}
