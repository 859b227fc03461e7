package com.ralremex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimeButtonTest {

	@Test
	public void countsDownSixtySecondsDisabledThenOffersTheCodeAgain() {
		TimeButton button = new TimeButton(RuntimeEnvironment.getApplication());
		button.setFlag(false);
		button.setTextAfter("发送").setTextBefore("发送验证码").setLenght(60 * 1000);
		button.performClick();
		assertTrue("with flag false a tap alone does not start the countdown", button.isEnabled());

		button.start();
		assertFalse(button.isEnabled());
		assertEquals("重新发送(60s)", button.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals("重新发送(1s)", button.getText().toString());
		assertFalse(button.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(button.isEnabled());
		assertEquals("发送验证码", button.getText().toString());
	}
}
