/*
 * On each frame, sets the Transformation's matrix from a Camera rotated about Y by the
 * interpolated angle. initialize must run before any frame, because it creates the camera and
 * computes the view's centre.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical centre axis from one angle to another, in degrees.
 */
public final class Rotate3dAnimation2 extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private float centerX;
	private float centerY;
	private Camera camera;

	public Rotate3dAnimation2(float fromDegrees, float toDegrees) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2.0f;
		centerY = height / 2.0f;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		camera.save();
		// The angle is interpolated linearly. For example, going from 270 to 360, halfway gives
		// 270 + 90*0.5 = 315 degrees.
		camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		// Moves the centre to the origin before the rotation and back afterwards, so the view
		// turns about its middle rather than its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
