/*
 * Gives DelegatingRandom the Random fetched from a ThreadLocalHolder, built with argument 0, on
 * each call.
 */
package app.core;

import java.util.Random;

public final class RandomProvider extends DelegatingRandom {

	public final ThreadLocalHolder randomStore = new ThreadLocalHolder(0);

	@Override
	public final Random random() {
		Random random = (Random) randomStore.get();
		return random;
	}
}
