/*
 * Stand-in for net.tsz.afinal.core.Arrays of the afinal library (not served), afinal's copy of
 * java.util.Arrays: asList gives a fixed-size list backed by the array.
 */
package net.tsz.afinal.core;

import java.util.List;

public class Arrays {

	@SafeVarargs
	public static <T> List<T> asList(T... array) {
		return java.util.Arrays.asList(array);
	}
}
