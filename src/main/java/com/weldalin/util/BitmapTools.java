/*
 * Decodes, scales and re-encodes pictures from files: thumbnails decoded at a reduced sample size
 * and passed through JPEG, upload copies squeezed under a size limit and written to the upload
 * directory, plus helpers for a cache name and the longer side. The size readers decode bounds
 * only first, which fills outWidth and outHeight without allocating pixels.
 */
package com.weldalin.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.weldalin.res.Res;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapTools {

	/**
	 * The picture scaled to width x height (inside it when keepRatio), as a JPEG of this quality.
	 * Null when the file is no picture.
	 */
	public static Bitmap getThumbnails(String path, boolean keepRatio, int width, int height, int quality) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// Decodes at the largest power-of-two reduction that still covers width x height.
		opts.inSampleSize = 1;
		// Example: a 4000x3000 file for a 500x500 thumbnail: sample 2 gives 2000x1500, 4 gives
		// 1000x750, and 8 would give 375 rows, under 500, so decoding runs at 4.
		while (opts.outWidth / (opts.inSampleSize * 2) >= width && opts.outHeight / (opts.inSampleSize * 2) >= height) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}
		if (keepRatio) {
			// The smaller factor fits both sides inside the box: for 1000x750 into 500x500 it is
			// 0.5, giving 500x375; max(1, ...) keeps a side from rounding to zero.
			float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
			width = Math.max(1, Math.round(bitmap.getWidth() * scale));
			height = Math.max(1, Math.round(bitmap.getHeight() * scale));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createScaledBitmap(bitmap, width, height, true).compress(Bitmap.CompressFormat.JPEG, quality, out);
		// Decoding the JPEG bytes again makes the returned bitmap carry the compression loss of
		// the chosen quality.
		return BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
	}

	/**
	 * The name a picture is cached under: the last part of its URL.
	 */
	public static String getImageName(String url) {
		// For ".../a/b.jpg" this gives "b.jpg"; with no slash lastIndexOf is -1 and the whole
		// string comes back.
		return url.substring(url.lastIndexOf("/") + 1);
	}

	/**
	 * The longer side of the picture in pixels, read without decoding it.
	 */
	public static int getImageMaxSize(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		return Math.max(opts.outWidth, opts.outHeight);
	}

	/**
	 * Writes the picture into Res.PHOTO_UPLOAD_DIR as a JPEG of at most maxKB kilobytes (the
	 * "upload_img_quality" value, Res.IMAGE_QUALITY_VALUE): the JPEG quality is lowered to 50,
	 * then the sides are halved, until it fits. Returns the new file's path, or null when the
	 * picture can't be read or written.
	 */
	public static String compressImage(String path, int maxKB) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		int quality = 100;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// maxKB is kilobytes, so 200 means 204800 bytes; each pass makes one change and
		// re-encodes: quality 90, 80 and on down to 50, then halving the sides while quality stays
		// at 50.
		while (out.size() > maxKB * 1024) {
			if (quality > 50) {
				quality -= 10;
			} else {
				bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 2), Math.max(1, bitmap.getHeight() / 2), true);
			}
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		File dir = new File(Res.PHOTO_UPLOAD_DIR);
		dir.mkdirs();
		File file = new File(dir, TextLengthTool.getDefaultPicName());
		try {
			FileOutputStream fout = new FileOutputStream(file);
			out.writeTo(fout);
			fout.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return file.getPath();
	}
}
