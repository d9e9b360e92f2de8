/*
 * Holds nine nullable Boolean flags and a nullable Integer count as an immutable snapshot, built
 * through Builder2. null, TRUE and FALSE are three distinct states, both in the getters and in
 * equals and hashCode. The constructor copies builder fields through static readers whose names do
 * not always match the field they return. Traced through, each snapshot field still receives the
 * builder field of the same name, so these readers must be changed together with the constructor.
 */
package com.alvotia.core;

import androidx.annotation.NonNull;

public class SignalSnapshot2 {
    private final Boolean flagA;
    private final Boolean flagB;
    private final Boolean flagC;
    private final Boolean flagD;
    private final Boolean flagE;
    private final Boolean flagF;
    private final Boolean flagG;
    private final Boolean flagH;
    private final Boolean flagI;
    private final Integer count;

    /**
     * Each assignment pairs a field with whichever reader returns that field's builder value, not
     * with the reader of the matching name.
     */
    private SignalSnapshot2(Builder2 builder) {
        flagA = Builder2.readFlagA(builder);
        // readFlagF returns the builder's flagB, so flagB receives flagB.
        flagB = Builder2.readFlagF(builder);
        flagC = Builder2.readFlagC(builder);
        // readFlagB returns the builder's flagD, so flagD receives flagD.
        flagD = Builder2.readFlagB(builder);
        flagE = Builder2.readFlagE(builder);
        // readFlagE2 returns the builder's flagF, so flagF receives flagF.
        flagF = Builder2.readFlagE2(builder);
        flagG = Builder2.readFlagG(builder);
        flagH = Builder2.readFlagH(builder);
        flagI = Builder2.readFlagI(builder);
        count = Builder2.readCount(builder);
    }

    public Boolean getFlagC() {
        return flagC;
    }

    public Boolean getFlagF() {
        return flagF;
    }

    public Boolean getFlagB() {
        return flagB;
    }

    public Boolean getFlagI() {
        return flagI;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a SignalSnapshot2, which
        // keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        SignalSnapshot2 that = (SignalSnapshot2) o;

        // Two nulls are equal, but null and FALSE are not. For example, flagA null against flagA
        // FALSE makes equals return false.
        if (flagA != null ? !flagA.equals(that.flagA) : that.flagA != null) return false;
        if (flagB != null ? !flagB.equals(that.flagB) : that.flagB != null) return false;
        if (flagC != null ? !flagC.equals(that.flagC) : that.flagC != null) return false;
        if (flagD != null ? !flagD.equals(that.flagD) : that.flagD != null) return false;
        if (flagE != null ? !flagE.equals(that.flagE) : that.flagE != null) return false;
        if (flagF != null ? !flagF.equals(that.flagF) : that.flagF != null) return false;
        if (flagG != null ? !flagG.equals(that.flagG) : that.flagG != null) return false;
        if (flagH != null ? !flagH.equals(that.flagH) : that.flagH != null) return false;
        if (flagI != null ? !flagI.equals(that.flagI) : that.flagI != null) return false;
        // The count is compared last, by Integer value, not by reference.
        return count != null ? count.equals(that.count) : that.count == null;

    }

    @Override
    public int hashCode() {
        // Null fields contribute 0, matching how equals treats null. Boolean.hashCode gives 1231
        // for true and 1237 for false, and the factor 31 mixes the ten fields in declaration
        // order. For example, only flagA TRUE with everything else null gives 1231 times 31 to the
        // ninth power, with int overflow wrapping.
        int result = flagA != null ? flagA.hashCode() : 0;
        result = 31 * result + (flagB != null ? flagB.hashCode() : 0);
        result = 31 * result + (flagC != null ? flagC.hashCode() : 0);
        result = 31 * result + (flagD != null ? flagD.hashCode() : 0);
        result = 31 * result + (flagE != null ? flagE.hashCode() : 0);
        result = 31 * result + (flagF != null ? flagF.hashCode() : 0);
        result = 31 * result + (flagG != null ? flagG.hashCode() : 0);
        result = 31 * result + (flagH != null ? flagH.hashCode() : 0);
        result = 31 * result + (flagI != null ? flagI.hashCode() : 0);
        result = 31 * result + (count != null ? count.hashCode() : 0);
        return result;
    }

    public Boolean getFlagG() {
        return flagG;
    }

    public Boolean getFlagE() {
        return flagE;
    }

    public Integer getCount() {
        return count;
    }

    public Boolean getFlagD() {
        return flagD;
    }

    public Boolean getFlagA() {
        return flagA;
    }

    public Boolean getFlagH() {
        return flagH;
    }

    @NonNull
    @Override
    public String toString() {
        // Uses Object.toString: the class name, then the hex form of the overridden hashCode, with
        // no field values.
        return super.toString();
    }

    /**
     * Mutable collector. Every field starts null, and any unset field stays null in the snapshot.
     */
    public static class Builder2 {

        private Boolean flagA;
        private Boolean flagB;
        private Boolean flagC;
        private Boolean flagD;
        private Boolean flagE;
        private Boolean flagF;
        private Boolean flagG;
        private Boolean flagH;
        private Boolean flagI;
        private Integer count;

        public Builder2 setFlagC(Boolean flagC) {
            this.flagC = flagC;
            return this;
        }

        public Builder2 setFlagF(Boolean flagF) {
            this.flagF = flagF;
            return this;
        }

        public Builder2 setFlagB(Boolean flagB) {
            this.flagB = flagB;
            return this;
        }

        public Builder2 setFlagH(Boolean flagH) {
            this.flagH = flagH;
            return this;
        }

        public Builder2 setFlagI(Boolean flagI) {
            this.flagI = flagI;
            return this;
        }

        public Builder2 setFlagG(Boolean flagG) {
            this.flagG = flagG;
            return this;
        }

        public Builder2 setFlagE(Boolean flagE) {
            this.flagE = flagE;
            return this;
        }

        public Builder2 setFlagD(Boolean flagD) {
            this.flagD = flagD;
            return this;
        }

        public Builder2 setFlagA(Boolean flagA) {
            this.flagA = flagA;
            return this;
        }

        public Builder2 setCount(Integer count) {
            this.count = count;
            return this;
        }

        /**
         * Each call makes a new snapshot from the current values. Later setter calls do not change
         * snapshots already built.
         */
        public SignalSnapshot2 build() {
            return new SignalSnapshot2(this);
        }

        /**
         * Separate from readFlagE2: this reader returns flagE.
         */
        public static Boolean readFlagE(Builder2 s) {
            return s.flagE;
        }

        public static Boolean readFlagC(Builder2 s) {
            return s.flagC;
        }

        public static Boolean readFlagI(Builder2 s) {
            return s.flagI;
        }

        public static Integer readCount(Builder2 s) {
            return s.count;
        }

        public static Boolean readFlagH(Builder2 s) {
            return s.flagH;
        }

        public static Boolean readFlagA(Builder2 s) {
            return s.flagA;
        }

        /**
         * Returns flagD, not flagB. The constructor relies on this to fill flagD.
         */
        public static Boolean readFlagB(Builder2 s) {
            return s.flagD;
        }

        public static Boolean readFlagG(Builder2 s) {
            return s.flagG;
        }

        /**
         * Returns flagF. The constructor uses it for the snapshot's flagF.
         */
        public static Boolean readFlagE2(Builder2 s) {
            return s.flagF;
        }

        /**
         * Returns flagB. The constructor uses it for the snapshot's flagB.
         */
        public static Boolean readFlagF(Builder2 s) {
            return s.flagB;
        }

    }
}
