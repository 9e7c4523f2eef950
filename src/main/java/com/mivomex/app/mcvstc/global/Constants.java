/*
 * Base server address that request paths, such as the article endpoints, are appended to.
 */
package com.mivomex.app.mcvstc.global;

public class Constants {
    public static final String URL = "https://203.0.113.10";
}
