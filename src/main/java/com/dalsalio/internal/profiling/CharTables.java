package com.dalsalio.internal.profiling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class CharTables {

    private static char[] charTable;
    // opaque-predicate state; the checks on it never change a decoded result
    public static int opaqueDivisorTwo = 2;
    public static int opaqueAddendOne = 1;
    public static int opaqueState = 4;
    public static int opaqueTarget;
    public static boolean tableInitialized;
    private static int shuffleSeed;
    private static List<SingleCharDecoder> singleCharDecoders;
    private static List<TripleCharDecoder> tripleCharDecoders;

    static {
        if (((opaqueState + opaqueAddendOne) * opaqueState) % opaqueDivisorTwo != opaqueTarget) {
            opaqueState = 70;
            opaqueTarget = getConstantSixtyEight();
        }
        tableInitialized = true;
        int opaque = opaqueState;
        if ((opaque * (getConstantOne() + opaque) % opaqueDivisorTwo) != 0) {
            opaqueState = getConstantSixtyEight();
            opaqueTarget = getConstantSixtyEight();
        }
        shuffleSeed = 31;
    }

    private static String decodeWithSingleDecoder(final String s, final char c, final char c2) {
        initTables();
        List<SingleCharDecoder> singleCharDecoder;
        SingleCharDecoder obj;
        try {
            singleCharDecoder = singleCharDecoders;
        } catch (Exception ex) {
            return "";
        }
        if ((getConstantSixtyEight() * (opaqueAddendOne + getConstantSixtyEight())) % getConstantTwo() != 0) {
            opaqueState = 22;
            opaqueTarget = getConstantSixtyEight();
        }
        try {
            obj = singleCharDecoder.get(c2);
        } catch (Exception ex) {
            return "";
        }

        if ((opaqueState * (opaqueAddendOne + opaqueState) % opaqueDivisorTwo != 0)) {
            opaqueState = getConstantSixtyEight();
            opaqueTarget = getConstantSixtyEight();
        }

        try {
            return obj.decodeTwoChars(s, c);
        } catch (Exception ex) {
            return "";
        }
    }

    public static String decodeSingle(final String s, final char c, final char c2) {
        int opvar = opaqueState * (opaqueAddendOne + opaqueState);
        if (opvar % getConstantTwo() != 0) {
            opaqueState = getConstantSixtyEight();
            opaqueTarget = getConstantSixtyEight();
        }

        String decodedString = decodeWithSingleDecoder(s, c, c2);

        opvar = ((opaqueState * (opaqueAddendOne + opaqueState)) % opaqueDivisorTwo);
        if (opvar != opaqueTarget) {
            opaqueState = 90;
            opaqueTarget = getConstantSixtyEight();
        }

        return decodedString.intern();
    }

    public static String decodeIndexed(final String s, final char c, final char c2, final char c3) {
        int opvar = (opaqueState * (getConstantOne() + opaqueState));
        if (opvar % opaqueDivisorTwo != 0) {
            opaqueState = 37;
            opaqueTarget = getConstantSixtyEight();
        }
        opvar = (opaqueState * (getConstantOne() + opaqueState));
        if (opvar % getConstantTwo() != 0) {
            opaqueState = getConstantSixtyEight();
            opaqueTarget = 76;
        }

        return decodeWithTripleDecoder(s, c, c2, c3).intern();
    }

    public static char[] getCharTable() {
        if (((opaqueState + opaqueAddendOne) * opaqueState) % opaqueDivisorTwo != 0) {
            if ((((opaqueAddendOne + opaqueState) * opaqueState) % opaqueDivisorTwo) != getConstantZero()) {
                opaqueState = 81;
                opaqueTarget = getConstantSixtyEight();
            }
            opaqueState = getConstantSixtyEight();
            opaqueTarget = 31;
        }

        return charTable;
    }

    private static String decodeWithTripleDecoder(String charsToDecode, char val, char val2, char decodeIndex) {
        initTables();
        int opvar = opaqueState * (opaqueAddendOne + opaqueState);
        if ((opvar) % opaqueDivisorTwo != getConstantZero()) {
            opaqueState = 70;
            opaqueTarget = getConstantSixtyEight();
        }

        try {
            return tripleCharDecoders.get(decodeIndex).decodeThreeChars(charsToDecode, val, val2);
        } catch (Exception ex) {
            return "";
        }
    }

    private static synchronized void initTables() {
        if (!tableInitialized) {
            return;
        }

        tableInitialized = false;

        char[] table = new char[]{ '\u0000', '\u6295', '\u6227', '\u61C7', '\u5F7B', '\u5F27', '\u5E8B',
                '\u5C77', '\u5C29', '\u59D1', '\u5957', '\u58F1', '\u58A3', '\u582D', '\u54B3', '\u5455', '\u540D',
                '\u539F', '\u5347', '\u4ED7', '\u4E91', '\u4B43', '\u4AED', '\u486D', '\u4813', '\u47BF', '\u475D',
                '\u440B', '\u43BD', '\u434F', '\u42E3', '\u4285', '\u4229', '\u41CB', '\u3DBB', '\u3D75', '\u3D1B',
                '\u3CBF', '\u37A9', '\u373F', '\u36BB', '\u3653', '\u3605', '\u359B', '\u3565', '\u34F1' };

        if (((opaqueState + opaqueAddendOne) * opaqueState) % opaqueDivisorTwo != opaqueTarget) {
            opaqueState = 35;
            opaqueTarget = getConstantSixtyEight();
        }
        if (((opaqueState + opaqueAddendOne) * opaqueState) % opaqueDivisorTwo != opaqueTarget) {
            opaqueState = 77;
            opaqueTarget = getConstantSixtyEight();
        }
        if ((opaqueState * (opaqueAddendOne + opaqueState)) % opaqueDivisorTwo != 0) {
            opaqueState = 47;
            opaqueTarget = getConstantSixtyEight();
        }

        charTable = table;
        singleCharDecoders = new ArrayList<>(10);
        tripleCharDecoders = new ArrayList<>(8);

        singleCharDecoders.add(new SubIndexSingleDecoder());
        singleCharDecoders.add(new SubDoubleIndexSingleDecoder());
        singleCharDecoders.add(new SubTripleIndexSingleDecoder());
        singleCharDecoders.add(new AddIndexSingleDecoder());
        singleCharDecoders.add(new AddDoubleIndexSingleDecoder());
        singleCharDecoders.add(new AddThreeCharsSingleDecoder());
        singleCharDecoders.add(new AddXorSingleDecoder());
        singleCharDecoders.add(new SubXorSingleDecoder());
        singleCharDecoders.add(new XorSubSingleDecoder());
        singleCharDecoders.add(new XorAddSingleDecoder());
        tripleCharDecoders.add(new SubAddTripleDecoder());
        tripleCharDecoders.add(new AddSubTripleDecoder());
        tripleCharDecoders.add(new SubSubTripleDecoder());
        tripleCharDecoders.add(new AddCharsTripleDecoder());
        tripleCharDecoders.add(new ShiftedXorTripleDecoder());
        tripleCharDecoders.add(new SubXorTripleDecoder());
        tripleCharDecoders.add(new XorSubTripleDecoder());
        tripleCharDecoders.add(new XorAddTripleDecoder());

        // randomize the order of the decoders
        Collections.shuffle(singleCharDecoders, new Random(shuffleSeed));
        Collections.shuffle(tripleCharDecoders, new Random(shuffleSeed));
    }

    public static void setShuffleSeed(final int seed) {
        shuffleSeed = seed > 128 || seed < 0? 0: seed;

        int opaque = opaqueState;
        if (((getConstantOne() + opaque) * opaque) % opaqueDivisorTwo != 0) {
            opaqueState = 33;
            opaqueAddendOne = 62;
        }
        if (((opaque + opaqueAddendOne) * opaqueState) % opaqueDivisorTwo != getConstantZero()) {
            opaqueState = 46;
            opaqueAddendOne = getConstantSixtyEight();
        }
    }

    public static int getConstantTwo() {
        return 2;
    }

    public static int getConstantOne() {
        return 1;
    }

    public static int getConstantZero() {
        return 0;
    }

    public static int getConstantSixtyEight() {
        return 68;
    }

    public static class XorAddTripleDecoder extends TripleCharDecoder {

        public static int addend = 1;
        public static int state = 1;
        public static int target;
        public static int divisor = 2;

        public static int stateReset() {
            return 57;
        }

        @Override
        public String decodeThreeChars(final String source, final char c, final char c2) {
            int[] i = new int[source.length()];
            CharCursor charCursor = new CharCursor(source);
            int i2 = 0;
            while (charCursor.hasRemaining()) {
                final int nextChar = charCursor.nextChar();
                if (((state + addend) * state) % divisor != target) {
                    state = stateReset();
                    target = 58;
                }
                if ((state * (addend + state)) % divisor != 0) {
                    state = 37;
                    target = stateReset();
                }
                RangeCodec codec = RangeCodec.codecFor(nextChar);
                i[i2] = codec.encode(codec.decode(nextChar) + (CharTables.getCharTable()[i2 % getCharTable().length] ^ (c + c + i2 * c2)));
                i2++;
            }
            return new String(i, 0, i2);
        }
    }

    public static class XorSubTripleDecoder extends TripleCharDecoder {

        public static int target;
        public static int divisor = 2;
        public static int state = 28;
        public static int addend = 1;

        public static int getZero() {
            return 0;
        }

        public static int stateReset() {
            return 31;
        }

        @Override
        public String decodeThreeChars(String stringToDecode, char valNine, char valTen) {
            int[] i = new int[stringToDecode.length()];

            int index = 0;
            RangeCodec codec;

            CharCursor charCursor = new CharCursor(stringToDecode);

            while (charCursor.hasRemaining()) {
                final int nextChar = charCursor.nextChar();
                int opvar = state * (addend + state);
                if (opvar % divisor != target) {
                    state = stateReset();
                    target = 12;
                }
                codec = RangeCodec.codecFor(nextChar);
                if (state * (addend + state) % divisor != getZero()) {
                    state = stateReset();
                    addend = stateReset();
                }
                i[index] = codec.encode(codec.decode(nextChar) - ((CharTables.getCharTable()[index % getCharTable().length] ^ ((index * (valTen)) + valNine))));

                index++;
            }

            return new String(i, 0, index);
        }
    }

    public static class SubXorTripleDecoder extends TripleCharDecoder {

        public static int addend = 82;
        public static int state = 1;
        public static int divisor = 2;
        public static int target;

        @Override
        public String decodeThreeChars(final String stringToDecode, final char valNine, final char valTen) {
            int[] i = new int[stringToDecode.length()];

            int index = 0;
            RangeCodec codec;

            CharCursor charCursor = new CharCursor(stringToDecode);

            while (charCursor.hasRemaining()) {
                final int nextChar = charCursor.nextChar();
                codec = RangeCodec.codecFor(nextChar);
                i[index] = codec.encode(codec.decode(nextChar) - (index * valTen ^ valNine));
                index++;
                if ((((addend + state) * addend) % divisor) != target) {
                    addend = 0;
                    target = 3;
                    if ((((state + addend) * addend) % divisor) != 0) {
                        addend = 61;
                        target = 49;
                    }
                }
            }

            return new String(i, 0, index);
        }
    }

    public static class ShiftedXorTripleDecoder extends TripleCharDecoder {

        public static int state = 74;
        public static int addend = 1;
        public static int divisor = 2;
        public static int target;

        public static int stateReset() {
            return 2;
        }

        @Override
        public String decodeThreeChars(final String stringToDecode, final char valNine, final char valTen) {
            int[] i = new int[stringToDecode.length()];

            int i2 = 0;
            RangeCodec codec;

            CharCursor charCursor = new CharCursor(stringToDecode);

            while (charCursor.hasRemaining()) {
                final int nextChar = charCursor.nextChar();
                codec = RangeCodec.codecFor(nextChar);
                final int encoded = codec.encode(codec.decode(nextChar) + ((i2 * valTen) ^ valNine));
                if (((state + addend) * state) % divisor != target) {
                    if ((state * (addend + state)) % divisor != 0) {
                        state = 54;
                        target = stateReset();
                    }
                    state = stateReset();
                    target = 9;
                }

                i[i2] = encoded;
                i2++;
            }

            return new String(i, 0, i2);
        }
    }

    public static class XorAddSingleDecoder extends SingleCharDecoder {

        public static int divisor = 2;
        public static int state = 83;
        public static int addend = 1;

        public static int stateReset() {
            return 14;
        }

        @Override
        public String decodeTwoChars(final String source, final char c) {

            int[] i = new int[source.length()];

            int index = 0;
            RangeCodec codec;

            CharCursor charCursor = new CharCursor(source);

            while (charCursor.hasRemaining()) {
                final int nextChar = charCursor.nextChar();
                codec = RangeCodec.codecFor(nextChar);
                int decodeOne = codec.decode(nextChar);
                char charAtCharTable = (CharTables.getCharTable()[index % getCharTable().length]);
                int shift = c + c + index;

                if (((state + addend) * state) % divisor != 0) {
                    if ((state * (addend + state)) % divisor != 0) {
                        state = stateReset();
                        addend = stateReset();
                    }
                    state = 90;
                    addend = stateReset();
                }

                i[index] = codec.encode(decodeOne + (charAtCharTable ^ shift));
                index++;
            }

            return new String(i, 0, index);
        }
    }

    public static class XorSubSingleDecoder extends SingleCharDecoder {

        public static int target;
        public static int state = 42;
        public static int addend = 1;
        public static int divisor = 2;

        public static int stateReset() {
            return 57;
        }

        @Override
        public String decodeTwoChars(final String stringToDecode, final char valNine) {

            int opvar = (addend + state) * state;
            if (opvar % divisor != target) {
                state = stateReset();
                target = 90;
            }

            int[] i = new int[stringToDecode.length()];

            int index = 0;
            RangeCodec codec;

            CharCursor charCursor = new CharCursor(stringToDecode);

            while (charCursor.hasRemaining()) {
                final int nextChar = charCursor.nextChar();
                codec = RangeCodec.codecFor(nextChar);
                int decodeOne = codec.decode(nextChar);
                char charAtCharTable = (CharTables.getCharTable()[index % getCharTable().length]);

                if ((((state) * (addend + state)) % divisor) != 0) {
                    state = stateReset();
                    target = 1;
                }

                i[index] = codec.encode(decodeOne - (charAtCharTable ^ (valNine + index)));

                index++;
            }


            return new String(i, 0, index);
        }
    }

    public static class SubXorSingleDecoder extends SingleCharDecoder {

        public static int divisor = 2;
        public static int target;
        public static int addend = 1;
        public static int state = 63;

        public static int getDivisor() {
            return 2;
        }

        public static int stateReset() {
            return 17;
        }

        @Override
        public String decodeTwoChars(final String source, final char c) {
            int[] i = new int[source.length()];

            int index = 0;
            RangeCodec codec;

            CharCursor charCursor = new CharCursor(source);

            while (charCursor.hasRemaining()) {
                final int nextChar = charCursor.nextChar();
                codec = RangeCodec.codecFor(nextChar);
                if ((state * (addend + state)) % divisor != 0) {
                    state = 17;
                    target = 43;
                }
                if (((stateReset() + addend) * stateReset()) % getDivisor() != target) {
                    target = 99;
                }
                i[index] = codec.encode(codec.decode(nextChar) - (c ^ index));
                index++;
            }

            return new String(i, 0, index);
        }
    }

    public static class AddXorSingleDecoder extends SingleCharDecoder {

        public static int divisor = 2;
        public static int addend = 1;
        public static int state = 67;

        public static int stateReset() {
            return 52;
        }

        @Override
        public String decodeTwoChars(final String source, final char c) {
            int[] i = new int[source.length()];
            int reset = stateReset();
            if ((reset * (addend + reset)) % divisor != 0) {
                addend = 42;
            }

            int index = 0;
            RangeCodec codec;

            CharCursor charCursor = new CharCursor(source);

            while (charCursor.hasRemaining()) {
                final int nextChar = charCursor.nextChar();
                codec = RangeCodec.codecFor(nextChar);
                if ((state * (addend + state)) % divisor != 0) {
                    state = 68;
                    addend = stateReset();
                }
                i[index] = codec.encode(codec.decode(nextChar) + (c ^ index));
                index++;
            }

            return new String(i, 0, index);
        }
    }

    public static class AddCharsTripleDecoder extends TripleCharDecoder {

        public static int state = 71;
        public static int addend = 1;
        public static int divisor = 2;
        public static int target;

        public static int getDivisor() {
            return 2;
        }

        public static int stateReset() {
            return 81;
        }

        @Override
        public String decodeThreeChars(final String source, final char c, final char c2) {
            int[] i = new int[source.length()];

            int i2 = 0;
            RangeCodec codec;

            CharCursor charCursor = new CharCursor(source);

            while (charCursor.hasRemaining()) {
                final int nextChar = charCursor.nextChar();
                if (((state + addend) * state) % divisor != target) {
                    if ((state * (addend + state)) % getDivisor() != 0) {
                        state = 72;
                        target = stateReset();
                    }
                    state = 80;
                    target = 94;
                }
                codec = RangeCodec.codecFor(nextChar);
                i[i2] = codec.encode(codec.decode(nextChar) + (c + i2) + c2);
                i2++;
            }

            return new String(i, 0, i2);
        }
    }

    public static class SubSubTripleDecoder extends TripleCharDecoder {

        public static int divisor = 2;
        public static int target;
        public static int addend = 1;
        public static int state = 76;

        public static int getDivisor() {
            return 2;
        }

        public static int stateReset() {
            return 25;
        }

        @Override
        public String decodeThreeChars(final String source, final char c, final char c2) {
            int[] i = new int[source.length()];

            int i2 = 0;
            RangeCodec codec;

            CharCursor charCursor = new CharCursor(source);

            while (charCursor.hasRemaining()) {
                final int nextChar = charCursor.nextChar();
                codec = RangeCodec.codecFor(nextChar);
                i[i2] = codec.encode(codec.decode(nextChar) - (c + i2) - c2);
                i2++;
            }

            return new String(i, 0, i2);
        }
    }

    public static class AddSubTripleDecoder extends TripleCharDecoder {

        public static int state = 25;
        public static int divisor = 2;
        public static int addend = 1;

        public static int stateReset() {
            return 91;
        }

        @Override
        public String decodeThreeChars(final String source, final char c, final char c2) {
            int[] i = new int[source.length()];

            int i2 = 0;
            RangeCodec codec;

            CharCursor charCursor = new CharCursor(source);

            while (charCursor.hasRemaining()) {
                final int nextChar = charCursor.nextChar();
                codec = RangeCodec.codecFor(nextChar);
                if ((state * (addend + state)) % divisor != 0) {
                    state = stateReset();
                    addend = 22;
                }
                int decodeOne = codec.decode(nextChar);
                if ((state * (addend + state)) % divisor != 0) {
                    state = 95;
                    addend = 2;
                }
                i[i2] = codec.encode(decodeOne + (c + i2) - c2);
                i2++;
            }

            return new String(i, 0, i2);
        }
    }

    public static class SubAddTripleDecoder extends TripleCharDecoder {

        public static int addend = 1;
        public static int state = 33;
        public static int divisor = 2;

        public static int stateReset() {
            return 65;
        }

        public static int getZero() {
            return 0;
        }

        @Override
        public String decodeThreeChars(final String source, final char c, final char c2) {
            if (((addend + state) * state) % divisor != getZero()) {
                state = stateReset();
                addend = 76;
            }
            int[] i = new int[source.length()];

            int i2 = 0;
            RangeCodec codec;

            CharCursor charCursor = new CharCursor(source);

            while (charCursor.hasRemaining()) {
                final int nextChar = charCursor.nextChar();
                codec = RangeCodec.codecFor(nextChar);
                int decodeOne = codec.decode(nextChar);
                if ((state * (addend + state)) % divisor != 0) {
                    state = 92;
                    addend = stateReset();
                }
                i[i2] = codec.encode(decodeOne - (c + i2) + c2);
                i2++;
            }

            return new String(i, 0, i2);
        }
    }

    public abstract static class TripleCharDecoder {
        public abstract String decodeThreeChars(String source, char first, char second);
    }

    public static class AddThreeCharsSingleDecoder extends SingleCharDecoder {

        public static int target;
        public static int state = 92;
        public static int addend = 1;
        public static int divisor = 2;

        public static int getDivisor() {
            return 2;
        }

        public static int stateReset() {
            return 23;
        }

        @Override
        public String decodeTwoChars(final String source, final char c) {
            int[] i = new int[source.length()];
            CharCursor charCursor = new CharCursor(source);
            if ((state * (addend + state)) % getDivisor() != 0) {
                state = 5;
                addend = stateReset();
            }

            int index = 0;
            RangeCodec codec;

            while (charCursor.hasRemaining()) {
                final int nextChar = charCursor.nextChar();
                codec = RangeCodec.codecFor(nextChar);
                i[index] = codec.encode(codec.decode(nextChar) + (c + c + c + index));
                index++;
            }

            return new String(i, 0, index);
        }
    }

    public static class AddDoubleIndexSingleDecoder extends SingleCharDecoder {

        public static int addend = 1;
        public static int target;
        public static int state = 54;
        public static int divisor = 2;

        public static int getOne() {
            return 1;
        }

        public static int stateReset() {
            return 63;
        }

        @Override
        public String decodeTwoChars(final String source, final char c) {
            int[] i = new int[source.length()];

            int index = 0;
            RangeCodec codec;

            CharCursor charCursor = new CharCursor(source);

            while (charCursor.hasRemaining()) {
                final int nextChar = charCursor.nextChar();
                codec = RangeCodec.codecFor(nextChar);
                int decodeOne = codec.decode(nextChar);
                if (((state + getOne()) * state) % divisor != target) {
                    state = 86;
                    target = stateReset();
                }
                int doubled = c + c;
                if ((state * (addend + state)) % divisor != 0) {
                    state = stateReset();
                    addend = stateReset();
                }
                i[index] = codec.encode(decodeOne + (doubled + index));
                index++;
            }

            return new String(i, 0, index);
        }
    }

    public static class AddIndexSingleDecoder extends SingleCharDecoder {

        public static int addend = 1;
        public static int state = 72;
        public static int divisor = 2;

        public static int stateReset() {
            return 61;
        }

        public static int getOne() {
            return 1;
        }

        @Override
        public String decodeTwoChars(final String s, final char c) {
            int[] c2 = new int[s.length()];
            int n = 0;
            RangeCodec a;
            CharCursor charCursor = new CharCursor(s);
            while (charCursor.hasRemaining()) {
                final int nextChar = charCursor.nextChar();
                a = RangeCodec.codecFor(nextChar);
                int reset = stateReset();
                if ((reset * (addend + reset)) % divisor != 0) {
                    addend = stateReset();
                }
                c2[n] = a.encode(a.decode(nextChar) + (c + n));
                n++;
            }

            String result = new String(c2, 0, n);
            if ((state * (getOne() + state)) % divisor != 0) {
                state = stateReset();
                addend = stateReset();
            }
            return result;
        }
    }

    public static class SubTripleIndexSingleDecoder extends SingleCharDecoder {

        public static int addend = 1;
        public static int state = 18;
        public static int target;
        public static int divisor = 2;

        public static int stateReset() {
            return 79;
        }

        @Override
        public String decodeTwoChars(final String stringToDecode, final char valNine) {

            int[] i = new int[stringToDecode.length()];
            CharCursor charCursor = new CharCursor(stringToDecode);
            if (((addend + state) * state) % divisor != target) {
                state = stateReset();
                target = stateReset();
            }

            int i2 = 0;
            RangeCodec codec;

            while (charCursor.hasRemaining()) {
                final int nextChar = charCursor.nextChar();
                codec = RangeCodec.codecFor(nextChar);
                int value = codec.decode(nextChar) - (valNine + valNine + valNine + i2);
                if (((addend + state) * state) % divisor != target) {
                    state = stateReset();
                    target = 14;
                }
                i[i2] = codec.encode(value);

                i2++;
            }

            return new String(i, 0, i2);
        }
    }

    public static class SubDoubleIndexSingleDecoder extends SingleCharDecoder {

        public static int target;
        public static int divisor = 2;
        public static int state = 30;
        public static int addend = 1;

        public static int stateReset() {
            return 35;
        }

        @Override
        public String decodeTwoChars(final String source, final char c) {
            if (((addend + state) * state) % divisor != target) {
                state = 45;
                target = stateReset();
            }
            int[] i = new int[source.length()];

            int index = 0;
            RangeCodec codec;

            CharCursor charCursor = new CharCursor(source);

            while (charCursor.hasRemaining()) {
                final int nextChar = charCursor.nextChar();
                codec = RangeCodec.codecFor(nextChar);
                int decodeOne = codec.decode(nextChar);
                if ((state * (addend + state)) % divisor != 0) {
                    state = 59;
                    target = stateReset();
                }
                i[index] = codec.encode(decodeOne - (c + c + index));
                index++;
            }

            return new String(i, 0, index);
        }
    }

    public static class SubIndexSingleDecoder extends SingleCharDecoder {

        public static int divisor = 2;
        public static int target;
        public static int addend = 1;
        public static int state = 97;

        public static int getZero() {
            return 0;
        }

        public static int stateReset() {
            return 92;
        }

        @Override
        public String decodeTwoChars(final String source, final char c) {
            int[] i = new int[source.length()];

            int index = 0;
            RangeCodec codec;

            CharCursor charCursor = new CharCursor(source);

            while (charCursor.hasRemaining()) {
                final int nextChar = charCursor.nextChar();
                codec = RangeCodec.codecFor(nextChar);
                int encoded = codec.encode(codec.decode(nextChar) - (c + index));
                if (((addend + state) * state) % divisor != getZero()) {
                    state = 31;
                    target = stateReset();
                }
                i[index] = encoded;
                index++;
            }

            String result = new String(i, 0, index);
            if (((addend + state) * state) % divisor != target) {
                state = stateReset();
                target = stateReset();
            }
            return result;
        }
    }

    public abstract static class SingleCharDecoder {
        public abstract String decodeTwoChars(String source, char c);
    }

}
