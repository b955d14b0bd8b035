/*
 * Immutable value type for four float insets in top, right, bottom, left order, with copy helpers,
 * value equality and a matching hash.
 */
package safearea;

import annotation.Nullable2;

import org.jetbrains.annotations.NotNull;

public final class EdgeInsets 
{

	public final float top;
	public final float right ;
	public final float bottom;
	public final float left;



	/**
	 * Argument order is top, right, bottom, left, clockwise from the top.
	 */
	public EdgeInsets(float top, float right, float bottom, float left) {
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
	}

	/**
	 * Creates a new object with the given insets.
	 *
	 * @return A new object with the specified insets
	 */
	@NotNull
	public final EdgeInsets copy(float top,float right,float bottom,float left) {
		return new EdgeInsets(top, right, bottom, left);
	}

	// Each set bit in $mask takes the matching value from $this instead of the argument.
	public static EdgeInsets copy$default(EdgeInsets $this, float top, float right, float bottom, float left, int $mask, Object $handler) {
		// Example: mask 5 sets bits 1 and 4, so top and bottom come from $this while right and
		// left come from the arguments. $handler is never read.
		if (($mask & 1) != 0) {
			top = $this.top;
		}

		if (($mask & 2) != 0) {
			right = $this.right;
		}

		if (($mask & 4) != 0) {
			bottom = $this.bottom;
		}

		if (($mask & 8) != 0) {
			left = $this.left;
		}

		return $this.copy(top, right, bottom, left);
	}


	/**
	 * The get*Inset getters return the same fields as the plain getters below.
	 */
	public final float getBottomInset() {
		return this.bottom;
	}

	public final float getLeftInset() {
		return this.left;
	}

	public final float getRightInset() {
		return this.right;
	}

	public final float getTopInset() {
		return this.top;
	}

	public final float getBottom() {
		return this.bottom;
	}

	public final float getLeft() {
		return this.left;
	}

	public final float getRight() {
		return this.right;
	}

	public final float getTop() {
		return this.top;
	}

	@NotNull
	public String toString() {
		return "EdgeInsets(top=" + this.top + ", right=" + this.right + ", bottom=" + this.bottom + ", left=" + this.left + ")";
	}

	public int hashCode() {
		// Folds the four float hashes with multiplier 31 in field order, over the same fields
		// equals compares.
		return ((Float.hashCode(this.top) * 31 + Float.hashCode(this.right)) * 31 + Float.hashCode(this.bottom)) * 31 + Float.hashCode(this.left);
	}

	public boolean equals(@Nullable2 Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof EdgeInsets)) {
			return false;
		} else {
			EdgeInsets insets = (EdgeInsets)other;
			// Uses Float.compare rather than ==, so two NaN values count as equal and 0.0 differs
			// from -0.0, consistent with Float.hashCode.
			if (Float.compare(this.top, insets.top) != 0) {
				return false;
			} else if (Float.compare(this.right, insets.right) != 0) {
				return false;
			} else if (Float.compare(this.bottom, insets.bottom) != 0) {
				return false;
			} else {
				return Float.compare(this.left, insets.left) == 0;
			}
		}
	}
	
}
