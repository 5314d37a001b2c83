/*
 * Holds no state; an instance means nothing beyond its own class.
 */
package com.eldera.android.dk.eventbean;

public class RefreshTab1Event {
}
