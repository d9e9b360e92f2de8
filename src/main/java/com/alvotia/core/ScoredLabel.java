package com.alvotia.core;

import androidx.annotation.NonNull;

/**
 * Immutable name, optional code and score, built only through the builder.
 */
public class ScoredLabel {
    private final String name;
    private final Integer code;
    private final double score;

    private ScoredLabel(ScoredLabelBuilder scoredLabelBuilder) {
        name = scoredLabelBuilder.name;
        code = scoredLabelBuilder.code;
        score = scoredLabelBuilder.score;
    }

    public String getName() {
        return name;
    }

    public Integer getCode() {
        return code;
    }

    public double getScore() {
        return score;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ScoredLabel other = (ScoredLabel) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==, so
        // equals stays consistent with the bit-based hash.
        if (Double.compare(other.score, score) != 0) {
            return false;
        }
        if (name != null ? !name.equals(other.name) : other.name != null) {
            return false;
        }
        return code != null ? code.equals(other.code) : other.code == null;
    }

    public ScoredLabel(ScoredLabelBuilder scoredLabelBuilder,
                       ConstructorTag access) {
        this(scoredLabelBuilder);
    }

    @Override
    public int hashCode() {
        int codeHash = 0;
        int hashCode = (name != null ? name.hashCode() : 0) * 31;
        if (code != null) {
            codeHash = code.hashCode();
        }
        // Folds the 64-bit pattern into 32 bits as Double.hashCode does; for example 1.0 has bits
        // 0x3FF0000000000000, giving 0x3FF00000.
        long doubleToLongBits = Double.doubleToLongBits(score);
        return ((hashCode + codeHash) * 31) + ((int) (doubleToLongBits ^ (doubleToLongBits >>> 32)));
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    /**
     * Unset fields stay null, and the score defaults to 0.0.
     */
    public static class ScoredLabelBuilder {
        private String name;
        private Integer code;
        private double score;

        public ScoredLabelBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public ScoredLabelBuilder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public ScoredLabelBuilder setScore(double score) {
            this.score = score;
            return this;
        }

        public ScoredLabel build() {
            return new ScoredLabel(this, null);
        }

        public static String getName(ScoredLabelBuilder scoredLabelBuilder) {
            return scoredLabelBuilder.name;
        }

        public static Integer getCode(ScoredLabelBuilder scoredLabelBuilder) {
            return scoredLabelBuilder.code;
        }

        public static double getScore(ScoredLabelBuilder scoredLabelBuilder) {
            return scoredLabelBuilder.score;
        }
    }
}
