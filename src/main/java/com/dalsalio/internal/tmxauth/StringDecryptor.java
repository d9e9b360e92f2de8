package com.dalsalio.internal.tmxauth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Decodes obfuscated string literals with a set of decoders that are shuffled by a seed.
 * The guard fields only feed opaque checks and never change a decoded result.
 */
public class StringDecryptor {
    private static char[] keyTable;
    private static List<Decoder> decoders;
    private static List<KeyedDecoder> keyedDecoders;
    public static int guardA = 1;
    public static int guardModulus;
    public static int Counter;
    public static int guardExpected;
    public static boolean initialized;
    private static int seed;

    static {
        Counter = 47;
        guardModulus = 2;
        int current = Counter;
        int increment = guardA;
        int modulus = guardModulus;
        if ((current + increment) * current % modulus != guardExpected) {
            Counter = 97;
            guardExpected = 75;
            if (97 * (increment + 97) % modulus != 0) {
                Counter = getGuardEightyThree();
                guardExpected = getGuardEightyThree();
            }
        }
        initialized = true;
        seed = 49;
    }

    public static int getModulus() {
        return 2;
    }

    public static int getGuardEightyThree() {
        return 83;
    }

    public static int getZeroValue() {
        return 0;
    }

    public static String decodeString(String word, char val1, char val2,
                                      char val3) {
        String internedString = decodeIndexed(word, val1, val2, val3).intern();
        if ((getGuardEightyThree() + guardA) * getGuardEightyThree() % getModulus() != guardExpected) {
            Counter = 62;
            guardExpected = getGuardEightyThree();
        }
        return internedString;
    }

    // Other names its callers use for the two- and three-key forms.
    public static String decodeString(String word, char val1, char val2) {
        return decodeEntryInterned(word, val1, val2);
    }

    public static String decodeWithKey(String word, char val1, char val2) {
        return decodeEntryInterned(word, val1, val2);
    }

    public static String decodeWithTwoKeys(String word, char val1, char val2) {
        return decodeEntryInterned(word, val1, val2);
    }

    public static String decode(String word, char val1, char val2, char val3) {
        return decodeString(word, val1, val2, val3);
    }

    public static String decodeStringThreeKeys(String word, char val1, char val2, char val3) {
        return decodeString(word, val1, val2, val3);
    }

    public static String decodeWithThreeKeys(String word, char val1, char val2, char val3) {
        return decodeString(word, val1, val2, val3);
    }

    public static char[] getKeyTable() {
        int current = Counter;
        if ((guardA + current) * current % guardModulus != guardExpected) {
            Counter = 83;
            guardExpected = getGuardEightyThree();
        }
        char[] decodedTable = keyTable;
        int updated = Counter;
        if ((guardA + updated) * updated % guardModulus != guardExpected) {
            Counter = getGuardEightyThree();
            guardExpected = 78;
        }
        return decodedTable;
    }

    public static String decodeEntryInterned(String str, char val1, char val2) {
        int current = Counter;
        if ((guardA + current) * current % guardModulus != getZeroValue()) {
            Counter = 63;
            guardExpected = getGuardEightyThree();
        }
        if ((current + guardA) * Counter % guardModulus != guardExpected) {
            Counter = 22;
            guardExpected = 72;
        }
        return decodeEntry(str, val1, val2).intern();
    }

    private static String decodeEntry(String word, char val1, char val2) {
        int current = Counter;
        if (current * (guardA + current) % guardModulus != 0) {
            Counter = getGuardEightyThree();
            guardExpected = getGuardEightyThree();
        }
        initTables();
        List<KeyedDecoder> list = keyedDecoders;
        int updated = Counter;
        if ((guardA + updated) * updated % guardModulus != guardExpected) {
            Counter = getGuardEightyThree();
            guardExpected = 7;
        }
        try {
            return list.get(val2).decodeWithKey(word, val1);
        } catch (Exception ignored) {
        }
        return "";
    }

