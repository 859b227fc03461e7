// Harness part: Robolectric plays a view's animation frame by frame, each frame moving the phone's
// clock on, and stops an endlessly repeating animation after one turn, but not a set that repeats
// through an endless child: its frames would keep the phone busy for ever. This shadow
// (robolectric.properties) ends such a set alike: its finite part, then one turn of its longest child.
package com.ralremex.harness;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(AnimationSet.class)
public class EndlessSetShadow {
	@RealObject
	private AnimationSet set;

	@Implementation
	protected boolean getTransformation(long currentTime, Transformation t) {
		boolean more = reflector(SetReflector.class, set).getTransformation(currentTime, t);
		for (Animation child : set.getAnimations()) {
			if (child.getRepeatCount() == Animation.INFINITE) {
				// Android's AnimationSet keeps returning true here for an endlessly repeating
				// child.
				return more && currentTime - set.getStartTime() < set.computeDurationHint() + set.getDuration();
			}
		}
		return more;
	}

	@ForType(AnimationSet.class)
	interface SetReflector {
		@Direct
		boolean getTransformation(long currentTime, Transformation t);
	}
}
