/*
 * Mutable pair of double coordinates; the constructor's zero assignments are at once overwritten
 * by the arguments.
 */
package app.geometry;

public class Vector22
{
	private double x;
	private double y;

	public Vector22(double x, double y) {
		this.x = 0.0;
		this.y = 0.0;
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return this.x;
	}

	public double getY() {
		return this.y;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}
}