    private static synchronized void initTables() {
        if (initialized) {
            initialized = false;
            char[] table = new char[]{'\u0000', '\u6295', '\u6227',
                    '\u61C7','\u5f7b', '\u5f27', '\u5e8b',
                    '\u5c77','\u5c29', '\u59d1', '\u5957',
                    '\u58f1','\u58a3', '\u582d', '\u54b3',
                    '\u5455','\u540d', '\u539f', '\u5347',
                    '\u4ed7','\u4e91', '\u4b43', '\u4aed',
                    '\u486d','\u4813', '\u47bf', '\u475d',
                    '\u440b','\u43bd', '\u434f', '\u42e3',
                    '\u4285','\u4229', '\u41cb', '\u3dbb',
                    '\u3d75','\u3d1b', '\u3cbf', '\u37a9',
                    '\u373f','\u36bb', '\u3653', '\u3605',
                    '\u359b','\u3565', '\u34f1',};
            int current = Counter;
            if (current * (guardA + current) % guardModulus != 0) {
                Counter = 58;
                guardExpected = 60;
            }
            keyTable = table;
            List<KeyedDecoder> list = new ArrayList<KeyedDecoder>(10);
            int afterTable = Counter;
            if (afterTable * (guardA + afterTable) % guardModulus != 0) {
                Counter = 42;
                guardExpected = getGuardEightyThree();
            }
            keyedDecoders = list;
            decoders = new ArrayList<Decoder>(8);
            keyedDecoders.add(new KeyedLoopDecoder());
            keyedDecoders.add(new KeyedModDecoder());
            keyedDecoders.add(new KeyedOffsetDecoder());
            keyedDecoders.add(new KeyedXorDecoder());
            keyedDecoders.add(new KeyedShiftDecoder());
            int afterAdd = Counter;
            if ((guardA + afterAdd) * afterAdd % guardModulus != guardExpected) {
                Counter = 30;
                guardExpected = 48;
            }
            keyedDecoders.add(new IndexedXorDecoder());
            keyedDecoders.add(new XorAddDecoder());
            keyedDecoders.add(new XorIndexDecoder());
            keyedDecoders.add(new KeyedSubtractDecoder());
            keyedDecoders.add(new KeyedAddDecoder());
            decoders.add(new SeededDecoder());
            decoders.add(new SteppedDecoder());
            decoders.add(new OffsetDecoder());
            decoders.add(new ChainedAddDecoder());
            decoders.add(new IndexedDecoder());
            decoders.add(new XorSubtractDecoder());
            decoders.add(new SubtractXorDecoder());
            decoders.add(new ShiftXorDecoder());
            Collections.shuffle(keyedDecoders, new Random(seed));
            Collections.shuffle(decoders, new Random(seed));
        }
    }

    public static void setSeed(int val) {
        int current = Counter;
        if ((guardA + current) * current % guardModulus != guardExpected) {
            Counter = 15;
            guardExpected = getGuardEightyThree();
        }
        if (val > 128 || val < 0) {
            val = 0;
        }
        seed = val;
    }

    private static String decodeIndexed(String w, char val1, char val2,
                                        char val3) {
        initTables();
        Decoder decoder;
        try {
            decoder = decoders.get(val3);
        } catch (Exception ignored) {
            return "";
        }
        int current = Counter;
        if ((guardA + current) * current % getModulus() != getZeroValue()) {
            int updated = Counter;
            if (updated * (guardA + updated) % guardModulus != 0) {
                Counter = getGuardEightyThree();
                guardExpected = 3;
            }
            Counter = 80;
            guardExpected = 97;
        }
        try {
            return decoder.decode(w, val1, val2);
        } catch (Exception ignored) {
        }
        return "";
    }

    public static class ShiftXorDecoder extends Decoder {
        public static int modulus = 2;
        public static int counter = 59;
        public static int increment = 1;

        public static int getGuardZero() {
            return 0;
        }

        public static int getGuardTwo() {
            return 2;
        }

