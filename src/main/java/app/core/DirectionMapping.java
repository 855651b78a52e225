/*
 * Builds an int table sized to Direction's constant count, holding case number 1 at index 0 and
 * case number 2 at index 1.
 */
package app.core;

public abstract class DirectionMapping {

	public static final int[] $EnumSwitchMapping$0;

	static {
		int[] mapping = new int[Direction.values().length];
		try {
			mapping[0] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			mapping[1] = 2;
		} catch (NoSuchFieldError e) {}
		$EnumSwitchMapping$0 = mapping;
	}
}
