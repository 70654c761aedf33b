/*
 * Stand-in for AndroidAutoSize's me.jessyan.autosize.internal.CancelAdapt (not served by the Maven
 * registry here): a marker interface; an Activity implementing it opts out of AutoSize's screen
 * adaptation. Without AutoSize in the build it has no effect.
 */
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