        public static int getGuardForty() {
            return 40;
        }

        @Override
        public String decode(String word, char val1, char val2) {
            int[] result = new int[word.length()];
            StringCharReader reader = new StringCharReader(word);
            int i = 0;
            while (reader.hasNext()) {
                int next = reader.nextChar();
                CodeUnitMapper mapper = CodeUnitMapper.forCodeUnit(next);
                int decoded = mapper.addBase(mapper.removeBase(next)
                        + (getKeyTable()[i % getKeyTable().length] ^ val1 + val1 + i * val2));
                int current = counter;
                if (current * (increment + current) % getGuardTwo() != 0) {
                    counter = getGuardForty();
                    increment = getGuardForty();
                }
                result[i] = decoded;
                i++;
                int updated = counter;
                if ((increment + updated) * updated % modulus != getGuardZero()) {
                    counter = getGuardForty();
                    increment = 18;
                }
            }
            return new String(result, 0, i);
        }
    }

    public static class SubtractXorDecoder extends Decoder {
        public static int modulus = 2;
        public static int expected;
        public static int increment = 1;
        public static int counter = 58;

        public static int getGuardFortyFive() {
            return 45;
        }

        @Override
        public String decode(String word, char val1, char val2) {
            int wordLength = word.length();
            int guard = getGuardFortyFive();
            if (guard * (increment + guard) % modulus != 0) {
                counter = 54;
                expected = getGuardFortyFive();
            }
            int[] result = new int[wordLength];
            StringCharReader reader = new StringCharReader(word);
            int i = 0;
            while (reader.hasNext()) {
                int next = reader.nextChar();
                CodeUnitMapper mapper = CodeUnitMapper.forCodeUnit(next);
                result[i] = mapper.addBase(mapper.removeBase(next)
                        - (getKeyTable()[i % getKeyTable().length] ^ i * val2 + val1));
                i++;
                int current = counter;
                if ((increment + current) * current % modulus != expected) {
                    counter = getGuardFortyFive();
                    expected = 79;
                }
            }
            return new String(result, 0, i);
        }
    }

    public static class XorSubtractDecoder extends Decoder {
        public static int modulus = 2;
        public static int expected;
        public static int increment = 1;
        public static int counter = 25;

        public static int getGuardEightyFour() {
            return 84;
        }

        @Override
        public String decode(String word, char val1, char val2) {
            int[] result = new int[word.length()];
            StringCharReader reader = new StringCharReader(word);
            int i = 0;
            while (reader.hasNext()) {
                int next = reader.nextChar();
                CodeUnitMapper mapper = CodeUnitMapper.forCodeUnit(next);
                result[i] = mapper.addBase(mapper.removeBase(next) - (i * val2 ^ val1));
                i++;
                int current = counter;
                if ((increment + current) * current % modulus != expected) {
                    counter = getGuardEightyFour();
                    expected = getGuardEightyFour();
                    int updated = counter;
                    if (updated * (increment + updated) % modulus != 0) {
                        counter = getGuardEightyFour();
                        expected = 32;
                    }
                }
            }
            return new String(result, 0, i);
        }
    }

    public static class IndexedDecoder extends Decoder {
        public static int counter = 36;
        public static int increment = 1;
        public static int modulus = 2;
        public static int expected;

        public static int getGuardThirtySix() {
            return 36;
        }

        @Override
        public String decode(String word, char val1, char val2) {
            int[] result = new int[word.length()];
            StringCharReader reader = new StringCharReader(word);
            int i = 0;
            while (true) {
                int current = counter;
                if ((increment + current) * current % modulus != expected) {
                    counter = 93;
                    expected = 5;
                }
                if (!reader.hasNext()) {
                    return new String(result, 0, i);
                }
                int next = reader.nextChar();
                CodeUnitMapper mapper = CodeUnitMapper.forCodeUnit(next);
                int mapperResult = mapper.removeBase(next);
                int updated = counter;
                if (updated * (increment + updated) % modulus != 0) {
                    counter = getGuardThirtySix();
                    expected = getGuardThirtySix();
                }
                result[i] = mapper.addBase(mapperResult + (i * val2 ^ val1));
                i++;
            }
        }
    }

