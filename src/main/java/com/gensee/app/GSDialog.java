/*
 * Declares an empty class with no fields or methods.
 */
package com.gensee.app;

public class GSDialog {
}
