/*
 * Declares the singleton object SysTerminator, which has no members.
 */
package com.mivivia.android.internal.bridge

object SysTerminator