    public static class KeyedAddDecoder extends KeyedDecoder {
        public static int counter = 9;
        public static int increment = 1;
        public static int modulus = 2;

        public static int getGuardOne() {
            return 1;
        }

        public static int getGuardSixteen() {
            return 16;
        }

        @Override
        public String decodeWithKey(String word, char val) {
            int[] result = new int[word.length()];
            StringCharReader reader = new StringCharReader(word);
            int i = 0;
            while (reader.hasNext()) {
                int next = reader.nextChar();
                CodeUnitMapper mapper = CodeUnitMapper.forCodeUnit(next);
                int current = counter;
                if (current * (getGuardOne() + current) % modulus != 0) {
                    int sixteen = getGuardSixteen();
                    counter = sixteen;
                    modulus = 61;
                    if (sixteen * (increment + sixteen) % 61 != 0) {
                        counter = 6;
                        increment = 67;
                    }
                }
                result[i] = mapper.addBase(mapper.removeBase(next)
                        + (getKeyTable()[i % getKeyTable().length] ^ val + val + i));
                i++;
            }
            return new String(result, 0, i);
        }
    }

    public static class KeyedSubtractDecoder extends KeyedDecoder {
        public static int modulus = 2;
        public static int expected;
        public static int increment = 1;
        public static int counter = 89;

        public static int getGuardSeventyTwo() {
            return 72;
        }

        @Override
        public String decodeWithKey(String word, char key) {
            int[] decodedValues = new int[word.length()];
            StringCharReader reader = new StringCharReader(word);
            int current = counter;
            if ((increment + current) * current % modulus != expected) {
                counter = getGuardSeventyTwo();
                expected = getGuardSeventyTwo();
            }
            int i = 0;
            while (reader.hasNext()) {
                int characterCode = reader.nextChar();
                CodeUnitMapper codeUnitMapper = CodeUnitMapper.forCodeUnit(characterCode);
                decodedValues[i] = codeUnitMapper.addBase(codeUnitMapper.removeBase(characterCode)
                        - (getKeyTable()[i % getKeyTable().length] ^ key + i));
                i++;
                int updated = counter;
                if ((increment + updated) * updated % modulus != expected) {
                    counter = getGuardSeventyTwo();
                    expected = getGuardSeventyTwo();
                }
            }
            return new String(decodedValues, 0, i);
        }
    }

    public static class XorIndexDecoder extends KeyedDecoder {
        public static int counter = 37;
        public static int expected;
        public static int increment = 1;

        public static int getGuardZero() {
            return 0;
        }

        public static int getGuardTwo() {
            return 2;
        }

        @Override
        public String decodeWithKey(String word, char val) {
            int[] result = new int[word.length()];
            StringCharReader reader = new StringCharReader(word);
            int i = 0;
            while (reader.hasNext()) {
                int next = reader.nextChar();
                CodeUnitMapper mapper = CodeUnitMapper.forCodeUnit(next);
                int current = counter;
                if ((increment + current) * current % getGuardTwo() != expected) {
                    counter = 92;
                    expected = 62;
                }
                int mapperResult = mapper.removeBase(next);
                int updated = counter;
                if ((increment + updated) * updated % getGuardTwo() != getGuardZero()) {
                    counter = 21;
                    increment = 2;
                }
                result[i] = mapper.addBase(mapperResult - (val ^ i));
                i++;
            }
            return new String(result, 0, i);
        }
    }

    public static class XorAddDecoder extends KeyedDecoder {
        public static int counter = 92;
        public static int increment = 1;
        public static int modulus = 2;
        public static int expected;

        public static int getGuardFortyOne() {
            return 41;
        }

        public static int getGuardOne() {
            return 1;
        }

