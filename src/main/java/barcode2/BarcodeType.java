/*
 * Barcode formats a scan may allow; BarcodeScanner opens readers only for ITF and QRCODE.
 */
package barcode2;

public enum BarcodeType {

    ITF,
    QRCODE,
    CODE_128
}
