/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.gensee.app;

public class Txy_IM_Holder {
}
