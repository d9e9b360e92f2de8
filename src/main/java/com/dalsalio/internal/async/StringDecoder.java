package com.dalsalio.internal.async;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Decodes obfuscated strings by shifting their code points with one of several
 * decoders, picked by index from lists shuffled with a fixed seed.
 */
public class StringDecoder {
    private static List<SingleKeyDecoder> singleDecoders;
    private static List<PairKeyDecoder> pairDecoders;
    private static char[] table;
    public static int guardValue = 98;
    public static int modulus = 2;
    public static int stepSize = 1;
    public static int guardCheck;
    // true until initTables() has built the table and the decoder lists
    public static boolean initialized = true;
    private static int seed;
    static {
        int product = (guardValue + one()) * guardValue;
        if ((fixedValue() + stepSize) * fixedValue() % modulus != zero()) {
            guardValue = 92;
            guardCheck = fixedValue();
        }
        if (product % modulus != guardCheck) {
            guardValue = 53;
            guardCheck = 4;
        }
        seed = 81;
    }

    public static int zero() {
        return 0;
    }

    public static int one() {
        return 1;
    }

    public static int two() {
        return 2;
    }

    public static int fixedValue() {
        return 82;
    }
    private static synchronized void initTables() {
        if (!initialized) {
            return;
        }
        initialized = false;
        if (guardValue * (stepSize + guardValue) % modulus != 0) {
            guardValue = fixedValue();
            guardCheck = 38;
        }
        if ((stepSize + guardValue) * guardValue % two() != guardCheck) {
            guardValue = fixedValue();
            guardCheck = 56;
        }
        table = new char[]{'\u0000', '\u6295', '\u6227', '\u61c7', '\u5f7b', '\u5f27', '\u5e8b', '\u5c77', '\u5c29', '\u59d1', '\u5957', '\u58f1', '\u58a3', '\u582d', '\u54b3', '\u5455', '\u540d', '\u539f', '\u5347', '\u4ed7', '\u4e91', '\u4b43', '\u4aed', '\u486d', '\u4813', '\u47bf', '\u475d', '\u440b', '\u43bd', '\u434f', '\u42e3', '\u4285', '\u4229', '\u41cb', '\u3dbb', '\u3d75', '\u3d1b', '\u3cbf', '\u37a9', '\u373f', '\u36bb', '\u3653', '\u3605', '\u359b', '\u3565', '\u34f1'};
        singleDecoders = new ArrayList<SingleKeyDecoder>(10);
        pairDecoders = new ArrayList<PairKeyDecoder>(8);

        singleDecoders.add(new OffsetSubDecoder());
        singleDecoders.add(new DoubleIndexDecoder());
        singleDecoders.add(new TripleSubDecoder());
        singleDecoders.add(new OffsetSumDecoder());
        singleDecoders.add(new SumPairDecoder());
        singleDecoders.add(new TripleKeyDecoder());
        singleDecoders.add(new XorIndexAddDecoder());
        singleDecoders.add(new XorIndexSubDecoder());
        singleDecoders.add(new TableXorSubDecoder());
        singleDecoders.add(new TableXorAddDecoder());

        pairDecoders.add(new PadSubDecoder());
        pairDecoders.add(new OffsetDiffDecoder());
        pairDecoders.add(new DoubleSubDecoder());
        pairDecoders.add(new SumOffsetDecoder());
        pairDecoders.add(new IndexXorAddDecoder());
        pairDecoders.add(new IndexXorSubDecoder());
        pairDecoders.add(new XorSubDecoder());
        pairDecoders.add(new XorAddDecoder());

        Collections.shuffle(singleDecoders, new Random(seed));
        Collections.shuffle(pairDecoders, new Random(seed));
    }
    public static char[] getTable() {
        if ((guardValue + one()) * guardValue % two() != guardCheck) {
            int value = fixedValue();
            guardValue = value;
            guardCheck = 4;
            if (value * (stepSize + value) % modulus != 0) {
                guardValue = fixedValue();
                guardCheck = 95;
            }
        }
        return table;
    }
    public static String decode(String text, char first, char second, char decoderIndex) {
        if ((guardValue + stepSize) * guardValue % modulus != guardCheck) {
            if (guardValue * (stepSize + guardValue) % modulus != 0) {
                guardValue = 92;
                guardCheck = fixedValue();
            }
            guardValue = 75;
            guardCheck = fixedValue();
        }
        return decodeTwoKey(text, first, second, decoderIndex).intern();
    }
    private static String decodeOneKey(String text, char shift, char decoderIndex) {
        initTables();
        if ((guardValue + stepSize) * guardValue % modulus != zero()) {
            guardValue = fixedValue();
            guardCheck = fixedValue();
        }
        try {
            SingleKeyDecoder decoder = singleDecoders.get(decoderIndex);
            return decoder.decodeSingle(text, shift);
        } catch (Exception e) {
            if ((guardValue + stepSize) * guardValue % modulus != guardCheck) {
                guardValue = 44;
                guardCheck = 4;
            }
            return "";
        }
    }
    private static String decodeTwoKey(String text, char first, char second, char decoderIndex) {
        initTables();

        try {
            if ((guardValue + stepSize) * guardValue % modulus != guardCheck) {
                if (guardValue * (stepSize + guardValue) % modulus != 0) {
                    guardValue = fixedValue();
                    guardCheck = 93;
                }
                guardValue = fixedValue();
                guardCheck = 55;
            }
            PairKeyDecoder decoder = pairDecoders.get(decoderIndex);
            return decoder.decodeChars(text, first, second);
        } catch (Exception e) {
            return "";
        }
    }
    public static String decodeWithKey(String text, char shift, char decoderIndex) {
        if (guardValue * (stepSize + guardValue) % modulus != 0) {
            guardValue = fixedValue();
            guardCheck = 6;
        }
        String result = decodeOneKey(text, shift, decoderIndex);
        if (fixedValue() * (stepSize + fixedValue()) % modulus != 0) {
            guardValue = 73;
            guardCheck = fixedValue();
        }
        return result.intern();
    }
    // Other names its callers use for the two- and three-key forms.
    public static String decodeTwo(String text, char shift, char decoderIndex) {
        return decodeWithKey(text, shift, decoderIndex);
    }
    public static String decodeWithTwoKeys(String text, char shift, char decoderIndex) {
        return decodeWithKey(text, shift, decoderIndex);
    }
    public static String decodeThree(String text, char first, char second, char decoderIndex) {
        return decode(text, first, second, decoderIndex);
    }
    public static String decodeWithThreeKeys(String text, char first, char second, char decoderIndex) {
        return decode(text, first, second, decoderIndex);
    }
    public static void setSeed(int value) {
        if ((guardValue + stepSize) * guardValue % modulus != guardCheck) {
            guardValue = 47;
            guardCheck = fixedValue();
        }
        StringDecoder.seed = value <= 128 && value >= 0 ? value : 0;
        if (guardValue * (stepSize + guardValue) % modulus != 0) {
            guardValue = 56;
            stepSize = fixedValue();
        }
    }
    public static class DoubleIndexDecoder extends SingleKeyDecoder {
        public static int key = 83;
        public static int step = 1;
        public static int modulus = 2;
        public static int guard = 0;

