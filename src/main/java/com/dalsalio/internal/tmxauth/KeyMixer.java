/*
 * Four static int transforms each combine an input value with fixed constants, bits of a long
 * session key and the results of static helpers. The helpers are looked up at run time through
 * Class.forName and getMethod, with each class and method name produced by StringDecryptor from
 * character keys made by XORing generator outputs with constants. All four transforms share the
 * public static fields cachedKey, increment, modulus and checkValue. Each one tests (increment +
 * cachedKey) * cachedKey against checkValue or zero and, on a mismatch, reloads cachedKey and
 * checkValue from reflective calls or literals. Each InvocationTargetException is unwrapped to its
 * cause, so callers see the helper's own exception, which is why every transform declares
 * Throwable.
 */
package com.dalsalio.internal.tmxauth;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Integer mixing routines whose helper calls are resolved reflectively from encoded names.
 */
public class KeyMixer {
	/**
	 * Starts at the int default 0. Every branch that reloads cachedKey also overwrites this value,
	 * either with a literal or with a reflective result.
	 */
	public static int checkValue;

	/**
	 * With modulus 2 and increment 1, the guard term n*(n+1) % 2 is 0 for any cachedKey n, because
	 * one of two consecutive ints is even and int wraparound keeps parity (e.g. 39*40 = 1560, and
	 * 1560 % 2 = 0). So guards that use modulus come down to comparing 0 with checkValue.
	 */
	public static int modulus = 2;
	public static int cachedKey = 39;
	public static int increment = 1;

