/*
 * Declares an empty public class with no fields or methods.
 */
package com.evteria.FileExpress.ui;

public class EmptyStub {

}
