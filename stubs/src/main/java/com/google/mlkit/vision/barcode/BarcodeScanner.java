package com.google.mlkit.vision.barcode;

import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;

import unnamed.PendingTask;

/** ML Kit barcode-scanning stand-in: the scanner client; {@code process} returns the scan task. */
public interface BarcodeScanner extends Closeable {
    PendingTask process(InputImage image);

    @Override
    void close();
}