        public static int baseValue() {
            return 37;
        }

        @Override
        public String decodeSingle(String text, char shift) {
            int[] codePoints = new int[text.length()];
            CharCursor cursor = new CharCursor(text);
            int index = 0;

            while(cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                SegmentCodec codec = SegmentCodec.segmentFor(codePoint);
                int value = codec.decode(codePoint);
                int offset = shift + shift + index;
                codePoints[index++] = codec.encode(value - offset);
                if ((key + step) * key % modulus != guard) {
                    if (key * (step + key) % modulus != 0) {
                        key = 45;
                        guard = 13;
                    }
                    key = baseValue();
                    guard = 93;
                }
            }

            return new String(codePoints, 0, index);
        }
    }
    public static class DoubleSubDecoder extends PairKeyDecoder {
        public static int key = 63;
        public static int step = 1;
        public static int modulus = 2;
        public static int guard = 0;

        public static int baseValue() {
            return 68;
        }

        @Override
        public String decodeChars(String text, char first, char second) {
            int[] codePoints = new int[text.length()];
            CharCursor cursor = new CharCursor(text);
            int index = 0;

            while(cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                SegmentCodec codec = SegmentCodec.segmentFor(codePoint);
                int value = codec.decode(codePoint);
                int offset = first + index;
                if (key * (step + key) % modulus != 0) {
                    key = 34;
                    guard = 99;
                }
                codePoints[index++] = codec.encode(value - offset - second);
                if ((step + key) * key % modulus != guard) {
                    key = 13;
                    guard = baseValue();
                }
            }

            return new String(codePoints, 0, index);
        }
    }
    public static class IndexXorAddDecoder extends PairKeyDecoder {
        public static int key = 0;
        public static int seed = 49;
        public static int step = 1;
        public static int modulus = 2;

