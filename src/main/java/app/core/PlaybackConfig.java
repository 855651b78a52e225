/*
 * Immutable value object holding ten ints, a flag, four ImmutableLists, an
 * AudioOffloadPreferences, an ImmutableMap and an ImmutableSet, all taken from a
 * PlaybackConfigBuilder. The constructor copies the builder's fields and makes immutable copies of
 * its map and set. equals compares all of these fields; hashCode mixes in all of them except
 * preferences. Two configs built from equal builder values are therefore equal and hash alike. The
 * static initializer builds one config from a fresh builder and calls the key helpers for keys 1
 * to 31 in order.
 */
package app.core;

import androidx.media3.common.TrackSelectionParameters;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

public class PlaybackConfig {
    public final int firstInt;
    public final int secondInt;
    public final int thirdInt;
    public final int fourthInt;
    public final int fifthInt;
    public final int sixthInt;
    public final boolean flag;
    public final ImmutableList firstList;
    public final ImmutableList secondList;
    public final int seventhInt;
    public final int eighthInt;
    public final ImmutableList thirdList;
    public final TrackSelectionParameters.AudioOffloadPreferences preferences;
    public final ImmutableList fourthList;
    public final int ninthInt;
    public final int tenthInt;
    public final ImmutableMap valueMap;
    public final ImmutableSet valueSet;

    static {
        // The results are not kept.
        PlaybackConfigBuilder builder = new PlaybackConfigBuilder();
        new PlaybackConfig(builder);
        KeyUtils.keyOf(1);
        KeyUtils.keyOf(2);
        KeyUtils.keyOf(3);
        KeyUtils.keyOf(4);
        SharedUtils.keysOf(5, 6, 7, 8, 9);
        SharedUtils.keysOf(10, 11, 12, 13, 14);
        SharedUtils.keysOf(15, 16, 17, 18, 19);
        SharedUtils.keysOf(20, 21, 22, 23, 24);
        SharedUtils.keysOf(25, 26, 27, 28, 29);
        KeyUtils.keyOf(30);
        KeyUtils.keyOf(31);
    }

    public PlaybackConfig(PlaybackConfigBuilder builder) {
        firstInt = builder.firstInt;
        secondInt = builder.secondInt;
        thirdInt = builder.thirdInt;
        fourthInt = builder.fourthInt;
        fifthInt = builder.fifthInt;
        sixthInt = builder.sixthInt;
        flag = builder.flag;
        firstList = builder.firstList;
        secondList = builder.secondList;
        seventhInt = builder.seventhInt;
        eighthInt = builder.eighthInt;
        thirdList = builder.thirdList;
        preferences = builder.preferences;
        fourthList = builder.fourthList;
        ninthInt = builder.ninthInt;
        tenthInt = builder.tenthInt;
        // copyOf gives immutable collections, so later changes to the builder's map or set cannot
        // reach this config.
        valueMap = ImmutableMap.copyOf(builder.valueMap);
        valueSet = ImmutableSet.copyOf(builder.valueSet);
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once; otherwise the classes must match exactly, so a subclass
        // instance never equals a PlaybackConfig.
        if (this != other) {
            if (other != null && getClass() == other.getClass()) {
                PlaybackConfig config = (PlaybackConfig) other;
                if (firstInt == config.firstInt && secondInt == config.secondInt && thirdInt == config.thirdInt
                        && fourthInt == config.fourthInt && flag == config.flag && fifthInt == config.fifthInt
                        && sixthInt == config.sixthInt && firstList.equals(config.firstList)
                        && secondList.equals(config.secondList) && seventhInt == config.seventhInt
                        && eighthInt == config.eighthInt && thirdList.equals(config.thirdList)
                        && preferences.equals(config.preferences) && fourthList.equals(config.fourthList)
                        && ninthInt == config.ninthInt && tenthInt == config.tenthInt) {
                    ImmutableMap otherMap = config.valueMap;
                    ImmutableMap map = this.valueMap;
                    // Immutable maps are equal when they hold the same entries, whatever their
                    // order, which matches their entry-based hashCode.
                    if (map.equals(otherMap) && valueSet.equals(config.valueSet)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A 31-multiplier chain in which 28629151 is 31^5 and 961 is 31^2, the same as mixing in
        // zero-valued slots; for example firstInt 1 and secondInt 2 give (1+31)*31+2 = 994 before
        // thirdInt. Int overflow wraps, as usual for hash codes.
        int hash = (((((((firstInt + 31) * 31 + secondInt) * 31 + thirdInt) * 31 + fourthInt) * 28629151
                + (flag ? 1 : 0)) * 31 + fifthInt) * 31 + sixthInt) * 31;
        hash = (firstList.hashCode() + hash) * 961;
        hash = (((secondList.hashCode() + hash) * 961 + seventhInt) * 31 + eighthInt) * 31;
        hash = (thirdList.hashCode() + hash) * 31;
        // 29791 is 31^3 and is added as a constant. preferences does not enter the hash, which
        // still keeps equal configs hashing alike.
        hash = (((fourthList.hashCode() + (hash + 29791) * 31) * 31 + ninthInt) * 31 + tenthInt) * 28629151;
        hash = (valueMap.hashCode() + hash) * 31;
        return valueSet.hashCode() + hash;
    }
}
