/*
 * Holds one cell tower reading taken from an Android CellInfo for GSM, WCDMA or LTE. It records a
 * radio type code, cell id, area code, signal strength in dBm, MCC and MNC. Each typed constructor
 * always sets the type, but copies the other values only when its Preconditions check returns
 * true; otherwise they stay 0, which isValid rejects. equals and hashCode cover all six fields,
 * and the setters let a no-argument instance be filled field by field.
 */
package com.alvotia.core;

import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CellTower {
    /**
     * These codes match the values the typed constructors assign: GSM 1, LTE 2, WCDMA 3.
     */
    public static final int TYPE_LTE = 2;
    public static final int TYPE_GSM = 1;
    public static final int TYPE_WCDMA = 3;
    private int areaCode;
    private int cid;
    private int mcc;
    private int mnc;
    private int signalDbm;
    private int type;

    /**
     * Retained only in source and declares no elements, so it places no check on values at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RadioType {
    }

    public CellTower() {
    }

    /**
     * Unlike the other two constructors, this one is gated by isCacheEnabled. When the gate is
     * false, cid stays 0 and isValid returns false.
     */
    public CellTower(CellInfoWcdma info) {
        this.type = 3;
        if (Preconditions.isCacheEnabled()) {
            CellIdentityWcdma identity = info.getCellIdentity();
            CellSignalStrengthWcdma signalBandwidth = info.getCellSignalStrength();
            this.cid = identity.getCid();
            this.areaCode = identity.getLac();
            this.signalDbm = signalBandwidth.getDbm();
            this.mcc = identity.getMcc();
            this.mnc = identity.getMnc();
        }
    }

    public CellTower(CellInfoGsm info) {
        this.type = 1;
        if (Preconditions.isSupportedOnDevice()) {
            CellIdentityGsm identity = info.getCellIdentity();
            CellSignalStrengthGsm signalBandwidth = info.getCellSignalStrength();
            this.cid = identity.getCid();
            this.areaCode = identity.getLac();
            this.signalDbm = signalBandwidth.getDbm();
            this.mcc = identity.getMcc();
            this.mnc = identity.getMnc();
        }
    }

    /**
     * LTE supplies the cell identity through getCi and the tracking area code through getTac.
     * These fill the same cid and areaCode fields that GSM and WCDMA fill from getCid and getLac.
     */
    public CellTower(CellInfoLte info) {
        this.type = 2;
        if (Preconditions.isSupportedOnDevice()) {
            CellIdentityLte identity = info.getCellIdentity();
            CellSignalStrengthLte signalBandwidth = info.getCellSignalStrength();
            this.cid = identity.getCi();
            this.areaCode = identity.getTac();
            this.signalDbm = signalBandwidth.getDbm();
            this.mcc = identity.getMcc();
            this.mnc = identity.getMnc();
        }
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCid() {
        return this.cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getAreaCode() {
        return this.areaCode;
    }

    public int getSignalDbm() {
        return this.signalDbm;
    }

    public void setSignalDbm(int signalDbm) {
        this.signalDbm = signalDbm;
    }

    public int getMcc() {
        return this.mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getMnc() {
        return this.mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        CellTower cellTower = (CellTower) o;
        // Signal strength is part of equality, so two readings of the same tower at different dBm
        // values are unequal.
        if (this.type != cellTower.type || this.cid != cellTower.cid || this.areaCode != cellTower.areaCode || this.signalDbm != cellTower.signalDbm || this.mcc != cellTower.mcc || this.mnc != cellTower.mnc) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.type;
        // Uses the usual multiply-by-31 chain over the same six fields that equals compares; int
        // overflow simply wraps around.
        return ((((result * 31 + this.cid) * 31 + this.areaCode) * 31 + this.signalDbm) * 31 + this.mcc) * 31 + this.mnc;
    }

    // Integer.MAX_VALUE marks a value the radio did not report
    public boolean isValid() {
        // Every check must pass. The cid and area code must be neither 0 nor Integer.MAX_VALUE,
        // MCC and MNC must lie in 1..999, and the dBm value in -150..-1. Example: cid 12345, area
        // 20, MCC 724, MNC 5, -85 dBm gives true; the same reading at 0 dBm gives false.
        int cid = this.cid;
        if (cid != Integer.MAX_VALUE && cid != 0) {
            int areaCode = this.areaCode;
            if (areaCode != Integer.MAX_VALUE && areaCode != 0) {
                int mcc = this.mcc;
                if (mcc > 0 && mcc <= 999) {
                    int mnc = this.mnc;
                    if (mnc > 0 && mnc <= 999) {
                        int signalDbm = this.signalDbm;
                        if (signalDbm >= -150 && signalDbm < 0) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns Object's default class-and-hash text, not the field values.
     */
    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }
}