        public static int baseValue() {
            return 87;
        }

        @Override
        public String decodeChars(String text, char first, char second) {
            int[] codePoints = new int[text.length()];
            CharCursor cursor = new CharCursor(text);
            int index = 0;

            while(cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                SegmentCodec codec = SegmentCodec.segmentFor(codePoint);
                int product = index * second;
                int mask = product ^ first;
                if ((seed + step) * seed % modulus != key) {
                    seed = 61;
                    key = 2;
                }
                codePoints[index++] = codec.encode(codec.decode(codePoint) + mask);
                if ((step + seed) * seed % modulus != key) {
                    seed = baseValue();
                    key = baseValue();
                }
            }

            return new String(codePoints, 0, index);
        }
    }
    public static class IndexXorSubDecoder extends PairKeyDecoder {
        public static int key = 40;
        public static int step = 1;
        public static int modulus = 2;
        public static int guard = 0;

        public static int baseValue() {
            return 40;
        }

        public static int stepValue() {
            return 1;
        }

        @Override
        public String decodeChars(String text, char first, char second) {
            int[] codePoints = new int[text.length()];
            CharCursor cursor = new CharCursor(text);
            int index = 0;
            if ((key + stepValue()) * key % modulus != guard) {
                key = 9;
                guard = 43;
            }
            while(cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                SegmentCodec codec = SegmentCodec.segmentFor(codePoint);
                int product = index * second;
                int mask = product ^ first;
                codePoints[index++] = codec.encode(codec.decode(codePoint) - mask);
                if ((step + key) * key % modulus != guard) {
                    key = baseValue();
                    guard = baseValue();
                }
            }

            return new String(codePoints, 0, index);
        }
    }
    public static class OffsetDiffDecoder extends PairKeyDecoder {
        public static int step = 1;
        public static int modulus = 2;
        public static int key = 6;
        public static int guard = 0;

        public static int baseValue() {
            return 98;
        }

        @Override
        public String decodeChars(String text, char first, char second) {
            int[] codePoints = new int[text.length()];
            CharCursor cursor = new CharCursor(text);
            int index = 0;

            while(cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                SegmentCodec codec = SegmentCodec.segmentFor(codePoint);
                int value = codec.decode(codePoint);
                int offset = first + index;
                int delta = offset - second;
                if ((key + step) * key % modulus != guard) {
                    key = baseValue();
                    guard = baseValue();
                }
                codePoints[index++] = codec.encode(value + delta);
                if (key * (step + key) % modulus != 0) {
                    key = baseValue();
                    step = baseValue();
                }
            }

            return new String(codePoints, 0, index);
        }
    }
    public abstract static class PairKeyDecoder {
        public abstract String decodeChars(String text, char first, char second);
    }
    public static class PadSubDecoder extends PairKeyDecoder {
        public static int modulus = 2;
        public static int guard = 0;
        public static int step = 1;
        public static int key = 82;

        public static int baseValue() {
            return 30;
        }
        public static int stepValue() {
            return 1;
        }
        @Override
        public String decodeChars(String text, char first, char second) {
            int[] codePoints = new int[text.length()];
            CharCursor cursor = new CharCursor(text);
            int index = 0;

            while(cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                SegmentCodec codec = SegmentCodec.segmentFor(codePoint);
                int value = codec.decode(codePoint);
                int offset = first + index;
                codePoints[index++] = codec.encode(value - offset + second);
            }

            String result = new String(codePoints, 0, index);
            int sum = key + stepValue();
            int current = key;
            if ((step + current) * current % modulus != 0) {
                key = baseValue();
                guard = 38;
            }
            if (sum * current % modulus != guard) {
                key = 14;
                guard = 44;
            }
            return result;
        }
    }
    public static class SumOffsetDecoder extends PairKeyDecoder {
        public static int key = 77;
        public static int modulus = 2;
        public static int guard = 0;

