/*
 * Turns an image file into text: it loads the file as a Bitmap, copies its ARGB pixels into a
 * ZXing luminance source, binarizes it and runs the multi-format reader. Every failure along the
 * way gives null rather than an exception.
 */
package com.evterel.common.qrcode.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code from a picture file.
 */
public class QrDecoder {

    /**
     * @return the text of the code in the picture, or null when the file cannot be read or holds
     * no code.
     */
    public static String decode(String imagePath) {
        if (imagePath == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // width*height ints are allocated at once, so the copy costs four bytes per pixel on top
        // of the Bitmap itself.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);

        // TRY_HARDER trades speed for a more thorough search, and CHARACTER_SET tells the reader
        // how to turn byte-mode content into text.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (Exception e) {
            return null;
        }
    }
}
