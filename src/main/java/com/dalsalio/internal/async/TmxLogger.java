/*
 * Provides Android logging helpers: static methods that send a message to Log at info, debug,
 * error or warning level, instance methods that put a fixed prefix in front of the message or
 * report elapsed time, and a CRC32-to-hex helper. Every log tag and literal text piece is built at
 * run time by StringDecoder from char keys, and many steps look up a class and method by decoded
 * name and invoke it reflectively with no arguments. Most methods first test the shared static
 * fields phase, seed, expected and modulus with a small arithmetic check. Depending on the outcome
 * they reassign those fields, sometimes from reflective results, so the path one call takes
 * depends on what earlier calls left behind. Checked exceptions from these steps either escape
 * through rethrow or are declared as Throwable.
 */
package com.dalsalio.internal.async;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.zip.CRC32;

/**
 * Each key comes from a generator call XORed with a constant and cast to char, which keeps only
 * the low 16 bits. Methods with no wrapping try block declare Throwable, so callers must handle
 * it; the others wrap everything and pass failures on through rethrow.
 */
public class TmxLogger {
	/**
	 * Divisor in every state check, so it must stay nonzero: with 0, any method that checks the
	 * state throws ArithmeticException from %.
	 */
	public static int modulus = 2;
	/**
	 * phase, seed and expected are shared by every instance and every static method. Each method
	 * reads them on entry and may overwrite them, so call order changes later branches.
	 */
	public static int seed;
	public static int phase;
	public static int expected;

	/**
	 * Assigned exactly once, at the end of the static initializer, from a decoded string.
	 */
	private static final String tag;

	/**
	 * Stays 0 until startTimer runs; logElapsed subtracts it from the current time.
	 */
	private long startTime;

	/**
	 * Supplied at construction and put at the start of each instance method's message.
	 */
	private final String prefix;

	static {
		// Any failure, including a missing class or method in the reflective lookup, is passed to
		// rethrow. A non-Error thrown from a static initializer reaches the first user of the
		// class wrapped in ExceptionInInitializerError.
		try {
			phase = 59;
			seed = 1;
			// Drawn before the check and used only in the final decode of tag, so the branch below
			// does not change which value goes into that decode.
			int tagKey = SeededIntRandom.nextInt() ^ 0x173c7c2d;
			int phaseValue = phase;
			int seedValue = seed;
			int modulusValue = modulus;
			// At this point phase is 59, seed is 1, modulus is 2 and expected still has its
			// default 0: (59+1)*59 = 3540, and 3540 % 2 = 0, so the branch is skipped.
			if ((phaseValue + seedValue) * phaseValue % modulusValue != expected) {
				phase = 32;
				expected = 55;
				int check = (seedValue + 32) * 32 % modulusValue;
				// The reflective calls pass null as the target, so each looked-up method must be
				// static and take no arguments; the result is cast to Integer and unboxed, so a
				// null or non-Integer result throws.
				Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
						(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd12),
						(char) (SeededIntRandom.nextInt() ^ 0x173c7ceb),
						(char) (SixteenWordRandom.nextInt() ^ 0x4fb936ff)))
						.getMethod(StringDecoder.decodeWithTwoKeys("",
						(char) (SeedGenerator.getSeed() ^ 0x6a08adbd),
						(char) (SeedGenerator.getSeed() ^ 0x6a08ad3b)));
				Object[] args = new Object[0];
				Object result;
				try {
					result = method.invoke(null, args);
				} catch (InvocationTargetException e) {
					// Unwraps the reflective wrapper so the invoked method's own exception reaches
					// the caller instead of InvocationTargetException.
					throw e.getCause();
				}
				if (check != ((Integer) result).intValue()) {
					phase = 23;
					expected = 72;
				}
			}
			tag = StringDecoder.decodeWithTwoKeys("", (char) tagKey,
					(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd36));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Does not start the timer; startTime remains 0 until startTimer is called.
	 */
	public TmxLogger (String prefix) {
		this.prefix = prefix;
	}

	/**
	 * These three getters return constants and touch no state.
	 */
	public static int getZero () {
		return 0;
	}

	public static int getTwo () {
		return 2;
	}

	public static int getFiftyNine () {
		return 59;
	}

