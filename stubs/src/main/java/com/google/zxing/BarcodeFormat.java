package com.google.zxing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the BarcodeFormat of the app's modified ZXing copy (not to be had): ZXing core's
 * enum, same constants in the same order (ZXing core 3.3.3 reads them), plus the format bitmask the
 * scan settings are written in: each format is the bit 1 << ordinal; bar codes are the 1D formats,
 * QR codes the 2D ones.
 */
public enum BarcodeFormat {

  AZTEC(false),
  CODABAR(true),
  CODE_39(true),
  CODE_93(true),
  CODE_128(true),
  DATA_MATRIX(false),
  EAN_8(true),
  EAN_13(true),
  ITF(true),
  MAXICODE(false),
  PDF_417(false),
  QR_CODE(false),
  RSS_14(true),
  RSS_EXPANDED(true),
  UPC_A(true),
  UPC_E(true),
  UPC_EAN_EXTENSION(true);

  private final boolean barcode;

  BarcodeFormat(boolean barcode) {
    this.barcode = barcode;
  }

  private int getValue() {
    return 1 << ordinal();
  }

  public boolean isEnabled(int mask) {
    return (mask & getValue()) != 0;
  }

  public static int getAllFormatsBitmask() {
    return (1 << values().length) - 1;
  }

  public static List<BarcodeFormat> getBarcodeFormats() {
    List<BarcodeFormat> formats = new ArrayList<>();
    for (BarcodeFormat format : values()) {
      if (format.barcode) {
        formats.add(format);
      }
    }
    return formats;
  }

  public static List<BarcodeFormat> getQRCodeFormats() {
    List<BarcodeFormat> formats = new ArrayList<>();
    for (BarcodeFormat format : values()) {
      if (!format.barcode) {
        formats.add(format);
      }
    }
    return formats;
  }
}
