/*
 * Declares an empty class SysMonitor with no members.
 */
package com.mivivia.android.internal.bridge

class SysMonitor
