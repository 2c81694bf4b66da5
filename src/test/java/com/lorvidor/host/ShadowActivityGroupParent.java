package com.lorvidor.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;

/**
 * Host setup: an ActivityGroup gets the parent shadow as well (Robolectric's ShadowActivityGroup is
 * no ShadowActivityParent, so getParent() on a group threw ClassCastException).
 */
@Implements(ActivityGroup.class)
public class ShadowActivityGroupParent extends ShadowActivityParent {
}
