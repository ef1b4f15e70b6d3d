/*
 * Declares an empty final class with no fields or methods.
 */
package com.android.tmamcontrol.check;

public final class Session
{
}
