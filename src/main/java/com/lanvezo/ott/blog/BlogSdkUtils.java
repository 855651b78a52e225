/*
 * Empty utility class that declares no fields or methods.
 */
package com.lanvezo.ott.blog;

public class BlogSdkUtils {
}
