/*
 * Event carrying a single SupportFragment, passed in through the constructor and exposed as a
 * public field.
 */
package com.mivomex.app.mcvstc.event;

import me.yokeyword.fragmentation.SupportFragment;

public class StartBrotherEvent {
    public SupportFragment targetFragment;
    public StartBrotherEvent(SupportFragment targetFragment) {
        this.targetFragment = targetFragment;
    }
}
