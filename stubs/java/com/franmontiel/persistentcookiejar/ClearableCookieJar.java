/*
 * Stand-in for PersistentCookieJar's ClearableCookieJar (the library is not served here): the
 * cookie jar type that ApiClient holds.
 */
package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

public interface ClearableCookieJar extends CookieJar {
}
