package com.zenbefen.android.factory.pictureedit;

/**
 * A 3x3 matrix with its values row by row, as android.graphics.Matrix gives them.
 */
public class Matrix3 {
	private float[] data;

	public Matrix3(float[] values) {
		data = values.clone();
	}

	/** The inverse (adjugate over determinant); a singular matrix gives the identity. */
	public Matrix3 inverseMatrix() {
		float[] m = data;
		float a = m[4] * m[8] - m[5] * m[7];
		float b = m[5] * m[6] - m[3] * m[8];
		float c = m[3] * m[7] - m[4] * m[6];
		float det = m[0] * a + m[1] * b + m[2] * c;
		if (det == 0) {
			return new Matrix3(new float[] { 1, 0, 0, 0, 1, 0, 0, 0, 1 });
		}
		return new Matrix3(new float[] {
				a / det, (m[2] * m[7] - m[1] * m[8]) / det, (m[1] * m[5] - m[2] * m[4]) / det,
				b / det, (m[0] * m[8] - m[2] * m[6]) / det, (m[2] * m[3] - m[0] * m[5]) / det,
				c / det, (m[1] * m[6] - m[0] * m[7]) / det, (m[0] * m[4] - m[1] * m[3]) / det });
	}

	public float[] getValues() {
		return data.clone();
	}
}
