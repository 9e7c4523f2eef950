/*
 * Event carrying the index of a selected tab; ArticleHomeFragment reacts only to index 0.
 */
package com.mivomex.app.mcvstc.event;

public class TabSelectedEvent {
    public int position;

    public TabSelectedEvent(int position) {
        this.position = position;
    }
}