	/**
	 * Draws the first tag key before the state check and the second after it, then logs msg at
	 * info level through Log.i.
	 */
	public static void logInfo (String msg) {
		try {
			int tagKey = SeededLongRandom.nextInt() ^ 0x3fbcdd71;
			int phaseValue = phase;
			// With modulus 2, phase*(seed+phase) is odd only when phase is odd and seed is even,
			// so this branch runs only in that case. With phase 59 and seed 1 the product is 3540,
			// which is even, so the branch is skipped.
			if (phaseValue * (seed + phaseValue) % modulus != 0) {
				phase = 28;
				Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
						(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd3f),
						(char) (SeedGenerator.getSeed() ^ 0x6a08ad7b),
						(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd34)))
						.getMethod(StringDecoder.decodeWithTwoKeys("",
						(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd44),
						(char) (SeedGenerator.getSeed() ^ 0x6a08ad39)));
				Object[] args = new Object[0];
				Object result;
				try {
					result = method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				} catch (Exception e) {
					throw e;
				}
				// Stores the result in seed and keeps a local copy, so the nested check below uses
				// the new seed together with the freshly read phase, which was just set to 28.
				int newSeed = seed = (Integer) result;
				int currentPhase = phase;
				if (currentPhase * (newSeed + currentPhase) % modulus != 0) {
					phase = 33;
					Method method1 = Class.forName(StringDecoder.decodeWithTwoKeys("",
							(char) (SixteenWordRandom.nextInt() ^ 0x4fb936ca),
							(char) (SeededIntRandom.nextInt() ^ 0x173c7c3c)))
							.getMethod(StringDecoder.decodeWithThreeKeys("",
							(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd74),
							(char) (SeedGenerator.getSeed() ^ 0x6a08ad83),
							(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd33)));
					Object[] args1 = new Object[0];
					Object result1;
					try {
						result1 = method1.invoke(null, args1);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					seed = (Integer) result1;
				}
			}
			Log.i(StringDecoder.decodeWithTwoKeys("", (char) tagKey, (char) (SeededIntRandom.nextInt() ^ 0x173c7c3a)), msg);
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Recomputes phase and seed from reflective results when the parity check fails, then logs msg
	 * at debug level through Log.d.
	 */
	public static void logDebug (String msg) {
		try {
			int phaseValue = phase;
			if (phaseValue * (seed + phaseValue) % modulus != 0) {
				Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
						(char) (SeedGenerator.getSeed() ^ 0x6a08adb8),
						(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd95),
						(char) (SeededIntRandom.nextInt() ^ 0x173c7c3b)))
						.getMethod(StringDecoder.decodeWithTwoKeys("",
						(char) (SixteenWordRandom.nextInt() ^ 0x4fb936a2),
						(char) (SeedGenerator.getSeed() ^ 0x6a08ad3c)));
				Object[] args = new Object[0];
				Object result;
				try {
					result = method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				} catch (Exception e) {
					throw e;
				}
				// phase takes the reflective result and seed is forced to 90, so the next
				// comparison sees (newPhase+90)*newPhase against expected.
				int newPhase = (Integer) result;
				phase = newPhase;
				seed = 90;
				if ((newPhase + 90) * newPhase % modulus != expected) {
					Method method1 = Class.forName(StringDecoder.decodeWithTwoKeys("",
							(char) (SeedGenerator.getSeed() ^ 0x6a08ad53),
							(char) (SeededIntRandom.nextInt() ^ 0x173c7c3b)))
							.getMethod(StringDecoder.decodeWithThreeKeys("",
							(char) (SixteenWordRandom.nextInt() ^ 0x4fb93658),
							(char) (SeededLongRandom.nextInt() ^ 0x3fbcddd9),
							(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd36)));
					Object[] args1 = new Object[0];
					Object result1;
					try {
						result1 = method1.invoke(null, args1);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					phase = (Integer) result1;
					expected = 38;
				}
			}
			Log.d(StringDecoder.decodeWithTwoKeys("", (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd74),
					(char) (SeedGenerator.getSeed() ^ 0x6a08ad3f)), msg);
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Unlike the methods above, the first reflective call here runs on every call, not only when a
	 * check fails. Its failures propagate as declared Throwable rather than through rethrow.
	 */
	public static void logError (String msg) throws Throwable {
		// All three keys for the Log.e tag are drawn before the reflective work, in this fixed
		// order.
		char tagKey1 = (char) (SixteenWordRandom.nextInt() ^ 0x4fb93640);
		char tagKey2 = (char) (SeededLongRandom.nextInt() ^ 0x3fbcdded);
		char tagKey3 = (char) (SixteenWordRandom.nextInt() ^ 0x4fb936f9);
		Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
				(char) (SeededIntRandom.nextInt() ^ 0x173c7cdb),
				(char) (SeededIntRandom.nextInt() ^ 0x173c7c95), (char) (0x4fb936f9 ^ SixteenWordRandom.nextInt())))
				.getMethod(StringDecoder.decodeWithTwoKeys("",
				(char) (SeedGenerator.getSeed() ^ 0x6a08ad6a), (char) (SixteenWordRandom.nextInt() ^ 0x4fb936fe)));
		Object[] args = new Object[0];
		Object result;
		try {
			result = method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		int value = (Integer) result;
		int phaseValue = phase;
		if ((seed + phaseValue) * phaseValue % modulus != expected) {
			Method method1 = Class.forName(StringDecoder.decodeWithTwoKeys("",
					(char) (SixteenWordRandom.nextInt() ^ 0x4fb936a0), (char) (SixteenWordRandom.nextInt() ^ 0x4fb936fd)))
					.getMethod(StringDecoder.decodeWithThreeKeys("",
					(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd3b), (char) (SixteenWordRandom.nextInt() ^ 0x4fb936e8),
					(char) (SeedGenerator.getSeed() ^ 0x6a08ad3e)));
			Object[] args1 = new Object[0];
			Object result1;
			try {
				result1 = method1.invoke(null, args1);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			phase = (Integer) result1;
			expected = 77;
		}
		// Uses the reflective value from the start of the method together with the current seed.
		// When the product is nonzero mod modulus it sets phase to 91 and expected to 88.
		if (value * (seed + value) % modulus != 0) {
			phase = 91;
			expected = 88;
		}
		Log.e(StringDecoder.decodeWithThreeKeys("", tagKey1, tagKey2, tagKey3), msg);
	}

	/**
	 * Builds the logger first and then invokes the looked-up no-argument method on that instance,
	 * not statically. If that method throws, its cause is rethrown and the logger is not returned.
	 */
	public static TmxLogger create (String prefix) throws Throwable {
		TmxLogger logger = new TmxLogger(prefix);
		Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
				(char) (SeededIntRandom.nextInt() ^ 0x173c7c79),
				(char) (SeededIntRandom.nextInt() ^ 0x173c7c0b),
				(char) (SeedGenerator.getSeed() ^ 0x6a08ad39)))
				.getMethod(StringDecoder.decodeWithTwoKeys("",
				(char) (SeededLongRandom.nextInt() ^ 0x3fbcddb9),
				(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd36)));
		Object[] args = new Object[0];
		try {
			method.invoke(logger, args);
			return logger;
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/**
	 * Returns the CRC32 of data's bytes as unsigned lowercase hex with no leading zeros. For empty
	 * input the CRC is 0, so the result is "0". Null data throws NullPointerException from
	 * getBytes.
	 */
	public static String crc32Hex (String data) throws Throwable {
		CRC32 crc = new CRC32();
		// getBytes() uses the platform default charset, so non-ASCII input can hash differently
		// under different default charsets.
		crc.update(data.getBytes());
		long value = crc.getValue();
		int phaseValue = phase;
		int seedValue = seed;
		int modulusValue = modulus;
		// This state check runs after the checksum is computed and does not affect the returned
		// string. When the branch runs, phase ends at 0 and expected at 7.
		if ((phaseValue + seedValue) * phaseValue % modulusValue != expected) {
			phase = 0;
			if ((seedValue + 0) * 0 % modulusValue != 0) {
				Method method = Class.forName(StringDecoder.decodeWithTwoKeys("",
						(char) (SeededIntRandom.nextInt() ^ 0x173c7c39),
						(char) (SeedGenerator.getSeed() ^ 0x6a08ad3d)))
						.getMethod(StringDecoder.decodeWithThreeKeys("",
						(char) (SeededIntRandom.nextInt() ^ 0x173c7c6c),
						(char) (SixteenWordRandom.nextInt() ^ 0x4fb936c5),
						(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd33)));
				Object[] args = new Object[0];
				Object result;
				try {
					result = method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				phase = (Integer) result;
				expected = 47;
			}
			expected = 7;
		}
		// CRC32 values fit in 32 bits, so the cast to int keeps them all and toHexString prints
		// the bits as unsigned. For example, a value of 0xFFFFFFFF prints as "ffffffff".
		return Integer.toHexString((int) value);
	}

	/**
	 * Logs msg at warning level through Log.w once the shared state has been checked and possibly
	 * updated.
	 */
	public static void logWarn (String msg) throws Throwable {
		int phaseValue = phase;
		int seedValue = seed;
		if ((phaseValue + seedValue) * phaseValue % modulus != expected) {
			phase = 45;
			expected = 26;
			// Computed from the seed read on entry. With seed 1 it is (1+45)*45 = 2070, and it is
			// later taken modulo the reflective result.
			int product = (seedValue + 45) * 45;
			Method method = Class.forName(StringDecoder.decodeWithTwoKeys("",
					(char) (SixteenWordRandom.nextInt() ^ 0x4fb93638), (char) (SeedGenerator.getSeed() ^ 0x6a08ad3a)))
					.getMethod(StringDecoder.decodeWithTwoKeys("",
					(char) (SeedGenerator.getSeed() ^ 0x6a08ad7b),
					(char) (SeededIntRandom.nextInt() ^ 0x173c7c3f)));
			Object[] args = new Object[0];
			Object result;
			try {
				result = method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			// A reflective result of 0 makes % throw ArithmeticException, which propagates to the
			// caller.
			if (product % ((Integer) result).intValue() != expected) {
				Method method1 = Class.forName(StringDecoder.decodeWithTwoKeys("",
						(char) (SeededLongRandom.nextInt() ^ 0x3fbcdddf),
						(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd35)))
						.getMethod(StringDecoder.decodeWithTwoKeys("",
						(char) (SeedGenerator.getSeed() ^ 0x6a08ad97),
						(char) (0x3fbcdd35 ^ SeededLongRandom.nextInt())));
				Object[] args1 = new Object[0];
				Object result1;
				try {
					result1 = method1.invoke(null, args1);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
				phase = (Integer) result1;
				expected = 58;
			}
		}
		Log.w(StringDecoder.decodeWithThreeKeys("", (char) (SeedGenerator.getSeed() ^ 0x6a08adb3),
				(char) (SixteenWordRandom.nextInt() ^ 0x4fb936aa), (char) (SeededIntRandom.nextInt() ^ 0x173c7c38)), msg);
	}

	/**
	 * Logs prefix, a decoded separator and msg at warning level. Both tag keys are drawn before
	 * any state change.
	 */
	public void warnPrefixed (String msg) {
		try {
			char tagKey1 = (char) (SeedGenerator.getSeed() ^ 0x6a08ada7);
			char tagKey2 = (char) (SixteenWordRandom.nextInt() ^ 0x4fb936f9);
			int phaseValue = phase;
			int seedValue = seed;
			int modulusValue = modulus;
			// Computed once and compared with expected; the inner test below repeats the same sum
			// in the other order against the same values.
			int check = (phaseValue + seedValue) * phaseValue % modulusValue;
			int expectedValue = expected;
			if (check != expectedValue) {
				if ((seedValue + phaseValue) * phaseValue % modulusValue != expectedValue) {
					phase = 87;
					Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
							(char) (SeededLongRandom.nextInt() ^ 0x3fbcddfd),
							(char) (SeededIntRandom.nextInt() ^ 0x173c7c6d),
							(char) (SeededIntRandom.nextInt() ^ 0x173c7c3b)))
							.getMethod(StringDecoder.decodeWithTwoKeys("",
							(char) (SeedGenerator.getSeed() ^ 0x6a08ad4c),
							(char) (SixteenWordRandom.nextInt() ^ 0x4fb936ff)));
					Object[] args = new Object[0];
					Object result;
					try {
						result = method.invoke(null, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					expected = (Integer) result;
				}
				phase = 52;
				Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
						(char) (SixteenWordRandom.nextInt() ^ 0x4fb93613),
						(char) (SeededLongRandom.nextInt() ^ 0x3fbcdda0),
						(char) (SixteenWordRandom.nextInt() ^ 0x4fb936fb)))
						.getMethod(StringDecoder.decodeWithTwoKeys("",
						(char) (SeedGenerator.getSeed() ^ 0x6a08ad9b),
						(char) (SeededIntRandom.nextInt() ^ 0x173c7c38)));
				Object[] args = new Object[0];
				Object result;
				try {
					result = method.invoke(null, args);
				} catch (InvocationTargetException e) {
					throw e.getCause();
				} catch (Exception e) {
					throw e;
				}
				expected = (Integer) result;
			}
			// The message is concatenated in the order prefix, decoded text, msg; a null prefix or
			// msg appears as "null".
			Log.w(StringDecoder.decodeWithTwoKeys("", tagKey1, tagKey2),
					prefix + StringDecoder.decodeWithThreeKeys("",
					(char) (SeededLongRandom.nextInt() ^ 0x3fbcddb9), (char) (SixteenWordRandom.nextInt() ^ 0x4fb9364c),
					(char) (SeedGenerator.getSeed() ^ 0x6a08ad3d)) + msg);
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	/**
	 * Logs prefix, decoded text, the milliseconds since startTimer and a decoded suffix at debug
	 * level.
	 */
	public void logElapsed () {
		// Without a prior startTimer call startTime is 0, so elapsed becomes the full
		// epoch-millisecond value of the clock.
		long elapsed = System.currentTimeMillis() - startTime;
		String logTag = StringDecoder.decodeWithTwoKeys("", (char) (SeededIntRandom.nextInt() ^ 0x173c7c33),
				(char) (SixteenWordRandom.nextInt() ^ 0x4fb936fa));
		StringBuilder builder = new StringBuilder().append(prefix)
				.append(StringDecoder.decodeWithTwoKeys("", (char) (SixteenWordRandom.nextInt() ^ 0x4fb93673),
				(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd37))).append(elapsed);
		// Both values for the suffix key are drawn before the state check and used only in the
		// final decode.
		char suffixKey = (char) (SeededIntRandom.nextInt() ^ 0x173c7cc5);
		int sixteenWord = SixteenWordRandom.nextInt();
		int phaseValue = phase;
		int seedValue = seed;
		int modulusValue = modulus;
		// This branch only assigns constants: phase 42 and expected 67. If 42*(seed+42) is then
		// nonzero mod modulus, they become 78 and 4 instead.
		if ((phaseValue + seedValue) * phaseValue % modulusValue != expected) {
			phase = 42;
			expected = 67;
			if (42 * (seedValue + 42) % modulusValue != 0) {
				phase = 78;
				expected = 4;
			}
		}
		Log.d(logTag, builder.append(StringDecoder.decodeWithThreeKeys("", suffixKey, (char) (sixteenWord ^ 0x4fb936d2),
				(char) (SixteenWordRandom.nextInt() ^ 0x4fb936f9))).toString());
	}

	/**
	 * Runs one reflective call unconditionally, may update the shared state, logs prefix, decoded
	 * text and msg at error level, and then checks the state again.
	 */
	public void errorPrefixed (String msg) throws Throwable {
		// Drawn first and held until the Log.e tag is decoded, so later draws do not replace the
		// first tag key.
		int tagSeed = SeedGenerator.getSeed();
		Method method = Class.forName(StringDecoder.decodeWithTwoKeys("",
				(char) (SeedGenerator.getSeed() ^ 0x6a08ad41),
				(char) (SeededIntRandom.nextInt() ^ 0x173c7c38)))
				.getMethod(StringDecoder.decodeWithThreeKeys("",
				(char) (SeedGenerator.getSeed() ^ 0x6a08ad1e),
				(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd01), (char) (SixteenWordRandom.nextInt() ^ 0x4fb936ff)));
		Object[] args = new Object[0];
		Object result;
		try {
			result = method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		int value = (Integer) result;
		// value*(seed+value) reuses the parity test from logInfo: with modulus 2 the branch runs
		// only when value is odd and seed is even.
		if (value * (seed + value) % modulus != 0) {
			Method method1 = Class.forName(StringDecoder.decodeWithThreeKeys("",
					(char) (SeededIntRandom.nextInt() ^ 0x173c7c23),
					(char) (SeededIntRandom.nextInt() ^ 0x173c7cb4),
					(char) (SeedGenerator.getSeed() ^ 0x6a08ad3d)))
					.getMethod(StringDecoder.decodeWithThreeKeys("",
					(char) (SixteenWordRandom.nextInt() ^ 0x4fb936ea), (char) (SixteenWordRandom.nextInt() ^ 0x4fb93671),
					(char) (SeedGenerator.getSeed() ^ 0x6a08ad3d)));
			Object[] args1 = new Object[0];
			Object result1;
			try {
				result1 = method1.invoke(null, args1);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			phase = (Integer) result1;
			Method method2 = Class.forName(StringDecoder.decodeWithThreeKeys("",
					(char) (SeededIntRandom.nextInt() ^ 0x173c7c57),
					(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd1f),
					(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd30)))
					.getMethod(StringDecoder.decodeWithTwoKeys("", (char) (SixteenWordRandom.nextInt() ^ 0x4fb93688),
					(char) (SeedGenerator.getSeed() ^ 0x6a08ad3d)));
			Object[] args2 = new Object[0];
			Object result2;
			try {
				result2 = method2.invoke(null, args2);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			expected = (Integer) result2;
		}
		Log.e(StringDecoder.decodeWithTwoKeys("", (char) (tagSeed ^ 0x6a08ad91),
				(char) (SeededIntRandom.nextInt() ^ 0x173c7c38)),
				prefix + StringDecoder.decodeWithTwoKeys("",
				(char) (SeedGenerator.getSeed() ^ 0x6a08adbb),
				(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd35)) + msg);
		int phaseValue = phase;
		// This second check runs after the log line is written, so anything it changes affects
		// later calls, not this message.
		if (phaseValue * (seed + phaseValue) % modulus != 0) {
			Method method1 = Class.forName(StringDecoder.decodeWithTwoKeys("",
					(char) (SeededIntRandom.nextInt() ^ 0x173c7c1d),
					(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd3a)))
					.getMethod(StringDecoder.decodeWithThreeKeys("",
					(char) (SixteenWordRandom.nextInt() ^ 0x4fb9364f), (char) (SixteenWordRandom.nextInt() ^ 0x4fb936fa),
					(char) (SeedGenerator.getSeed() ^ 0x6a08ad3e)));
			Object[] args1 = new Object[0];
			Object result1;
			try {
				result1 = method1.invoke(null, args1);
			} catch (InvocationTargetException e1) {
				throw e1.getCause();
			}
			phase = (Integer) result1;
			Method method2 = Class.forName(StringDecoder.decodeWithThreeKeys("",
					(char) (SeedGenerator.getSeed() ^ 0x6a08ada1),
					(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd0c),
					(char) (SeededIntRandom.nextInt() ^ 0x173c7c3e)))
					.getMethod(StringDecoder.decodeWithThreeKeys("",
					(char) (SixteenWordRandom.nextInt() ^ 0x4fb936bd), (char) (SeededLongRandom.nextInt() ^ 0x3fbcddb5),
					(char) (SixteenWordRandom.nextInt() ^ 0x4fb936fe)));
			Object[] args2 = new Object[0];
			Object result2;
			try {
				result2 = method2.invoke(null, args2);
			} catch (InvocationTargetException e1) {
				throw e1.getCause();
			}
			expected = (Integer) result2;
		}
	}

	/**
	 * Records the start time before any other work and then logs prefix and decoded text at debug
	 * level. Call this before logElapsed.
	 */
	public void startTimer () throws Throwable {
		startTime = System.currentTimeMillis();
		String logTag = StringDecoder.decodeWithThreeKeys("", (char) (SixteenWordRandom.nextInt() ^ 0x4fb936a0),
				(char) (SeedGenerator.getSeed() ^ 0x6a08ad09),
				(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd32));
		StringBuilder builder = new StringBuilder();
		int phaseValue = phase;
		// A failing check sets phase to 95 and expected to the reflective result, overriding
		// whatever an earlier call left there.
		if ((seed + phaseValue) * phaseValue % modulus != expected) {
			phase = 95;
			Method method = Class.forName(StringDecoder.decodeWithTwoKeys("",
					(char) (SixteenWordRandom.nextInt() ^ 0x4fb93682), (char) (SeedGenerator.getSeed() ^ 0x6a08ad37)))
					.getMethod(StringDecoder.decodeWithTwoKeys("",
					(char) (SixteenWordRandom.nextInt() ^ 0x4fb936c0), (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd35)));
			Object[] args = new Object[0];
			Object result;
			try {
				result = method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			expected = (Integer) result;
		}
		Log.d(logTag, builder.append(prefix)
				.append(StringDecoder.decodeWithTwoKeys("", (char) (SeedGenerator.getSeed() ^ 0x6a08ad84),
				(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd35))).toString());
	}

	/**
	 * The message text is fixed before the state work, and the Log.i call comes after the
	 * reflective calls, so a failure in any of them means nothing is logged.
	 */
	public void infoPrefixed (String msg) throws Throwable {
		String logTag = StringDecoder.decodeWithThreeKeys("", (char) (SeedGenerator.getSeed() ^ 0x6a08ad18),
				(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd50), (char) (SixteenWordRandom.nextInt() ^ 0x4fb936ff));
		// Appends prefix and the decoded separator now; msg is appended after the first state
		// check.
		StringBuilder builder = new StringBuilder().append(prefix)
				.append(StringDecoder.decodeWithTwoKeys("", (char) (SeedGenerator.getSeed() ^ 0x6a08ade6),
				(char) (SeededIntRandom.nextInt() ^ 0x173c7c3f)));
		int phaseValue = phase;
		if ((seed + phaseValue) * phaseValue % modulus != expected) {
			Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
					(char) (SixteenWordRandom.nextInt() ^ 0x4fb93686), (char) (SeedGenerator.getSeed() ^ 0x6a08adbf),
					(char) (SeededIntRandom.nextInt() ^ 0x173c7c38)))
					.getMethod(StringDecoder.decodeWithThreeKeys("",
					(char) (SeededIntRandom.nextInt() ^ 0x173c7c2f), (char) (SixteenWordRandom.nextInt() ^ 0x4fb93617),
					(char) (SixteenWordRandom.nextInt() ^ 0x4fb936f9)));
			Object[] args = new Object[0];
			Object result;
			try {
				result = method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			phase = (Integer) result;
			Method method1 = Class.forName(StringDecoder.decodeWithTwoKeys("",
					(char) (SixteenWordRandom.nextInt() ^ 0x4fb936de), (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd36)))
					.getMethod(StringDecoder.decodeWithTwoKeys("",
					(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd11),
					(char) (SeededIntRandom.nextInt() ^ 0x173c7c3a)));
			Object[] args1 = new Object[0];
			Object result1;
			try {
				result1 = method1.invoke(null, args1);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			expected = (Integer) result1;
		}
		StringBuilder message = builder.append(msg);
		Method method = Class.forName(StringDecoder.decodeWithTwoKeys("",
				(char) (SeedGenerator.getSeed() ^ 0x6a08ad6b),
				(char) (SeededIntRandom.nextInt() ^ 0x173c7c3c)))
				.getMethod(StringDecoder.decodeWithThreeKeys("",
				(char) (SeededLongRandom.nextInt() ^ 0x3fbcddcd),
				(char) (SeedGenerator.getSeed() ^ 0x6a08ad34),
				(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd34)));
		Object[] args = new Object[0];
		Object result;
		try {
			result = method.invoke(null, args);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		// The three reflective calls here run on every call. With results a, b and c the check is
		// (a+seed)*b % c against expected, and c = 0 throws ArithmeticException.
		int sum = ((Integer) result).intValue() + seed;
		Method method1 = Class.forName(StringDecoder.decodeWithTwoKeys("",
				(char) (SeedGenerator.getSeed() ^ 0x6a08adc9),
				(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd34)))
				.getMethod(StringDecoder.decodeWithTwoKeys("", (char) (SeededIntRandom.nextInt() ^ 0x173c7c00),
				(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd3a)));
		Object[] args1 = new Object[0];
		Object result1;
		try {
			result1 = method1.invoke(null, args1);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		int product = sum * ((Integer) result1).intValue();
		Method method2 = Class.forName(StringDecoder.decodeWithThreeKeys("",
				(char) (SeedGenerator.getSeed() ^ 0x6a08ad1b),
				(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd28),
				(char) (SeedGenerator.getSeed() ^ 0x6a08ad3c)))
				.getMethod(StringDecoder.decodeWithThreeKeys("",
				(char) (SixteenWordRandom.nextInt() ^ 0x4fb936a2), (char) (SeedGenerator.getSeed() ^ 0x6a08ada9),
				(char) (0x173c7c3a ^ SeededIntRandom.nextInt())));
		Object[] args2 = new Object[0];
		Object result2;
		try {
			result2 = method2.invoke(null, args2);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		// Because expected may have just been replaced in the branch above, this comparison uses
		// that updated value.
		if (product % ((Integer) result2).intValue() != expected) {
			Method method3 = Class.forName(StringDecoder.decodeWithTwoKeys("",
					(char) (SeedGenerator.getSeed() ^ 0x6a08ad9c),
					(char) (SeededIntRandom.nextInt() ^ 0x173c7c3c)))
					.getMethod(StringDecoder.decodeWithTwoKeys("",
					(char) (SixteenWordRandom.nextInt() ^ 0x4fb936d2), (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd3a)));
			Object[] args3 = new Object[0];
			Object result3;
			try {
				result3 = method3.invoke(null, args3);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			phase = (Integer) result3;
			Method method4 = Class.forName(StringDecoder.decodeWithTwoKeys("",
					(char) (SeedGenerator.getSeed() ^ 0x6a08ad0c),
					(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd35)))
					.getMethod(StringDecoder.decodeWithThreeKeys("",
					(char) (SeedGenerator.getSeed() ^ 0x6a08ad25), (char) (SixteenWordRandom.nextInt() ^ 0x4fb93693),
					(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd30)));
			Object[] args4 = new Object[0];
			Object result4;
			try {
				result4 = method4.invoke(null, args4);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			expected = (Integer) result4;
		}
		Log.i(logTag, message.toString());
	}

	/**
	 * Logs prefix, a decoded separator and msg at debug level. Both values for the separator key
	 * are drawn before the state check.
	 */
	public void debugPrefixed (String msg) throws Throwable {
		String logTag = StringDecoder.decodeWithTwoKeys("", (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd98),
				(char) (SeededLongRandom.nextInt() ^ 0x3fbcdd34));
		StringBuilder builder = new StringBuilder().append(prefix);
		char separatorKey = (char) (SeededLongRandom.nextInt() ^ 0x3fbcdd4e);
		int seededLong = SeededLongRandom.nextInt();
		int phaseValue = phase;
		// The same parity test as logInfo: with modulus 2 the branch runs only when phase is odd
		// and seed is even.
		if (phaseValue * (seed + phaseValue) % modulus != 0) {
			Method method = Class.forName(StringDecoder.decodeWithTwoKeys("",
					(char) (SixteenWordRandom.nextInt() ^ 0x4fb9369e), (char) (SeededIntRandom.nextInt() ^ 0x173c7c3a)))
					.getMethod(StringDecoder.decodeWithTwoKeys("",
					(char) (SeededIntRandom.nextInt() ^ 0x173c7cf0), (char) (SixteenWordRandom.nextInt() ^ 0x4fb936fb)));
			Object[] args = new Object[0];
			Object result;
			try {
				result = method.invoke(null, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			phase = (Integer) result;
			Method method1 = Class.forName(StringDecoder.decodeWithTwoKeys("",
					(char) (SeedGenerator.getSeed() ^ 0x6a08ad94),
					(char) (SeededIntRandom.nextInt() ^ 0x173c7c3a)))
					.getMethod(StringDecoder.decodeWithTwoKeys("",
					(char) (SeedGenerator.getSeed() ^ 0x6a08ada8), (char) (SixteenWordRandom.nextInt() ^ 0x4fb936fe)));
			Object[] args1 = new Object[0];
			Object result1;
			try {
				result1 = method1.invoke(null, args1);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			expected = (Integer) result1;
		}
		Log.d(logTag,
				builder.append(StringDecoder.decodeWithTwoKeys("", separatorKey, (char) (0x3fbcdd34 ^ seededLong))).append(msg)
				.toString());
	}

	// lets a checked exception escape without declaring it
	private static <E extends Throwable> RuntimeException rethrow (Throwable exception) throws E {
		// E is inferred at each call site, so the compiler treats this throw as unchecked while
		// the original throwable object propagates unchanged. The declared return value is never
		// produced; callers write throw rethrow(t) only so the compiler sees the path end.
		throw (E) exception;
	}
}
