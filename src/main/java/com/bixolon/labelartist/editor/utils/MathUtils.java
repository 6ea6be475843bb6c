package com.bixolon.labelartist.editor.utils;

import android.graphics.PointF;
import android.support.annotation.NonNull;

public class MathUtils {
	static final float EPSILON = 0.001f;

	/**
	 * Check that PointF p is inside triangle A,B,C.
	 */
	public static boolean pointInTriangle(@NonNull PointF p, @NonNull PointF a, @NonNull PointF b,
										  @NonNull PointF c) {
		boolean b1, b2, b3;

		b1 = crossProduct(p, a, b) < 0.0f;
		b2 = crossProduct(p, b, c) < 0.0f;
		b3 = crossProduct(p, c, a) < 0.0f;

		return ((b1 == b2) && (b2 == b3));
	}

	/**
	 * Determinant of matrix
	 *     px  py  1
	 *     ax  ay  1
	 *     bx  by  1
	 */
	private static float crossProduct(@NonNull PointF p, @NonNull PointF a, @NonNull PointF b) {
		return crossProduct(p.x, p.y, a.x, a.y, b.x, b.y);
	}

	/**
	 * Checks whether point c lies on the line through a and b.
	 */
	public static boolean isPointOnLine(PointF a, PointF b, PointF c) {

		// Tests vertical distance to the infinite line, not a segment. When a.x equals b.x the
		// slope is infinite or NaN, and false is returned.
		float m = (b.y - a.y) / (b.x - a.x);
		float n = a.y - a.x * m;

		float res = c.y - (m*(c.x) + n);

		float res2 = Math.abs(res);

		if (res2 <  EPSILON)
			return true;
		else
			return false;
	}

	private static float crossProduct(float pX, float pY,
									  float aX, float aY,
									  float bX, float bY) {
		return ((pX - bX) * (aY - bY)) - ((aX - bX) * (pY - bY));
	}
}