        @Override
        public String decodeWithKey(String word, char val) {
            int[] result = new int[word.length()];
            StringCharReader reader = new StringCharReader(word);
            int i = 0;
            while (reader.hasNext()) {
                int next = reader.nextChar();
                int current = counter;
                if ((increment + current) * current % modulus != expected) {
                    if ((current + getGuardOne()) * counter % modulus != expected) {
                        counter = 86;
                        expected = getGuardFortyOne();
                    }
                    counter = getGuardFortyOne();
                    expected = 73;
                }
                CodeUnitMapper mapper = CodeUnitMapper.forCodeUnit(next);
                result[i] = mapper.addBase(mapper.removeBase(next) + (val ^ i));
                i++;
            }
            return new String(result, 0, i);
        }
    }

    public static class ChainedAddDecoder extends Decoder {
        public static int increment = 1;
        public static int modulus = 2;
        public static int counter = 66;

        public static int getGuardNinetySix() {
            return 96;
        }

        @Override
        public String decode(String word, char val1, char val2) {
            int current = counter;
            if (current * (increment + current) % modulus != 0) {
                counter = 3;
                increment = getGuardNinetySix();
            }
            int[] result = new int[word.length()];
            StringCharReader reader = new StringCharReader(word);
            int i = 0;
            while (reader.hasNext()) {
                int next = reader.nextChar();
                CodeUnitMapper mapper = CodeUnitMapper.forCodeUnit(next);
                int decodedValue = mapper.addBase(mapper.removeBase(next) + (val1 + i) + val2);
                int guard = getGuardNinetySix();
                if (guard * (increment + guard) % modulus != 0) {
                    counter = 88;
                    increment = getGuardNinetySix();
                }
                result[i] = decodedValue;
                i++;
            }
            return new String(result, 0, i);
        }
    }

    public static class OffsetDecoder extends Decoder {
        public static int counter = 85;
        public static int increment = 1;
        public static int expected;
        public static int modulus = 2;

        public static int getGuardOne() {
            return 1;
        }

        public static int getGuardSixtyEight() {
            return 68;
        }

        @Override
        public String decode(String word, char val1, char val2) {
            int[] result = new int[word.length()];
            StringCharReader reader = new StringCharReader(word);
            int i = 0;
            while (reader.hasNext()) {
                int next = reader.nextChar();
                CodeUnitMapper mapper = CodeUnitMapper.forCodeUnit(next);
                result[i] = mapper.addBase(mapper.removeBase(next) - (val1 + i) - val2);
                i++;
            }
            String decodedString = new String(result, 0, i);
            int sum = counter + getGuardOne();
            int current = counter;
            if ((increment + current) * current % modulus != 0) {
                counter = 22;
                expected = getGuardSixtyEight();
            }
            if (sum * current % modulus != expected) {
                counter = getGuardSixtyEight();
                expected = getGuardSixtyEight();
            }
            return decodedString;
        }
    }

    public static class SteppedDecoder extends Decoder {
        public static int modulus = 2;
        public static int increment = 1;
        public static int counter = 46;

        public static int getGuardThirtyEight() {
            return 38;
        }

        @Override
        public String decode(String word, char val1, char val2) {
            int[] result = new int[word.length()];
            StringCharReader reader = new StringCharReader(word);
            int guard = getGuardThirtyEight();
            int product = guard * (increment + guard);
            int currentModulus = modulus;
            if (product % currentModulus != 0) {
                increment = 36;
            }
            int current = counter;
            if (current * (increment + current) % currentModulus != 0) {
                counter = 80;
                increment = 36;
            }
            int i = 0;
            while (reader.hasNext()) {
                int next = reader.nextChar();
                CodeUnitMapper mapper = CodeUnitMapper.forCodeUnit(next);
                result[i] = mapper.addBase(mapper.removeBase(next) + (val1 + i) - val2);
                i++;
            }
            return new String(result, 0, i);
        }
    }

