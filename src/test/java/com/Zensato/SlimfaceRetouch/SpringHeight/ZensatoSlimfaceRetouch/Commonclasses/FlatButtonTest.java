/*
 * Checks that FlatButton builds a two-layer background from the buttonColor attribute, with the
 * shadow as layer 0 and the face as layer 1, and that a press flattens the button. While pressed,
 * the bottom padding goes to 0 and layer 0 takes the face colour; on release the padding comes
 * back.
 */
package com.Zensato.SlimfaceRetouch.SpringHeight.ZensatoSlimfaceRetouch.Commonclasses;

import static org.junit.Assert.*;

import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.MotionEvent;

import com.BodySlim.SelfieCameraPhotoEditor.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlatButtonTest {

	/**
	 * Assumes the background is a LayerDrawable whose layers are ShapeDrawables. Any other kind
	 * throws ClassCastException.
	 */
	static int color(FlatButton b, int layer) {
		return ((ShapeDrawable) ((LayerDrawable) b.getBackground()).getDrawable(layer)).getPaint().getColor();
	}

	@Test
	public void xmlColourAndPress() {
		FlatButton b = new FlatButton(RuntimeEnvironment.getApplication(),
				Robolectric.buildAttributeSet().addAttribute(R.attr.buttonColor, "#ff0000").build());
		b.setEnabled(true);
		// raised: red face over a shadow at 80% brightness
		assertEquals(0xffff0000, color(b, 1));
		// 0xff × 0.8 = 204 = 0xcc, so the shadow is red 0xcc with alpha unchanged.
		assertEquals(0xffcc0000, color(b, 0));
		// The bottom padding before any press is the shadow height, saved so it can be compared
		// after release.
		int shadow = b.getPaddingBottom();
		assertTrue(shadow > 0);

		b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// While pressed, the face drops onto the shadow: no bottom padding, and the lower layer is
		// painted in the face colour.
		assertEquals(0, b.getPaddingBottom());
		assertEquals(0xffff0000, color(b, 0));
		b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(shadow, b.getPaddingBottom());
	}
}
