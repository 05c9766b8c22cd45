// Stand-in for the GifDrawable library: decodes a GIF file's frames itself (LZW, global and local colour
// tables, transparency, disposal) and draws the frame that the level selects; the level counts 10 ms steps.
package com.droidtools.android.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads a GIF file whole, takes the size and any global colour table from its header, then walks
 * its extension and image blocks. Each image is LZW-decoded, de-interlaced when flagged, and
 * painted onto one shared canvas, skipping the transparent index. A snapshot of that canvas
 * becomes a frame, and its delay is turned from hundredths of a second into milliseconds. Disposal
 * 2 then clears the image's rectangle, and disposal 3 restores the canvas as it was before the
 * image. onLevelChange turns level times 10 ms, wrapped by the total delay, into a frame index,
 * which draw stretches over the bounds.
 */
public class GifDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final int width, height;
	private List<Bitmap> frames;
	private final List<Integer> delays;
	private int current;

	private GifDrawable(int width, int height, List<Bitmap> frames, List<Integer> delays) {
		this.width = width;
		this.height = height;
		this.frames = frames;
		this.delays = delays;
	}

	/** Returns null when the file is not a GIF or holds no readable frame. */
	public static GifDrawable gifFromFile(Resources res, String path) {
		List<Bitmap> frames = new ArrayList<Bitmap>();
		List<Integer> delays = new ArrayList<Integer>();
		byte[] b;
		try {
			b = Files.readAllBytes(new File(path).toPath());
		} catch (IOException e) {
			return null;
		}
		int w = b.length < 13 ? 0 : u16(b, 6), h = b.length < 13 ? 0 : u16(b, 8);
		if (w == 0 || h == 0 || !new String(b, 0, 3).equals("GIF")) {
			return null;
		}
		int[] canvas = new int[w * h];
		int[] global = null;
		int pos = 13, delay = 10, transparent = -1, disposal = 0;
		try {
			if ((b[10] & 0x80) != 0) {
				global = colours(b, pos, 2 << (b[10] & 7));
				pos += 3 * (2 << (b[10] & 7));
			}
			while (pos < b.length && b[pos] != 0x3B) {
				if (b[pos] == 0x21) {
					if ((b[pos + 1] & 0xFF) == 0xF9) {
						disposal = (b[pos + 3] >> 2) & 7;
						delay = u16(b, pos + 4);
						transparent = (b[pos + 3] & 1) != 0 ? b[pos + 6] & 0xFF : -1;
					}
					pos = skipBlocks(b, pos + 2, null);
				} else if (b[pos] == 0x2C) {
					int left = u16(b, pos + 1), top = u16(b, pos + 3), iw = u16(b, pos + 5), ih = u16(b, pos + 7);
					int flags = b[pos + 9];
					pos += 10;
					int[] table = global;
					if ((flags & 0x80) != 0) {
						table = colours(b, pos, 2 << (flags & 7));
						pos += 3 * (2 << (flags & 7));
					}
					int minCodeSize = b[pos];
					ByteArrayOutputStream data = new ByteArrayOutputStream();
					pos = skipBlocks(b, pos + 1, data);
					byte[] pixels = lzw(data.toByteArray(), minCodeSize, iw * ih);
					int[] rows = new int[ih];
					int n = 0;
					if ((flags & 0x40) != 0) {
						int[] start = { 0, 4, 2, 1 }, step = { 8, 8, 4, 2 };
						for (int pass = 0; pass < 4; pass++) {
							for (int r = start[pass]; r < ih; r += step[pass]) {
								rows[n++] = r;
							}
						}
					} else {
						for (; n < ih; n++) {
							rows[n] = n;
						}
					}
					int[] before = disposal == 3 ? canvas.clone() : null;
					for (int i = 0; i < iw * ih; i++) {
						int index = pixels[i] & 0xFF, x = left + i % iw, y = top + rows[i / iw];
						if (index != transparent && table != null && index < table.length && x < w && y < h) {
							canvas[y * w + x] = table[index];
						}
					}
					frames.add(Bitmap.createBitmap(canvas, w, h, Bitmap.Config.ARGB_8888));
					delays.add((delay < 2 ? 10 : delay) * 10);
					if (disposal == 2) {
						for (int y = top; y < Math.min(top + ih, h); y++) {
							Arrays.fill(canvas, y * w + left, y * w + Math.min(left + iw, w), 0);
						}
					} else if (before != null) {
						canvas = before;
					}
					delay = 10;
					transparent = -1;
					disposal = 0;
				} else {
					break;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// A cut-off file keeps the frames read before the cut.
		}
		return frames.isEmpty() ? null : new GifDrawable(w, h, frames, delays);
	}

	private static int u16(byte[] b, int i) {
		return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8;
	}

	private static int[] colours(byte[] b, int pos, int count) {
		int[] table = new int[count];
		for (int i = 0; i < count; i++, pos += 3) {
			table[i] = 0xFF000000 | (b[pos] & 0xFF) << 16 | (b[pos + 1] & 0xFF) << 8 | (b[pos + 2] & 0xFF);
		}
		return table;
	}

	/** Walks the sub-blocks from pos, copying them to out when given; returns the position after them. */
	private static int skipBlocks(byte[] b, int pos, ByteArrayOutputStream out) {
		for (int size; (size = b[pos] & 0xFF) != 0; pos += size + 1) {
			if (out != null) {
				out.write(b, pos + 1, size);
			}
		}
		return pos + 1;
	}

	private static byte[] lzw(byte[] data, int minCodeSize, int count) {
		byte[] out = new byte[count];
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		int clear = 1 << minCodeSize, codeSize = minCodeSize + 1, mask = (1 << codeSize) - 1, avail = clear + 2;
		int old = -1, first = 0, top = 0, bits = 0, datum = 0, bi = 0, pi = 0;
		for (int i = 0; i < clear; i++) {
			suffix[i] = (byte) i;
		}
		while (pi < count) {
			if (top == 0) {
				if (bits < codeSize) {
					if (bi >= data.length) {
						break;
					}
					datum |= (data[bi++] & 0xFF) << bits;
					bits += 8;
					continue;
				}
				int code = datum & mask;
				datum >>= codeSize;
				bits -= codeSize;
				if (code == clear) {
					codeSize = minCodeSize + 1;
					mask = (1 << codeSize) - 1;
					avail = clear + 2;
					old = -1;
					continue;
				}
				if (code > avail || code == clear + 1) {
					break;
				}
				if (old == -1) {
					stack[top++] = suffix[code];
					old = first = code;
					continue;
				}
				int in = code;
				if (code == avail) {
					stack[top++] = (byte) first;
					code = old;
				}
				while (code > clear) {
					stack[top++] = suffix[code];
					code = prefix[code];
				}
				first = suffix[code] & 0xFF;
				stack[top++] = (byte) first;
				if (avail < 4096) {
					prefix[avail] = (short) old;
					suffix[avail] = (byte) first;
					avail++;
					if ((avail & mask) == 0 && avail < 4096) {
						codeSize++;
						mask += avail;
					}
				}
				old = in;
			}
			out[pi++] = stack[--top];
		}
		return out;
	}

	@Override
	protected boolean onLevelChange(int level) {
		if (frames == null) {
			return false;
		}
		int total = 0;
		for (int d : delays) {
			total += d;
		}
		int t = level * 10 % total, frame = 0;
		while (t >= delays.get(frame)) {
			t -= delays.get(frame++);
		}
		if (frame == current) {
			return false;
		}
		current = frame;
		invalidateSelf();
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		if (frames != null) {
			canvas.drawBitmap(frames.get(current), null, getBounds(), paint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return width;
	}

	@Override
	public int getIntrinsicHeight() {
		return height;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	/** Frees the frames; the drawable draws nothing afterwards. */
	public void recycle() {
		if (frames != null) {
			for (Bitmap frame : frames) {
				frame.recycle();
			}
			frames = null;
		}
	}
}