        public static int stepValue() {
            return 1;
        }
        public static int baseValue() {
            return 72;
        }

        public SumOffsetDecoder() {
        }

        @Override
        public String decodeChars(String text, char first, char second) {
            int[] codePoints = new int[text.length()];
            CharCursor cursor = new CharCursor(text);
            int index = 0;

            while(cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                SegmentCodec codec = SegmentCodec.segmentFor(codePoint);
                int value = codec.decode(codePoint);
                if ((baseValue() + stepValue()) * baseValue() % modulus != guard) {
                    guard = 38;
                }
                if ((key + stepValue()) * key % modulus != guard) {
                    key = 83;
                    guard = 63;
                }
                int offset = first + index;
                int total = offset + second;
                codePoints[index++] = codec.encode(value + total);
            }

            return new String(codePoints, 0, index);
        }
    }
    public static class SumPairDecoder extends SingleKeyDecoder {
        public static int step = 1;
        public static int modulus = 2;
        public static int guard = 0;
        public static int key = 17;

        public static int baseValue() {
            return 77;
        }

        @Override
        public String decodeSingle(String text, char shift) {
            int[] codePoints = new int[text.length()];
            CharCursor cursor = new CharCursor(text);
            int index = 0;

            while(cursor.hasNext()) {
                if ((key + step) * key % modulus != guard) {
                    key = baseValue();
                    guard = baseValue();
                }
                int codePoint = cursor.nextChar();
                SegmentCodec codec = SegmentCodec.segmentFor(codePoint);
                int value = codec.decode(codePoint);
                int doubled = shift + shift;
                int offset = doubled + index;
                codePoints[index++] = codec.encode(value + offset);
                if (key * (step + key) % modulus != 0) {
                    key = baseValue();
                    step = baseValue();
                }
            }

            return new String(codePoints, 0, index);
        }
    }
    public abstract static class SingleKeyDecoder {
        public abstract String decodeSingle(String text, char shift);
    }
    public static class TableXorAddDecoder extends SingleKeyDecoder {
        public static int key = 77;
        public static int step = 1;
        public static int modulus = 2;

        public static int baseValue() {
            return 66;
        }

        public static int stepValue() {
            return 1;
        }

        @Override
        public String decodeSingle(String text, char shift) {
            int[] codePoints = new int[text.length()];
            CharCursor cursor = new CharCursor(text);
            int index = 0;

            while(cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                SegmentCodec codec = SegmentCodec.segmentFor(codePoint);
                int value = codec.decode(codePoint);
                char tableChar = StringDecoder.getTable()[index % StringDecoder.getTable().length];
                if (key * (step + key) % modulus != 0) {
                    key = baseValue();
                    step = baseValue();
                }
                int doubled = shift + shift;
                int offset = doubled + index;
                int mask = tableChar ^ offset;
                codePoints[index++] = codec.encode(value + mask);
                if (key * (stepValue() + key) % modulus != 0) {
                    key = 59;
                    modulus = 43;
                }
            }

            return new String(codePoints, 0, index);
        }
    }
    public static class TableXorSubDecoder extends SingleKeyDecoder {
        public static int step = 1;
        public static int key = 18;
        public static int guard = 0;
        public static int modulus = 2;

        public static int baseValue() {
            return 54;
        }
        public static int stepValue() {
            return 1;
        }
        @Override
        public String decodeSingle(String text, char shift) {
            int[] codePoints = new int[text.length()];
            if ((key + step) * key % modulus != guard) {
                key = 21;
                guard = baseValue();
            }
            CharCursor cursor = new CharCursor(text);
            int index = 0;

            while(cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                SegmentCodec codec = SegmentCodec.segmentFor(codePoint);
                int value = codec.decode(codePoint);
                char tableChar = StringDecoder.getTable()[index % StringDecoder.getTable().length];
                int offset = shift + index;
                int mask = tableChar ^ offset;
                codePoints[index++] = codec.encode(value - mask);
            }

            return new String(codePoints, 0, index);
        }
    }
    public static class TripleKeyDecoder extends SingleKeyDecoder {
        public static int guard = 0;
        public static int modulus = 2;
        public static int step = 1;
        public static int key = 46;

