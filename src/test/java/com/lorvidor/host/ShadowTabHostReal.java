package com.lorvidor.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host setup: replaces Robolectric's TabHost shadow with an empty one, so the real tab behaviour runs. */
@Implements(TabHost.class)
public class ShadowTabHostReal extends ShadowViewGroup {
}
