package com.lorvidor.host;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Host setup: getParent() gives the real parent (the ActivityGroup) of a child activity, and finish() goes through it. */
@Implements(Activity.class)
public class ShadowActivityParent extends ShadowActivity {
	@RealObject
	private Activity realActivity;

	@Implementation
	protected Activity getParent() {
		return ReflectionHelpers.getField(realActivity, "mParent");
	}

	/** As the real finish(): a child of an ActivityGroup asks its parent to finish it. */
	@Implementation
	protected void finish() {
		Activity parent = getParent();
		if (parent != null) {
			parent.finishFromChild(realActivity);
		} else {
			super.finish();
		}
	}
}