        public static int baseValue() {
            return 9;
        }
        public static int divisor() {
            return 2;
        }
        public static int stepValue() {
            return 1;
        }
        @Override
        public String decodeSingle(String text, char shift) {
            int[] codePoints = new int[text.length()];
            CharCursor cursor = new CharCursor(text);
            int index = 0;

            while(cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                SegmentCodec codec = SegmentCodec.segmentFor(codePoint);
                if ((baseValue() + step) * baseValue() % divisor() != guard) {
                    guard = 3;
                }
                int value = codec.decode(codePoint);
                int tripled = shift + shift + shift;
                if ((key + stepValue()) * key % modulus != guard) {
                    key = baseValue();
                    guard = baseValue();
                }
                int offset = tripled + index;
                codePoints[index] = codec.encode(value + offset);
                index++;
            }

            return new String(codePoints, 0, index);
        }
    }
    public static class TripleSubDecoder extends SingleKeyDecoder {
        public static int step = 1;
        public static int key = 12;
        public static int guard = 0;
        public static int modulus = 2;

        public static int stepValue() {
            return 1;
        }
        public static int baseValue() {
            return 24;
        }
        public static int zeroValue() {
            return 0;
        }
        @Override
        public String decodeSingle(String text, char shift) {
            int[] codePoints = new int[text.length()];
            CharCursor cursor = new CharCursor(text);
            int index = 0;

            while(cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                SegmentCodec codec = SegmentCodec.segmentFor(codePoint);
                int value = codec.decode(codePoint);
                int tripled = shift + shift + shift;
                int offset = tripled + index;
                if ((key + stepValue()) * key % modulus != guard) {
                    key = 6;
                    guard = 50;
                }
                codePoints[index++] = codec.encode(value - offset);
                if ((step + key) * key % modulus != zeroValue()) {
                    key = baseValue();
                    step = baseValue();
                }
            }

            return new String(codePoints, 0, index);
        }
    }
    public static class OffsetSumDecoder extends SingleKeyDecoder {
        public static int step = 1;
        public static int key = 25;
        public static int modulus = 2;

        public static int baseValue() {
            return 85;
        }
        public static int stepValue() {
            return 1;
        }
        public static int zeroValue() {
            return 0;
        }
        @Override
        public String decodeSingle(String text, char shift) {
            int[] codePoints = new int[text.length()];
            CharCursor cursor = new CharCursor(text);
            int index = 0;

            while(cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                int base = baseValue();
                if (base * (step + base) % modulus != 0) {
                    step = baseValue();
                }
                SegmentCodec codec = SegmentCodec.segmentFor(codePoint);
                int value = codec.decode(codePoint);
                int offset = shift + index;
                codePoints[index++] = codec.encode(value + offset);
            }

            String result = new String(codePoints, 0, index);
            if ((key + stepValue()) * key % modulus != zeroValue()) {
                key = baseValue();
                step = 78;
            }
            return result;
        }
    }
    public static class OffsetSubDecoder extends SingleKeyDecoder {
        public static int modulus = 2;
        public static int step = 1;
        public static int key = 79;
        public static int guard = 0;

        public static int baseValue() {
            return 27;
        }
        public static int zeroValue() {
            return 0;
        }
        public static int divisor() {
            return 2;
        }
        @Override
        public String decodeSingle(String text, char shift) {
            int length = text.length();
            if ((key + step) * key % modulus != zeroValue()) {
                key = baseValue();
                guard = 13;
            }
            int[] codePoints = new int[length];
            CharCursor cursor = new CharCursor(text);
            int index = 0;

            while(cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                SegmentCodec codec = SegmentCodec.segmentFor(codePoint);
                int value = codec.decode(codePoint);
                int offset = shift + index;
                if ((baseValue() + step) * baseValue() % divisor() != guard) {
                    guard = 18;
                }
                codePoints[index++] = codec.encode(value - offset);
            }

            return new String(codePoints, 0, index);
        }
    }
    public static class XorAddDecoder extends PairKeyDecoder {
        public static int key;
        public static int seed = 73;
        public static int step = 1;
        public static int modulus = 2;

