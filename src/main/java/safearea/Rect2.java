/*
 * Immutable float rectangle given by origin x, y and size width, height, with copy helpers and
 * value equality.
 */
package safearea;

import annotation.Nullable2;

import org.jetbrains.annotations.NotNull;

public final class Rect2 
{

	public final float x;
	public final float y;
	public final float width;
	public final float height;

	public Rect2(float x,float y,float width,float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/**
	 * The *Alt getters return the same fields as the plain getters.
	 */
	public final float getHeightAlt() {
		return this.height;
	}

	public final float getWidthAlt() {
		return this.width;
	}

	public final float getXAlt() {
		return this.x;
	}

	public final float getYAlt() {
		return this.y;
	}

	public final float getHeight() {
		return this.height;
	}

	public final float getWidth() {
		return this.width;
	}

	public final float getX() {
		return this.x;
	}

	public final float getY() {
		return this.y;
	}

	@NotNull
	public final Rect2 copy(float x, float y,float width,float height) {
		return new Rect2(x, y, width, height);
	}

	// Each set bit in $mask takes the matching value from $this instead of the argument.
	public static Rect2 copy$default(Rect2 $this, float x, float y, float width,float height,int $mask, Object $handler) {
		// Example: mask 12 sets bits 4 and 8, so width and height come from $this while x and y
		// come from the arguments. Mask 0 takes all four arguments.
		if (($mask & 1) != 0) {
			x = $this.x;
		}

		if (($mask & 2) != 0) {
			y = $this.y;
		}

		if (($mask & 4) != 0) {
			width = $this.width;
		}

		if (($mask & 8) != 0) {
			height = $this.height;
		}

		return $this.copy(x, y, width,height);
	}

	@NotNull
	public String toString() {
		// The text is labelled Rect, not Rect2.
		return "Rect(x=" + this.x + ", y=" + this.y + ", width=" + this.width + ", height=" + this.height + ")";
	}

	public int hashCode() {
		// Same 31-multiplier fold as EdgeInsets, over x, y, width, height.
		return ((Float.hashCode(this.x) * 31 + Float.hashCode(this.y)) * 31 + Float.hashCode(this.width)) * 31 + Float.hashCode(this.height);
	}

	public boolean equals(@Nullable2 Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof Rect2)) {
			return false;
		} else {
			Rect2 rect = (Rect2)other;
			// Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, matching
			// Float.hashCode.
			if (Float.compare(this.x, rect.x) != 0) {
				return false;
			} else if (Float.compare(this.y, rect.y) != 0) {
				return false;
			} else if (Float.compare(this.width, rect.width) != 0) {
				return false;
			} else {
				return Float.compare(this.height, rect.height) == 0;
			}
		}
	}

}