	/**
	 * The returned value is solely the result of the one-int helper called on the mixed input; the
	 * guards before and after that call only change shared state.
	 */
	public static int transformWithKey(int value, long sessionKey) throws Throwable {
		// Only the low 4 bits of the key are used, giving a shift of 0 to 15. For example,
		// sessionKey 0x13 gives shift 3, so 156 << 3 = 1248, and the input is XORed with 1248.
		byte shift = (byte) (int) (sessionKey & 0xfL);
		int mixed = (156 << shift) ^ value;
		int cached = cachedKey;

		// With the initial fields this is 1560 % 2 = 0 against checkValue 0, so the reload is
		// skipped.
		if ((increment + cached) * cached % modulus != checkValue) {
			Class<?> clazz = Class.forName(StringDecryptor.decodeWithThreeKeys("",
				(char) (XorShiftRandom.nextInt() ^ 0x9dd48dc2), (char) (SeedGenerator.getSeed() ^ 0x86742186),
				(char) (SeedGenerator.getSeed() ^ 0x867421d4)));
			Method method = clazz.getMethod(StringDecryptor.decodeWithThreeKeys("",
				(char) (LongStateTable.nextInt() ^ 0x336cc9bf), (char) (MixingGenerator.nextInt() ^ 0x6c75b5cd),
				(char) (MixingGenerator.nextInt() ^ 0x6c75b55f)));
			Object result;
			try {
				// A null target is passed because the helper is invoked as a static method.
				// Unwrapping the cause rethrows the helper's own exception instead of the
				// reflection wrapper.
				result = method.invoke(null, new Object[0]);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			// Unboxing requires the helper to return an Integer. Any other type raises
			// ClassCastException, and null raises NullPointerException.
			cachedKey = (Integer) result;
			checkValue = 95;
		}
		Class<?> clazz1 = Class.forName(StringDecryptor.decodeWithThreeKeys("",
			(char) (LongStateTable.nextInt() ^ 0x336cc9f3), (char) (XorShiftRandom.nextInt() ^ 0x9dd48d2e),
			(char) (XorShiftRandom.nextInt() ^ 0x9dd48d84)));
		Method method1 = clazz1.getMethod(StringDecryptor.decodeWithTwoKeys("",
			(char) (XorShiftRandom.nextInt() ^ 0x9dd48db5), (char) (SeedGenerator.getSeed() ^ 0x867421d3)),
			int.class);
		Object result1;
		try {
			// The int argument is boxed into the Object array, and reflection unboxes it to match
			// the int.class parameter looked up above.
			result1 = method1.invoke(null, new Object[]{mixed});
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		int transformed = (Integer) result1;

		int cached1 = cachedKey;
		// cachedKey is read again here, so a reload made by the first guard is seen by this second
		// test.
		if ((increment + cached1) * cached1 % modulus != checkValue) {
			Class<?> clazz2 = Class.forName(StringDecryptor.decodeWithTwoKeys("",
				(char) (MixingGenerator.nextInt() ^ 0x6c75b5c6), (char) (MixingGenerator.nextInt() ^ 0x6c75b558)));
			Method method2 = clazz2.getMethod(StringDecryptor.decodeWithTwoKeys("",
				(char) (SeedGenerator.getSeed() ^ 0x867421fd), (char) (SeedGenerator.getSeed() ^ 0x867421d0)));
			Object result2;
			try {
				result2 = method2.invoke(null, new Object[0]);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			cachedKey = (Integer) result2;
			checkValue = 38;
		}

		return transformed;
	}

	/**
	 * The return value depends only on the input value. Every reflective call in between only
	 * feeds the tests that may reload cachedKey and checkValue.
	 */
	public static int scramble(int value) throws Throwable {
		int cached = cachedKey;

		Class<?> clazz = Class.forName(StringDecryptor.decodeWithTwoKeys("",
			(char) (LongStateTable.nextInt() ^ 0x336cc91f), (char) (LongStateTable.nextInt() ^ 0x336cc9ff)));
		Method method = clazz.getMethod(StringDecryptor.decodeWithTwoKeys("",
			(char) (MixingGenerator.nextInt() ^ 0x6c75b596), (char) (SeedGenerator.getSeed() ^ 0x867421d6)));
		Object result;
		try {
			result = method.invoke(null, new Object[0]);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		// Uses the cachedKey read on entry, before any reload later in this method.
		int product = cached * (((Integer) result).intValue() + cached);

		Class<?> clazz1 = Class.forName(StringDecryptor.decodeWithTwoKeys("",
			(char) (XorShiftRandom.nextInt() ^ 0x9dd48d0f), (char) (XorShiftRandom.nextInt() ^ 0x9dd48d84)));
		Method method1 = clazz1.getMethod(StringDecryptor.decodeWithThreeKeys("",
			(char) (SeedGenerator.getSeed() ^ 0x867421ec), (char) (XorShiftRandom.nextInt() ^ 0x9dd48de5),
			(char) (LongStateTable.nextInt() ^ 0x336cc9f8)));
		Object result1;
		try {
			result1 = method1.invoke(null, new Object[0]);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}

		// The divisor comes from a reflective call, so a zero result raises ArithmeticException.
		// When a remainder is found, both shared fields are replaced from two further helpers.
		if (product % ((Integer) result1).intValue() != 0) {
			Class<?> clazz2 = Class.forName(StringDecryptor.decodeWithThreeKeys("",
				(char) (SeedGenerator.getSeed() ^ 0x867421b6), (char) (MixingGenerator.nextInt() ^ 0x6c75b575),
				(char) (XorShiftRandom.nextInt() ^ 0x9dd48d85)));
			Method method2 = clazz2.getMethod(StringDecryptor.decodeWithTwoKeys("",
				(char) (LongStateTable.nextInt() ^ 0x336cc95d), (char) (LongStateTable.nextInt() ^ 0x336cc9fa)));
			Object result2;
			try {
				result2 = method2.invoke(null, new Object[0]);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			cachedKey = (Integer) result2;

			Class<?> clazz3 = Class.forName(StringDecryptor.decodeWithThreeKeys("",
				(char) (MixingGenerator.nextInt() ^ 0x6c75b5d3), (char) (SeedGenerator.getSeed() ^ 0x86742185),
				(char) (MixingGenerator.nextInt() ^ 0x6c75b559)));
			Method method3 = clazz3.getMethod(StringDecryptor.decodeWithTwoKeys("",
				(char) (XorShiftRandom.nextInt() ^ 0x9dd48d4e), (char) (0x336cc9ff ^ LongStateTable.nextInt())));
			Object result3;
			try {
				result3 = method3.invoke(null, new Object[0]);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			checkValue = (Integer) result3;
		}

		int cached1 = cachedKey;
		// Reads cachedKey after the possible reload above, so the second test works on the
		// refreshed key.
		int check = (increment + cached1) * cached1;
		Class<?> clazz4 = Class.forName(StringDecryptor.decodeWithTwoKeys("",
			(char) (SeedGenerator.getSeed() ^ 0x86742147), (char) (MixingGenerator.nextInt() ^ 0x6c75b55b)));
		Method method4 = clazz4.getMethod(StringDecryptor.decodeWithTwoKeys("",
			(char) (MixingGenerator.nextInt() ^ 0x6c75b540), (char) (LongStateTable.nextInt() ^ 0x336cc9fe)));
		Object result4;
		try {
			result4 = method4.invoke(null, new Object[0]);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}

		if (check % ((Integer) result4).intValue() != checkValue) {
			Class<?> clazz5 = Class.forName(StringDecryptor.decodeWithThreeKeys("",
				(char) (SeedGenerator.getSeed() ^ 0x86742160), (char) (XorShiftRandom.nextInt() ^ 0x9dd48d20),
				(char) (MixingGenerator.nextInt() ^ 0x6c75b55d)));
			Method method5 = clazz5.getMethod(StringDecryptor.decodeWithTwoKeys("",
				(char) (XorShiftRandom.nextInt() ^ 0x9dd48db9), (char) (0x9dd48d85 ^ XorShiftRandom.nextInt())));
			Object result5;
			try {
				result5 = method5.invoke(null, new Object[0]);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			cachedKey = (Integer) result5;

			Class<?> clazz6 = Class.forName(StringDecryptor.decodeWithTwoKeys("",
				(char) (MixingGenerator.nextInt() ^ 0x6c75b541), (char) (XorShiftRandom.nextInt() ^ 0x9dd48d87)));
			Method method6 = clazz6.getMethod(StringDecryptor.decodeWithTwoKeys("",
				(char) (XorShiftRandom.nextInt() ^ 0x9dd48d45), (char) (MixingGenerator.nextInt() ^ 0x6c75b55f)));
			Object result6;
			try {
				result6 = method6.invoke(null, new Object[0]);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			checkValue = (Integer) result6;
		}

		// Shift binds tighter than XOR, so the result is (value << 7) ^ 0xf357a541. For example,
		// value 1 gives 128 ^ 0xf357a541 = 0xf357a5c1.
		return value << 7 ^ 0xf357a541;
	}

	public static int encodeChunk(int value, long sessionKey) throws Throwable {
		int lowByte = (int) (sessionKey & 0xffL);

		int cached = cachedKey;
		// This test compares against 0, not checkValue. With modulus 2 and increment 1 it is false
		// for any cachedKey, as the note on modulus shows.
		if (cached * (increment + cached) % modulus != 0) {
			Class<?> clazz = Class.forName(StringDecryptor.decodeWithThreeKeys("",
				(char) (LongStateTable.nextInt() ^ 0x336cc949), (char) (XorShiftRandom.nextInt() ^ 0x9dd48d4b),
				(char) (LongStateTable.nextInt() ^ 0x336cc9fd)));
			Method method = clazz.getMethod(StringDecryptor.decodeWithThreeKeys("",
				(char) (LongStateTable.nextInt() ^ 0x336cc9a9), (char) (MixingGenerator.nextInt() ^ 0x6c75b5f0),
				(char) (SeedGenerator.getSeed() ^ 0x867421d3)));
			Object result;
			try {
				result = method.invoke(null, new Object[0]);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			cachedKey = (Integer) result;
			checkValue = 76;
		}

		// lowByte is 0 to 255. For example, a key whose low byte is 0 gives base 0x8fc77 = 589943.
		int base = lowByte ^ 0x8fc77;
		// Masking with 0xf and adding 1 keeps the radix between 1 and 16. Integer.parseInt throws
		// NumberFormatException for a radix below 2.
		int radix = (Integer.parseInt(StringDecryptor.decodeWithThreeKeys("",
			(char) (LongStateTable.nextInt() ^ 0x336cc940), (char) (XorShiftRandom.nextInt() ^ 0x9dd48d7b),
			(char) (MixingGenerator.nextInt() ^ 0x6c75b55c)), 16) & 0xf) + 1;
		// The arithmetic shift by 18 keeps the sign, so a negative parse gives a negative
		// exponent. The later shift base << exponent uses only its low 5 bits.
		int exponent = Integer.parseInt(StringDecryptor.decodeWithThreeKeys("",
			(char) (XorShiftRandom.nextInt() ^ 0x9dd48d08), (char) (LongStateTable.nextInt() ^ 0x336cc9cc),
			(char) (MixingGenerator.nextInt() ^ 0x6c75b55b)), radix) >> 18;
		int quadruple = base << 2;

		Class<?> clazz1 = Class.forName(StringDecryptor.decodeWithTwoKeys("",
			(char) (MixingGenerator.nextInt() ^ 0x6c75b5d8), (char) (LongStateTable.nextInt() ^ 0x336cc9fc)));
		Method method1 = clazz1.getMethod(StringDecryptor.decodeWithThreeKeys("",
			(char) (LongStateTable.nextInt() ^ 0x336cc963), (char) (XorShiftRandom.nextInt() ^ 0x9dd48d16),
			(char) (0x6c75b55c ^ MixingGenerator.nextInt())), int.class);
		Object result1;
		try {
			// The polynomial is evaluated in int arithmetic and wraps on overflow; quadruple is
			// 4*base.
			result1 = method1.invoke(null, new Object[]{base * base + base + exponent * base * quadruple + quadruple * (base << exponent)});
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}

		// XOR with the helper's result, so applying the same key and helper result twice restores
		// the input.
		return value ^ ((Integer) result1).intValue();
	}

	public static int finalizeBlock(int value, long sessionKey) throws Throwable {
		// Shift binds tighter than XOR. For example, value 0 gives (0x1e6af4a << 7) ^ 0x41 =
		// 0xf357a541.
		int mixed = (value ^ 0x1e6af4a) << 7 ^ 0x41;
		int lowByte = (int) (0xffL & sessionKey) ^ Integer.parseInt(StringDecryptor.decodeWithTwoKeys("",
			(char) (LongStateTable.nextInt() ^ 0x336cc987), (char) (XorShiftRandom.nextInt() ^ 0x9dd48d86)), 16);

		int cached = cachedKey;
		int step = increment;
		int mod = modulus;
		// The local copies of increment and modulus are also used by the nested test, so it sees
		// these values, not any later field writes.
		if ((cached + step) * cached % mod != checkValue) {
			cachedKey = 93;
			// With modulus 2 this is 93*94 = 8742, and 8742 % 2 = 0, so the inner reload is
			// skipped.
			if (93 * (step + 93) % mod != 0) {
				Class<?> clazz = Class.forName(StringDecryptor.decodeWithTwoKeys("",
					(char) (MixingGenerator.nextInt() ^ 0x6c75b5a9), (char) (MixingGenerator.nextInt() ^ 0x6c75b55b)));
				Method method = clazz.getMethod(StringDecryptor.decodeWithThreeKeys("",
					(char) (SeedGenerator.getSeed() ^ 0x867421bf), (char) (XorShiftRandom.nextInt() ^ 0x9dd48d1a),
					(char) (XorShiftRandom.nextInt() ^ 0x9dd48d81)));
				Object result;
				try {
					result = method.invoke(null, new Object[0]);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				cachedKey = (Integer) result;

				Class<?> clazz1 = Class.forName(StringDecryptor.decodeWithTwoKeys("",
					(char) (SeedGenerator.getSeed() ^ 0x86742189), (char) (SeedGenerator.getSeed() ^ 0x867421d6)));
				Method method1 = clazz1.getMethod(StringDecryptor.decodeWithThreeKeys("",
					(char) (MixingGenerator.nextInt() ^ 0x6c75b548), (char) (LongStateTable.nextInt() ^ 0x336cc97d),
					(char) (MixingGenerator.nextInt() ^ 0x6c75b55a)));
				Object result1;
				try {
					result1 = method1.invoke(null, new Object[0]);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				checkValue = (Integer) result1;
			}
			// This follows the inner block, so checkValue ends at 24 whether or not that block set
			// it.
			checkValue = 24;
		}

		// Subtraction binds tighter than shift, so lowByte is shifted by (parsed - 650), using its
		// low 5 bits, and the factor (lowByte << 2) + lowByte equals 5*lowByte.
		int spread = lowByte + ((lowByte << Integer.parseInt(StringDecryptor.decodeWithTwoKeys("",
			(char) (XorShiftRandom.nextInt() ^ 0x9dd48d03), (char) (LongStateTable.nextInt() ^ 0x336cc9fe)),
			16) - 650) + lowByte) * ((lowByte << 2) + lowByte);

		Class<?> clazz2 = Class.forName(StringDecryptor.decodeWithTwoKeys("",
			(char) (LongStateTable.nextInt() ^ 0x336cc9bd), (char) (SeedGenerator.getSeed() ^ 0x867421d7)));
		String methodName = StringDecryptor.decodeWithTwoKeys("",
			(char) (LongStateTable.nextInt() ^ 0x336cc9a0), (char) (XorShiftRandom.nextInt() ^ 0x9dd48d87));
		Class<?>[] parameterTypes = {int.class};
		Method method2 = clazz2.getMethod(methodName, parameterTypes);
		Object result2;
		try {
			result2 = method2.invoke(null, new Object[]{spread});
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}

		// Addition binds first and shift before XOR, so this is mixed ^ helperResult ^ ((parsed +
		// 20) << (sessionKey & 0xf)).
		int combined = mixed ^ ((Integer) result2).intValue() ^ Integer.parseInt(StringDecryptor.decodeWithTwoKeys("",
			(char) (MixingGenerator.nextInt() ^ 0x6c75b5a6), (char) (SeedGenerator.getSeed() ^ 0x867421d1)), 16)
			+ 20 << (byte) (int) (sessionKey & 0xfL);

		Class<?> clazz3 = Class.forName(StringDecryptor.decodeWithThreeKeys("",
			(char) (SeedGenerator.getSeed() ^ 0x86742162), (char) (MixingGenerator.nextInt() ^ 0x6c75b5bf),
			(char) (SeedGenerator.getSeed() ^ 0x867421d1)));
		Method method3 = clazz3.getMethod(StringDecryptor.decodeWithTwoKeys("",
			(char) (LongStateTable.nextInt() ^ 0x336cc900), (char) (MixingGenerator.nextInt() ^ 0x6c75b559)), int.class);
		Object result3;
		try {
			result3 = method3.invoke(null, new Object[]{combined});
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}

		// The final value is whatever the second one-int helper returns for combined.
		return (Integer) result3;
	}

	/**
	 * Returns the literal 2, which is the initial modulus, without reading the field.
	 */
	public static int getModulus() {
		return 2;
	}

	public static int getBaseConstant() {
		return 56;
	}

	/**
	 * Returns the literal 1, which is the initial increment, whatever the field currently holds.
	 */
	public static int getIncrement() {
		return 1;
	}
}
