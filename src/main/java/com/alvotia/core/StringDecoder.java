package com.alvotia.core;

/**
 * Decoder of the SDK's hidden strings and key material. The encoded tables are not part of this
 * build, so nothing is decoded: every string comes back empty and every key blob has no bytes.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decryptDefault(byte[] encoded) {
        return "";
    }

    public static String decode(byte[] encoded) {
        return "";
    }

    public static String batteryStatusHeader() {
        return "";
    }

    public static String carrierHeader() {
        return "";
    }

    public static String charsetName() {
        return "";
    }

    public static SecretBytes createEncodedBlob() {
        return new SecretBytes(new byte[0]);
    }

    public static SecretBytes createPrefix() {
        return new SecretBytes(new byte[0]);
    }

    public static SecretBytes decodeBytes() {
        return new SecretBytes(new byte[0]);
    }

    public static String decodeEnabledCheckPackage() {
        return "";
    }

    public static SecretBytes decodeIv() {
        return new SecretBytes(new byte[0]);
    }

    public static String decodeLibraryFilter() {
        return "";
    }

    public static String decodeMapFilterCommandFormat() {
        return "";
    }

    public static String decodeMapFilterEntry() {
        return "";
    }

    public static String decodeMonitoredFilePath() {
        return "";
    }

    public static String decodeMountPointPath() {
        return "";
    }

    public static String decodePathPropertyEntry() {
        return "";
    }

    public static String decodeProcFilterCommandFormat() {
        return "";
    }

    public static String decodePropertyLine() {
        return "";
    }

    public static String decodeR() {
        return "";
    }

    public static String decodeRootAppId() {
        return "";
    }

    public static String decodeRootAppPackage() {
        return "";
    }

    public static String decodeRootPackageId() {
        return "";
    }

    public static String decodeRootPackageName() {
        return "";
    }

    public static String decodeRootToolPackage() {
        return "";
    }

    public static String decodeRunningPackageName() {
        return "";
    }

    public static String decodeString01() {
        return "";
    }

    public static String decodeString02() {
        return "";
    }

    public static String decodeString03() {
        return "";
    }

    public static String decodeString04() {
        return "";
    }

    public static String decodeString05() {
        return "";
    }

    public static String decodeString06() {
        return "";
    }

    public static String decodeString07() {
        return "";
    }

    public static String decodeString08() {
        return "";
    }

    public static String decodeString1() {
        return "";
    }

    public static String decodeString10() {
        return "";
    }

    public static String decodeString102() {
        return "";
    }

    public static String decodeString103() {
        return "";
    }

    public static String decodeString104() {
        return "";
    }

    public static String decodeString112() {
        return "";
    }

    public static String decodeString113() {
        return "";
    }

    public static String decodeString122() {
        return "";
    }

    public static String decodeString123() {
        return "";
    }

    public static String decodeString124() {
        return "";
    }

    public static String decodeString13() {
        return "";
    }

    public static String decodeString133() {
        return "";
    }

    public static String decodeString134() {
        return "";
    }

    public static String decodeString14() {
        return "";
    }

    public static String decodeString143() {
        return "";
    }

    public static String decodeString144() {
        return "";
    }

    public static String decodeString15() {
        return "";
    }

    public static String decodeString153() {
        return "";
    }

    public static String decodeString154() {
        return "";
    }

    public static String decodeString162() {
        return "";
    }

    public static String decodeString163() {
        return "";
    }

    public static String decodeString164() {
        return "";
    }

    public static String decodeString17() {
        return "";
    }

    public static String decodeString174() {
        return "";
    }

    public static String decodeString18() {
        return "";
    }

    public static String decodeString182() {
        return "";
    }

    public static String decodeString193() {
        return "";
    }

    public static String decodeString2() {
        return "";
    }

    public static String decodeString20() {
        return "";
    }

    public static String decodeString202() {
        return "";
    }

    public static String decodeString203() {
        return "";
    }

    public static String decodeString21() {
        return "";
    }

    public static String decodeString223() {
        return "";
    }

    public static String decodeString3() {
        return "";
    }

    public static String decodeString4() {
        return "";
    }

    public static String decodeString43() {
        return "";
    }

    public static String decodeString52() {
        return "";
    }

    public static String decodeString53() {
        return "";
    }

    public static String decodeString6() {
        return "";
    }

    public static String decodeString62() {
        return "";
    }

    public static String decodeString63() {
        return "";
    }

    public static String decodeString7() {
        return "";
    }

    public static String decodeString72() {
        return "";
    }

    public static String decodeString73() {
        return "";
    }

    public static String decodeString8() {
        return "";
    }

    public static String decodeString82() {
        return "";
    }

    public static String decodeString83() {
        return "";
    }

    public static String decodeString9() {
        return "";
    }

    public static String decodeString92() {
        return "";
    }

    public static String decodeTagD() {
        return "";
    }

    public static String decodeTagF() {
        return "";
    }

    public static String decodeTagI() {
        return "";
    }

    public static String decodeTagK() {
        return "";
    }

    public static String decodeTagO() {
        return "";
    }

    public static String decodeTagP() {
        return "";
    }

    public static String decodeTagQ() {
        return "";
    }

    public static String decodeText1() {
        return "";
    }

    public static String decodeText10() {
        return "";
    }

    public static String decodeText12() {
        return "";
    }

    public static String decodeText14() {
        return "";
    }

    public static String decodeText16() {
        return "";
    }

    public static String decodeText3() {
        return "";
    }

    public static String decodeText4() {
        return "";
    }

    public static String decodeText5() {
        return "";
    }

    public static String decodeText6() {
        return "";
    }

    public static String decodeText7() {
        return "";
    }

    public static String decodeTrustedInstallerName() {
        return "";
    }

    public static String decodeWritableFilePath() {
        return "";
    }

    public static String formatVersionHeader() {
        return "";
    }

    public static String osVersionHeader() {
        return "";
    }

    public static SecretBytes readEntryBytes() {
        return new SecretBytes(new byte[0]);
    }

    public static String readEntryEight() {
        return "";
    }

    public static String readEntryEleven() {
        return "";
    }

    public static String readEntryFive() {
        return "";
    }

    public static String readEntryFour() {
        return "";
    }

    public static String readEntryFourteen() {
        return "";
    }

    public static String readEntryNine() {
        return "";
    }

    public static String readEntryOne() {
        return "";
    }

    public static String readEntrySixteen() {
        return "";
    }

    public static String readEntryTen() {
        return "";
    }

    public static String readEntryThree() {
        return "";
    }

    public static String readEntryTwelve() {
        return "";
    }

    public static String readEntryTwo() {
        return "";
    }

    public static String sdkVersionHeader() {
        return "";
    }

    public static String sessionIdHeader() {
        return "";
    }

    public static String signatureHeader() {
        return "";
    }

    public static String signatureVersionHeader() {
        return "";
    }

    public static String simOperatorHeader() {
        return "";
    }

    public static String timeZoneId() {
        return "";
    }

    public static String timestampFormat() {
        return "";
    }

    public static String timestampHeader() {
        return "";
    }

    public static String decodeTagH() {
        return "";
    }

    public static String decodeTagN() {
        return "";
    }

    public static String decodeText13() {
        return "";
    }

    public static String decodeTagE() {
        return "";
    }

    public static String decodeString111() {
        return "";
    }

    public static String decodeString110() {
        return "";
    }

    public static String decodeString152() {
        return "";
    }

    public static String decodeString183() {
        return "";
    }
}
