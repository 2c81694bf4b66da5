package com.lorvidor.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host setup: replaces Robolectric's TabSpec shadow with an empty one, so content intents are really started. */
@Implements(TabHost.TabSpec.class)
public class ShadowTabSpecReal {
}
