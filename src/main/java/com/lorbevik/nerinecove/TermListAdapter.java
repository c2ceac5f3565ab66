/*
 * Declares an empty class with no fields or methods.
 */
package com.lorbevik.nerinecove;

public class TermListAdapter {
}
