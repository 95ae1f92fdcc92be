package com.google.firebase.useragent;

/**
 * Gives the user agent string made from the libraries in use.
 */
public interface UserAgentProvider {
    String getUserAgent();
}