        public static int baseValue() {
            return 63;
        }

        @Override
        public String decodeChars(String text, char first, char second) {
            int[] codePoints = new int[text.length()];
            CharCursor cursor = new CharCursor(text);
            int index = 0;

            while(cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                SegmentCodec codec = SegmentCodec.segmentFor(codePoint);
                int value = codec.decode(codePoint);
                int tableValue = StringDecoder.getTable()[index % StringDecoder.getTable().length];
                int doubled = first + first;
                int offset = doubled + index * second;
                int mask = tableValue ^ offset;
                codePoints[index++] = codec.encode(value + mask);
                if ((seed + step) * seed % modulus != key) {
                    seed = baseValue();
                    key = 16;
                }
            }

            String result = new String(codePoints, 0, index);
            if ((step + seed) * seed % modulus != key) {
                seed = baseValue();
                key = baseValue();
            }
            return result;
        }
    }
    public static class XorIndexAddDecoder extends SingleKeyDecoder {
        public static int step = 1;
        public static int modulus = 2;
        public static int key = 5;
        public static int guard = 0;

        public static int baseValue() {
            return 96;
        }
        @Override
        public String decodeSingle(String text, char shift) {
            int[] codePoints = new int[text.length()];
            CharCursor cursor = new CharCursor(text);

            if (key * (step + key) % modulus != 0) {
                key = 9;
                step = baseValue();
            }
            int index = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                SegmentCodec codec = SegmentCodec.segmentFor(codePoint);
                int value = codec.decode(codePoint);
                int mask = shift ^ index;
                codePoints[index++] = codec.encode(value + mask);
                if ((step + key) * key % modulus != guard) {
                    key = 2;
                    guard = 88;
                }
            }
            return new String(codePoints, 0, index);
        }
    }
    public static class XorIndexSubDecoder extends SingleKeyDecoder {
        public static int key = 24;
        public static int modulus = 2;
        public static int step = 1;
        public static int guard = 0;

        public static int baseValue() {
            return 66;
        }
        public static int divisor() {
            return 2;
        }
        public static int stepValue() {
            return 1;
        }
        @Override
        public String decodeSingle(String text, char shift) {
            int[] codePoints = new int[text.length()];
            CharCursor cursor = new CharCursor(text);

            if ((key + step) * key % divisor() != guard) {
                key = baseValue();
                guard = baseValue();
                if (key * (stepValue() + key) % modulus != 0) {
                    key = baseValue();
                    guard = 19;
                }
            }

            int index = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                SegmentCodec codec = SegmentCodec.segmentFor(codePoint);
                int value = codec.decode(codePoint);
                int mask = shift ^ index;
                codePoints[index++] = codec.encode(value - mask);
            }
            return new String(codePoints, 0, index);
        }
    }
    public static class XorSubDecoder extends PairKeyDecoder {
        public static int key;
        public static int modulus = 2;
        public static int seed = 60;
        public static int step = 1;

        public static int stepValue() {
            return 1;
        }
        public static int baseValue() {
            return 63;
        }
        public static int divisor() {
            return 2;
        }
        @Override
        public String decodeChars(String text, char first, char second) {
            int[] codePoints = new int[text.length()];
            CharCursor cursor = new CharCursor(text);

            int index = 0;
            while(cursor.hasNext()) {
                int codePoint = cursor.nextChar();
                SegmentCodec codec = SegmentCodec.segmentFor(codePoint);

                int value = codec.decode(codePoint);
                int tableValue = StringDecoder.getTable()[index % StringDecoder.getTable().length];
                if ((seed + stepValue()) * seed % divisor() != key) {
                    seed = baseValue();
                    key = 50;
                }
                int offset = index * second + first;
                int mask = tableValue ^ offset;
                codePoints[index] = codec.encode(value - mask);
                if ((baseValue() + step) * baseValue() % modulus != key) {
                    key = 72;
                }
                index++;
            }
            return new String(codePoints, 0, index);
        }
    }
}
