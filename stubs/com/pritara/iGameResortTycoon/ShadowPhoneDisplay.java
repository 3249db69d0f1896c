/*
 * Stand-in for the phone's display, not part of the game: a Robolectric shadow of SurfaceView whose
 * holder locks a Canvas on a Bitmap the size of the view and keeps the last frame posted. Robolectric's
 * own holder gives no canvas, so without this the game loop would never paint.
 */
package com.pritara.iGameResortTycoon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowPhoneDisplay extends ShadowSurfaceView {
	@RealObject
	private SurfaceView view;

	private final Holder holder = new Holder();

	/** The last frame posted, or null before the first one. */
	public static volatile Bitmap lastFrame;

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	class Holder extends FakeSurfaceHolder {
		private Bitmap drawing;

		@Override
		public Canvas lockCanvas() {
			return lockCanvas(null);
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			if (view.getWidth() <= 0 || view.getHeight() <= 0)
				return null;
			drawing = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			return new Canvas(drawing);
		}

		/**
		 * The canvas argument is ignored and the bitmap from the last lock is kept as lastFrame,
		 * whereas Android's holder posts that canvas to the screen.
		 */
		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			lastFrame = drawing;
		}

		@Override
		public Rect getSurfaceFrame() {
			return new Rect(0, 0, view.getWidth(), view.getHeight());
		}
	}
}