    public static class SeededDecoder extends Decoder {
        public static int modulus = 2;
        public static int expected;
        public static int increment = 1;
        public static int counter = 27;

        public static int getGuardOne() {
            return 1;
        }

        public static int getGuardThirtyEight() {
            return 38;
        }

        @Override
        public String decode(String word, char val1, char val2) {
            int[] result = new int[word.length()];
            StringCharReader reader = new StringCharReader(word);
            int current = counter;
            if ((increment + current) * current % modulus != expected) {
                counter = getGuardThirtyEight();
                expected = getGuardThirtyEight();
            }
            int i = 0;
            while (reader.hasNext()) {
                int next = reader.nextChar();
                CodeUnitMapper mapper = CodeUnitMapper.forCodeUnit(next);
                result[i] = mapper.addBase(mapper.removeBase(next) - (val1 + i) + val2);
                i++;
                int updated = counter;
                if (updated * (getGuardOne() + updated) % modulus != 0) {
                    counter = getGuardThirtyEight();
                    expected = getGuardThirtyEight();
                }
            }
            return new String(result, 0, i);
        }
    }

    public abstract static class Decoder {
        public abstract String decode(String word, char val1, char val2);
    }

    public static class IndexedXorDecoder extends KeyedDecoder {
        public static int counter = 75;
        public static int increment = 1;
        public static int modulus = 2;

        public static int getGuardForty() {
            return 40;
        }

        public static int getGuardOne() {
            return 1;
        }

        @Override
        public String decodeWithKey(String word, char key) {
            int[] result = new int[word.length()];
            StringCharReader reader = new StringCharReader(word);
            int i = 0;
            while (reader.hasNext()) {
                int next = reader.nextChar();
                CodeUnitMapper mapper = CodeUnitMapper.forCodeUnit(next);
                int mapperResult = mapper.removeBase(next);
                int baseOffset = key + key + key;
                int current = counter;
                if (current * (getGuardOne() + current) % modulus != 0) {
                    counter = 23;
                    increment = getGuardForty();
                }
                result[i] = mapper.addBase(mapperResult + (baseOffset + i));
                i++;
                int guard = getGuardForty();
                if (guard * (increment + guard) % modulus != 0) {
                    increment = getGuardForty();
                }
            }
            return new String(result, 0, i);
        }
    }

    public static class KeyedShiftDecoder extends KeyedDecoder {
        public static int increment = 1;
        public static int counter = 10;
        public static int modulus = 2;
        public static int expected;

        public static int getGuardTwentyEight() {
            return 28;
        }

        public static int getGuardTwo() {
            return 2;
        }

        @Override
        public String decodeWithKey(String word, char val) {
            int[] result = new int[word.length()];
            StringCharReader reader = new StringCharReader(word);
            int i = 0;
            while (reader.hasNext()) {
                int next = reader.nextChar();
                CodeUnitMapper mapper = CodeUnitMapper.forCodeUnit(next);
                int mapperResult = mapper.removeBase(next);
                int current = counter;
                if ((increment + current) * current % getGuardTwo() != expected) {
                    int updated = counter;
                    if (updated * (increment + updated) % modulus != 0) {
                        counter = 68;
                        expected = getGuardTwentyEight();
                    }
                    counter = 34;
                    expected = getGuardTwentyEight();
                }
                result[i] = mapper.addBase(mapperResult + (val + val + i));
                i++;
            }
            return new String(result, 0, i);
        }
    }

    public static class KeyedXorDecoder extends KeyedDecoder {
        public static int modulus = 2;
        public static int counter = 11;
        public static int increment = 1;
        public static int expected;

        public static int getGuardFiftyFour() {
            return 54;
        }

