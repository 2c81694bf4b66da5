package com.lorvidor.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Host setup: replaces Robolectric's TabActivity shadow with an empty one, so the real TabActivity runs. */
@Implements(TabActivity.class)
public class ShadowTabActivityReal extends ShadowActivityGroupParent {
}
