/*
 * Stand-in for the crash-reporting SDK's kit type: a crash reporter is a service this project
 * doesn't rebuild.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