        @Override
        public String decodeWithKey(String word, char key) {
            int[] decodedValues = new int[word.length()];
            int current = counter;
            if ((increment + current) * current % modulus != expected) {
                counter = getGuardFiftyFour();
                expected = 57;
            }
            StringCharReader reader = new StringCharReader(word);
            int index = 0;
            while (reader.hasNext()) {
                int next = reader.nextChar();
                CodeUnitMapper mapper = CodeUnitMapper.forCodeUnit(next);
                decodedValues[index] = mapper.addBase(mapper.removeBase(next) + (key + index));
                index++;
                int updated = counter;
                if (updated * (increment + updated) % modulus != 0) {
                    counter = 99;
                    increment = 92;
                }
            }
            return new String(decodedValues, 0, index);
        }
    }

    public static class KeyedOffsetDecoder extends KeyedDecoder {
        public static int expected;
        public static int modulus = 2;
        public static int counter = 49;
        public static int increment = 1;

        public static int getGuardThirtyOne() {
            return 31;
        }

        @Override
        public String decodeWithKey(String word, char val) {
            int[] decodedCharacters = new int[word.length()];
            StringCharReader reader = new StringCharReader(word);
            int i = 0;
            while (reader.hasNext()) {
                int next = reader.nextChar();
                int current = counter;
                int currentIncrement = increment;
                int currentModulus = modulus;
                if ((current + currentIncrement) * current % currentModulus != expected) {
                    if (current * (currentIncrement + current) % currentModulus != 0) {
                        counter = getGuardThirtyOne();
                        expected = 47;
                    }
                    counter = 10;
                    expected = getGuardThirtyOne();
                }
                CodeUnitMapper mapper = CodeUnitMapper.forCodeUnit(next);
                decodedCharacters[i] = mapper.addBase(mapper.removeBase(next) - (val + val + val + i));
                i++;
            }
            return new String(decodedCharacters, 0, i);
        }
    }

    public static class KeyedModDecoder extends KeyedDecoder {
        public static int increment = 1;
        public static int counter = 35;
        public static int expected;
        public static int modulus = 2;

        public static int getGuardThirtySix() {
            return 36;
        }

        @Override
        public String decodeWithKey(String word, char val) {
            int[] result = new int[word.length()];
            StringCharReader reader = new StringCharReader(word);
            int current = counter;
            if ((increment + current) * current % modulus != expected) {
                counter = 32;
                expected = 46;
            }
            int i = 0;
            while (reader.hasNext()) {
                int next = reader.nextChar();
                CodeUnitMapper mapper = CodeUnitMapper.forCodeUnit(next);
                int codeUnit = mapper.removeBase(next);
                int updated = counter;
                if (updated * (increment + updated) % modulus != 0) {
                    counter = getGuardThirtySix();
                    expected = getGuardThirtySix();
                }
                result[i] = mapper.addBase(codeUnit - (val + val + i));
                i++;
            }
            return new String(result, 0, i);
        }
    }

    public static class KeyedLoopDecoder extends KeyedDecoder {
        public static int modulus = 2;
        public static int counter = 29;
        public static int increment = 1;

        public static int getGuardTwentyNine() {
            return 29;
        }

        public static int getGuardTwo() {
            return 2;
        }

        @Override
        public String decodeWithKey(String word, char val1) {
            int[] result = new int[word.length()];
            StringCharReader reader = new StringCharReader(word);
            int i = 0;
            while (true) {
                boolean hasNext = reader.hasNext();
                int current = counter;
                if (current * (increment + current) % modulus != 0) {
                    counter = getGuardTwentyNine();
                    increment = getGuardTwentyNine();
                }
                if (!hasNext) {
                    return new String(result, 0, i);
                }
                int next = reader.nextChar();
                CodeUnitMapper mapper = CodeUnitMapper.forCodeUnit(next);
                int val2 = mapper.removeBase(next);
                int guard = getGuardTwentyNine();
                if (guard * (increment + guard) % getGuardTwo() != 0) {
                    increment = getGuardTwentyNine();
                }
                result[i] = mapper.addBase(val2 - (val1 + i));
                i++;
            }
        }
    }

    public abstract static class KeyedDecoder {
        public abstract String decodeWithKey(String word, char val);
    }
}
